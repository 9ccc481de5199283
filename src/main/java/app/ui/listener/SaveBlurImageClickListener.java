/*
 * Saves the blurred image made by BlurClickListener under "/SimpleBox/ImageBlurProcessing/" with a
 * name built from the current time in milliseconds, then shows a success toast.
 */
package app.ui.listener;

import android.view.View;

import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.FunctionImageBlurProcessingActivity;

/**
 * 保存模糊图片点击监听器
 * 将已处理结果保存到本地
 */
public class SaveBlurImageClickListener implements View.OnClickListener{

    /**持有图片模糊处理页面引用*/
    public final FunctionImageBlurProcessingActivity activity;

    /**
     * 构造方法
     * @param activity 图片模糊处理页面实例
     */
    public SaveBlurImageClickListener(FunctionImageBlurProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a blurred result the click does nothing, and no toast appears.
        if (activity.blurredBitmap == null)
            return;

        // The file name is "ImageBlurProcessing_" plus System.currentTimeMillis(), so two saves
        // within the same millisecond get the same name.
        AppHelper.saveBitmap(
                StringUtils.appendPath(new StringBuilder(), "/SimpleBox/ImageBlurProcessing/"),
                StringUtils.newBuilder("ImageBlurProcessing_")
                        .append(System.currentTimeMillis())
                        .toString(),
                activity.blurredBitmap);

        AppUtils.showToast("保存成功");
    }
}
