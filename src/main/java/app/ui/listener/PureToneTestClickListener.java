/*
 * Toggles a pure tone on and off, using the play button's text as the state: 开始播放 means idle, and
 * any other text means playing. Starting needs a frequency and at least one channel, and passes
 * both to FunctionPureToneTestActivity.startTone; stopping tears down the activity's current
 * PureToneTrack.
 */
package app.ui.listener;

import android.media.AudioTrack;
import android.util.Log;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPureToneTestActivity;

import app.ui.feature.util.AppUtils;
import app.ui.feature.util.PureToneTrack;

/**
 * @description: 功能-纯音测试-按钮点击监听
 */
public class PureToneTestClickListener implements View.OnClickListener {

    public final FunctionPureToneTestActivity activity;

    public PureToneTestClickListener(FunctionPureToneTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 获取当前输入的频率
        String hz = activity.hzInput.getText().toString();
        // Checked only when starting, so an empty field never starts a tone but a playing one
        // can still be stopped.
        if (hz.equals("") && activity.playButton.getText().toString().equals("开始播放")) {
            AppUtils.showToast("请输入Hz");
            return;
        }
        if (activity.playButton.getText().toString().equals("开始播放")) {
            // 需要选择至少一个声道
            if (!activity.leftCheck.isChecked() && !activity.rightCheck.isChecked()) {
                AppUtils.showToast("请选择声道");
                return;
            }
            Log.e("TAG", "onClick: " + Integer.parseInt(hz));
            // 按所选声道播放声音并切换按钮文字
            FunctionPureToneTestActivity.startTone(activity, activity.leftCheck.isChecked(), activity.rightCheck.isChecked(), Integer.parseInt(hz));
            // Switching the text here is what sends the next click to the stop branch.
            activity.playButton.setText("停止播放");
        } else {
            activity.playButton.setText("开始播放");
            PureToneTrack toneTrack = activity.toneTrack;
            if (toneTrack != null) {
                // 停止并释放音轨
                PureToneTrack.isPlaying = false;
                AudioTrack track = toneTrack.audioTrack;
                if (track != null) {
                    track.stop();
                    toneTrack.audioTrack.release();
                    toneTrack.audioTrack = null;
                }
                activity.toneTrack = null;
            }
        }
    }


}
