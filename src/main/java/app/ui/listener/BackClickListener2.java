package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FrameWalletActivity;

/**
 * Finishes the wallet activity when the view is clicked.
 */
public class BackClickListener2 implements View.OnClickListener {
    public final FrameWalletActivity activity;

    public BackClickListener2(FrameWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
