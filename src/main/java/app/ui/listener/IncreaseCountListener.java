package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import app.ui.feature.util.AppUtils;

public class IncreaseCountListener implements View.OnClickListener {
    public final BrushActivity activity;

    public IncreaseCountListener(BrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String countStr = this.activity.countEdit.getText().toString();
        if (countStr.equals("")) {
            this.activity.countEdit.setText("1");
        } else {
            if (0L <= Long.parseLong(countStr)) {
                AppUtils.showToast("最多下单0份哦!");
            } else {
                this.activity.countEdit.setText(String.valueOf(Long.parseLong(countStr) + 1));
            }
        }
    }
}
