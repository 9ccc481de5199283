/*
 * Starts a background TypesettingTask on the input field's characters when the field is non-empty;
 * otherwise it sets an error on the input layout.
 */
package app.ui.listener;

import android.view.View;

import app.common.util.text.StringUtils;

import com.zenmelin.simplebox.ui.activity.FunctionTypesettingActivity;

public final class TypesettingClickListener implements View.OnClickListener {

    public final FunctionTypesettingActivity activity;

    public TypesettingClickListener(FunctionTypesettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (StringUtils.isEmpty(activity.inputText)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else {
            try {
                char[] chars = activity.inputText.getText().toString().toCharArray();
                // The thread is kept in activity.worker so the activity can reach it later; each
                // click starts a new thread and replaces that reference.
                activity.worker = new Thread(new TypesettingTask(activity, chars));
                activity.worker.start();
            } catch (Exception ignored) {
            }
        }
    }
}
