package app.box.core.util;

/**
 * Gets the resolved address of a download link, or the reason it could not be opened.
 */
public interface DownloadHandler {
    void onDownload(String url, String error);
}
