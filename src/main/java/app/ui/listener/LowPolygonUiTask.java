/*
 * Completes a successful low-polygon render on the UI thread, where LowPolygonTask posts it with
 * the rendered bitmap: the loading dialog closes, the bitmap replaces the image view's content and
 * a success toast appears.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.zenmelin.simplebox.ui.activity.FunctionLowPolygonGenerationActivity;
import widget.dialog.loading.LoadingDialog;
import app.ui.feature.util.AppUtils;

public final class LowPolygonUiTask implements Runnable {
    public final FunctionLowPolygonGenerationActivity activity;
    public final LoadingDialog dialog;
    public final Bitmap bitmap;

    public LowPolygonUiTask(FunctionLowPolygonGenerationActivity activity, LoadingDialog dialog, Bitmap bitmap) {
        this.activity = activity;
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override public final void run() {
        this.dialog.dismiss();
        this.activity.imageView.setImageBitmap(this.bitmap);
        AppUtils.showToast("\u751f\u6210\u6210\u529f");
    }
}
