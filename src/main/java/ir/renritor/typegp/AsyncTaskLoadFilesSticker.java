package ir.renritor.typegp;

import android.widget.RelativeLayout;

/**
 * AsyncTaskLoadFiles for an ImageStickerAdapter: lists the files of /.TypeGraphi/<folder> into it.
 */
public class AsyncTaskLoadFilesSticker extends AsyncTaskLoadFiles {

    public AsyncTaskLoadFilesSticker(ImageStickerAdapter adapter, String folder, RelativeLayout root, RelativeLayout progressBarRoot) {
        super(adapter, folder, root, progressBarRoot);
    }

    /**
     * Replaces the base add, whose cast to ImageAdapter would fail for this adapter.
     */
    @Override
    protected void add(String path) {
        ((ImageStickerAdapter) adapter).add(path);
    }
}
