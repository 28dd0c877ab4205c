package ir.renritor.typegp;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the update record: {"response":{"version":"..","link":"..","share":".."}}. All
 * three values are strings; MainActivity parses version and share as numbers.
 */
public class updateResponse {
    /**
     * Gson matches these names to the JSON keys, so the Java field names can change but the
     * annotation values cannot.
     */
    @SerializedName("response")
    Update update;

    /**
     * Null when the body has no "response" object, since Gson leaves missing fields unset.
     */
    public Update getUpdateResponse() {
        return update;
    }

    public static class Update {
        @SerializedName("version")
        String version;
        @SerializedName("link")
        String link;
        @SerializedName("share")
        String share;

        public String getVersion() {
            return version;
        }

        public String getLink() {
            return link;
        }

        public String getShare() {
            return share;
        }
    }
}
