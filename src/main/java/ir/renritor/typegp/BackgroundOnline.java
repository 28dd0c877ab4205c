package ir.renritor.typegp;

import retrofit2.Call;

/**
 * Shows the online background pack list. It is StickerOnline with the background list call, the
 * background folder and the broadcast action DownloadService sends for that folder.
 */
public class BackgroundOnline extends StickerOnline {

    @Override
    protected String receiveAction() {
        // Must match the action DownloadService broadcasts for this folder, or finished downloads
        // go unnoticed.
        return "com.your.package.RECEIVE_JSON";
    }

    @Override
    protected Call<Sticker> listCall(APIService api) {
        return api.background("YOUR_API_KEY");
    }

    @Override
    protected String downloadFolder() {
        return "/.TypeGraphi/.background/";
    }
}
