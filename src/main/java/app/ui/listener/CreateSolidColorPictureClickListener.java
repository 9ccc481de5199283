package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionSolidColorPictureMakingActivity;

import app.ui.feature.util.AppUtils;

public class CreateSolidColorPictureClickListener implements View.OnClickListener {
    public final FunctionSolidColorPictureMakingActivity activity;

    public CreateSolidColorPictureClickListener(FunctionSolidColorPictureMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String width = activity.widthEditText.getText().toString();
        String height = activity.heightEditText.getText().toString();
        if (width.equals("") || height.equals("")) {
            AppUtils.showToast("请输入完整内容");
            return;
        }
        // Text that is no number (parseInt) and a size below 1 (createBitmap) both throw an
        // IllegalArgumentException, which is answered with a toast.
        try {
            activity.resultBitmap = Bitmap.createBitmap(Integer.parseInt(width), Integer.parseInt(height), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            AppUtils.showToast("宽高须为正整数");
            return;
        }
        Canvas canvas = new Canvas(activity.resultBitmap);
        // Fills the whole bitmap with the ARGB selectedColor. Each click replaces the previous
        // resultBitmap.
        canvas.drawColor(activity.selectedColor);
        activity.imageView.setImageBitmap(activity.resultBitmap);
    }
}
