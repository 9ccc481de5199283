/*
 * A frame holding one default ProgressBar, added centred in the constructor, so the spinner shows
 * as soon as the view is inflated from a layout.
 */
package com.zenmelin.simplebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The spinner shown while the menu is loading.
 */
public class SplashView extends FrameLayout {
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
