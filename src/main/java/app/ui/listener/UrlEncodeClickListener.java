/*
 * URL-encodes the input box text as UTF-8 on click and shows the result, or flags the input layout
 * with an error when the box is empty.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionUTF8TranscodingActivity;

import java.net.URLEncoder;

import app.common.util.text.StringUtils;

public final class UrlEncodeClickListener implements View.OnClickListener {
    public final FunctionUTF8TranscodingActivity activity;

    /**
     * URLEncoder uses form encoding: a space becomes +, letters and digits stay, and every other
     * byte becomes %XX, e.g. 你 gives %E4%BD%A0; any exception is swallowed and the result view
     * keeps its previous text.
     */
    @Override
    public final void onClick(View v) {
        //如果输入框是空的，报错
        if (StringUtils.isEmpty(activity.inputEdit)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else {
            //进行url编码
            try {
                //输出框显示编码后的输入框内容，编码为utf-8
                activity.resultView.setText(URLEncoder.encode(activity.inputEdit.getText().toString(), "utf-8"));
            } catch (Exception e) {

            }
        }
    }

    public UrlEncodeClickListener(FunctionUTF8TranscodingActivity activity) {
        this.activity = activity;
    }
}
