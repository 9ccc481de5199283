/*
 * Sets up the auto screen slider form: a direction spinner, a duration input, a loop checkbox, an
 * interval input and a start button. On every creation it resets the "state" flag in the
 * "AutomaticScreenSlider" preferences to false. The start action is handed to
 * AutoScreenSliderClickListener, which receives the activity itself, and the views are kept in
 * public fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;

import org.angmarch.views.NiceSpinner;

import com.zenmelin.simplebox.R;

import app.ui.listener.AutoScreenSliderClickListener;
import app.ui.base.BaseActivity;
import app.common.helper.AppHelper;

/**
 * 实现自动滑屏器
 */
public class FunctionAutomaticScreenSliderActivity extends BaseActivity{

    public NiceSpinner directionSpinner;

    public EditText durationInput;

    public CheckBox loopCheckBox;

    public EditText intervalInput;

    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_automatic_screen_slider);
        directionSpinner = findViewById(R.id.sp_direction_selection);
        durationInput = findViewById(R.id.et_duration);
        loopCheckBox = findViewById(R.id.cb_loop);
        intervalInput = findViewById(R.id.et_interval);
        startButton = findViewById(R.id.bt_start);

        // Opening this screen always writes false to "state", whatever value was stored before.
        // apply saves it asynchronously.
        SharedPreferences.Editor editor = AppHelper.getPrefsEditor("AutomaticScreenSlider");
        editor.putBoolean("state",false);
        editor.apply();

        setTitleBar("自动滑屏器", null);

        // The array order fixes the spinner positions: index 0 is up, 1 is down, 2 is left and 3
        // is right.
        String[] directions = new String[]{
            "上滑屏幕","下滑屏幕","左滑屏幕","右滑屏幕",
        };
        directionSpinner.attachDataSource(Arrays.asList(directions));

        startButton.setOnClickListener(new AutoScreenSliderClickListener(this));
    }
}
