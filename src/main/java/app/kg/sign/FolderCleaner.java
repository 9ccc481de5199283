/*
 * Runnable that calls AppHelper.cleanFolders on the external storage root and takes the returned
 * folder count. It then posts to AppHelper.handler to close the loading dialog and toast that
 * count.
 */
package app.kg.sign;

import android.os.Environment;

import app.ui.feature.util.AppUtils;
import app.common.helper.AppHelper;
import widget.dialog.loading.LoadingDialog;

public final class FolderCleaner implements Runnable {
    public final LoadingDialog loadingDialog;

    public FolderCleaner(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        final int count = AppHelper.cleanFolders(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");

        // The dialog stays open until cleanFolders returns, and the final count is captured by the
        // posted runnable.
        AppHelper.handler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                AppUtils.showToast("清理完成，共清理了" + count + "个文件夹");
            }
        });
    }
}
