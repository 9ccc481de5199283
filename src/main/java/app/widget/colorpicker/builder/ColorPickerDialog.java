package app.widget.colorpicker.builder;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.widget.colorpicker.ColorPaletteView;

/**
 * Builds the colour dialog: callers set the title and buttons on builder and the look on
 * palette, then create() puts the palette in the dialog.
 */
public class ColorPickerDialog {
    public final AlertDialog.Builder builder;
    public final ColorPaletteView palette;

    public ColorPickerDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        palette = new ColorPaletteView(context);
    }

    public ColorPickerDialog setStyle(ColorPaletteView.Style style) {
        palette.style = style;
        return this;
    }

    public AlertDialog create() {
        return builder.setView(palette).create();
    }
}
