/*
 * Asks the role-check endpoint, using the account's qq.com cookie, whether the user has a role for
 * activity.gameId, sPlat and sArea with serverId -1. It then passes the raw response, which may be
 * null, to a RoleCheckResultRunnable on the UI thread.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import app.common.util.text.StringUtils;
import app.util.HttpHelper;

/**
 * 角色检测
 */
public final class RoleChecker implements Runnable {
    public final TencentMissionGiftBagActivity activity;

    public RoleChecker(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = StringUtils.concat(new StringBuilder()
                .append("https://iwan.qq.com/interface/checkapprole?gameId=").append(activity.gameId)
                .append("&sPlat=").append(activity.sPlat).append("&sArea="), activity.sArea, "&serverId=-1");
        String result = HttpHelper.get(url, activity.account.getCookie("qq.com"));
        activity.runOnUiThread(new RoleCheckResultRunnable(activity, result));
    }
}
