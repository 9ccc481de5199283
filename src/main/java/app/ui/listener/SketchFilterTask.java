/*
 * Turns the picture at the activity's imagePath into a pencil-sketch bitmap off the UI thread. It
 * builds a gray copy and an inverted gray copy, blurs the inverted copy with a separable 21-tap
 * Gaussian, horizontally then vertically, and combines each gray pixel with its blurred
 * counterpart through AppHelper.blend. The result goes to the activity and to SketchResultRunnable
 * on the UI thread.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToSketchActivity;
import widget.dialog.loading.LoadingDialog;
import app.common.helper.AppHelper;

public final class SketchFilterTask implements Runnable {
    public final FunctionPictureToSketchActivity activity;
    public final LoadingDialog dialog;

    public SketchFilterTask(FunctionPictureToSketchActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public final void run() {
        Bitmap bitmap = AppHelper.loadBitmap(this.activity.imagePath);
        this.activity.bitmap = bitmap;
        // A file that is not a picture decodes to null: the dialog closes with a toast.
        if (bitmap == null) {
            // Dismissing the dialog and showing the toast touch the UI, so they are posted to the
            // UI thread instead of running here.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    AppHelper.showToast("图片加载失败");
                }
            });
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each work array holds one int per pixel, about 4 MB for a 1000 by 1000 picture.
        int size = width * height;
        int[] pixelArray = new int[height * width];
        int[] grayArray = new int[height * width];
        // The horizontal pass writes here, so it reads only unblurred neighbours.
        int[] blurArray = new int[height * width];
        Bitmap sketch = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        //生成灰度图像
        bitmap.getPixels(pixelArray, 0, width, 0, 0, width, height);
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // This index walks the array column by column, yet x and y together still visit
                // every slot exactly once, and each pixel is converted on its own, so the order
                // does not change the result.
                int index = y + x * height;
                int color = pixelArray[index];
                int red =  Color.red(color);
                int green =  Color.green(color);
                int blue =  Color.blue(color);
                // The weights sum to 1, keeping gray within 0..255; pure red 255 gives 76.5,
                // truncated to 76, and its inverted value is 179.
                int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                // grayArray keeps the plain gray image and pixelArray the inverted one; only the
                // inverted copy is blurred.
                grayArray[index] = Color.argb(0xFF, gray, gray, gray);
                gray = 255 - gray;
                pixelArray[index] = Color.argb(0xFF, gray, gray, gray);
            }
        }

        //高斯计算
        float[] kernel = new float[21];
        int index = 0;
        float sigma=3;
        float squaredSigma = sigma * sigma;
        int offset = -10;
        float sum = 0;
        // The factor cancels out when the kernel is normalised below, so only the relative weights
        // matter.
        float factor = (float) (1.0 / (Math.sqrt(2 * Math.PI) * sigma));
        // Fills the 21 slots for offsets -10..10; relative to the centre, offset 3 weighs
        // exp(-0.5), about 0.61, and offset 10 about 0.004.
        while (offset <= 10) {
            // exponent -offset² / (2σ²), computed in float
            float weight = (float) (factor * Math.exp(offset * (-1 / (2 * squaredSigma) * offset)));
            sum += weight;
            kernel[index++] = weight;
            ++offset;
        }
        for (int i = 0; i < 21; ++i) {
            kernel[i] /= sum;
        }

        //高斯模糊处理(颜色计算)
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                offset = -10;
                float red = 0;
                float green = 0;
                float blue = 0;
                float weightSum = 0;
                while (offset <= 10) {
                    int i = x + offset;
                    // Taps that fall outside the row are skipped. Dividing by weightSum then
                    // rescales the remaining weights, so at x = 0 only offsets 0..10, about half
                    // the kernel, are used.
                    if (i >= 0 && i < width) {
                        // Reads along row y of the inverted gray image; since its red, green and
                        // blue are equal, the three sums stay equal too.
                        int imgRgb = pixelArray[y * width + i];
                        red +=  ((imgRgb&0x00ff0000) >> 16) * kernel[offset + 10];
                        green +=  ((imgRgb&0x0000ff00) >> 8) * kernel[offset + 10];
                        blue +=  (imgRgb&0x000000ff) * kernel[offset + 10];
                        weightSum += kernel[offset + 10];
                    }
                    ++offset;
                }
                // weightSum is never zero because offset 0 always lands on x itself.
                int meanRed = (int) (red / weightSum);
                int meanGreen = (int) (green / weightSum);
                int meanBlue = (int) (blue / weightSum);
                blurArray[y * width + x] = (0xFF << 24) + (meanRed << 16) + (meanGreen << 8) + meanBlue;
            }
        }
        // Vertical pass from blurArray back into pixelArray, with the same edge handling along
        // the columns.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                offset = -10;
                float red = 0;
                float green = 0;
                float blue = 0;
                float weightSum = 0;
                while (offset <= 10) {
                    int i = y + offset;
                    if (i >= 0 && i < height) {
                        // Reads down column x of the horizontally blurred image, so the two passes
                        // together give a 2D blur of the inverted image.
                        int imgRgb = blurArray[x + width * i];
                        red +=  ((imgRgb&0x00ff0000) >> 16) * kernel[offset + 10];
                        green +=  ((imgRgb&0x0000ff00) >> 8) * kernel[offset + 10];
                        blue +=  (imgRgb&0x000000ff) * kernel[offset + 10];
                        weightSum += kernel[offset + 10];
                    }
                    ++offset;
                }
                int meanRed = (int) (red / weightSum);
                int meanGreen = (int) (green / weightSum);
                int meanBlue = (int) (blue / weightSum);
                // Writing back into pixelArray is possible because this pass reads only blurArray.
                pixelArray[x + y * width] = (0xFF << 24) + (meanRed << 16) + (meanGreen << 8) + meanBlue;
            }
        }

    //最后黑白叠加处理
        for (int i = 0; i < size; ++i) {
            int grayColor = grayArray[i];
            int blurredColor = pixelArray[i];
            int red = (grayColor & 0x00FF0000) >> 16;
            int green = grayColor >> 8 & 0x000000FF;
            int blue = grayColor & 0x000000FF;
            int blurRed = (blurredColor & 0x00FF0000) >> 16;
            int blurGreen = blurredColor >> 8 & 0x000000FF;
            int blurBlue = blurredColor & 0x000000FF;
            // AppHelper.blend receives the plain gray value first and the blurred inverted value
            // second, one channel at a time.
            red = AppHelper.blend(red, blurRed);
            green = AppHelper.blend(green, blurGreen);
            blue = AppHelper.blend(blue, blurBlue);
            int color = red << 16 | green << 8 | blue | 0xFF << 24;
            grayArray[i] = color;
        }

        // The RGB_565 target stores 5, 6 and 5 bits for red, green and blue, so the full-opacity
        // alpha packed above is dropped and each channel loses precision.
        sketch.setPixels(grayArray, 0, width, 0, 0, width, height);
        this.activity.sketchBitmap = sketch;
        this.activity.runOnUiThread(new SketchResultRunnable(this.activity, this.dialog, sketch));
    }
}
