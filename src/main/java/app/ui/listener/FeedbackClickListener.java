/*
 * Opens the feedback screen from the function activity when the attached view is clicked.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameFeedbackActivity;
import com.zenmelin.simplebox.ui.activity.FunctionActivity;

public class FeedbackClickListener implements View.OnClickListener {

    /**
     * Used as the Context for the Intent and to start the new screen.
     */
    public final FunctionActivity activity;

    public FeedbackClickListener(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 启动软件反馈界面
        activity.startActivity(new Intent(activity, FrameFeedbackActivity.class));
    }
}
