package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import app.core.widget.dialog.AppDialog;

public class DialogDismissListener2 implements View.OnClickListener {
    public final AppDialog dialog;

    public DialogDismissListener2(FrameActivity activity, AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
