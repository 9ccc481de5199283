package com.app.ui.activity.listener;

import android.view.View;
import android.widget.EditText;

import com.zenmelin.simplebox.ui.activity.FunctionTimeDifferenceCalculationActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.feature.util.AppUtils;

/**
 * Stores the time typed into inputEdit as the first time and shows it in firstResultView.
 */
public class StoreFirstTimeClickListener implements View.OnClickListener {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public final FunctionTimeDifferenceCalculationActivity activity;

    public StoreFirstTimeClickListener(FunctionTimeDifferenceCalculationActivity activity) {
        this.activity = activity;
    }

    /**
     * The time typed into edit, or null after a toast when it does not read as PATTERN.
     */
    public static Date readTime(EditText edit) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        format.setLenient(false);
        try {
            return format.parse(edit.getText().toString().trim());
        } catch (ParseException e) {
            AppUtils.showToast("请按 " + PATTERN + " 输入时间");
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        Date time = readTime(activity.inputEdit);
        if (time != null) {
            activity.firstTime = time.getTime();
            activity.firstResultView.setText(new SimpleDateFormat(PATTERN).format(time));
        }
    }
}
