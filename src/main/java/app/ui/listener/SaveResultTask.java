package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FunctionAnalysisOfFullNameKaraokeActivity;

import app.box.core.util.AppUtils;
import app.box.core.util.HttpHelper;
import u6e6u6d6u6e2.u6e6u6d6u6e8.u6e6u6d6u6ec.u6e6u6d6u6e1_2;

public class SaveResultTask implements Runnable {

    public final FunctionAnalysisOfFullNameKaraokeActivity activity;
    public final u6e6u6d6u6e1_2 dialog;

    public SaveResultTask(FunctionAnalysisOfFullNameKaraokeActivity activity, u6e6u6d6u6e1_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int result = HttpHelper.download(activity.downloadUrl,
                AppUtils.getCacheDirectory() + "/初心/全名K歌解析", activity.fileName, null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
