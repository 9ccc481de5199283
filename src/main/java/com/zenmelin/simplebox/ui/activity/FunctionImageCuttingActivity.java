/*
 * Holds the cutting tool's inputs: the rows and columns fields, the tile list and the picked path.
 * These are shared with the pick, cut and save listeners, each built with this activity.
 * onActivityResult only records the path and shows nothing, and this class never assigns adapter.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.R;

import app.qzone.friend.task.ImageCuttingAdapter;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.listener.CuttingSaveClickListener;
import app.ui.listener.ImageCuttingClickListener;
import app.ui.listener.ImageCuttingLaunchClickListener;

/**
 * 图片切割：把选中的图片切成行数×列数块，排成网格显示，可全部保存。
 */
public class FunctionImageCuttingActivity extends BaseActivity {
    public EditText rowsInput, columnsInput;
    public RecyclerView recyclerView;
    public String imagePath;
    public ImageCuttingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_image_cutting);
        setTitleBar("图片切割", null);
        rowsInput = findViewById(R.id.et_rows);
        columnsInput = findViewById(R.id.et_columns);
        recyclerView = findViewById(R.id.rv_tiles);
        findViewById(R.id.but_pick).setOnClickListener(new ImageCuttingLaunchClickListener(this));
        findViewById(R.id.but_cut).setOnClickListener(new ImageCuttingClickListener(this));
        findViewById(R.id.but_save).setOnClickListener(new CuttingSaveClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = ActivityNavigator.getResultPath(this, requestCode, resultCode, data);
        // A null path keeps the last picked one, so imagePath changes only when a path comes back.
        if (path != null) {
            imagePath = path;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
