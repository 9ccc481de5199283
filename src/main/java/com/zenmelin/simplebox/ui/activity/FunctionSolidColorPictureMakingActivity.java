/*
 * Solid-colour picture screen: the colour view and the create and save buttons each get a listener
 * holding this activity. All three share its public fields for the colour, the size boxes, the
 * made bitmap and the preview.
 */
package com.zenmelin.simplebox.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.CreateSolidColorPictureClickListener;
import app.ui.listener.SaveSolidColorPictureClickListener;
import app.ui.listener.SolidColorPickListener;

/**
 * 纯色图片制作：选一个颜色，输入宽高，生成一张纯色图片并保存。
 * The views and state are public fields because the listeners receive this activity.
 */
public class FunctionSolidColorPictureMakingActivity extends BaseActivity {
    /**
     * Starts at 0, the int default; nothing in this class sets it, so it holds 0 until a listener
     * stores a pick.
     */
    public int selectedColor;
    public EditText widthEditText;
    public EditText heightEditText;
    /**
     * Null until a listener stores a made picture; this class never assigns it.
     */
    public Bitmap resultBitmap;
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_solid_color_picture_making);
        setTitleBar("纯色图片制作", null);
        widthEditText = findViewById(R.id.width_edit);
        heightEditText = findViewById(R.id.height_edit);
        imageView = findViewById(R.id.image_view);

        findViewById(R.id.color_view).setOnClickListener(new SolidColorPickListener(this));
        findViewById(R.id.create_button).setOnClickListener(new CreateSolidColorPictureClickListener(this));
        findViewById(R.id.save_button).setOnClickListener(new SaveSolidColorPictureClickListener(this));
    }
}
