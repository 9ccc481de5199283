/*
 * Drives the low-poly tool with two inline click handlers: one opens the picker through
 * ActivityNavigator, and the other starts generation on a new thread. The picked path comes back
 * through onActivityResult into imagePath, which the generate handler checks before it starts.
 * bitmap and imageView are public for the task, which gets this activity; this class never assigns
 * bitmap.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenmelin.simplebox.R;

import app.common.helper.AppHelper;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.feature.util.AppUtils;
import app.ui.listener.LowPolygonTask;

/**
 * 低多边形生成：把选中的图片画成三角形拼成的低多边形图。
 * The screen's own click listeners pick the picture and start the work.
 */
public class FunctionLowPolygonGenerationActivity extends BaseActivity {
    public String imagePath;
    public Bitmap bitmap;
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_low_polygon_generation);
        setTitleBar("低多边形生成", null);
        imageView = findViewById(R.id.iv_image);
        findViewById(R.id.but_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(FunctionLowPolygonGenerationActivity.this, FunctionLowPolygonGenerationActivity.this);
            }
        });
        findViewById(R.id.but_generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picked path, only a toast appears, and no thread or loading view is
                // created.
                if (imagePath == null) {
                    AppUtils.showToast("请先选择图片");
                    return;
                }
                // The loading view is created on the main thread before the thread starts and is
                // passed to the task with this activity. Each press starts one more thread.
                new Thread(new LowPolygonTask(FunctionLowPolygonGenerationActivity.this,
                        AppHelper.showLoading(FunctionLowPolygonGenerationActivity.this, "生成中"))).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = ActivityNavigator.getResultPath(this, requestCode, resultCode, data);
        if (path != null) {
            // A null path leaves the previous choice in place.
            imagePath = path;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
