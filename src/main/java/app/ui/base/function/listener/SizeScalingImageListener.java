/*
 * Saves the activity's scaled bitmap under the picture-scaling folder and toasts the outcome with
 * that folder. It saves whatever the apply listener last stored in scaledBitmap.
 */
package app.ui.base.function.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureSizeScalingActivity;

import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;

/**
 * Tapping the picture saves the scaled result; before a scale there is nothing to save.
 */
public class SizeScalingImageListener implements View.OnClickListener {
    public final FunctionPictureSizeScalingActivity activity;

    public SizeScalingImageListener(FunctionPictureSizeScalingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String dir = StringUtils.appendPath(new StringBuilder(), "/SimpleBox/PictureSizeScaling/");
        // The name carries the current time in milliseconds, so taps made at different moments add
        // new files rather than reuse one name.
        if (AppHelper.saveBitmap(dir, StringUtils.concat("PictureSizeScaling_", System.currentTimeMillis()), activity.scaledBitmap)) {
            AppHelper.showToast(StringUtils.concat("保存成功:", dir));
        } else {
            AppHelper.showToast("保存失败");
        }
    }
}
