/*
 * Copies the Base64 screen's current output text to the system clipboard when the attached view is
 * clicked, then shows a confirmation toast. The text is read from the activity's outputText at
 * click time, so an empty output is copied as an empty clip.
 */
package app.ui.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionBase64EncryptionAndDecryptionActivity;
import app.ui.feature.util.AppUtils;

public final class Base64CopyListener implements View.OnClickListener {
    public final FunctionBase64EncryptionAndDecryptionActivity activity;

    public Base64CopyListener(FunctionBase64EncryptionAndDecryptionActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        ((ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clipboard", this.activity.outputText.getText().toString()));
        AppUtils.showToast("\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f");
    }
}
