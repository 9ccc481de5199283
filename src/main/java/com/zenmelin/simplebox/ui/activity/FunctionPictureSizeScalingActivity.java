/*
 * Lets the user pick a picture, shows its pixel width and height, and hands picking, scaling and
 * image taps to three listeners that each receive this activity. A pick result comes back through
 * onActivityResult, where ActivityNavigator turns it into a file path. The file is then decoded on
 * a worker thread into the public bitmap field, and the result is shown on the UI thread. Because
 * the fields are public and the listeners hold the activity, the listeners can reach the views and
 * bitmaps that this class sets up.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import app.ui.base.function.listener.SizeScalingApplyListener;
import app.ui.base.function.listener.SizeScalingImageListener;
import app.ui.base.function.listener.SizeScalingPickListener;
import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;

import widget.dialog.loading.LoadingDialog;

/**
 * 图片尺寸缩放工具
 */
public class FunctionPictureSizeScalingActivity extends BaseActivity {
    // 选择图片按钮
    public Button pickButton;
    // 缩放按钮
    public Button scaleButton;
    // 宽度
    public EditText widthEdit;
    // 高度
    public EditText heightEdit;
    // 图片信息
    public TextView infoText;
    // 图片视图
    public ImageView imageView;
    // 图片
    public Bitmap bitmap, scaledBitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityNavigator works out the path from the request code, result code and data. A null
        // path (cancelled, or not a pick result) skips loading entirely.
        String path = ActivityNavigator.getResultPath(this, requestCode, resultCode, data);
        if (path != null) {
            final LoadingDialog dialog = AppHelper.showLoading(this, "加载中");
            // Decoding a full-size file can be slow, so it runs off the main thread while the
            // loading dialog is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The field is written on the worker thread and read only in the runOnUiThread
                    // block that is posted after the write.
                    bitmap = BitmapFactory.decodeFile(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // This runs before the null check, so a failed decode also clears any
                            // previously shown picture.
                            imageView.setImageBitmap(bitmap);
                            // A file that is not a picture decodes to null: a toast instead of its size.
                            if (bitmap == null) {
                                AppHelper.showToast("图片加载失败");
                                return;
                            }
                            // The info text reads, for example, "宽度：1920 高度：1080" for a 1920×1080
                            // image.
                            infoText.setText(StringUtils.newBuilder("宽度：").append(bitmap.getWidth()).append(" 高度：").append(bitmap.getHeight()).toString());
                        }
                    });
                }
            }).start();
        }
        // Runs for every result, whether or not a path was found, and right after the thread
        // starts rather than after decoding ends.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_picture_size_scaling);
        pickButton = findViewById(R.id.ActivityFunction_Picture_Size_Scaling_Pick);
        widthEdit = findViewById(R.id.ActivityFunction_Picture_Size_Scaling_Width);
        heightEdit = findViewById(R.id.ActivityFunction_Picture_Size_Scaling_Height);
        scaleButton = findViewById(R.id.Function_Picture_Convert);
        infoText = findViewById(R.id.ActivityFunction_Picture_Size_Scaling_Info);
        imageView = findViewById(R.id.Function_Picture_Image);
        setTitleBar("图片尺寸缩放", null);
        // onCreate binds all views before registering the listeners, so any listener that reads
        // the activity's fields finds them set.
        pickButton.setOnClickListener(new SizeScalingPickListener(this));
        scaleButton.setOnClickListener(new SizeScalingApplyListener(this));
        imageView.setOnClickListener(new SizeScalingImageListener(this));
    }
}
