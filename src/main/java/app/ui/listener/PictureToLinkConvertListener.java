package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToLinkActivity;

import app.common.helper.AppHelper;

/**
 * @description: 功能-图片转链-图片转换监听
 */
public class PictureToLinkConvertListener implements View.OnClickListener {

    public final FunctionPictureToLinkActivity activity;

    public PictureToLinkConvertListener(FunctionPictureToLinkActivity activity) {
        this.activity = activity;
    }

    /**
     * This only shows the "转换中" loading dialog. No conversion is started from this listener.
     */
    @Override
    public void onClick(View view) {
        // 开始转换！
        AppHelper.showLoading(activity, "转换中");
    }

}
