/*
 * Turns a picture into editable text. The open button shows a bottom sheet with camera, file and
 * gallery sources. Each source starts an activity with its own request code (101 camera, 102 file
 * chooser, 103 gallery picker), and this class is the single click listener for the button and for
 * all three rows. onActivityResult maps the request code to a local image path. A worker thread
 * then Base64-encodes the image, passes it to AppHelper.recognizeText, and puts the returned text
 * into contentText on the UI thread, or shows a toast if nothing came back.
 */
package com.zenmelin.simplebox.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenmelin.simplebox.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.ui.base.BaseActivity;
import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import widget.dialog.loading.LoadingDialog;
import picker.image.core.ImagePicker;

/**
 * 图片文本提取
 */
public class FunctionPictureTextExtractionActivity extends BaseActivity implements View.OnClickListener {
    // 拾取按钮
    public Button openButton;

    /**
     * Created again on each tap of the open button. It is kept in a field so that onActivityResult
     * can close it once a source returns.
     */
    public BottomSheetDialog sourceDialog;
    // 识别出的文字
    public EditText contentText;

    /**
     * Fixed location that the camera is told to write to, and which request 101 later reads back.
     * Each capture replaces the same file.
     */
    public final String outputPath = StringUtils.appendPath(new StringBuilder(), "/SimpleBox/Camera/output_image.jpg");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results start no work. super is still called below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                case 102:
                case 103:
                    if (sourceDialog != null) {
                        // The sheet is closed before the loading dialog appears, so the two are
                        // not shown together.
                        sourceDialog.dismiss();
                    }
                    final LoadingDialog loading = AppHelper.showLoading(this, "加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String path = null;
                            switch (requestCode) {
                                case 101:
                                    // The camera writes to the EXTRA_OUTPUT URI and returns no
                                    // path, so the known output file is used instead. data is not
                                    // read here, which matters because camera results may carry
                                    // none.
                                    path = outputPath;
                                    break;

                                case 102:
                                    path = AppHelper.resolveImagePath(FunctionPictureTextExtractionActivity.this, data);
                                    // no break: the selector result extra is checked as well
                                case 103:
                                    // When this extra holds a non-empty list, its first entry
                                    // replaces any path found above.
                                    List<String> paths = data.getStringArrayListExtra("select_result");
                                    if (paths != null && !paths.isEmpty()) {
                                        path = paths.get(0);
                                    }
                                    break;
                            }
                            // No path (an empty pick) is reported as a failed recognition.
                            final String text = path == null ? null : AppHelper.recognizeText(AppHelper.toBase64(path));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null result covers a missing path as well as a failed
                                    // recognition. Either way the loading dialog is closed
                                    // afterwards.
                                    if (text == null) {
                                        AppHelper.showToast("识别失败");
                                    } else {
                                        contentText.setText(text);
                                    }
                                    loading.dismiss();
                                }
                            });
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ActivityFunction_Picture_Text_Extraction_Open:
                // The same listener handles this button and the three sheet rows, and the switch
                // on the view ID tells them apart.
                sourceDialog = new BottomSheetDialog(this, 0);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_media, null, false);
                LinearLayout cameraLayout = contentView.findViewById(R.id.DialogSelectMedia_Camera);
                LinearLayout fileLayout = contentView.findViewById(R.id.DialogSelectMedia_File);
                LinearLayout galleryLayout = contentView.findViewById(R.id.DialogSelectMedia_Gallery);
                cameraLayout.setOnClickListener(this);
                fileLayout.setOnClickListener(this);
                galleryLayout.setOnClickListener(this);
                sourceDialog.setCancelable(true);
                sourceDialog.setContentView(contentView);
                sourceDialog.show();
                break;
            case R.id.DialogSelectMedia_Camera:
                // If the camera permission is not yet granted, this tap only requests it (request
                // code 1) and the camera is not opened.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    // 创建File对象（照片）用于保存拍照的图片
                    File file = new File(outputPath);
                    if (!file.exists()) {
                        // mkdirs on the full path creates any missing parent folders. The leaf it
                        // leaves behind is removed by the delete below and replaced with an empty
                        // file. If an old photo already exists, mkdirs does nothing and the delete
                        // removes that old file instead.
                        file.mkdirs();
                    }
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Uri uri;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = FileProvider.getUriForFile(this, "com.zenmelin.simplebox.fileprovider", file);
                    }
                    // 打开相机拍图片
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 将图片的Uri告诉相机
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.DialogSelectMedia_Gallery:
                // Sets flags on the picker singleton before calling pick. The result comes back
                // under request 103 with the paths in the "select_result" extra.
                ImagePicker.getInstance().pendingPick = true;
                ImagePicker selector = ImagePicker.shared;
                selector.requestType = 1;
                selector.getPicker().pick(this, 103);
                break;
            case R.id.DialogSelectMedia_File:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The system content chooser is limited to images, and its result is resolved to a
                // path under request 102.
                intent.setType("image/*");
                startActivityForResult(intent, 102);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_picture_text_extraction);
        openButton = findViewById(R.id.ActivityFunction_Picture_Text_Extraction_Open);
        contentText = findViewById(R.id.ActivityFunction_Picture_Text_Extraction_Content);
        setTitleBar("图片文字提取", null);
        openButton.setOnClickListener(this);
    }
}
