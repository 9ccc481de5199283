/*
 * Closes FrameWalletActivity on click, and sets no result, so the caller gets the default result.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameWalletActivity;

public class WalletBackClickListener implements View.OnClickListener {
    public final FrameWalletActivity activity;

    public WalletBackClickListener(FrameWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
