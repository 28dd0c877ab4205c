// Stand-in written for this project. It replaces cn.aigestudio.downloader.bizs.DLManager: downloads
// a URL over HTTP on a worker thread into a folder and reports prepare, start, progress (bytes so
// far, about every 64 KB), finish or error to an IDListener on that thread.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cn.aigestudio.downloader.interfaces.IDListener;

public class DLManager {

    private static final int PROGRESS_STEP = 64 * 1024;
    private static final DLManager INSTANCE = new DLManager();

    public static DLManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Downloads url into dir (created if missing) as name, or as the URL's last path segment when
     * name is null. The error status is the HTTP response code, or -1 when the transfer failed.
     */
    public void dlStart(final String url, final String dir, final String name, final List<DLHeader> headers,
                        final IDListener listener) {
        // One thread and one connection per download in this stub, with no resume, whereas the
        // library splits a download across several threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, dir, name, headers, listener);
            }
        }).start();
    }

    private void download(String url, String dir, String name, List<DLHeader> headers, IDListener listener) {
        listener.onPrepare();
        File file;
        try {
            file = fetch(url, dir, name, headers, listener);
        } catch (Exception e) {
            listener.onError(-1, e.toString());
            return;
        }
        if (file != null) {
            listener.onFinish(file);
        }
    }

    /** Returns the written file, or null after reporting a non-OK HTTP answer. */
    private File fetch(String url, String dir, String name, List<DLHeader> headers, IDListener listener)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (DLHeader header : headers) {
                    connection.addRequestProperty(header.key, header.value);
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                listener.onError(status, "HTTP " + status + " " + connection.getResponseMessage());
                return null;
            }
            String fileName = name != null ? name : Uri.parse(url).getLastPathSegment();
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, fileName);
            listener.onStart(fileName, connection.getURL().toString(), connection.getContentLength());
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int total = 0;
            int reported = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                if (total - reported >= PROGRESS_STEP) {
                    listener.onProgress(total);
                    reported = total;
                }
            }
            out.close();
            in.close();
            return file;
        } finally {
            connection.disconnect();
        }
    }
}
