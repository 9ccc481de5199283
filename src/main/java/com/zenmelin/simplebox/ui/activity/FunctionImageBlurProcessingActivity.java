/*
 * Holds the blur tool's state across its three buttons. Picking, blurring and saving each run
 * through a listener built with this activity. A pick returns through onActivityResult, which
 * loads the picture into selectedBitmap and shows it. This class never assigns blurredBitmap, so
 * it stays null until code outside this class sets it.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenmelin.simplebox.R;

import app.common.helper.AppHelper;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.listener.BlurClickListener;
import app.ui.listener.BlurLaunchClickListener;
import app.ui.listener.SaveBlurImageClickListener;

/**
 * 图片模糊：选一张图片，按输入的模糊程度模糊后显示，可保存。
 * The views and bitmaps are public fields because the listeners receive this activity.
 */
public class FunctionImageBlurProcessingActivity extends BaseActivity {
    public EditText radiusInput;
    public ImageView imageView;
    public Bitmap selectedBitmap, blurredBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_image_blur_processing);
        setTitleBar("图片模糊", null);
        radiusInput = findViewById(R.id.et_radius);
        imageView = findViewById(R.id.iv_image);
        findViewById(R.id.but_pick).setOnClickListener(new BlurLaunchClickListener(this));
        findViewById(R.id.but_blur).setOnClickListener(new BlurClickListener(this));
        findViewById(R.id.but_save).setOnClickListener(new SaveBlurImageClickListener(this));
    }

    /** The picked picture (ARGB_8888, as the blur's U8_4 element needs) is shown and kept. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = ActivityNavigator.getResultPath(this, requestCode, resultCode, data);
        // With no path, the previous picture and selectedBitmap stay as they were.
        if (path != null) {
            // A new pick replaces selectedBitmap and the shown picture but leaves blurredBitmap
            // untouched.
            selectedBitmap = AppHelper.loadBitmap(path);
            imageView.setImageBitmap(selectedBitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
