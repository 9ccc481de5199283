/*
 * Vibration screen: onCreate binds the duration and interval boxes, then hands this activity to
 * both the start and the stop listener, which reach the boxes through the public fields. The
 * screen itself keeps no vibration state, so starting and stopping live wholly in those two
 * listeners.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.StopVibrationClickListener;
import app.ui.listener.VibrateIntervalClickListener;

/**
 * 震动器：按设定的时长和间隔反复震动，或不设时长一直震动，直到停止。
 * The inputs are public fields because the listeners receive this activity.
 */
public class FunctionShakerActivity extends BaseActivity {
    public EditText durationEditText;
    public EditText intervalEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_shaker);
        setTitleBar("震动器", null);
        durationEditText = findViewById(R.id.et_duration);
        intervalEditText = findViewById(R.id.et_interval);
        findViewById(R.id.bt_vibrate).setOnClickListener(new VibrateIntervalClickListener(this));
        findViewById(R.id.bt_stop).setOnClickListener(new StopVibrationClickListener(this));
    }
}
