/*
 * Click handler that builds one bitmap from the two pictures chosen in the activity. After
 * checking both paths, it shows a loading dialog and does the decoding and per-pixel work on a new
 * thread. It then stores the result in the activity's resultBitmap and, on the UI thread,
 * dismisses the dialog and shows the result. Each pixel of either picture is reduced to one of two
 * fixed values by brightness, and each pair goes through FunctionHiddenMapMakingActivity.blend.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionHiddenMapMakingActivity;

import java.io.FileInputStream;
import java.io.IOException;

import app.common.helper.AppHelper;
import app.ui.feature.util.AppUtils;
import widget.dialog.loading.LoadingDialog;

public class HiddenMapMakingClickListener implements View.OnClickListener {

    public final FunctionHiddenMapMakingActivity activity;

    public HiddenMapMakingClickListener(FunctionHiddenMapMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.firstPath == null || activity.secondPath == null) {
            AppUtils.showToast("请先选择文件");
            return;
        }
        // The dialog is shown on the UI thread before the worker starts, and only the runnable
        // posted at the end dismisses it.
        LoadingDialog dialog = AppHelper.showLoading(activity, "制作中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The paths are read into locals once, so both decodes use the pair as it stood
                // when the worker began, even if the activity fields change meanwhile.
                String firstPathSnapshot = activity.firstPath;
                String secondPathSnapshot = activity.secondPath;
                Bitmap resultBitmap = null;
                try {
                    FileInputStream firstInput = new FileInputStream(firstPathSnapshot);
                    Bitmap firstBitmap = BitmapFactory.decodeStream(firstInput);
                    firstInput.close();
                    FileInputStream secondInput = new FileInputStream(secondPathSnapshot);
                    Bitmap secondBitmap = BitmapFactory.decodeStream(secondInput);
                    secondInput.close();
                    // A file that is not a picture decodes to null and ends like a missing one.
                    if (firstBitmap == null || secondBitmap == null) {
                        throw new IOException("图片无法解码");
                    }
                    // The output covers only the overlap of the two pictures: 800x600 and 640x720
                    // give 640x600, and pixels outside that area are ignored.
                    int width = Math.min(secondBitmap.getWidth(), firstBitmap.getWidth());
                    int height = Math.min(secondBitmap.getHeight(), firstBitmap.getHeight());
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            int[] firstArgb = FunctionHiddenMapMakingActivity.splitArgb(firstBitmap.getPixel(x, y));
                            int[] secondArgb = FunctionHiddenMapMakingActivity.splitArgb(secondBitmap.getPixel(x, y));
                            // Weighted luma of the pixel, halved, compared against a fixed threshold
                            int firstGray = (firstArgb[1] * 299 + firstArgb[2] * 587 + firstArgb[3] * 114) / 1000 / 2;
                            // With integer division, the halved value reaches 64 only when the
                            // weighted sum is at least 128. For a grey of 200 in all three
                            // weighted elements it is 200 / 2 = 100, so that pixel takes the
                            // all-zero value.
                            if (firstGray >= 64) {
                                firstArgb[0] = 0;
                                firstArgb[1] = 0;
                                firstArgb[2] = 0;
                                firstArgb[3] = 0;
                            } else {
                                // Dark pixels of the first picture get 255 in element 0 and zero
                                // in the other three.
                                firstArgb[0] = 255;
                                firstArgb[1] = 0;
                                firstArgb[2] = 0;
                                firstArgb[3] = 0;
                            }
                            int secondGray = (secondArgb[1] * 299 + secondArgb[2] * 587 + secondArgb[3] * 114) / 1000 / 2;
                            // The second picture is mapped the opposite way: bright pixels become
                            // 255 in all four elements, and dark ones become all zero.
                            if (secondGray >= 64) {
                                secondArgb[0] = 255;
                                secondArgb[1] = 255;
                                secondArgb[2] = 255;
                                secondArgb[3] = 255;
                            } else {
                                secondArgb[0] = 0;
                                secondArgb[1] = 0;
                                secondArgb[2] = 0;
                                secondArgb[3] = 0;
                            }
                            int first = FunctionHiddenMapMakingActivity.packArgb(firstArgb[0], firstArgb[1], firstArgb[2], firstArgb[3]);
                            int second = FunctionHiddenMapMakingActivity.packArgb(secondArgb[0], secondArgb[1], secondArgb[2], secondArgb[3]);
                            int result = FunctionHiddenMapMakingActivity.blend(first, second);
                            bitmap.setPixel(x, y, result);
                        }
                    }
                    // If either file is missing or no picture, resultBitmap stays null and null is
                    // still stored and shown, which clears the image view. The dialog is dismissed
                    // in both cases.
                    resultBitmap = bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The field is written on the worker thread before the post, so the UI runnable
                // reads it after it has been set.
                activity.resultBitmap = resultBitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        activity.imageView.setImageBitmap(activity.resultBitmap);
                    }
                });
            }
        }).start();
    }
}
