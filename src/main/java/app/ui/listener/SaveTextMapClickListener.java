package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextMapGenerationActivity;

import app.helper.core.AppHelper;
import app.ui.common.util.AppUtils;
import app.util.text.builder.StringUtils;

public class SaveTextMapClickListener implements View.OnClickListener {

    public final FunctionTextMapGenerationActivity activity;

    public SaveTextMapClickListener(FunctionTextMapGenerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Saving is only possible after the generate listener has stored resultBitmap.
        if (activity.resultBitmap == null) {
            AppUtils.showToast("请先生成图片");
            return;
        }
        String path = StringUtils.buildPath(new StringBuilder(), "/SimpleBox/TextMapGeneration/");
        // Names are unique per millisecond, so two saves within the same millisecond get the same
        // name.
        String name = StringUtils.startBuilder("TextMapGeneration_").append(System.currentTimeMillis()).toString();
        AppHelper.saveBitmap(path, name, activity.resultBitmap);
        AppUtils.showToast("保存成功");
    }
}
