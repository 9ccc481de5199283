package com.app.ui.activity.listener;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextToPictureActivity;

import app.widget.colorpicker.ColorPaletteView;
import app.widget.colorpicker.builder.ColorConfirmListener;
import app.widget.colorpicker.builder.ColorPickerDialog;
import app.widget.colorpicker.builder.OnColorPickListener;

/**
 * Opens the colour dialog; the confirmed colour repaints the swatch and becomes the text colour.
 */
public class ForegroundColorClickListener implements View.OnClickListener {
    public final FunctionTextToPictureActivity activity;

    public ForegroundColorClickListener(FunctionTextToPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        ColorPickerDialog dialog = new ColorPickerDialog(activity);
        dialog.builder.setTitle("选择颜色");
        dialog.setStyle(ColorPaletteView.Style.FLOWER);
        dialog.palette.setDensity(12);
        dialog.builder.setPositiveButton("确定", new ColorConfirmListener(dialog, new OnColorPickListener() {
            @Override
            public void onColorPicked(DialogInterface d, int color, Integer[] allColors) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                drawable.setCornerRadius(5f);
                drawable.setStroke(2, Color.parseColor("#eeeeee"));
                view.setBackground(drawable);
                setColor(color);
            }
        }));
        dialog.builder.setNegativeButton("取消", null);
        dialog.create().show();
    }

    /** Keeps the picked colour. */
    protected void setColor(int color) {
        activity.foregroundColor = color;
    }
}
