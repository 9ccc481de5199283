/*
 * Opens a colour picker dialog when the attached view is clicked, and applies the chosen colour to
 * the signature screen. A confirmed colour becomes a "#RRGGBB" string in the activity's textColor
 * field, and the preview label shows both the text and the colour.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;

import app.widget.colorpicker.ColorPaletteView;
import app.widget.colorpicker.builder.ColorConfirmListener;
import app.widget.colorpicker.builder.ColorPickerDialog;
import app.widget.colorpicker.builder.OnColorPickListener;

public class ColorPickerClickListener implements View.OnClickListener {

    public final FunctionArtisticSignatureActivity activity;

    public ColorPickerClickListener(FunctionArtisticSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 修改显示提示字体的颜色
        ColorPickerDialog dialog = new ColorPickerDialog(activity);
        dialog.builder.setTitle("选择颜色");
        // Flower style with density 12 sets how the palette lays out its colour choices.
        dialog.setStyle(ColorPaletteView.Style.FLOWER);
        dialog.palette.setDensity(12);
        // Handed to ColorConfirmListener below, so it is tied to the confirm button, not to each
        // tap on the palette.
        final OnColorPickListener listener = new OnColorPickListener(){
            @Override
            public void onColorPicked(DialogInterface dialog, int color, Integer[] allColor) {
                // Alpha is dropped, so only the red, green and blue channels reach the hex string.
                int rgbArr[] = {0, 0, 0};
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                rgbArr[0] = r;
                rgbArr[1] = g;
                rgbArr[2] = b;
                String sColor = "#";
                for (int i = 0; i < rgbArr.length; i++) {
                    int cValue = rgbArr[i];
                    //取值范围调整
                    if (cValue < 0) {
                        cValue = 0;
                    } else if (cValue > 255) {
                        cValue = 255;
                    }
                    String hex[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
                    int mod = cValue % 16;
                    int qu = cValue / 16;
                    // Two uppercase digits per channel, from quotient and remainder by 16; red 200
                    // gives 12 and 8, so "C8", and a channel of 5 gives "05".
                    sColor = sColor + hex[qu] + hex[mod];
                }
                activity.textColor = sColor;
                activity.colorView.setText("文字颜色：" + activity.textColor);
                activity.colorView.setTextColor(color);
            }
        };
        dialog.builder.setPositiveButton("确定", new ColorConfirmListener(dialog, listener));
        // The cancel handler is empty, so cancelling keeps the current colour.
        dialog.builder.setNegativeButton("取消", (dialogInterface, which) -> {
        });
        dialog.create().show();

    }
}
