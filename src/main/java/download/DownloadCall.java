/*
 * Neither method depends on the other, and the interface sets no order of calls.
 */
package download;

/**
 * A running background download that can be asked whether it is still going and stopped.
 */
public interface DownloadCall {
    boolean isDownloading();

    void cancel();
}
