/*
 * Plays a pure tone. The play button and the two channel check boxes each get a listener built
 * with this activity. startTone replaces toneTrack with a new PureToneTrack for the given
 * frequency and channels, stopping the held track first. onDestroy stops whatever track is held,
 * so the tone ends with the screen.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.feature.util.PureToneTrack;
import app.ui.listener.PureToneCheckedListener;
import app.ui.listener.PureToneTestClickListener;

/**
 * 纯音测试：在所选声道上播放一个频率的纯音。
 * The views and the playing track are public fields because the listeners receive this activity.
 */
public class FunctionPureToneTestActivity extends BaseActivity {
    public EditText hzInput;
    public Button playButton;
    public CheckBox leftCheck;
    public CheckBox rightCheck;
    public PureToneTrack toneTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_pure_tone_test);
        setTitleBar("纯音测试", null);
        hzInput = findViewById(R.id.et_hz);
        playButton = findViewById(R.id.bt_play);
        leftCheck = findViewById(R.id.cb_left);
        rightCheck = findViewById(R.id.cb_right);
        playButton.setOnClickListener(new PureToneTestClickListener(this));
        // Each box gets its own listener instance, and both act on the same activity.
        leftCheck.setOnCheckedChangeListener(new PureToneCheckedListener(this));
        rightCheck.setOnCheckedChangeListener(new PureToneCheckedListener(this));
    }

    /**
     * Stops the tone playing, if any, and plays hz on the ticked channels instead.
     */
    public static void startTone(FunctionPureToneTestActivity activity, boolean left, boolean right, int hz) {
        // The old track is stopped before the field is overwritten, because afterwards nothing
        // here holds it; e.g. a 1000 Hz track is stopped before a 440 Hz one replaces it.
        if (activity.toneTrack != null) {
            activity.toneTrack.stop();
        }
        activity.toneTrack = new PureToneTrack(hz, left, right);
        activity.toneTrack.start();
    }

    /**
     * The tone stops with the screen.
     */
    @Override
    protected void onDestroy() {
        if (toneTrack != null) {
            toneTrack.stop();
            // Cleared so that the field no longer points at a stopped track.
            toneTrack = null;
        }
        super.onDestroy();
    }
}
