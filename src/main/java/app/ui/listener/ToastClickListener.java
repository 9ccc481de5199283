/*
 * Shows a fixed toast message when the attached view is clicked, only if mode is 0.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import app.ui.feature.util.AppUtils;

public class ToastClickListener implements View.OnClickListener {

    public final FunctionActivity activity;
    /**
     * Only 0 has an effect, and any other mode makes a click do nothing.
     */
    public final int mode;
    public final String message;

    public ToastClickListener(FunctionActivity activity, int mode, String message) {
        this.activity = activity;
        this.mode = mode;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            AppUtils.showToast(message);
        }
    }
}
