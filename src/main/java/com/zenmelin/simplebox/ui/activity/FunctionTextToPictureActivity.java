/*
 * Sets up a screen that turns typed text into a picture: it binds the input box, two option boxes,
 * two color swatches, a convert button and an image view, then paints each swatch in its current
 * color. Every interactive view gets a listener built with this activity. The listeners therefore
 * share state through its public fields: the two chosen colors, the option boxes, and the bitmap
 * field, which starts null.
 */
package com.zenmelin.simplebox.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import com.app.ui.activity.listener.BackgroundColorClickListener;
import com.app.ui.activity.listener.ConvertClickListener;
import com.app.ui.activity.listener.ForegroundColorClickListener;
import com.app.ui.activity.listener.ImageClickListener;
import com.zenmelin.simplebox.R;

public class FunctionTextToPictureActivity extends BaseActivity {
    public EditText inputEdit; // 输入文本框
    public EditText textSizeEdit; // 选项文本框 1
    public EditText paddingEdit; // 选项文本框 2
    public TextView foregroundColorView; // 前景色按钮
    public TextView backgroundColorView; // 背景色按钮
    public Button convertButton; // 转换按钮
    public ImageView imageView; // 图片显示
    /**
     * The swatches are painted from these two fields at startup, so black on white is what the
     * user sees before picking any colors.
     */
    public int foregroundColor = Color.BLACK; // 前景色存储变量
    public int backgroundColor = Color.WHITE; // 背景色存储变量
    public Bitmap bitmap; // 生成的图片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_text_to_picture);

        inputEdit = findViewById(R.id.input_edit);
        foregroundColorView = findViewById(R.id.foreground_color_view);
        backgroundColorView = findViewById(R.id.background_color_view);
        textSizeEdit = findViewById(R.id.option_edit_1);
        paddingEdit = findViewById(R.id.option_edit_2);
        convertButton = findViewById(R.id.convert_button);
        imageView = findViewById(R.id.image_view);

        setTitleBar("文字转图片", null);

        // Each swatch is a rounded rectangle with a 5 px corner radius and a 2 px light border,
        // filled with the stored color. Both swatches are built the same way, so they differ only
        // in fill.
        GradientDrawable foregroundDrawable = new GradientDrawable();
        foregroundDrawable.setColor(foregroundColor);
        foregroundDrawable.setCornerRadius(5f);
        foregroundDrawable.setStroke(2, Color.parseColor("#eeeeee"));
        foregroundColorView.setBackground(foregroundDrawable);

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(5f);
        backgroundDrawable.setStroke(2, Color.parseColor("#eeeeee"));
        backgroundColorView.setBackground(backgroundDrawable);

        imageView.setOnClickListener(new ImageClickListener(this));
        convertButton.setOnClickListener(new ConvertClickListener(this));
        foregroundColorView.setOnClickListener(new ForegroundColorClickListener(this));
        backgroundColorView.setOnClickListener(new BackgroundColorClickListener(this));
    }
}
