/*
 * Finishes a sketch generation on the picture-to-sketch screen: it closes the loading dialog,
 * shows the finished bitmap in the image view and toasts success.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.zenmelin.simplebox.ui.activity.FunctionPictureToSketchActivity;

import widget.dialog.loading.LoadingDialog;
import app.ui.feature.util.AppUtils;

public final class SketchResultRunnable implements Runnable {

    public final Bitmap bitmap;
    public final LoadingDialog dialog;

    public final FunctionPictureToSketchActivity activity;

    public SketchResultRunnable(
            FunctionPictureToSketchActivity activity,
            LoadingDialog dialog,
            Bitmap bitmap) {
        this.activity = activity;
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    /**
     * It touches views and the dialog, so it must run on the UI thread.
     */
    @Override
    public final void run() {
        dialog.dismiss();
        activity.imageView.setImageBitmap(bitmap);
        AppUtils.showToast("生成成功");
    }
}
