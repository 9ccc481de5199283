package com.app.ui.activity.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTimeDifferenceCalculationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores the time typed into inputEdit as the second time and shows it in secondResultView.
 */
public class StoreSecondTimeClickListener implements View.OnClickListener {
    public final FunctionTimeDifferenceCalculationActivity activity;

    public StoreSecondTimeClickListener(FunctionTimeDifferenceCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Date time = StoreFirstTimeClickListener.readTime(activity.inputEdit);
        if (time != null) {
            activity.secondTime = time.getTime();
            activity.secondResultView.setText(new SimpleDateFormat(StoreFirstTimeClickListener.PATTERN).format(time));
        }
    }
}
