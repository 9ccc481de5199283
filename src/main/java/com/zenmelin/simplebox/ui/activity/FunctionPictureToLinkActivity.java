/*
 * Picks a local image, previews it, and keeps its path for the convert listener. The start and
 * convert buttons each get a listener that holds this activity. A picker result stores the first
 * selected path in the public link field, shows it on the start button, and loads it into the
 * image view.
 */
package com.zenmelin.simplebox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import java.util.List;

import app.ui.listener.PictureToLinkConvertListener;
import app.ui.listener.PictureToLinkStartListener;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;

/**
 * 图片转链接
 */
public class FunctionPictureToLinkActivity extends BaseActivity {
    // 选择图片按钮
    public Button startButton;
    // 转换按钮
    public Button convertButton;
    // 当前选择的图片路径
    public String link;
    // 图片
    public ImageView imageView;
    // 上传后的链接
    public TextView infoText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super has already run by this point. Results without data, or that were not successful,
        // change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // Request code 1 is ignored.
                    break;
                case ActivityNavigator.PICK_IMAGE:
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths != null && !paths.isEmpty()) {
                        // Despite its name, link holds a local file path taken from the picker. It
                        // only changes when the result carries a non-empty list.
                        link = paths.get(0);
                        // For example, the button then reads "当前:" followed by the path, such as
                        // "当前:/sdcard/a.jpg".
                        String show = StringUtils.newBuilder("当前:").append(link).toString();
                        startButton.setText(show);
                        // The bitmap is decoded on the UI thread at the moment the result arrives.
                        imageView.setImageBitmap(AppHelper.loadBitmap(link));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_picture_to_link);
        startButton = findViewById(R.id.FunctionPictureToLink_Start);
        convertButton = findViewById(R.id.Function_Picture_Convert);
        infoText = findViewById(R.id.FunctionPictureToLink_UploadInfo);
        imageView = findViewById(R.id.Function_Picture_Image);
        setTitleBar("图片转链接", null);
        startButton.setOnClickListener(new PictureToLinkStartListener(this));
        convertButton.setOnClickListener(new PictureToLinkConvertListener(this));
    }
}
