/*
 * Click handler that passes its stored activity to ActivityNavigator.navigateTo as both arguments,
 * with no checks and no state besides that one final reference.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionImageBlurProcessingActivity;

import app.ui.box.util.ActivityNavigator;

public class BlurLaunchClickListener implements View.OnClickListener {

    public final FunctionImageBlurProcessingActivity activity;

    public BlurLaunchClickListener(FunctionImageBlurProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.navigateTo(activity, activity);
    }
}
