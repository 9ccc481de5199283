package com.app.ui.activity.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextToPictureActivity;

import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * A tap on the picture saves it as a PNG under SimpleBox/TextToPicture/.
 */
public class ImageClickListener implements View.OnClickListener {
    public final FunctionTextToPictureActivity activity;

    public ImageClickListener(FunctionTextToPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bitmap == null) {
            AppUtils.showToast("请先生成图片");
            return;
        }
        String path = StringUtils.appendPath(new StringBuilder(), "/SimpleBox/TextToPicture/");
        String name = StringUtils.concat("TextToPicture_", System.currentTimeMillis());
        AppUtils.showToast(AppHelper.saveBitmap(path, name, activity.bitmap) ? "保存成功:" + path : "保存失败");
    }
}
