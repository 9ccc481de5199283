package app.box.core.util;

/**
 * Follows one file download: its length, the bytes done so far, and how it ended.
 */
public interface DownloadCallback {
    void onStart(int length);

    void onProgress(int done, int length);

    void onSuccess();

    void onFailed(String message);
}
