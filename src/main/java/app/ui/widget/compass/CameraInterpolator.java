package app.ui.widget.compass;

import android.animation.TimeInterpolator;

import com.zenmelin.simplebox.view.CompassView;

/**
 * The compass's spring-back curve: it overshoots the rest position and settles there, from 0 at
 * the start to 1 at the end.
 */
public class CameraInterpolator implements TimeInterpolator {
    public final CompassView view;

    public CameraInterpolator(CompassView view) {
        this.view = view;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }
        // A damped oscillation: 1 - e^(-6t)·cos(4πt).
        return (float) (1 - Math.exp(-6 * input) * Math.cos(4 * Math.PI * input));
    }
}
