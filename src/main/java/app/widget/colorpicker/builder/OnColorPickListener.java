package app.widget.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Called when the colour dialog is confirmed, with the selected colour.
 */
public interface OnColorPickListener {
    void onColorPicked(DialogInterface dialog, int color, Integer[] allColors);
}
