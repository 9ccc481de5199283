/*
 * Handles the install/download button on a FunctionActivity, where the button's label picks the
 * branch. When it reads the install label, an ACTION_VIEW intent opens the app.apk file, whose
 * path comes from StringUtils.appendPath, in the package installer. Otherwise the content area is
 * swapped for an indeterminate progress area, and AppHelper.download fetches url and reports to a
 * FunctionDownloadProgressListener that receives the same six views.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.common.util.text.StringUtils;
import app.common.helper.AppHelper;

import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import java.io.File;

public final class FunctionInstallClickListener implements View.OnClickListener {
    public final FunctionActivity activity;
    public final TextView actionButton;
    public final ProgressBar progressBar;
    public final TextView percentText;
    public final LinearLayout contentLayout;
    public final LinearLayout progressLayout;
    public final String url;

    public FunctionInstallClickListener(FunctionActivity activity, TextView actionButton, ProgressBar progressBar,
                                        TextView percentText, LinearLayout contentLayout,
                                        LinearLayout progressLayout, String url) {
        this.activity = activity;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by comparing the visible text with the install label, so whatever
        // code sets the button text decides whether a click installs or downloads.
        if (actionButton.getText().toString().equals("安装")) {
            File file = new File(StringUtils.appendPath(new StringBuilder(), "/app.apk"));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24, a file URI handed to another app throws FileUriExposedException, so a
            // FileProvider content URI with a read grant is used instead. The authority must match
            // the provider declared for the app, or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, "com.zenmelin.simplebox.fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        } else {
            progressBar.setIndeterminate(true);
            percentText.setText("0%");
            percentText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            AppHelper.download(url, new FunctionDownloadProgressListener(activity, progressBar, percentText, progressLayout, contentLayout, actionButton));
        }
    }
}
