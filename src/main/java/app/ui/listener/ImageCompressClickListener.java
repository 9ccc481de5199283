/*
 * Starts image selection for the compression page. It raises pendingPick on
 * ImagePicker.getInstance(), sets requestType 1 on ImagePicker.shared, and launches the picker
 * with the ActivityNavigator.PICK_IMAGE request code, so the picked result is returned to this
 * activity.
 */
package app.ui.listener;

import android.view.View;

import picker.image.core.ImagePicker;
import app.ui.box.util.ActivityNavigator;

import com.zenmelin.simplebox.ui.activity.FunctionImageCompressionActivity;

/**
 * 图片压缩点击监听器
 * 触发图片选择流程
 */
public class ImageCompressClickListener implements View.OnClickListener {

    /**持有图片压缩页面引用*/
    public final FunctionImageCompressionActivity activity;

    /**
     * 构造方法
     * @param activity 图片压缩页面实例
     */
    public ImageCompressClickListener(FunctionImageCompressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImagePicker.getInstance().pendingPick = true;
        ImagePicker picker = ImagePicker.shared;
        picker.requestType = 1;
        picker.getPicker().pick(activity, ActivityNavigator.PICK_IMAGE);
    }

}
