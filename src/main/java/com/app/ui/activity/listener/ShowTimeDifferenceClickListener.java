package com.app.ui.activity.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTimeDifferenceCalculationActivity;

import app.ui.feature.util.AppUtils;

/**
 * Writes the difference between the two stored times into inputEdit as days, hours, minutes and
 * seconds, whichever time is the later one.
 */
public class ShowTimeDifferenceClickListener implements View.OnClickListener {
    public final FunctionTimeDifferenceCalculationActivity activity;

    public ShowTimeDifferenceClickListener(FunctionTimeDifferenceCalculationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 0 means the time has not been set yet.
        if (activity.firstTime == 0 || activity.secondTime == 0) {
            AppUtils.showToast("请先设置两个时间");
            return;
        }
        long seconds = Math.abs(activity.secondTime - activity.firstTime) / 1000;
        activity.inputEdit.setText(seconds / 86400 + "天" + seconds % 86400 / 3600 + "小时" + seconds % 3600 / 60 + "分钟" + seconds % 60 + "秒");
    }
}
