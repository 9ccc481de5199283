/*
 * On click, puts the text of the activity's resultView on the system clipboard as a plain-text
 * clip labelled "clipboard", then shows a toast.
 */
package app.ui.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionUTF8TranscodingActivity;

import app.ui.feature.util.AppUtils;

/**
 * 复制按钮事件
 */
public final class CopyUrlResultClickListener implements View.OnClickListener {
    public final FunctionUTF8TranscodingActivity activity;

    public CopyUrlResultClickListener(FunctionUTF8TranscodingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clipboard", activity.resultView.getText().toString()));
        // The toast follows setPrimaryClip directly, whatever the copied text is, empty included.
        AppUtils.showToast("已将内容复制到剪切板");
    }
}
