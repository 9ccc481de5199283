/*
 * Turns a picked photo into a sketch and saves the result. This activity is the single click
 * listener for the pick, path, generate and save views. Picking stores the first selected path in
 * imagePath and previews it. Generate is refused until a path exists; otherwise a SketchFilterTask
 * is started on a new thread with this activity and a loading dialog. Save writes the sketchBitmap
 * field under /SimpleBox/PictureToSketch/ and reports success or failure in a toast.
 */
package com.zenmelin.simplebox.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import java.util.List;

import app.ui.listener.SketchFilterTask;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.feature.util.AppUtils;
import app.common.helper.AppHelper;
import picker.image.core.ImagePicker;
import app.common.util.text.StringUtils;

import widget.dialog.loading.LoadingDialog;

/**
 * 图片转素描
 */
public class FunctionPictureToSketchActivity extends BaseActivity implements View.OnClickListener {
    // 图片
    public ImageView imageView;
    // 选择
    public TextView pickView;
    // 图片地址
    public TextView pathText;
    // 生成
    public TextView generateView;
    // 保存
    public TextView saveView;
    // 图片
    public String imagePath;
    // 结果图片
    public Bitmap sketchBitmap = null;
    // 原图
    public Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super has already run. Only successful results with data reach the switch.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case ActivityNavigator.PICK_IMAGE:
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths != null && !paths.isEmpty()) {
                        // Only the first path of a non-empty selection replaces imagePath. Earlier
                        // picks are simply overwritten.
                        imagePath = paths.get(0);
                        String show = StringUtils.newBuilder("当前:").append(imagePath).toString();
                        pathText.setText(show);
                        imageView.setImageBitmap(AppHelper.loadBitmap(imagePath));
                    }
                    break;
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The path text also uses this listener, but its ID has no case here, so a tap on it
        // reaches default and nothing happens.
        switch (view.getId()) {
            case R.id.ActivityFunction_Picture_To_Sketch_Pick:
                ImagePicker.getInstance().pendingPick = true;
                ImagePicker selector = ImagePicker.shared;
                selector.requestType = 1;
                selector.getPicker().pick(this, ActivityNavigator.PICK_IMAGE);
                break;
            case R.id.ActivityFunction_Picture_To_Sketch_Generate:
                // Without a chosen image there is nothing to filter, so a toast is shown and no
                // task is started.
                if (imagePath == null) {
                    AppUtils.showToast("请先选择图片");
                    break;
                }
                // The previous sketch is dropped before the new task starts, so it is no longer
                // held while the task runs.
                sketchBitmap = null;
                // 显示加载框
                LoadingDialog loadingDialog = AppHelper.showLoading(this, "生成中");
                // 开启生成任务
                new Thread(new SketchFilterTask(this, loadingDialog)).start();
                break;
            case R.id.ActivityFunction_Picture_To_Sketch_Save:
                // The file name is "PictureToSketch_" followed by the current time in
                // milliseconds, so repeated saves get different names. The saved bitmap is
                // whatever sketchBitmap holds at the moment of the tap.
                if (AppHelper.saveBitmap(StringUtils.appendPath(new StringBuilder(), "/SimpleBox/PictureToSketch/"), StringUtils.newBuilder("PictureToSketch_").append(System.currentTimeMillis()).toString(), sketchBitmap)) {
                    // The toast shows the external storage directory followed by the same relative
                    // folder that was passed to saveBitmap.
                    AppUtils.showToast(StringUtils.newBuilder("保存成功:").append(Environment.getExternalStorageDirectory()).append("/SimpleBox/PictureToSketch/").toString());
                } else {
                    AppUtils.showToast("保存失败");
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_picture_to_sketch);
        // 设置标题栏
        setTitleBar("图片转素描", null);
        // 绑定视图
        imageView = findViewById(R.id.ActivityFunction_Picture_To_Sketch_Image);
        pickView = findViewById(R.id.ActivityFunction_Picture_To_Sketch_Pick);
        pathText = findViewById(R.id.ActivityFunction_Picture_To_Sketch_ImagePath);
        generateView = findViewById(R.id.ActivityFunction_Picture_To_Sketch_Generate);
        saveView = findViewById(R.id.ActivityFunction_Picture_To_Sketch_Save);
        // 注册监听
        pickView.setOnClickListener(this);
        pathText.setOnClickListener(this);
        generateView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }
}
