/*
 * Gson model for one sticker entry, mapping the JSON keys to fields; getImageUrl returns pic_url
 * and getZipName returns zipname.
 */
package ir.renritor.typegp;

import com.google.gson.annotations.SerializedName;

public class StickerResponse {

    @SerializedName("count")
    String count;

    public String getCount() {
        return count;
    }

    public String getDownloadUrl() {
        return download_url;
    }

    public String getImageUrl() {
        return pic_url;
    }

    public String getName() {
        return name;
    }

    public String getZipName()
    {
        return zipname;
    }

    @SerializedName("download_url")
    String download_url;
    @SerializedName("pic_url")
    String pic_url;
    @SerializedName("name")
    String name;
    @SerializedName("zipname")
    String zipname;

}
