/*
 * Drives the download panel once a download URL has been looked up. onDownload either shows the
 * lookup error as a toast or starts fetching "app.apk" into the path built by
 * StringUtils.appendPath. The inner DownloadCallback updates the views held in the fields. onStart
 * sets the bar's maximum and leaves indeterminate mode, and onProgress moves the bar and the
 * percentage text. onSuccess and onFailed hide the progress row and show the action row, labelled
 * to install or to download again.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;
import app.box.core.util.DownloadCallback;
import app.box.core.util.DownloadHandler;

public class DownloadProgressListener implements DownloadHandler {
    public final ProgressBar progressBar;
    public final TextView percentText;
    public final LinearLayout progressLayout;
    public final LinearLayout actionLayout;
    public final TextView actionText;

    public final FrameActivity activity;

    public DownloadProgressListener(FrameActivity activity, ProgressBar progressBar, TextView percentText, LinearLayout progressLayout, LinearLayout actionLayout, TextView actionText) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.progressLayout = progressLayout;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
    }

    @Override
    public void onDownload(String url, String error) {
        // A null error means the URL lookup succeeded, and any non-null error skips the download.
        if (error == null) {
            AppHelper.download(url, StringUtils.appendPath(new StringBuilder(), ""), "app.apk", new DownloadCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onProgress(int progress, int max) {
                    progressBar.setProgress(progress);
                    // Multiplying by 1.0f makes the division a float division, so 512 of 2048
                    // shows "25.0%" instead of flooring to 0.
                    percentText.setText((String.format("%.1f", progress * 1.0f / max * 100f) + "%"));
                }

                @Override
                public void onFailed(String error) {
                    // The failure text is not displayed; the user only gets the action row with a
                    // download-again label.
                    progressLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    actionText.setText("重新下载");
                }

                @Override
                public void onSuccess() {
                    progressLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    actionText.setText("安装");
                }

                @Override
                public void onStart(int max) {
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    progressBar.setMax(max);
                }
            });
        } else {
            AppUtils.showToast(error);
        }
    }
}
