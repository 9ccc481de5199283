/*
 * Click handler that reads an IP from the activity's input and looks it up by HTTP GET on a new
 * thread. It posts the response text, or a failure message, to the activity's result view on the
 * UI thread.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionIPAddressQueryActivity;

import app.util.HttpHelper;

public class IpQueryClickListener implements View.OnClickListener {

    public final FunctionIPAddressQueryActivity activity;

    public IpQueryClickListener(FunctionIPAddressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The input is read on the UI thread before the worker starts, because views must not be
        // touched from another thread. The text is appended to the query URL as it is.
        final String ipText = activity.ipInput.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://whois.pconline.com.cn/ip.jsp?ip=" + ipText;
                String response = HttpHelper.get(url);
                // A null result from HttpHelper.get is replaced by a failure message, so the
                // text view always gets a string.
                if (response == null) {
                    response = "查询失败";
                }
                final String text = response;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.resultText.setText(text);
                    }
                });
            }
        }).start();
    }
}
