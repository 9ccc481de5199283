/*
 * Copies the Morse screen's current output text to the system clipboard on click and shows a
 * confirmation toast. The text is read from outputView when the click happens, so whatever the
 * view shows at that moment, even nothing, becomes the clip.
 */
package app.ui.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionMorseCodeActivity;
import app.ui.feature.util.AppUtils;

public final class MorseCopyListener implements View.OnClickListener {
    public final FunctionMorseCodeActivity activity;

    public MorseCopyListener(FunctionMorseCodeActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        ((ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clipboard", this.activity.outputView.getText().toString()));
        AppUtils.showToast("\u5df2\u5c06\u5185\u5bb9\u590d\u5236\u5230\u526a\u5207\u677f");
    }
}
