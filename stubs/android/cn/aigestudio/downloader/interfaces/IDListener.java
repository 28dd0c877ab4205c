// Stand-in written for this project. It replaces cn.aigestudio.downloader.interfaces.IDListener:
// the download callbacks DLManager.dlStart reports to (called on the download's worker thread).
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public interface IDListener {
    void onPrepare();

    void onStart(String fileName, String realUrl, int fileLength);

    void onProgress(int progress);

    void onStop(int progress);

    void onFinish(File file);

    void onError(int status, String error);
}
