/*
 * Sends a verification-code request for the email typed in FrameLoginActivity, after checking that
 * the field is not empty. It shows a loading dialog that both callbacks dismiss. Code 1 shows a
 * fixed success toast, and any other code shows the server's msg.
 */
package app.ui.listener;

import android.view.View;

import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.FrameLoginActivity;

import widget.dialog.loading.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeClickListener implements View.OnClickListener {
    public final FrameLoginActivity activity;

    public SendCodeClickListener(FrameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.emailEdit.getText().toString().equals("")) {
            AppUtils.showToast("请输入电子邮件");
            return;
        }

        LoadingDialog dialog = AppUtils.showLoading(activity, "发送中");
        AppUtils.request(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (response.getInt("code") == 1) {
                    AppUtils.showToast("发送成功");
                } else {
                    AppUtils.showToast(response.getString("msg"));
                }
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                AppUtils.showToast(error);
                dialog.dismiss();
            }

            @Override
            public JSONObject buildParams(JSONObject params) throws JSONException {
                params.put("type", "app.verification.code");
                // The field holds only the part before the domain, so the fixed suffix is appended
                // here, as in the login and register requests.
                params.put("email", activity.emailEdit.getText().toString() + "@qq.com");
                return params;
            }
        });
    }
}
