/*
 * Saves the most recently generated text-map bitmap under a TextMapGeneration folder. The file
 * name is a prefix plus the current time in milliseconds. A missing resultBitmap stops with a
 * toast asking the user to generate a picture first.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextMapGenerationActivity;

import app.common.helper.AppHelper;
import app.ui.feature.util.AppUtils;
import app.common.util.text.StringUtils;

public class SaveTextMapClickListener implements View.OnClickListener {

    public final FunctionTextMapGenerationActivity activity;

    public SaveTextMapClickListener(FunctionTextMapGenerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.resultBitmap == null) {
            AppUtils.showToast("请先生成图片");
            return;
        }
        String path = StringUtils.appendPath(new StringBuilder(), "/SimpleBox/TextMapGeneration/");
        // The millisecond timestamp gives each save its own name, so repeated saves add files
        // rather than replace one.
        String name = StringUtils.newBuilder("TextMapGeneration_").append(System.currentTimeMillis()).toString();
        AppHelper.saveBitmap(path, name, activity.resultBitmap);
        AppUtils.showToast("保存成功");
    }
}
