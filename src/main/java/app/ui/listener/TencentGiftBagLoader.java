/*
 * Prepares the gift-bag screen and hands every view change to runOnUiThread, so it can run on a
 * worker thread. Without an SDK account it only loads the URL from sdk.requestUrl into the web
 * view. With one it copies the launch extras into activity fields, then either fills the server
 * picker and starts the game-info and role-check workers, or shows the loading dialog and calls
 * reload, depending on whether a Box extra is present.
 */
package app.ui.listener;

import android.os.Bundle;

import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import app.ui.feature.util.AppUtils;

public class TencentGiftBagLoader implements Runnable {

    public final TencentMissionGiftBagActivity activity;

    public TencentGiftBagLoader(TencentMissionGiftBagActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.sdk.getAccount() == null) {
            // The URL is final so the anonymous UI runnable can capture it; returning right after
            // skips all extras handling.
            final String url = activity.sdk.requestUrl(
                    "383",
                    "YOUR_APP_ID",
                    "https://iwan.qq.com/g/gift?gameid=28870&hidetitlebar=1&from=wx"
            );
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.webView.loadUrl(url);
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle extras = activity.getIntent().getExtras();
                if (extras != null) {
                    String name = extras.getString("GName");
                    activity.box = extras.getString("Box");
                    // Bundle.getInt yields 0 for a missing key and getString yields null, so
                    // absent extras give zero ids and a null title or box.
                    activity.gameId = extras.getInt("GGameId");
                    activity.sArea = extras.getInt("SArea");
                    activity.sPlat = extras.getInt("SPlat");
                    activity.toolbar.setTitle(name);
                    if (activity.box == null) {
                        activity.serverNames.add("默认手Q区服");
                        activity.serverNames.add("默认手Q区服");
                        activity.serverPicker.attachDataSource(activity.serverNames);
                        // The two loaders run on separate threads with no ordering between them.
                        new Thread(new GameInfoLoader(activity, activity.loadingDialog)).start();
                        new Thread(new RoleChecker(activity)).start();
                    } else {
                        activity.showDialog(activity.loadingDialog);
                        activity.reload();
                    }
                } else {
                    AppUtils.showToast("未知异常错误");
                    activity.finish();
                }
            }
        });
    }
}
