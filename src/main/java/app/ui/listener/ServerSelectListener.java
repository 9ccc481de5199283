/*
 * Reacts to a server chosen in the spinner by mapping the position to a ServerItem and storing its
 * value as activity.selectedServerId. It then sends a role-check request for that server, with the
 * qq.com cookie and browser-like headers, whose response goes to a ServerSelectCallback.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import app.common.util.text.StringUtils;
import app.box.base.net.HttpRequest;

import org.angmarch.views.NiceSpinner;

import org.angmarch.views.OnSpinnerItemSelectedListener;

public final class ServerSelectListener implements OnSpinnerItemSelectedListener {
    public final TencentMissionGiftBagActivity activity;

    public ServerSelectListener(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Together, the two tests pass any position but 0 when box is non-null, and only positions
        // above 1 when box is null.
        if (activity.box != null || position > 1) {
            if (activity.box == null || position != 0) {
                // The position is reduced by one because serverNames starts with a placeholder, so
                // position 1 selects serverList index 0. This id is the value
                // GiftReceiveClickListener checks against "-1".
                activity.selectedServerId = activity.serverList.get(position - 1).value;
                String url = StringUtils.newBuilder("https://iwan.qq.com/interface/checkapprole?gameId=")
                        .append(activity.gameId)
                        .append("&sPlat=").append(activity.sPlat)
                        .append("&sArea=").append(activity.sArea)
                        .append("&serverId=").append(activity.selectedServerId)
                        .toString();
                HttpRequest request = new HttpRequest(url);
                request.setCookie(activity.account.getCookie("qq.com"));
                request.connection.setRequestProperty("Referer", url);
                request.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                request.connection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Linux; Android 7.0; MI 5 Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/6.2 TBS/044203 Mobile Safari/537.36");
                request.send(new ServerSelectCallback(activity));
            }
        }
    }
}
