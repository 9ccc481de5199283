package app.ui.widget.compass;

import android.animation.ValueAnimator;

import com.zenmelin.simplebox.view.CompassView;

/**
 * Copies the compass's reset animation values into the view and redraws it.
 */
public class CameraUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CompassView view;

    public CameraUpdateListener(CompassView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.cameraRotateX = (float) animation.getAnimatedValue("cameraRotateX");
        view.cameraRotateY = (float) animation.getAnimatedValue("cameraRotateY");
        view.translateX = (float) animation.getAnimatedValue("canvasTranslateX");
        view.translateY = (float) animation.getAnimatedValue("canvasTranslateY");
        view.invalidate();
    }
}
