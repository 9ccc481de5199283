/*
 * Handles a tap on the exchange control by turning the account's coins into cards on a worker
 * thread. It reads the login, coin balance and exchanged-count fields of the shared
 * AccountController, sends one exchange request through AccountController.post, and writes the
 * returned balance and count back into the controller. Each outcome is shown by a Runnable posted
 * to the activity's UI thread, which also dismisses the loading dialog opened before the thread
 * starts.
 */
package app.account.ui;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.feature.util.AppUtils;
import app.common.helper.AppHelper;
import app.common.util.text.StringUtils;
import widget.dialog.loading.LoadingDialog;

public class ExchangeClickListener implements View.OnClickListener {
    /**
     * Shared state holder; this listener reads and writes its money and tgfc fields and updates
     * its text views.
     */
    public final AccountController controller;
    public ExchangeClickListener(AccountController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Without a logged-in user no request is sent and no dialog is shown.
        if (controller.loginUser == null) {
            AppUtils.showToast("请先登录燃鹅！");
            return;
        }
        // The limit text is set by an earlier tap once the count reaches 200, so later taps return
        // at once without opening a dialog.
        if (controller.tvLimit.getText().toString().equals("已上限")) {
            return;
        }
        // Opened on the UI thread before the worker starts; each branch below dismisses it from a
        // Runnable posted to the UI thread.
        final LoadingDialog dialog = AppHelper.showLoading(controller.getActivity(), "兑换中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One card per 100 coins, capped at what is left of the limit of 200
                    int num = (int) (controller.money / 100L);
                    // Example: money 45000 gives 450; with tgfc 120 only 80 remain, so num becomes
                    // 80. With money 250 and tgfc 0, num stays 2.
                    if (num >= 200 - controller.tgfc) {
                        num = 200 - controller.tgfc;
                    }
                    if (num == 0) {
                        // Nothing to exchange: either the day's 200 are taken, or fewer than 100 coins
                        final boolean limit = controller.tgfc >= 200;
                        Runnable limitReached = new Runnable() {
                            @Override
                            public void run() {
                                if (limit) {
                                    controller.tvLimit.setText("已上限");
                                    AppUtils.showToast("今日兑换已经上限!");
                                } else {
                                    AppUtils.showToast("金币不足100，无法兑换");
                                }
                                dialog.dismiss();
                            }
                        };
                        // UI work is posted only while the controller still has an activity.
                        if (controller.getActivity() != null) {
                            controller.getActivity().runOnUiThread(limitReached);
                        }
                        return;
                    }
                    // The body asks for num cards; a null reply is handled as a network failure.
                    String jsonStr = AccountController.post(controller, "game/exchangeGift", "{\"gift\":" + num + "}");
                    if (jsonStr == null) {
                        Runnable networkError = new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showToast("网络错误");
                                dialog.dismiss();
                            }
                        };
                        if (controller.getActivity() != null) {
                            controller.getActivity().runOnUiThread(networkError);
                        }
                        return;
                    }
                    JSONObject json = new JSONObject(jsonStr);
                    // The server's figures replace the local balance and exchanged count, so the
                    // next tap computes num from them; gfc is the new card total, shown but not
                    // kept.
                    controller.money = json.getLong("money");
                    final int gfc = json.getInt("gfc");
                    controller.tgfc = json.getInt("tgfc");
                    // Copied to a final local because num is reassigned above and the inner class
                    // needs an effectively final value.
                    final int finalNum = num;
                    Runnable success = new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(StringUtils.newBuilder("兑换成功卡卷*").append(finalNum).toString());
                            controller.tvCards.setText(StringUtils.newBuilder("卡卷：").append(gfc).toString());
                            controller.tvMoney.setText(StringUtils.newBuilder("金币：").append(controller.money).toString());
                            dialog.dismiss();
                        }
                    };
                    if (controller.getActivity() != null) {
                        controller.getActivity().runOnUiThread(success);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Runnable jsonError = new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(StringUtils.newBuilder("JSON错误：").append(e.getMessage()).toString());
                            dialog.dismiss();
                        }
                    };
                    if (controller.getActivity() != null) {
                        controller.getActivity().runOnUiThread(jsonError);
                    }
                }
            }
        }).start();
    }
}
