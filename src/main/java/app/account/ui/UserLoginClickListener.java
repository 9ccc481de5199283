/*
 * Starts FrameLoginActivity for a result with request code 10, which UserFragment.onActivityResult
 * checks for.
 */
package app.account.ui;

import android.content.Intent;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameLoginActivity;

public class UserLoginClickListener implements View.OnClickListener {
    public final UserFragment fragment;

    public UserLoginClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Once the fragment is logged in, a tap does nothing.
        if (!fragment.loggedIn) {
            Intent intent = new Intent(fragment.getActivity(), FrameLoginActivity.class);
            fragment.startActivityForResult(intent, 10);
        }
    }
}
