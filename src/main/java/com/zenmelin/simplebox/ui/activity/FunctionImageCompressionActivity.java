/*
 * Keeps the picture that the compression tool works on. The pick and save buttons each get a
 * listener built with this activity. The picked path comes back through onActivityResult, which
 * stores it in imagePath and shows the picture. The quality seek bar and sizeText are only looked
 * up here; this class reads neither of them.
 */
package com.zenmelin.simplebox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import java.util.List;

import app.common.helper.AppHelper;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.listener.CompressionSaveClickListener;
import app.ui.listener.ImageCompressClickListener;

/**
 * 图片压缩：the picked picture is saved as a JPEG of the chosen quality (0-100).
 */
public class FunctionImageCompressionActivity extends BaseActivity {
    public String imagePath;
    public SeekBar qualitySeekBar;
    public ImageView imageView;
    public TextView sizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_image_compression);
        setTitleBar("图片压缩", null);
        qualitySeekBar = findViewById(R.id.quality_seek_bar);
        imageView = findViewById(R.id.image_view);
        sizeText = findViewById(R.id.size_text);
        findViewById(R.id.pick_button).setOnClickListener(new ImageCompressClickListener(this));
        findViewById(R.id.save_button).setOnClickListener(new CompressionSaveClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PICK_IMAGE request that ended with RESULT_OK and carries data is taken; any other
        // result keeps the earlier path and picture.
        if (requestCode == ActivityNavigator.PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && !paths.isEmpty()) {
                // Only the first selected path is used; an empty or missing list changes nothing.
                imagePath = paths.get(0);
                imageView.setImageBitmap(AppHelper.loadBitmap(imagePath));
            }
        }
    }
}
