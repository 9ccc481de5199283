package com.zenmelin.simplebox.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.common.helper.AppHelper;

/**
 * The automatic screen slider's service. It shows the slider's floating start/pause control as
 * an accessibility overlay and, while the AutomaticScreenSlider prefs say state is true (and
 * AccessibilityService SWITCH is 1), swipes every IntervalTime ms in the SlidingType direction
 * (0 up, 1 down, 2 left, 3 right), each swipe lasting Duration ms and, with VibrationPrompt,
 * preceded by a short vibration.
 */
public class MyAccessibilityService extends AccessibilityService
        implements SharedPreferences.OnSharedPreferenceChangeListener, Runnable {
    /** The running service, or null. */
    public static MyAccessibilityService instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public SharedPreferences prefs;
    /** The floating control shown now, or null. */
    public View control;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = AppHelper.getPrefs("AutomaticScreenSlider");
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (control != null) {
            getWindowManager().removeView(control);
        }
        instance = null;
        super.onDestroy();
    }

    /**
     * Shows view as the floating control, in place of the previous one; does nothing while the
     * service is not running.
     */
    public static void showControl(View view) {
        MyAccessibilityService service = instance;
        if (service == null) {
            return;
        }
        WindowManager windowManager = service.getWindowManager();
        if (service.control != null) {
            windowManager.removeView(service.control);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(view, params);
        service.control = view;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    /** Starts swiping when state turns true and stops when it turns false. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("state".equals(key)) {
            handler.removeCallbacks(this);
            if (sharedPreferences.getBoolean("state", false)) {
                handler.post(this);
            }
        }
    }

    /** One swipe, then the next one IntervalTime ms later. */
    @Override
    public void run() {
        if (!prefs.getBoolean("state", false)
                || AppHelper.getPrefs("AccessibilityService").getInt("SWITCH", 0) != 1) {
            return;
        }
        if (prefs.getBoolean("VibrationPrompt", false)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
        }
        swipe(prefs.getInt("SlidingType", 0), Math.max(1, prefs.getInt("Duration", 300)));
        handler.postDelayed(this, Math.max(1, prefs.getLong("IntervalTime", 1000)));
    }

    /** Swipes across the middle half of the screen in the given direction. */
    public void swipe(int slidingType, int duration) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float x = metrics.widthPixels / 2f;
        float y = metrics.heightPixels / 2f;
        float dx = metrics.widthPixels / 4f;
        float dy = metrics.heightPixels / 4f;
        Path path = new Path();
        if (slidingType == 0) {
            path.moveTo(x, y + dy);
            path.lineTo(x, y - dy);
        } else if (slidingType == 1) {
            path.moveTo(x, y - dy);
            path.lineTo(x, y + dy);
        } else if (slidingType == 2) {
            path.moveTo(x + dx, y);
            path.lineTo(x - dx, y);
        } else {
            path.moveTo(x - dx, y);
            path.lineTo(x + dx, y);
        }
        dispatchGesture(new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, duration))
                .build(), null, null);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
