/*
 * Lowers the order count in countInput by one per click, stopping at 1. An empty field is set to
 * "1", and a value of exactly "1" only shows a minimum-order toast. Any other text is parsed as a
 * long, so "5" becomes "4".
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.BrushActivity;

import app.ui.feature.util.AppUtils;

public class DecreaseCountListener implements View.OnClickListener {

    public final BrushActivity activity;

    public DecreaseCountListener(BrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String countStr = activity.countInput.getText().toString();
        if (countStr.equals("")) {
            activity.countInput.setText("1");
        } else {
            if (countStr.equals("1")) {
                AppUtils.showToast("最低下单1份哦!");
            } else {
                activity.countInput.setText(String.valueOf(Long.parseLong(countStr) - 1));
            }
        }
    }
}
