/*
 * Closes the given FrameActivity whenever the view this listener is attached to is clicked.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final FrameActivity activity;

    public FinishClickListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
