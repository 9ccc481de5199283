/*
 * Opens the picture picker with the activity as host, so the pick comes back to it under request
 * code 23, the code ActivityNavigator.getResultPath accepts.
 */
package app.ui.base.function.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPictureSizeScalingActivity;

import app.ui.box.util.ActivityNavigator;

/**
 * 选择图片：the picked path comes back to the screen's onActivityResult.
 */
public class SizeScalingPickListener implements View.OnClickListener {
    public final FunctionPictureSizeScalingActivity activity;

    public SizeScalingPickListener(FunctionPictureSizeScalingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.navigateTo(activity, activity);
    }
}
