/*
 * Blurs the selected image when clicked, after checking the radius field and that an image is
 * chosen. It runs RenderScript's intrinsic blur into a mutable copy, leaving selectedBitmap
 * unchanged. The result is stored in blurredBitmap, where SaveBlurImageClickListener reads it, and
 * is shown in imageView.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.FunctionImageBlurProcessingActivity;

/**
 * 模糊按钮点击监听器
 * 使用RS对图片进行模糊处理
 */
public class BlurClickListener implements View.OnClickListener {

    /**持有图片模糊处理页面引用*/
    public final FunctionImageBlurProcessingActivity activity;

    /**
     * 构造方法
     * @param activity 图片模糊处理页面实例
     */
    public BlurClickListener(FunctionImageBlurProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String radiusStr = activity.radiusInput.getText().toString();
        // The empty check runs before the bitmap check, so an empty field is reported first.
        if (radiusStr.equals("")) {
            AppUtils.showToast("请输入模糊程度");
            return;
        }
        if (activity.selectedBitmap == null) {
            AppUtils.showToast("请选择图片");
            return;
        }

        // 模糊处理
        int radius = Integer.parseInt(radiusStr);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25. For example, 25 passes, while 0
        // and 26 are rejected before any RenderScript work.
        if (radius <= 0 || radius > 25) {
            AppUtils.showToast("模糊程度为0<25");
            return;
        }

        Bitmap from = activity.selectedBitmap;
        // The copy is mutable and has the same config, so output.copyTo can write into it.
        Bitmap to = from.copy(from.getConfig(), true);

        RenderScript rs = RenderScript.create(activity);

        Allocation input = Allocation.createFromBitmap(
                rs, from, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        // The output uses the input's type, matching its size and element, which is what copyTo
        // needs.
        Allocation output = Allocation.createTyped(rs, input.getType());

        // U8_4 is four unsigned bytes per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(
                rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);

        output.copyTo(to);
        // Destroying the context releases its allocations and script with it.
        rs.destroy();

        // Stored on the activity so the save listener can write it later.
        activity.blurredBitmap = to;
        activity.imageView.setImageBitmap(activity.blurredBitmap);
    }
}
