/*
 * Click handler that sets the activity's mode to 1, then passes the activity to
 * ActivityNavigator.navigateTo as both arguments.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionHiddenMapMakingActivity;

import app.ui.box.util.ActivityNavigator;

public class HiddenMapModeOneClickListener implements View.OnClickListener {

    public final FunctionHiddenMapMakingActivity activity;

    public HiddenMapModeOneClickListener(FunctionHiddenMapMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode is set before navigating, so it is already 1 when navigateTo runs.
        activity.mode = 1;
        ActivityNavigator.navigateTo(activity, activity);
    }
}
