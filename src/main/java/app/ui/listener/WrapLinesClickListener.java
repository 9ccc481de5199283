/*
 * On click checks the source, before and after fields in that order and stops at the first empty
 * one with a toast; only when all three are filled does it write AppUtils.replaceText(text,
 * before, after) into resultView.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextManipulationActivity;

import app.ui.feature.util.AppUtils;

public class WrapLinesClickListener implements View.OnClickListener {

    public final FunctionTextManipulationActivity activity;

    public WrapLinesClickListener(FunctionTextManipulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 获取待处理文本
        String text = activity.sourceInput.getText().toString();
        // Only a truly empty string is rejected; text of spaces alone passes.
        if (text.equals("")) {
            AppUtils.showToast("请输入待操作文本");
            return;
        }
        // 获取前面文本
        String before = activity.beforeEditText.getText().toString();
        if (before.equals("")) {
            AppUtils.showToast("请输入前面文本");
            return;
        }
        // 获取后面文本
        String after = activity.afterEditText.getText().toString();
        if (after.equals("")) {
            AppUtils.showToast("请输入后面文本");
            return;
        }
        // 处理文本
        activity.resultView.setText(AppUtils.replaceText(text, before, after));
    }
}
