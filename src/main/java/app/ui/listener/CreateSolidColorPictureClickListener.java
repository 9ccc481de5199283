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
        // Only empty fields are rejected above. Non-numeric text makes parseInt throw, and a zero
        // or negative size makes createBitmap throw.
        activity.resultBitmap = Bitmap.createBitmap(Integer.parseInt(width), Integer.parseInt(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(activity.resultBitmap);
        // Fills the whole bitmap with the ARGB colorValue. Each click replaces the previous
        // resultBitmap.
        canvas.drawColor(activity.selectedColor);
        activity.imageView.setImageBitmap(activity.resultBitmap);
    }
}
