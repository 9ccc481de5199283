/*
 * Uploads the image whose path the activity holds in link on a worker thread, then writes the
 * returned link, or a failure text, into infoText. The loading dialog opened on click stays up
 * until the UI-thread callback sets that text and dismisses it.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToLinkActivity;

import app.common.helper.AppHelper;
import widget.dialog.loading.LoadingDialog;

/**
 * @description: 功能-图片转链-图片转换监听
 */
public class PictureToLinkConvertListener implements View.OnClickListener {

    public final FunctionPictureToLinkActivity activity;

    public PictureToLinkConvertListener(FunctionPictureToLinkActivity activity) {
        this.activity = activity;
    }

    /**
     * Uploads the picked picture behind the "转换中" loading dialog and shows its link.
     */
    @Override
    public void onClick(View view) {
        if (activity.link == null) {
            AppHelper.showToast("请先选择图片");
            return;
        }
        // 开始转换！
        final LoadingDialog loading = AppHelper.showLoading(activity, "转换中");
        // Copied into a local before the thread starts, so the upload uses the path as it was at
        // click time.
        final String path = activity.link;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = AppHelper.uploadImage(path);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.infoText.setText(url == null ? "上传失败" : url);
                        loading.dismiss();
                    }
                });
            }
        }).start();
    }

}
