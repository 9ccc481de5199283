/*
 * Click listener that asks its UserFragment to open FrameFeedbackActivity on every click,
 * whichever view was clicked.
 */
package app.account.ui;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameFeedbackActivity;

public class FeedbackClickListener implements View.OnClickListener {
    public final UserFragment fragment;

    public FeedbackClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openActivity(FrameFeedbackActivity.class);
    }
}
