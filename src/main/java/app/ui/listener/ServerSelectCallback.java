package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import app.box.base.net.HttpRequest;

/**
 * The role check of the zone just picked: its reply, or its failure, goes to RoleCheckResultRunnable.
 */
public final class ServerSelectCallback implements HttpRequest.HttpCallback {
    public final TencentMissionGiftBagActivity activity;

    public ServerSelectCallback(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        new RoleCheckResultRunnable(activity, body).run();
    }

    @Override
    public void onError(String message) {
        new RoleCheckResultRunnable(activity, null).run();
    }
}
