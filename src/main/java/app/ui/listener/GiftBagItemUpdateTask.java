package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

/**
 * Shows the new claim message of the gift row at position.
 */
public final class GiftBagItemUpdateTask implements Runnable {
    public final TencentMissionGiftBagActivity activity;
    public final int position;

    public GiftBagItemUpdateTask(TencentMissionGiftBagActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.adapter.notifyItemChanged(position);
    }
}
