/*
 * Picks an image and shows its Base64 text in an editable field. Picking and encoding are started
 * by two listeners that receive this activity. The picker result arrives here with the chosen
 * paths in the "select_result" extra.
 */
package com.zenmelin.simplebox.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenmelin.simplebox.R;

import java.util.List;

import app.ui.base.function.listener.Base64EncodeListener;
import app.ui.base.function.listener.Base64SelectListener;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.common.helper.AppHelper;

/**
 * 图片转Base64
 */
public class FunctionPictureToBase64Activity extends BaseActivity {
    // 选择图片按钮
    public Button selectButton;
    // 转换
    public Button encodeButton;
    // 图片
    public ImageView imageView;
    // 结果
    public EditText resultText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first. Only successful results that carry data are processed after it.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // Request code 1 is accepted but does nothing here.
                    break;
                case ActivityNavigator.PICK_IMAGE:
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used, and an empty or missing list leaves
                    // the current text unchanged.
                    if (paths != null && paths.size() != 0) {
                        // Encoding happens on the UI thread, so a large image blocks the screen
                        // until it finishes.
                        resultText.setText(AppHelper.toBase64(paths.get(0)));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_picture_tobase64);
        resultText = findViewById(R.id.FunctionPictureToBase64_Result);
        selectButton = findViewById(R.id.FunctionPictureToBase64_SelectPicture);
        encodeButton = findViewById(R.id.FunctionPictureToBase64_Encode);
        imageView = findViewById(R.id.Function_Picture_Image);
        setTitleBar("图片转Base64", null);
        selectButton.setOnClickListener(new Base64SelectListener(this));
        encodeButton.setOnClickListener(new Base64EncodeListener(this));
    }
}
