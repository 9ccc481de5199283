/*
 * Stops vibration on click by calling cancel on the system Vibrator service. This ends both the
 * one-hour vibration and the repeating pattern started by VibrateIntervalClickListener.
 */
package app.ui.listener;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionShakerActivity;

public class StopVibrationClickListener implements View.OnClickListener {

    public final FunctionShakerActivity activity;

    public StopVibrationClickListener(FunctionShakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
