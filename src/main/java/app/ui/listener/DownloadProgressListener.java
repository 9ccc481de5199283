package app.ui.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import app.common.helper.AppHelper;
import app.lib.text.StringUtils;
import app.ui.util.AppUtils;
import app.ui.util.DownloadListener;
import app.ui.util.DownloadResultListener;

public class DownloadProgressListener implements DownloadResultListener {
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
    public void onResult(String url, String error) {
        if (error == null) {
            AppHelper.download(url, StringUtils.toPath(new StringBuilder(), ""), "app.apk", new DownloadListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onProgress(int progress, int max) {
                    progressBar.setProgress(progress);
                    percentText.setText((String.format("%.1f", progress * 1.0f / max * 100f) + "%"));
                }

                @Override
                public void onFailure(String error) {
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
