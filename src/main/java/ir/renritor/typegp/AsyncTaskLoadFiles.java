package ir.renritor.typegp;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Lists the files (not the folders) of /.TypeGraphi/<folder> on external storage into an
 * ImageAdapter, showing the progress view while it runs. It may be started from a worker thread,
 * so every view change happens on the main thread.
 */
public class AsyncTaskLoadFiles extends AsyncTask<Void, String, Void> {

    protected BaseAdapter adapter;
    private String folder;
    private RelativeLayout root;
    private RelativeLayout progressBarRoot;

    /**
     * The public constructor accepts only an ImageAdapter because the base add casts to it. An
     * adapter of another type needs the package constructor and an overriding add.
     */
    public AsyncTaskLoadFiles(ImageAdapter adapter, String folder, RelativeLayout root, RelativeLayout progressBarRoot) {
        this((BaseAdapter) adapter, folder, root, progressBarRoot);
    }

    AsyncTaskLoadFiles(BaseAdapter adapter, String folder, RelativeLayout root, RelativeLayout progressBarRoot) {
        this.adapter = adapter;
        this.folder = folder;
        this.root = root;
        this.progressBarRoot = progressBarRoot;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the thread that called execute, so the view change is posted to the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressBarRoot.setVisibility(View.VISIBLE);
                root.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected Void doInBackground(Void... params) {
        // listFiles returns null for a missing or unreadable folder, and then nothing is added.
        File[] files = new File(Environment.getExternalStorageDirectory().toString() + "/.TypeGraphi/" + folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // Each path reaches onProgressUpdate on the main thread, so the adapter is
                    // changed only there.
                    publishProgress(file.getAbsolutePath());
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        add(values[0]);
        adapter.notifyDataSetChanged();
    }

    protected void add(String path) {
        ((ImageAdapter) adapter).add(path);
    }

    /**
     * Runs on the main thread, so no post is needed.
     */
    @Override
    protected void onPostExecute(Void result) {
        progressBarRoot.setVisibility(View.GONE);
        root.setVisibility(View.VISIBLE);
    }
}
