/*
 * Supplies the parameters for a login request and handles its reply: on code 1 it stores the
 * credentials and nickname in preferences and passes them to the fragment.
 */
package app.account.ui;

import org.json.JSONException;
import org.json.JSONObject;

import app.box.ui.base.ApiCallback;
import app.ui.feature.util.AppUtils;
import app.common.helper.AppHelper;

public class LoginCallback implements ApiCallback {
    public final UserFragment fragment;
    public final String email, password;

    public LoginCallback(UserFragment fragment, String email, String password) {
        this.fragment = fragment;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        int code = data.getInt("code");
        // Only code 1 counts as success; any other code is ignored without a message.
        if (code == 1) {
            String nick = data.getString("nick");
            AppHelper.getPrefsEditor("SimpleBoxUserInfo").putString("Email", email).putString("password", password).putString("nick", nick).apply();
            fragment.saveLogin(true, email, password, nick);
        }

    }

    @Override
    public void onError(String errorMessage) {
        AppUtils.showToast(errorMessage);
    }

    @Override
    public JSONObject buildParams(JSONObject json) throws JSONException {
        json.put("type", "app.login");
        // The email is kept without a domain; the domain is appended only in the request, so
        // preferences and the fragment receive the bare form.
        json.put("email", email + "@qq.com");
        json.put("password", password);
        return json;
    }
}
