/*
 * Handles the result of looking up a download: on no error it downloads url into the cache
 * directory as app.apk, with a callback that drives the progress bar and percentage text, then
 * hides the progress layout and shows the action layout labelled install on success or re-download
 * on failure. A non-null error is only shown as a toast and starts nothing.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import app.ui.feature.util.AppUtils;
import app.box.core.util.DownloadCallback;
import app.box.core.util.DownloadHandler;

public class FunctionDownloadProgressListener implements DownloadHandler {

    public final FunctionActivity activity;
    public final LinearLayout progressLayout;
    public final LinearLayout actionLayout;
    public final ProgressBar progressBar;
    public final TextView percentText;
    public final TextView actionText;

    public FunctionDownloadProgressListener(FunctionActivity activity, ProgressBar progressBar, TextView percentText, LinearLayout progressLayout, LinearLayout actionLayout, TextView actionText) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.progressLayout = progressLayout;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
    }

    @Override
    public void onDownload(final String url, String error) {
        if (error == null) {
            DownloadCallback downloadCallback = new DownloadCallback() {
                @Override
                public void onStart(int length) {
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    // The bar's maximum is the reported length, so progress is set in the same
                    // units as downloaded.
                    progressBar.setMax(length);
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void onProgress(int downloaded, int length) {
                    progressBar.setProgress(downloaded);
                    // One decimal of the share done: 512 of 2048 shows "25.0%".
                    percentText.setText(String.format("%.1f", downloaded * 1.0F / length * 100.0F) + "%");
                }

                @Override
                public void onSuccess() {
                    progressLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    actionText.setText("安装");
                }

                @Override
                public void onFailed(String message) {
                    // Failure leaves the layouts as success does; only the action label differs,
                    // offering a new download.
                    progressLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    actionText.setText("重新下载");
                }
            };
            // The file name is fixed, so every download goes to the same app.apk in the cache
            // directory.
            AppUtils.download(url, AppUtils.getCacheDirectory(), "app.apk", downloadCallback);
        } else {
            AppUtils.showToast(error);
        }
    }
}
