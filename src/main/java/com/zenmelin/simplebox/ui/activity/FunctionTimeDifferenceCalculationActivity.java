/*
 * Sets up a time-difference screen with three buttons, two result views and an input box. Each
 * button gets a listener built with this activity. The two long fields, both starting at 0, are
 * public so those listeners can reach them along with the views.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import com.app.ui.activity.listener.ShowTimeDifferenceClickListener;
import com.app.ui.activity.listener.StoreFirstTimeClickListener;
import com.app.ui.activity.listener.StoreSecondTimeClickListener;
import com.zenmelin.simplebox.R;

public class FunctionTimeDifferenceCalculationActivity extends BaseActivity {
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    /**
     * These hold 0 until a listener assigns them, so code reading them cannot tell an unset time
     * from a stored value of zero.
     */
    public long firstTime = 0;
    public long secondTime = 0;

    public TextView firstResultView;
    public TextView secondResultView;
    public EditText inputEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_time_difference_calculation);

        secondButton = findViewById(R.id.second_button);
        thirdButton = findViewById(R.id.third_button);
        firstResultView = findViewById(R.id.first_result_view);
        secondResultView = findViewById(R.id.second_result_view);
        firstButton = findViewById(R.id.first_button);
        inputEdit = findViewById(R.id.input_edit);

        setTitleBar("时间差计算", null);

        firstButton.setOnClickListener(new StoreFirstTimeClickListener(this));
        secondButton.setOnClickListener(new StoreSecondTimeClickListener(this));
        thirdButton.setOnClickListener(new ShowTimeDifferenceClickListener(this));

    }
}
