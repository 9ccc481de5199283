/*
 * Validates the RC4 screen's input and key, encrypts the input's UTF-8 bytes with the key through
 * AppHelper.rc4 and writes the result to the output box as lowercase hex.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRC4EncryptionAndDecryptionActivity;

import app.common.util.text.StringUtils;
import app.common.helper.AppHelper;

public final class Rc4EncryptClickListener implements View.OnClickListener {
    public final FunctionRC4EncryptionAndDecryptionActivity activity;

    @Override
    public final void onClick(View v) {
        //如果输入框是空的，报错
        if (StringUtils.isEmpty(activity.inputEdit)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else if (StringUtils.isEmpty(activity.keyEdit)) {
            activity.keyLayout.setError("请输入密钥");
            activity.keyLayout.setErrorEnabled(true);
        } else {
            //进行RC4加密
            try {
                String input = activity.inputEdit.getText().toString();
                String key = activity.keyEdit.getText().toString();
                String result;
                if (input != null && key != null) {
                    // Encoding as UTF-8 means one Chinese character yields three bytes and
                    // therefore six hex digits.
                    byte[] encrypted = AppHelper.rc4(input.getBytes("UTF-8"), key);
                    //加密结果转为十六进制字符串
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < encrypted.length; i++) {
                        // Masking with 0xff turns the signed byte into 0 to 255, e.g. byte -1
                        // becomes 255 and prints as ff.
                        String hex = Integer.toHexString(encrypted[i] & 0xff);
                        // Values below 16 give a single digit and get a leading 0, e.g. 10 becomes
                        // 0a, so every byte takes exactly two characters and the output is twice
                        // the byte count.
                        if (hex.length() < 2) {
                            buffer.append(0);
                        }
                        buffer.append(hex);
                    }
                    result = buffer.toString();
                } else {
                    result = null;
                }
                // Writing the output is the last step, so an exception earlier is swallowed by the
                // empty catch and the previous output stays on screen.
                activity.outputEdit.setText(result);
            } catch (Exception e) {

            }
        }
    }

    public Rc4EncryptClickListener(FunctionRC4EncryptionAndDecryptionActivity activity) {
        this.activity = activity;
    }
}
