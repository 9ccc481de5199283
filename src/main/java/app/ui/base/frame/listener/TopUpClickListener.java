/*
 * A click reads the stored login and, only when both email and password are non-empty, passes this
 * object to AppHelper.request. buildParams then sends the app.ailpay.pay request, and a reply with
 * code 1 starts a wallet reload using the same credentials.
 */
package app.ui.base.frame.listener;

import android.content.SharedPreferences;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameWalletActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.box.ui.base.ApiCallback;
import app.common.helper.AppHelper;
import app.ui.listener.WalletRequestCallback;

/**
 * The wallet's top-up: asks the backend to pay AMOUNT 元 through Alipay, toasts its answer and
 * reloads the wallet, whose records then hold the attempt.
 */
public class TopUpClickListener implements View.OnClickListener, ApiCallback {
    public static final int AMOUNT = 10;
    public final FrameWalletActivity activity;
    /**
     * Set by each click before the request, then read by buildParams and onSuccess.
     */
    public String email, password;

    public TopUpClickListener(FrameWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = AppHelper.getPrefs("SimpleBoxUserInfo");
        // The "" defaults mean that, with nothing stored, the click does nothing.
        email = prefs.getString("Email", "");
        password = prefs.getString("password", "");
        if (!email.equals("") && !password.equals("")) {
            AppHelper.request(this);
        }
    }

    @Override
    public void onSuccess(JSONObject reply) throws JSONException {
        // The reply's message is shown whatever the code; only code 1 reloads the wallet.
        AppHelper.showToast(reply.getString("msg"));
        if (reply.getInt("code") == 1) {
            AppHelper.request(new WalletRequestCallback(activity, email, password));
        }
    }

    @Override
    public void onError(String message) {
        AppHelper.showToast(message);
    }

    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        params.put("type", "app.ailpay.pay");
        params.put("email", email + "@qq.com");
        params.put("password", password);
        params.put("money", AMOUNT);
        return params;
    }
}
