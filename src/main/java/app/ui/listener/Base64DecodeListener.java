/*
 * Decodes the Base64 text typed in the activity's input field and shows the decoded UTF-8 text in
 * its output view. Empty input and malformed Base64 both mark the input layout with an error and
 * leave the output untouched; only a successful decode replaces it.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionBase64EncryptionAndDecryptionActivity;
import app.common.util.text.StringUtils;

import java.io.UnsupportedEncodingException;

public final class Base64DecodeListener implements View.OnClickListener {
    public final FunctionBase64EncryptionAndDecryptionActivity activity;

    public Base64DecodeListener(FunctionBase64EncryptionAndDecryptionActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        // The emptiness check comes first, so an empty field is flagged without attempting a
        // decode.
        if (StringUtils.isEmpty(this.activity.inputEdit)) {
            this.activity.inputLayout.setError("\u8bf7\u8f93\u5165\u5185\u5bb9");
            this.activity.inputLayout.setErrorEnabled(true);
            return;
        }
        try {
            String input = this.activity.inputEdit.getText().toString();
            // result is not used
            TextUtils.isEmpty("UTF-8");
            // Base64.decode throws IllegalArgumentException on malformed input. The outer catch
            // flags it on the input layout; the previous output stays.
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
            String result;
            try {
                // Bytes that are not valid UTF-8 become replacement characters rather than an
                // exception; for example "aGk=" decodes to the bytes of "hi".
                result = new String(decoded, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "";
            }
            this.activity.outputText.setText(result);
        } catch (Exception e) {
            this.activity.inputLayout.setError("\u89e3\u7801\u5931\u8d25");
            this.activity.inputLayout.setErrorEnabled(true);
        }
    }
}
