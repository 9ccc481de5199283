/*
 * Validates the gift-claim state on the activity, and if every check passes, hides the receive
 * button and starts a GiftBagDataLoader on a new thread.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import app.ui.feature.util.AppUtils;

public final class GiftReceiveClickListener implements View.OnClickListener {
    public final TencentMissionGiftBagActivity activity;

    public GiftReceiveClickListener(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.giftBags.size() == 0) {
            AppUtils.showToast("礼包列表无数据");
            return;
        }
        // A server id of "-1" counts as unchosen, and this check applies only when box is
        // non-null.
        if (activity.box != null && activity.selectedServerId.equals("-1")) {
            AppUtils.showToast("请先选择你的区服");
            return;
        }
        if (activity.roleName == null || activity.roleName.equals("")) {
            AppUtils.showToast("当前区服没有你的账号哦");
            return;
        }
        AppUtils.showToast("开始领取礼包...");
        // The button is hidden before the thread starts, so repeat clicks cannot launch a second
        // loader.
        activity.receiveButton.setVisibility(View.GONE);
        new Thread(new GiftBagDataLoader(activity)).start();
    }
}
