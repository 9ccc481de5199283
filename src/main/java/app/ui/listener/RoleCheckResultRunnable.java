package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.feature.util.AppUtils;

/**
 * Takes a checkapprole reply ({"ret","msg","data":{"roleName"}}; null after a network error) into
 * the screen's roleName, empty when the zone holds no role of the account, and tells the user.
 */
public final class RoleCheckResultRunnable implements Runnable {
    public final TencentMissionGiftBagActivity activity;
    public final String result;

    public RoleCheckResultRunnable(TencentMissionGiftBagActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.roleName = "";
        if (result == null) {
            AppUtils.showToast("角色检测失败，请检查网络");
            return;
        }
        try {
            JSONObject reply = new JSONObject(result);
            JSONObject data = reply.optJSONObject("data");
            activity.roleName = data == null ? "" : data.optString("roleName");
            AppUtils.showToast(activity.roleName.isEmpty() ? reply.optString("msg") : "当前角色：" + activity.roleName);
        } catch (JSONException e) {
            AppUtils.showToast("角色检测失败：" + e.getMessage());
        }
    }
}
