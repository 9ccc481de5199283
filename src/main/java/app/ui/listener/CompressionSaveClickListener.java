/*
 * Click handler that re-encodes the activity's chosen image as JPEG at the quality set on its seek
 * bar. It writes the result under a fixed folder using the source file's name, then shows the
 * saved file and its size in the activity.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionImageCompressionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;

public class CompressionSaveClickListener implements View.OnClickListener {

    public final FunctionImageCompressionActivity activity;

    public CompressionSaveClickListener(FunctionImageCompressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.imagePath == null) {
            AppHelper.showToast("请先选择图片");
            return;
        }
        String folderPath = StringUtils.appendPath(new StringBuilder(), "/SimpleBox/ImageCompression");
        String fileName = new File(activity.imagePath).getName();
        Bitmap bitmap = AppHelper.loadBitmap(activity.imagePath);
        if (bitmap == null) {
            AppHelper.showToast("图片加载失败");
            return;
        }
        // The seek bar progress goes straight to Bitmap.compress as the JPEG quality, so the seek
        // bar's range is the quality range the encoder gets.
        int quality = activity.qualitySeekBar.getProgress();
        try {
            File dir = new File(folderPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file keeps the source file's name, so saving the same image twice overwrites the
            // earlier result.
            File imageFile = new File(folderPath, fileName);
            // The stream is closed even when writing fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                fileOutputStream.flush();
            }
            AppHelper.scanMedia(dir + "/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
            AppHelper.showToast("保存失败");
            return;
        }
        // The view is reloaded from disk so it shows the compressed output, not the bitmap decoded
        // from the source.
        activity.imageView.setImageBitmap(AppHelper.loadBitmap(folderPath + "/" + fileName));
        long size = 0;
        size += new File(StringUtils.concat(folderPath, "/", fileName)).length();
        // Integer division truncates, so a 2047-byte file shows as 1KB and anything under 1024
        // bytes shows as 0KB.
        size /= 1024;
        activity.sizeText.setText("大小：" + size + "KB");
    }
}
