/*
 * Gson model for a JSON object whose "response" array maps to a list of StickerResponse.
 */
package ir.renritor.typegp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sticker {
    @SerializedName("response")
    List<StickerResponse> stickerResponse;

    public List<StickerResponse> getStickerResponses() {
        return stickerResponse;
    }
}
