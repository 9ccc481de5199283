/*
 * Click handler that puts the text currently shown in the activity's output view on the system
 * clipboard as plain text, then confirms with a toast.
 */
package app.ui.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionMiniEnglishGenerationActivity;

import app.ui.feature.util.AppUtils;

public final class CopyClickListener implements View.OnClickListener {

    /**
     * Activity whose output view supplies the copied text; it is read at click time, so whatever
     * result is shown at that moment is copied.
     */
    public final FunctionMiniEnglishGenerationActivity activity;

    public CopyClickListener(FunctionMiniEnglishGenerationActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the output view, not the input, with "clipboard" as the clip label.
     */
    @Override
    public final void onClick(View view) {
        ((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clipboard", activity.outputView.getText().toString()));
        AppUtils.showToast("已将内容复制到剪切板");
    }
}
