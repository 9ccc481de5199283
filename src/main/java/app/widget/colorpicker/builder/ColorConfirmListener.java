package app.widget.colorpicker.builder;

import android.content.DialogInterface;

/**
 * The confirm button of the colour dialog: hands the palette's selection to the listener.
 */
public class ColorConfirmListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog dialog;
    public final OnColorPickListener listener;

    public ColorConfirmListener(ColorPickerDialog dialog, OnColorPickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        listener.onColorPicked(d, dialog.palette.getSelectedColor(), dialog.palette.getAllColors());
    }
}
