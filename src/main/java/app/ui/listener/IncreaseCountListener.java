/*
 * Raises the order count in countInput by one per click, capped by activity.selectedTool.max. An
 * empty field becomes "1". Otherwise the text is parsed as a long and compared with max, so with
 * max 100 a value of 99 becomes 100, while a value of 100 only shows a toast naming the limit.
 */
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
        String countStr = this.activity.countInput.getText().toString();
        if (countStr.equals("")) {
            this.activity.countInput.setText("1");
        } else {
            if (activity.selectedTool.max <= Long.parseLong(countStr)) {
                AppUtils.showToast("最多下单" + activity.selectedTool.max + "份哦!");
            } else {
                this.activity.countInput.setText(String.valueOf(Long.parseLong(countStr) + 1));
            }
        }
    }
}
