package com.app.ui.activity.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;

import com.zenmelin.simplebox.ui.activity.FunctionTextToPictureActivity;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * Draws the input text, line by line, in foregroundColor on backgroundColor into the bitmap and
 * shows it. Option 1 is the text size and option 2 the padding, both in px.
 */
public class ConvertClickListener implements View.OnClickListener {
    public static final int DEFAULT_TEXT_SIZE = 48;
    public static final int DEFAULT_PADDING = 20;

    public final FunctionTextToPictureActivity activity;

    public ConvertClickListener(FunctionTextToPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.inputEdit)) {
            AppUtils.showToast("请输入文本");
            return;
        }
        String[] lines = activity.inputEdit.getText().toString().split("\n", -1);
        int padding = number(activity.paddingEdit, DEFAULT_PADDING);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(activity.foregroundColor);
        paint.setTextSize(number(activity.textSizeEdit, DEFAULT_TEXT_SIZE));
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int lineHeight = metrics.descent - metrics.ascent;
        int width = 1;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        Bitmap bitmap = Bitmap.createBitmap(width + 2 * padding, lines.length * lineHeight + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(activity.backgroundColor);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], padding, padding + i * lineHeight - metrics.ascent, paint);
        }
        activity.bitmap = bitmap;
        activity.imageView.setImageBitmap(bitmap);
    }

    /** The field's number, or fallback when it is empty. */
    private static int number(EditText edit, int fallback) {
        return StringUtils.isEmpty(edit) ? fallback : Integer.parseInt(edit.getText().toString());
    }
}
