/*
 * Closes the bottom sheet dialog given at construction when the view is clicked; only the dialog
 * is kept.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FrameDismissClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public FrameDismissClickListener(FrameActivity activity, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
