package app.account.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import app.box.base.BaseFragment;
import app.common.helper.AppHelper;

/**
 * The 我的 tab: the user's header (tap to sign in), the wallet and feedback rows. When it opens
 * it signs in again with the account saved in prefs "SimpleBoxUserInfo".
 */
public class UserFragment extends BaseFragment {
    public View rootView;
    public TextView nickText, emailText;
    public boolean loggedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return reattach(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        nickText = rootView.findViewById(R.id.user_nick);
        emailText = rootView.findViewById(R.id.user_email);
        rootView.findViewById(R.id.user_login).setOnClickListener(new UserLoginClickListener(this));
        rootView.findViewById(R.id.user_wallet).setOnClickListener(new WalletClickListener(this));
        rootView.findViewById(R.id.user_feedback).setOnClickListener(new FeedbackClickListener(this));
        SharedPreferences prefs = AppHelper.getPrefs("SimpleBoxUserInfo");
        String email = prefs.getString("Email", "");
        String password = prefs.getString("password", "");
        if (!email.equals("") && !password.equals("")) {
            AppHelper.request(new LoginCallback(this, email, password));
        }
        return rootView;
    }

    /**
     * Sets the login flag and shows the nick and the address in the header.
     */
    public void saveLogin(boolean loggedIn, String email, String password, String nick) {
        this.loggedIn = loggedIn;
        nickText.setText(nick);
        emailText.setText(email + "@qq.com");
    }

    /**
     * The login screen's result 10 (nick, Email, password) is kept as LoginCallback keeps it; the
     * password only as AppHelper.encryptPassword makes it, which is what the backend is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 10 && data != null) {
            String email = data.getStringExtra("Email");
            String password = data.getStringExtra("password");
            String nick = data.getStringExtra("nick");
            AppHelper.getPrefsEditor("SimpleBoxUserInfo").putString("Email", email).putString("password", AppHelper.encryptPassword(password)).putString("nick", nick).apply();
            saveLogin(true, email, password, nick);
        }
    }
}
