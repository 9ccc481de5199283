/*
 * Downloads the parsed song to a folder in the app cache directory, named by song title, on a
 * worker thread. It then reports the result with a toast and closes the loading dialog on the UI
 * thread.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FunctionAnalysisOfFullNameKaraokeActivity;

import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import widget.dialog.loading.LoadingDialog;

public class SaveResultTask implements Runnable {

    public final FunctionAnalysisOfFullNameKaraokeActivity activity;
    public final LoadingDialog dialog;

    public SaveResultTask(FunctionAnalysisOfFullNameKaraokeActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int result = HttpHelper.download(activity.parsedUrl,
                AppUtils.getCacheDirectory() + "/初心/全名K歌解析", activity.songTitle, null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A result of 0 counts as success, and any other value is reported as a failure.
                if (result == 0) {
                    AppUtils.showToast("保存成功");
                } else {
                    AppUtils.showToast("保存失败");
                }
                dialog.dismiss();
            }
        });
    }
}
