/*
 * Restarts the pure tone when either channel box changes while playback is running, so the new
 * left/right selection takes effect at once.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import com.zenmelin.simplebox.ui.activity.FunctionPureToneTestActivity;

/**
 * @description: 功能-纯音测试-选项框选项监听
 */
public class PureToneCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final FunctionPureToneTestActivity activity;

    public PureToneCheckedListener(FunctionPureToneTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String hz = activity.hzInput.getText().toString();
        // Playback counts as running when the play button's label reads the stop text; both boxes
        // are read directly instead of the isChecked argument, and non-numeric frequency text
        // makes parseInt throw.
        if (activity.playButton.getText().toString().equals("停止播放") && !hz.equals("")) {
            FunctionPureToneTestActivity.startTone(
                    this.activity,
                    this.activity.leftCheck.isChecked(),
                    this.activity.rightCheck.isChecked(),
                    Integer.parseInt(hz)
            );
        }
    }
}
