// Stand-in written for this project. It replaces cn.aigestudio.downloader.bizs.DLHeader: one extra
// HTTP request header for DLManager.dlStart.
package cn.aigestudio.downloader.bizs;

public class DLHeader {
    public final String key;
    public final String value;

    public DLHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
