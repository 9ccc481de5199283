package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

/**
 * Every gift is claimed: the receive button, hidden during the claims, shows again.
 */
public final class GiftBagLoadDoneTask implements Runnable {
    public final TencentMissionGiftBagActivity activity;

    public GiftBagLoadDoneTask(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.receiveButton.setVisibility(View.VISIBLE);
    }
}
