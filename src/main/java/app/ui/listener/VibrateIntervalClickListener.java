/*
 * Starts vibration from the duration and interval boxes. With no duration it vibrates for one
 * hour. Otherwise it repeats a pattern of vibrating for the duration and pausing for the interval
 * until cancelled.
 */
package app.ui.listener;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionShakerActivity;

import app.ui.feature.util.AppUtils;

public class VibrateIntervalClickListener implements View.OnClickListener {

    public final FunctionShakerActivity activity;

    public VibrateIntervalClickListener(FunctionShakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String duration = activity.durationEditText.getText().toString();
        String interval = activity.intervalEditText.getText().toString();
        if (duration.equals("")) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // 3600000 ms is one hour; the interval box is not read in this case.
            vibrator.vibrate(3600000L);
            return;
        }
        if (interval.equals("")) {
            AppUtils.showToast("请输入间隔时间");
            return;
        }
        // The first pattern entry is the delay before starting, followed by alternating on and off
        // times in milliseconds. Repeat index 1 loops from the on time; e.g. duration 500 and
        // interval 200 give 500 ms on and 200 ms off, repeated.
        long[] pattern = new long[3];
        pattern[0] = 0;
        pattern[1] = Long.parseLong(duration);
        pattern[2] = Long.parseLong(interval);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, 1);
    }
}
