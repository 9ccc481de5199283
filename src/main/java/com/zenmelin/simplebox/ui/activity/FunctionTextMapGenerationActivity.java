/*
 * Text-picture screen: the pick button goes through ActivityNavigator, the chosen file's path
 * comes back in onActivityResult and is kept in imagePath, and the generate and save listeners,
 * given this activity, work from its public fields. imagePath stays null until a pick returns a
 * path, and resultBitmap stays null until a listener stores one.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.listener.GenerateTextMapClickListener;
import app.ui.listener.SaveTextMapClickListener;

/**
 * 文字图生成：redraws the picked picture as characters of the entered text, one per block.
 */
public class FunctionTextMapGenerationActivity extends BaseActivity {
    public String imagePath;
    public EditText textEditText;
    /** The block size in pixels; its minimum is 1. */
    public SeekBar sizeSeekBar;
    public CheckBox transparentCheckBox;
    /**
     * Starts white; this class never changes it.
     */
    public int backgroundColor = Color.WHITE;
    public Bitmap resultBitmap;
    public ImageView previewImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_text_map_generation);
        setTitleBar("文字图生成", null);
        textEditText = findViewById(R.id.text_edit);
        sizeSeekBar = findViewById(R.id.size_seek_bar);
        transparentCheckBox = findViewById(R.id.transparent_check_box);
        previewImageView = findViewById(R.id.image_view);
        findViewById(R.id.pick_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is passed in both places; the picked path arrives later through
                // onActivityResult below.
                ActivityNavigator.navigateTo(FunctionTextMapGenerationActivity.this, FunctionTextMapGenerationActivity.this);
            }
        });
        findViewById(R.id.generate_button).setOnClickListener(new GenerateTextMapClickListener(this));
        findViewById(R.id.save_button).setOnClickListener(new SaveTextMapClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, before the path is read.
        super.onActivityResult(requestCode, resultCode, data);
        String path = ActivityNavigator.getResultPath(this, requestCode, resultCode, data);
        // A null path keeps imagePath as it was, so a picture picked earlier stays selected.
        if (path != null) {
            imagePath = path;
        }
    }
}
