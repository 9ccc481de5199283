/*
 * Fetches game info for activity.gameId from three platforms in turn, with one blocking HTTP GET
 * each, and hands every non-null response to addPlatformInfo along with that platform's id, color
 * and label. Whether or not parsing succeeds, it ends by posting a GameInfoReadyRunnable with the
 * loading dialog to the UI thread.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import widget.dialog.loading.LoadingDialog;
import app.util.HttpHelper;

import org.json.JSONException;

public final class GameInfoLoader implements Runnable {
    public final TencentMissionGiftBagActivity activity;
    public final LoadingDialog loadingDialog;

    public GameInfoLoader(TencentMissionGiftBagActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        try {
            String aiWanUrl = "https://iwan.qq.com/api/v6/getGameInfo?id=" + activity.gameId + "&platformid=3";
            String aiWanResult = HttpHelper.get(aiWanUrl);
            // A null response skips only that platform, and the remaining platforms are still
            // requested.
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
            e.printStackTrace();
            activity.runOnUiThread(new GameInfoReadyRunnable(activity, loadingDialog));
        }
    }
}
