/*
 * Fetches the exchange result for each gift bag held by the activity, one HTTP GET per item, and
 * stores the returned message on that item. Each item's update is posted to the UI thread as soon
 * as its request ends, addressed by its list position, and a completion task is posted after the
 * loop; the blocking network calls mean this must run off the UI thread.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.box.core.model.GiftBagItem;
import app.util.HttpHelper;

public final class GiftBagDataLoader implements Runnable {
    public final TencentMissionGiftBagActivity activity;

    @Override
    public final void run() {
        String url;
        String response;
        JSONObject data;
        //遍历礼包，逐一请求API
        for (int i = 0; i < activity.giftBags.size(); ++i) {
            // The size is re-read on every pass and i is handed to the update task, so the list
            // has to keep its order while loading runs.
            GiftBagItem giftBag = activity.giftBags.get(i);
            //构建地址
            url = "https://iwan.qq.com/api/v5/exchange?gid="
                + giftBag.gid + "&sPlat=" + activity.sPlat + "&sArea=" + activity.sArea
                + "&serverId=" + activity.selectedServerId + activity.extraParams + "&platformid="
                + giftBag.platformId;
            // Query values come from the item and the activity's current selection; extraParams is
            // inserted verbatim with no separator of its own. The request sends the account's
            // cookie for the site's domain.
            response = HttpHelper.get(url, activity.account.getCookie("qq.com"));
            //响应为空时，消息置空
            if (response == null) {
                giftBag.msg = "";
            } else {
                //解析json数据
                try {
                    data = new JSONObject(response);
                    //取出第0项的msg
                    giftBag.msg = data.getJSONArray("data").getJSONObject(0).getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or missing data or msg keys store the exception text as the
                    // message; the empty-string prefix turns a null message into the text null.
                    giftBag.msg = "" + e.getMessage();
                }
            }
            //更新第i项
            activity.runOnUiThread(new GiftBagItemUpdateTask(activity, i));
        }
        //加载完成
        activity.runOnUiThread(new GiftBagLoadDoneTask(activity));
    }

    public GiftBagDataLoader(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }
}
