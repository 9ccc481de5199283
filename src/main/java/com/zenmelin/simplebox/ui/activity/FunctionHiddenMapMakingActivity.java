/*
 * Collects two picture paths for the hidden-image maker and provides the pixel blend used to merge
 * them. The two pick buttons and the make button each get a listener built with this activity. A
 * returned path goes into firstPath or secondPath depending on mode. This class never reads the
 * paths itself and never sets resultBitmap.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.box.util.ActivityNavigator;
import app.ui.listener.HiddenMapMakingClickListener;
import app.ui.listener.HiddenMapModeOneClickListener;
import app.ui.listener.HiddenMapModeTwoClickListener;

/**
 * 隐藏图制作：图片一在白底上可见、图片二在黑底上可见的透明图。
 * mode says which of the two pictures the next pick is for.
 */
public class FunctionHiddenMapMakingActivity extends BaseActivity {
    public String firstPath, secondPath;
    public int mode;
    public Bitmap resultBitmap;
    public ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_hidden_map_making);
        setTitleBar("隐藏图制作", null);
        imageView = findViewById(R.id.iv_image);
        findViewById(R.id.but_first).setOnClickListener(new HiddenMapModeOneClickListener(this));
        findViewById(R.id.but_second).setOnClickListener(new HiddenMapModeTwoClickListener(this));
        findViewById(R.id.but_make).setOnClickListener(new HiddenMapMakingClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = ActivityNavigator.getResultPath(this, requestCode, resultCode, data);
        if (path != null) {
            // mode starts at 0, which keeps neither path, so a result that arrives before mode is
            // 1 or 2 is dropped.
            if (mode == 1) {
                firstPath = path;
            } else if (mode == 2) {
                secondPath = path;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** {alpha, red, green, blue} of an ARGB colour. */
    public static int[] splitArgb(int color) {
        // The unsigned shift keeps alpha in 0 to 255; e.g. 0x80FF4020 gives {128, 255, 64, 32}.
        return new int[]{color >>> 24, (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
    }

    public static int packArgb(int a, int r, int g, int b) {
        // Each argument must be 0 to 255, or its bits spill into the next channel. An alpha of 255
        // makes the int negative, which is still the right ARGB value.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Per-channel maximum: a dark first pixel stays black unless the second one is white. */
    public static int blend(int first, int second) {
        int[] a = splitArgb(first);
        int[] b = splitArgb(second);
        // E.g. first 0xFF202020 and second 0x80FFFFFF split to {255,32,32,32} and
        // {128,255,255,255}, so the result is 0xFFFFFFFF.
        return packArgb(Math.max(a[0], b[0]), Math.max(a[1], b[1]), Math.max(a[2], b[2]), Math.max(a[3], b[3]));
    }
}
