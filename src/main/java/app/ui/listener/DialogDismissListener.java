/*
 * Handles a click in a bottom-sheet dialog by closing the dialog and then finishing the function
 * activity that showed it, so the dialog is gone before the activity ends.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final FunctionActivity activity;
    public final BottomSheetDialog dialog;

    public DialogDismissListener(FunctionActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
