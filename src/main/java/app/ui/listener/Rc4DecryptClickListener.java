/*
 * Decrypts the input field with the key field through AppHelper.rc4 and writes the result to the
 * output field, setting an error on the matching layout when either field is empty.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRC4EncryptionAndDecryptionActivity;

import app.common.util.text.StringUtils;
import app.common.helper.AppHelper;

public final class Rc4DecryptClickListener implements View.OnClickListener {

    public final FunctionRC4EncryptionAndDecryptionActivity activity;

    public Rc4DecryptClickListener(FunctionRC4EncryptionAndDecryptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (StringUtils.isEmpty(activity.inputEdit)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else if (StringUtils.isEmpty(activity.keyEdit)) {
            activity.keyLayout.setError("请输入密钥");
            activity.keyLayout.setErrorEnabled(true);
        } else {
            try {
                String input = activity.inputEdit.getText().toString();
                String key = activity.keyEdit.getText().toString();
                // Both strings are treated as UTF-8; any exception (bad hex) leaves the output
                // field unchanged and is flagged on the input layout.
                String out = AppHelper.rc4(input, key, "UTF-8");
                activity.outputEdit.setText(out);
            } catch (Exception e) {
                // A failure is reported on the input layout, never on the key layout, and this
                // class clears no error after a successful click.
                activity.inputLayout.setError("解密失败");
                activity.inputLayout.setErrorEnabled(true);
            }
        }
    }
}
