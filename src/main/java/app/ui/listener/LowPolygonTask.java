package app.ui.listener;

import android.graphics.Bitmap;

import com.zenmelin.simplebox.ui.activity.FunctionLowPolygonGenerationActivity;
import widget.dialog.loading.LoadingDialog;
import android.graphics.BitmapFactory;
import app.ui.feature.util.LowPolygon;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Runs off the UI thread: decodes the image at activity.imagePath, renders it in low polygons and
 * reports the outcome on the UI thread.
 */
public final class LowPolygonTask implements Runnable {
    public final FunctionLowPolygonGenerationActivity activity;
    public final LoadingDialog dialog;

    public LowPolygonTask(FunctionLowPolygonGenerationActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public final void run() {
        Bitmap bitmap;
        try {
            String path = this.activity.imagePath;
            // A missing file is reported like a decoding error, through the handler below.
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream(path));
            bitmap = LowPolygon.render(BitmapFactory.decodeStream(stream, null, null));
            stream.close();
            this.activity.bitmap = bitmap;
            // A file that is not a picture decodes to null and is reported as an error too.
            if (bitmap == null) {
                throw new IOException("图片无法解码");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening or decoding is reported through LowPolygonErrorTask on
            // the UI thread.
            this.activity.runOnUiThread(new LowPolygonErrorTask(this.activity, this.dialog, e));
            return;
        }
        this.activity.runOnUiThread(new LowPolygonUiTask(this.activity, this.dialog, bitmap));
    }
}
