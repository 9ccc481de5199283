/*
 * Copies the special text screen's output box to the system clipboard under the label clipboard,
 * then shows a fixed confirmation toast.
 */
package app.ui.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionSpecialTextGenerationActivity;

import app.ui.feature.util.AppUtils;

public final class CopySpecialTextClickListener implements View.OnClickListener {
    public final FunctionSpecialTextGenerationActivity activity;

    @Override
    public final void onClick(View v) {
        //复制输出内容到剪切板
        ((ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clipboard", activity.outputEdit.getText().toString()));
        // The clipboard service comes from the clicked view's context, and the text is read at
        // click time, so an empty output box copies an empty string.
        AppUtils.showToast("\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f");
    }

    public CopySpecialTextClickListener(FunctionSpecialTextGenerationActivity activity) {
        this.activity = activity;
    }
}
