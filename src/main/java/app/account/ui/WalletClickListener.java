/*
 * Click handler that opens the wallet screen when the user fragment reports a logged-in user.
 * Otherwise it starts the login screen for a result.
 */
package app.account.ui;

import android.content.Intent;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameLoginActivity;
import com.zenmelin.simplebox.ui.activity.FrameWalletActivity;

public class WalletClickListener implements View.OnClickListener {

    public final UserFragment userFragment;

    public WalletClickListener(UserFragment userFragment) {
        this.userFragment = userFragment;
    }

    @Override
    public void onClick(View v) {
        if (userFragment.loggedIn) {
            userFragment.openActivity(FrameWalletActivity.class);
        } else {
            Intent login = new Intent(userFragment.getActivity(), FrameLoginActivity.class);
            // Request code 10 lets the fragment's onActivityResult tell the login screen's reply
            // apart from other results.
            userFragment.startActivityForResult(login, 10);
        }
    }
}
