/*
 * Checks that a picture is loaded and that both sizes are entered and non-zero, then scales the
 * activity's bitmap with filtering, stores the result in scaledBitmap and shows it together with
 * its size.
 */
package app.ui.base.function.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureSizeScalingActivity;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * 缩放：scales the picked picture to the entered width and height and shows it.
 */
public class SizeScalingApplyListener implements View.OnClickListener {
    public final FunctionPictureSizeScalingActivity activity;

    public SizeScalingApplyListener(FunctionPictureSizeScalingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.bitmap == null) {
            AppUtils.showToast("请先选择图片");
            return;
        }
        if (StringUtils.isEmpty(activity.widthEdit) || StringUtils.isEmpty(activity.heightEdit)) {
            AppUtils.showToast("请输入完整内容");
            return;
        }
        int width = Integer.parseInt(activity.widthEdit.getText().toString());
        int height = Integer.parseInt(activity.heightEdit.getText().toString());
        if (width == 0 || height == 0) {
            AppUtils.showToast("尺寸不能为0");
            return;
        }
        // The result is kept on the activity, where the image-tap listener reads it to save. The
        // source bitmap is left as it was, so each new scale starts again from the original
        // picture.
        activity.scaledBitmap = Bitmap.createScaledBitmap(activity.bitmap, width, height, true);
        activity.imageView.setImageBitmap(activity.scaledBitmap);
        // For inputs 200 and 100 the info line reads 宽度：200 高度：100.
        activity.infoText.setText(StringUtils.newBuilder("宽度：", width, " 高度：", height).toString());
    }
}
