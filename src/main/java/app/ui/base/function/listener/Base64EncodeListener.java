/*
 * Decodes the result text with Base64 and then BitmapFactory, and either shows the picture in the
 * activity's image view or toasts why not.
 */
package app.ui.base.function.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToBase64Activity;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * 转换：decodes the Base64 in the result text and shows the picture it holds.
 */
public class Base64EncodeListener implements View.OnClickListener {
    public final FunctionPictureToBase64Activity activity;

    public Base64EncodeListener(FunctionPictureToBase64Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.isEmpty(activity.resultText)) {
            AppUtils.showToast("请输入Base64");
            return;
        }
        Bitmap bitmap = null;
        try {
            // With DEFAULT, line breaks in the text are accepted; bad characters or padding throw
            // IllegalArgumentException.
            byte[] bytes = Base64.decode(activity.resultText.getText().toString(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // Not Base64: handled as a picture that cannot be decoded.
        }
        // decodeByteArray returns null when the bytes are not a readable image, so valid Base64 of
        // other data also ends up here.
        if (bitmap == null) {
            AppUtils.showToast("转换失败");
            return;
        }
        activity.imageView.setImageBitmap(bitmap);
    }
}
