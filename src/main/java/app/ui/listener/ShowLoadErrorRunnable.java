package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import app.ui.feature.util.AppUtils;

/**
 * Tells the user the game's zone list could not be loaded.
 */
public final class ShowLoadErrorRunnable implements Runnable {
    public final TencentMissionGiftBagActivity activity;

    public ShowLoadErrorRunnable(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showToast("区服列表加载失败");
    }
}
