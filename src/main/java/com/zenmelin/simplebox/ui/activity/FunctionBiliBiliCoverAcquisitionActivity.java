/*
 * Fetches and handles a BiliBili video cover. All four action views route to onClick, which
 * dispatches on the view id. Fetch starts a BiliCoverLoadTask on a new thread with the entered
 * URL, while a progress bar replaces the fetch button. Save renders coverImage to a bitmap,
 * inserts it into the MediaStore and keeps the resulting URI in savedUri. It then looks up that
 * entry's file path for the toast. Share sends savedUri, so it only works after a successful save,
 * and copy puts a text derived from coverUrl on the clipboard.
 */
package com.zenmelin.simplebox.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zenmelin.simplebox.R;

import app.ui.feature.util.AppUtils;
import app.ui.listener.BiliCoverLoadTask;
import app.ui.base.BaseActivity;
import app.common.util.text.StringUtils;

/**
 * 实现B站封面获取
 */
public class FunctionBiliBiliCoverAcquisitionActivity extends BaseActivity implements View.OnClickListener{
    public static final int SUCCESS_VALUE = 0;
    public ImageView coverImage;
    public TextView fetchText;
    public EditText urlInput;
    public ProgressBar progressBar;
    public CardView coverCard;
    public TextView saveText;
    public TextView shareText;
    public TextView copyText;
    /**
     * Null until a save succeeds, and the share action requires it.
     */
    public Uri savedUri;
    /**
     * Read by the copy action, which passes it to substringBetween.
     */
    public String coverUrl;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_fetch:
                String url = urlInput.getText().toString();
                // An empty URL shows a prompt and starts no thread.
                if (!url.equals("")) {
                    // Shows progress in place of the fetch button while the task runs on its own
                    // thread.
                    progressBar.setVisibility(View.VISIBLE);
                    fetchText.setVisibility(View.GONE);

                    new Thread(new BiliCoverLoadTask(this,url)).start();
                } else {
                    AppUtils.showToast("请输入链接");
                }
                break;
            case R.id.tv_save:
                // Saving is attempted only when external storage reports MEDIA_MOUNTED.
                boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdCardExist) {

                    //这里做个保存图片的逻辑

                    coverImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    coverImage.layout(0, 0, coverImage.getMeasuredWidth(), coverImage.getMeasuredHeight());

                    coverImage.buildDrawingCache();
                    // A null cache bitmap is reported as a failed save.
                    Bitmap bitmap = coverImage.getDrawingCache();
                    if (bitmap != null) {
                        // insertImage returns the content URI string of the new entry, or null when
                        // the insert fails. It is kept in savedUri, which sharing depends on.
                        String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "");
                        if (insertedUri == null) {
                            AppUtils.showToast("保存失败");
                            break;
                        }
                        savedUri = Uri.parse(insertedUri);

                        StringBuilder saveInfo = StringUtils.newBuilder("保存相册成功");

                        String imagePath;
                        Cursor cursor = null;
                        try {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // Queries the new entry's DATA column so the toast can show its file
                            // path. The finally block closes the cursor even if the column lookup
                            // throws.
                            cursor = getContentResolver().query(savedUri, proj, null, null, null);
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            imagePath = cursor.getString(column_index);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        saveInfo.append(imagePath);

                        AppUtils.showToast(saveInfo.toString());

                    } else {
                        AppUtils.showToast("保存失败");
                    }
                } else {
                    AppUtils.showToast("没有sdcard，保存失败");
                }
                break;
            case R.id.tv_share:
                // Sharing uses the URI from the last successful save. Before any save it shows a
                // prompt instead.
                if (savedUri!=null){
                    Intent share_intent = new Intent();
                    //设置分享行为
                    share_intent.setAction(Intent.ACTION_SEND);
                    //设置分享内容的类型
                    share_intent.setType("image/*");
                    //添加分享内容
                    share_intent.putExtra(Intent.EXTRA_STREAM, savedUri);
                    startActivity(share_intent);
                }else {
                    AppUtils.showToast("请先保存图片");
                }
                break;
            case R.id.tv_copy:
                // The cover URL is passed through substringBetween before being copied as plain text.
                String content= AppUtils.substringBetween(coverUrl, null, "@");
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The text is copied as a plain-text clip labelled "Label", which replaces the
                // current clipboard content.
                clip.setPrimaryClip(ClipData.newPlainText("Label", content));
                AppUtils.showToast("成功复制到剪切板");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_bilibili_cover_acquisition);

        coverImage = findViewById(R.id.iv_cover);
        fetchText = findViewById(R.id.tv_fetch);
        urlInput = findViewById(R.id.et_url);
        progressBar = findViewById(R.id.pb_load);
        coverCard = findViewById(R.id.cv_cover);
        saveText = findViewById(R.id.tv_save);
        shareText = findViewById(R.id.tv_share);
        copyText = findViewById(R.id.tv_copy);

        setTitleBar("BiliBili封面获取", null);

        // All four views share this activity as their listener, and onClick tells them apart by
        // id.
        fetchText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        copyText.setOnClickListener(this);
    }


}
