/*
 * Lets the user pick a file and shows it as an image. The pick button opens the picker through
 * ActivityNavigator. onActivityResult turns the returned path into a File and hands it, with this
 * activity, to QQFlashImageLoadTask on the UI thread. The task reaches the image view through the
 * public imageView field.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenmelin.simplebox.R;

import java.io.File;

import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.listener.QQFlashImageLoadTask;

/**
 * QQ闪照破解: the user picks the flash image's file and the screen shows it.
 */
public class FunctionQQFlashCrackingActivity extends BaseActivity {
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_qq_flash_cracking);
        setTitleBar("QQ闪照破解", null);
        imageView = findViewById(R.id.iv_flash);
        findViewById(R.id.but_pick_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(FunctionQQFlashCrackingActivity.this, FunctionQQFlashCrackingActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = ActivityNavigator.getResultPath(this, requestCode, resultCode, data);
        if (path != null) {
            // onActivityResult already runs on the main thread, so runOnUiThread runs the task at
            // once instead of posting it.
            runOnUiThread(new QQFlashImageLoadTask(this, new File(path)));
        }
    }
}
