/*
 * Reports a failed low-polygon render on the UI thread, where LowPolygonTask posts it: the loading
 * dialog is closed and a toast shows a fixed prefix followed by the exception's message.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FunctionLowPolygonGenerationActivity;
import widget.dialog.loading.LoadingDialog;
import app.ui.feature.util.AppUtils;

import java.io.IOException;

public final class LowPolygonErrorTask implements Runnable {
    public final FunctionLowPolygonGenerationActivity activity;
    public final LoadingDialog dialog;
    public final IOException exception;

    public LowPolygonErrorTask(FunctionLowPolygonGenerationActivity activity, LoadingDialog dialog, IOException exception) {
        this.activity = activity;
        this.dialog = dialog;
        this.exception = exception;
    }

    @Override public final void run() {
        this.dialog.dismiss();
        // A null message is appended as the text "null" by string concatenation.
        AppUtils.showToast("\u751f\u6210\u9519\u8bef" + this.exception.getMessage());
    }
}
