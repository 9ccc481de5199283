/*
 * Closes the gift bag screen on click by calling finish directly, which skips the activity's
 * back-press handling entirely.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

/**
 * 点击关闭
 */
public final class CloseClickListener implements View.OnClickListener {

    public final TencentMissionGiftBagActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    public CloseClickListener(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }
}
