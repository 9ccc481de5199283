/*
 * Loads the game's server list into activity.serverList (name/value pairs) and
 * activity.serverNames (spinner labels), keeping only entries whose ck is "qq" and sk is
 * "android". It then fetches the same three platform game-info records as GameInfoLoader.
 * Completion is signalled by posting GameInfoReadyRunnable with the loading dialog, and failures
 * post ShowLoadErrorRunnable.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import app.model.ServerItem;
import widget.dialog.loading.LoadingDialog;
import app.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerListLoader implements Runnable {
    public final TencentMissionGiftBagActivity activity;
    public final LoadingDialog loadingDialog;

    public ServerListLoader(TencentMissionGiftBagActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        String url = "https://iwan.qq.com/api/v6/getGameZoneInfo?game_id=" + activity.gameId;
        String result = HttpHelper.get(url);
        // No response means nothing can be shown, so the error runnable is posted and the activity
        // is finished without posting the ready runnable.
        if (result == null) {
            activity.runOnUiThread(new ShowLoadErrorRunnable(activity));
            activity.finish();
            return;
        }
        // This placeholder at index 0 offsets serverNames by one from serverList, so spinner
        // position 3 maps to serverList index 2, which ServerSelectListener relies on.
        activity.serverNames.add("请选择你的区服");
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("std_data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject server = dataArray.getJSONObject(i);
                // getString throws JSONException when a key is missing, which aborts the loop and
                // skips the platform fetches.
                if (!server.getString("ck").equals("qq") || !server.getString("sk").equals("android")) {
                    continue;
                }
                String name = server.getString("t");
                String value = server.getString("v");
                activity.serverList.add(new ServerItem(name, value));
                activity.serverNames.add(name);
            }
            String aiWanUrl = "https://iwan.qq.com/api/v6/getGameInfo?id=" + activity.gameId + "&platformid=3";
            String aiWanResult = HttpHelper.get(aiWanUrl);
            if (aiWanResult != null) {
                activity.addPlatformInfo(3, "#6200EE", "爱玩", aiWanResult);
            }
            String tencentNewsUrl = "https://iwan.qq.com/api/v6/getGameInfo?id=" + activity.gameId + "&platformid=5";
            String tencentNewsResult = HttpHelper.get(tencentNewsUrl);
            if (tencentNewsResult != null) {
                activity.addPlatformInfo(5, "#F70302", "腾讯新闻", tencentNewsResult);
            }
            String tencentVideoUrl = "https://iwan.qq.com/api/v6/getGameInfo?id=" + activity.gameId + "&platformid=8";
            String tencentVideoResult = HttpHelper.get(tencentVideoUrl);
            if (tencentVideoResult != null) {
                activity.addPlatformInfo(8, "#3700B3", "腾讯视频", tencentVideoResult);
            }
            activity.runOnUiThread(new GameInfoReadyRunnable(activity, loadingDialog));
        } catch (JSONException e) {
            // Both the error runnable and the ready runnable are posted so the dialog handling
            // still runs, and any servers parsed before the failure remain in the lists.
            e.printStackTrace();
            activity.runOnUiThread(new ShowLoadErrorRunnable(activity));
            activity.runOnUiThread(new GameInfoReadyRunnable(activity, loadingDialog));
        }
    }
}
