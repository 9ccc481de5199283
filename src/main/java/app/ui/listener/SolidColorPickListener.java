/*
 * Opens a color picker dialog and, on confirm, turns the clicked view into a swatch of the chosen
 * color and stores that color in the activity's selectedColor. Title, buttons and style all go
 * onto the picker's AlertDialog.Builder before create() builds the dialog, so they must come
 * first.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionSolidColorPictureMakingActivity;

import app.widget.colorpicker.ColorPaletteView;
import app.widget.colorpicker.builder.ColorConfirmListener;
import app.widget.colorpicker.builder.ColorPickerDialog;
import app.widget.colorpicker.builder.OnColorPickListener;
import androidx.appcompat.app.AlertDialog;

/**
 * @description: 功能-颜色图片制作-选色监听
 */
public class SolidColorPickListener implements View.OnClickListener {

    public final FunctionSolidColorPictureMakingActivity activity;

    public SolidColorPickListener(FunctionSolidColorPictureMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 弹出颜色选择器
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity);
        colorPickerDialog.builder.setTitle("选择颜色");
        colorPickerDialog.setStyle(ColorPaletteView.Style.FLOWER);
        colorPickerDialog.palette.setDensity(12);
        AlertDialog.Builder builder = colorPickerDialog.builder;
        // The confirm callback is wrapped in ColorConfirmListener, which is given the picker
        // dialog as well as the callback.
        builder.setPositiveButton("确定", new ColorConfirmListener(colorPickerDialog, new OnColorPickListener() {
            @Override
            public void onColorPicked(DialogInterface dialog, int color, Integer[] colorValues) {
                GradientDrawable drawable = new GradientDrawable();
                // The picked color is both drawn here and stored in selectedColor.
                drawable.setColor(color);
                // The swatch gets corners rounded by 5 pixels and a 2 pixel light gray border,
                // drawn on the same view that was clicked.
                drawable.setCornerRadius(5);
                drawable.setStroke(2, Color.parseColor("#eeeeee"));
                view.setBackground(drawable);
                activity.selectedColor = color;
            }
        }));

        // An empty handler is enough, because an AlertDialog closes itself when one of its buttons
        // is clicked.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // 点击取消按钮,退出弹出框
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        colorPickerDialog.create().show();
    }

}
