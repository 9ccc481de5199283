/*
 * Saves the most recently generated solid-colour bitmap under a SolidColorPictureMaking folder.
 * The file name is a prefix plus the current time in milliseconds. A missing resultBitmap stops
 * with a toast asking the user to generate a picture first.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionSolidColorPictureMakingActivity;

import app.common.helper.AppHelper;
import app.ui.feature.util.AppUtils;
import app.common.util.text.StringUtils;

public class SaveSolidColorPictureClickListener implements View.OnClickListener {
    public final FunctionSolidColorPictureMakingActivity activity;

    public SaveSolidColorPictureClickListener(FunctionSolidColorPictureMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.resultBitmap == null) {
            AppUtils.showToast("请先生成图片");
            return;
        }
        String path = StringUtils.appendPath(new StringBuilder(), "/SimpleBox/SolidColorPictureMaking/");
        // The millisecond timestamp gives each save its own name, so repeated saves add files
        // rather than replace one.
        String name = StringUtils.newBuilder("SolidColorPictureMaking_").append(System.currentTimeMillis()).toString();
        AppHelper.saveBitmap(path, name, activity.resultBitmap);
        // The toast is shown as soon as saveBitmap returns.
        AppUtils.showToast("保存成功");
    }
}
