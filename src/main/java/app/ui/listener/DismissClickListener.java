package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionActivity;

import u6e6u6d6u6e0.u6e6u6d6u6e6.u6e6u6d6u6eb.u6e6u6d6u6eb.u6e6u6d6u6e7.u6e6u6d6u6ec_2;

public class DismissClickListener implements View.OnClickListener {

    public final u6e6u6d6u6ec_2 dialog;

    public DismissClickListener(FunctionActivity activity, u6e6u6d6u6ec_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
