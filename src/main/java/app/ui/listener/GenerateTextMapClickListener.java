/*
 * Renders a picture as a grid of text characters: each blockSize square of the chosen image
 * becomes one character of the entered text, painted in that block's average colour. The click
 * checks the image path and text on the UI thread and shows a loading dialog. Decoding and drawing
 * then run on a new thread. The result is stored in activity.resultBitmap and shown in
 * previewImageView through runOnUiThread, which also dismisses the dialog on both the success and
 * the decode-failure paths.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextMapGenerationActivity;

import app.common.helper.AppHelper;
import app.ui.feature.util.AppUtils;
import widget.dialog.loading.LoadingDialog;

public class GenerateTextMapClickListener implements View.OnClickListener {

    public final FunctionTextMapGenerationActivity activity;

    public GenerateTextMapClickListener(FunctionTextMapGenerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.imagePath == null) {
            AppUtils.showToast("请先选择图片");
            return;
        }
        final String text = activity.textEditText.getText().toString();
        if (text.equals("")) {
            AppUtils.showToast("请输入文本");
            return;
        }
        // The dialog is dismissed in one of the two runOnUiThread callbacks below: after a failed
        // decode or after drawing finishes.
        final LoadingDialog loadingDialog = AppHelper.showLoading(activity, "生成中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imagePath = activity.imagePath;
                // The seek bar progress is both the block edge in pixels and the text size set on
                // every paint.
                int blockSize = activity.sizeSeekBar.getProgress();
                int backgroundColor;
                // A checked transparent box overrides the chosen background colour, so the area
                // left uncovered by glyphs stays fully transparent.
                if (activity.transparentCheckBox.isChecked()) {
                    backgroundColor = Color.TRANSPARENT;
                } else {
                    backgroundColor = activity.backgroundColor;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // A file that is not a picture closes the dialog with a toast.
                if (bitmap == null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                            AppUtils.showToast("图片加载失败");
                        }
                    });
                    return;
                }
                // The original sizes bound the grid loops below; the output width and height may
                // be larger.
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                // 计算对应能创建的整块像素
                int width;
                // Rounds each dimension up to a whole number of blocks; e.g. width 100 with
                // blockSize 30 gives 100 / 30 + 1 = 4 blocks, so 120 pixels, while width 90 stays
                // 90.
                if (bitmap.getWidth() % blockSize == 0) {
                    width = bitmap.getWidth();
                } else {
                    width = bitmap.getWidth() / blockSize + 1;
                    width = blockSize * width;
                }
                int height;
                if (bitmap.getHeight() % blockSize == 0) {
                    height = bitmap.getHeight();
                } else {
                    height = bitmap.getHeight() / blockSize + 1;
                    height = blockSize * height;
                }
                // 创建新位图并填充背景色
                Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outputBitmap);
                canvas.drawColor(backgroundColor);
                // 单独记录文本下标
                int textIndex = 0;
                // 网格像素
                for (int top = 0; top < originalHeight; top += blockSize) {
                    // Block origins step across the original size, so the last block in a row or
                    // column may be partial; with width 100 and blockSize 30 the lefts are 0, 30,
                    // 60 and 90.
                    for (int left = 0; left < originalWidth; left += blockSize) {
                        // 获取像素颜色
                        int pixelCount = blockSize * blockSize;
                        // Sized for a full block. Edge blocks fill fewer entries; the rest stay 0
                        // and the sums below are divided by the pixelsIndex entries filled.
                        int[] pixels = new int[pixelCount];
                        int pixelsIndex = 0;
                        // Both bounds clip the block to the bitmap, so with blockSize 30 the edge
                        // block at left 90 reads only columns 90 to 99, filling 300 of 900
                        // entries.
                        for (int pixelY = top; pixelY < blockSize + top && pixelY < bitmap.getHeight(); pixelY++) {
                            for (int pixelX = left; pixelX < blockSize + left && pixelX < bitmap.getWidth(); pixelX++) {
                                pixels[pixelsIndex] = bitmap.getPixel(pixelX, pixelY);
                                pixelsIndex++;
                            }
                        }
                        // 创建画笔
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        // 计算平均颜色
                        int redAmount = 0;
                        int greenAmount = 0;
                        int blueAmount = 0;
                        // Summing all pixelCount entries is harmless because unfilled entries are
                        // 0; the masks drop the alpha byte, so transparency does not affect the
                        // average.
                        for (int u = 0; u < pixelCount; u++) {
                            redAmount += (pixels[u] & 0xFF0000) >> 16;
                            greenAmount += (pixels[u] & 0x00FF00) >> 8;
                            blueAmount += pixels[u] & 0x0000FF;
                        }
                        // Rounds to the nearest integer; e.g. a red total of 301 over 2 pixels is
                        // 150.5, which becomes 151.
                        int red = Math.round(redAmount / (float) pixelsIndex);
                        int green = Math.round(greenAmount / (float) pixelsIndex);
                        int blue = Math.round(blueAmount / (float) pixelsIndex);
                        // 使用平均值设置颜色
                        paint.setColor(Color.argb(255, red, green, blue));
                        // 设置文本大小
                        paint.setTextSize(blockSize);
                        // 计算文本绘制的纵向偏移
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        float offset;
                        // drawText takes the baseline y, so the character's baseline lands at top
                        // minus this offset; the first row uses ascent + blockSize and later rows
                        // use twice that.
                        if (top == 0) {
                            offset = fontMetrics.ascent + blockSize;
                        } else {
                            offset = (fontMetrics.ascent + blockSize) * 2;
                        }
                        // 绘制文本
                        textIndex++;
                        // textIndex is incremented before use, so charAt(textIndex - 1) reads
                        // characters 0, 1, 2 and so on across blocks in row-major order.
                        canvas.drawText(String.valueOf(text.charAt(textIndex - 1)), left, top - offset, paint);
                        // 重置文本下标
                        if (textIndex == text.length()) {
                            textIndex = 0;
                        }
                    }
                }
                // Assigned on the worker thread; the preview picks it up on the UI thread in the
                // callback just after.
                activity.resultBitmap = outputBitmap;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                        activity.previewImageView.setImageBitmap(activity.resultBitmap);
                    }
                });
            }
        }).start();
    }
}
