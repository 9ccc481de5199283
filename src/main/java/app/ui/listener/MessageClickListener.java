/*
 * Shows the fixed message as a toast when the view is clicked, but only when mode is 0; any other
 * mode makes the click do nothing.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import app.ui.feature.util.AppUtils;

public class MessageClickListener implements View.OnClickListener {

    public final FrameActivity activity;
    /**
     * Only the value 0 has an effect in onClick.
     */
    public final int mode;
    public final String message;

    public MessageClickListener(FrameActivity activity, int mode, String message) {
        this.activity = activity;
        this.mode = mode;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        //mode为0时显示消息，否则不作任何操作
        if (mode == 0) {
            AppUtils.showToast(message);
        }
    }
}
