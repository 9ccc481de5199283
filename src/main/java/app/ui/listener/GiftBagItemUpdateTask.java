package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

/**
 * Shows the new claim message of gift row i.
 */
public final class GiftBagItemUpdateTask implements Runnable {
    public final TencentMissionGiftBagActivity activity;
    public final int i;

    public GiftBagItemUpdateTask(TencentMissionGiftBagActivity activity, int i) {
        this.activity = activity;
        this.i = i;
    }

    @Override
    public void run() {
        activity.adapter.notifyItemChanged(i);
    }
}
