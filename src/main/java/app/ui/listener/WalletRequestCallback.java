/*
 * Loads wallet data for FrameWalletActivity. buildParams sends the stored email and password.
 * onSuccess maps the whole reply onto WalletInfo with Gson, then fills the balance label and the
 * record list. onError only shows the message.
 */
package app.ui.listener;

import android.util.Log;

import app.box.ui.adapter.WalletRecordAdapter;
import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;
import app.box.ui.model.WalletInfo;
import com.google.gson.Gson;

import com.zenmelin.simplebox.ui.activity.FrameWalletActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletRequestCallback implements ApiCallback {
    public final FrameWalletActivity activity;
    public final String email;
    public final String password;

    public WalletRequestCallback(FrameWalletActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The reply code is not checked here, so any reply that reaches onSuccess is parsed as
        // wallet data.
        Log.e("TAG", "onBackendRequest: " + response);
        // 解析钱包数据
        WalletInfo info = Objects.requireNonNull(new Gson().fromJson(response.toString(), WalletInfo.class));
        // The balance is shown as the plain string form of money, with no formatting.
        activity.balanceText.setText(String.valueOf(info.money));

        // 设置适配器
        activity.walletList.setAdapter(new WalletRecordAdapter(activity, info.data));
    }

    @Override
    public void onError(String error) {
        AppUtils.showToast(error);
    }

    @Override
    public JSONObject buildParams(JSONObject params) throws JSONException {
        params.put("type", "app.get.ailpay.money");
        // The stored email has no domain, so the fixed suffix is appended here, as in the login
        // requests.
        params.put("email", email + "@qq.com");
        // The password is kept and sent as AppUtils.encryptPassword made it at login.
        params.put("password", password);
        return params;
    }
}
