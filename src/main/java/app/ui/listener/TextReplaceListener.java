/*
 * Replaces every literal occurrence of the target text in the source with the replacement and
 * shows the result. Each of the three fields must be non-empty.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTextManipulationActivity;

import app.ui.feature.util.AppUtils;

/**
 * @description: 功能-文本操作-文本替换监听
 */
public class TextReplaceListener implements View.OnClickListener {

    public final FunctionTextManipulationActivity activity;

    public TextReplaceListener(FunctionTextManipulationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 取出信息
        String source = activity.sourceInput.getText().toString();
        if (source.equals("")) {
            AppUtils.showToast("请输入待操作文本");
            return;
        }
        String target = activity.targetInput.getText().toString();
        if (target.equals("")) {
            AppUtils.showToast("请输入待替换文本");
            return;
        }
        String replacement = activity.replacementInput.getText().toString();
        if (replacement.equals("")) {
            AppUtils.showToast("请输入替换文本");
            return;
        }
        // String.replace treats target as plain text, not a regex, and works left to right without
        // overlap: aaa with target aa and replacement b gives ba.
        String result = source.replace(target, replacement);
        activity.resultView.setText(result);
    }
}
