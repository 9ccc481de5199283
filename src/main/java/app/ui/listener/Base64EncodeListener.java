/*
 * Encodes the text in the activity's input field as UTF-8 bytes in Base64 and writes the result to
 * the output view. Empty input is flagged on the input layout and leaves the output unchanged; any
 * other exception is swallowed and also leaves the previous output in place.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionBase64EncryptionAndDecryptionActivity;
import app.common.util.text.StringUtils;

import java.io.UnsupportedEncodingException;

public final class Base64EncodeListener implements View.OnClickListener {
    public final FunctionBase64EncryptionAndDecryptionActivity activity;

    public Base64EncodeListener(FunctionBase64EncryptionAndDecryptionActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (StringUtils.isEmpty(this.activity.inputEdit)) {
            this.activity.inputLayout.setError("\u8bf7\u8f93\u5165\u5185\u5bb9");
            this.activity.inputLayout.setErrorEnabled(true);
            return;
        }
        try {
            String input = this.activity.inputEdit.getText().toString();
            // result is not used
            TextUtils.isEmpty("UTF-8");
            String result;
            try {
                // Base64.DEFAULT wraps long output and ends it with a newline, so "hi" becomes
                // "aGk=" followed by a line break.
                result = Base64.encodeToString(input.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "";
            }
            this.activity.outputText.setText(result);
        } catch (Exception ignored) {
        }
    }
}
