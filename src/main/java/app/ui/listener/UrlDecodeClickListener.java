/*
 * Percent-decodes the text in inputEdit as UTF-8 and shows it in resultView, or flags inputLayout
 * with an error when the input is empty or cannot be decoded.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionUTF8TranscodingActivity;

import app.common.util.text.StringUtils;

import java.net.URLDecoder;

/**
 * 解码按钮事件
 */
public final class UrlDecodeClickListener implements View.OnClickListener {
    public final FunctionUTF8TranscodingActivity activity;

    public UrlDecodeClickListener(FunctionUTF8TranscodingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.isEmpty(activity.inputEdit)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else {
            try {
                // Decoding also turns "+" into a space, so "a+b%20c" becomes "a b c". A malformed
                // escape such as "%G1" throws IllegalArgumentException, which is caught below.
                String result = URLDecoder.decode(activity.inputEdit.getText().toString(), "utf-8");
                activity.resultView.setText(result);
            } catch (Exception e) {
                activity.inputLayout.setError("解码失败");
                activity.inputLayout.setErrorEnabled(true);
            }
        }
    }
}
