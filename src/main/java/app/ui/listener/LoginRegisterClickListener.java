/*
 * Handles the submit button of FrameLoginActivity. Each branch checks its fields in order and
 * stops at the first empty one with a toast. It then shows a loading dialog and sends one request,
 * and both callbacks of that request dismiss the dialog. On code 1, registration switches the form
 * back to the login layout. On code 1, login returns nick, email and password to the caller with
 * result code 10 and finishes the activity.
 */
package app.ui.listener;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.ui.activity.FrameLoginActivity;

import widget.dialog.loading.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The label of submitText picks the mode. "注册" runs registration, and any other text runs login.
 */
public class LoginRegisterClickListener implements View.OnClickListener {
    public final FrameLoginActivity activity;

    public LoginRegisterClickListener(FrameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.submitText.getText().toString().equals("注册")) { // 注册逻辑
            final String email = activity.emailEdit.getText().toString();
            // Only an exact empty string is rejected, so text made only of spaces passes. The
            // field holds only the part before the domain, and buildParams appends the fixed
            // suffix.
            if (email.equals("")) {
                AppUtils.showToast("请输入电子邮件");
                return;
            }

            final String password = activity.passwordEdit.getText().toString();
            if (password.equals("")) {
                AppUtils.showToast("请输入密码");
                return;
            }

            final String code = activity.codeEdit.getText().toString();
            if (code.equals("")) {
                AppUtils.showToast("请输入验证码");
                return;
            }

            final String nick = activity.nickEdit.getText().toString();
            if (nick.equals("")) {
                AppUtils.showToast("请输入昵称");
                return;
            }

            final String birthdayValue = activity.birthdayText.getText().toString();
            // The two labels are matched literally, and any other text passes this check.
            if (birthdayValue.equals("待选择") || birthdayValue.equals("你还没出生呢")) {
                AppUtils.showToast("请选择正常的出生时间");
                return;
            }

            // The dialog is captured by the anonymous callback, and both onSuccess and onError
            // close it once the request ends.
            LoadingDialog dialog = AppUtils.showLoading(activity, "注册中");
            AppUtils.request(new ApiCallback() {
                @Override
                public JSONObject buildParams(JSONObject params) throws JSONException {
                    params.put("type", "app.register");
                    // Only the fixed domain suffix is added here, so every account address ends
                    // with that domain.
                    params.put("email", email + "@qq.com");
                    params.put("password", AppUtils.encryptPassword(password));
                    // A checked maleCheck sends 1, and anything else sends 0.
                    params.put("sex", activity.maleCheck.isChecked() ? 1 : 0);
                    // The label text is what gets validated, but the field activity.birthday
                    // is what gets sent, so the two must stay in sync.
                    params.put("birthday", activity.birthday);
                    params.put("nick", nick);
                    params.put("code", code);
                    return params;
                }

                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    // On success the form switches back to login mode. Setting submitText to "登录"
                    // makes the next click take the login branch.
                    if (response.getInt("code") == 1) {
                        activity.submitText.setText("登录");
                        activity.loginTab.setTextColor(Color.BLACK);
                        activity.registerTab.setTextColor(Color.parseColor("#C8CCD7"));
                        activity.registerRow1.setVisibility(View.GONE);
                        activity.registerRow2.setVisibility(View.GONE);
                        activity.registerRow3.setVisibility(View.GONE);
                        activity.loginRow.setVisibility(View.VISIBLE);
                    }
                    // The server's msg is shown for every code, so a failed registration reports
                    // its reason while the form stays in register mode.
                    AppUtils.showToast(response.getString("msg"));
                    dialog.dismiss();
                }

                @Override
                public void onError(String error) {
                    AppUtils.showToast(error);
                    dialog.dismiss();
                }
            });

        } else { // 登录逻辑
            final String email = activity.emailEdit.getText().toString();
            if (email.equals("")) {
                AppUtils.showToast("请输入电子邮件");
                return;
            }

            final String password = activity.passwordEdit.getText().toString();
            if (password.equals("")) {
                AppUtils.showToast("请输入密码");
                return;
            }

            LoadingDialog dialog = AppUtils.showLoading(activity, "登录中");
            AppUtils.request(new ApiCallback() {
                @Override
                public JSONObject buildParams(JSONObject params) throws JSONException {
                    params.put("type", "app.login");
                    params.put("email", email + "@qq.com");
                    params.put("password", AppUtils.encryptPassword(password));
                    return params;
                }

                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    // This branch closes the dialog before it reads the reply, while the register
                    // branch closes it last.
                    dialog.dismiss();
                    AppUtils.showToast(response.getString("msg"));
                    if (response.getInt("code") == 1) {
                        String nick = response.getString("nick");
                        // The activity's own intent is reused as the result, so the caller reads
                        // these extras under result code 10. The email goes back without the
                        // domain suffix, and the password goes back as typed, not in the encoded
                        // form sent to the server.
                        Intent intent = activity.getIntent();
                        intent.putExtra("nick", nick);
                        intent.putExtra("Email", email);
                        intent.putExtra("password", password);
                        activity.setResult(10, intent);
                        activity.finish();
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showToast(error);
                    dialog.dismiss();
                }
            });
        }
    }
}
