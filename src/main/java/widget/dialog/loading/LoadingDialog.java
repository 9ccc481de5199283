package widget.dialog.loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning wait dialog shown while a task runs.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
