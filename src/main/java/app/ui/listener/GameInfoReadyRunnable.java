package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import widget.dialog.loading.LoadingDialog;

/**
 * Runs on the UI thread once the zones and gift bags are loaded: shows the zone names in the
 * picker and the gift rows, and closes the loading dialog.
 */
public final class GameInfoReadyRunnable implements Runnable {
    public final TencentMissionGiftBagActivity activity;
    public final LoadingDialog loadingDialog;

    public GameInfoReadyRunnable(TencentMissionGiftBagActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        activity.serverPicker.attachDataSource(activity.serverNames);
        activity.adapter.notifyDataSetChanged();
        loadingDialog.dismiss();
    }
}
