/*
 * Runs repeated lottery draws for the logged-in account on a worker thread after a tap, provided
 * at least one draw type is checked. Each round sends a start request, shows the returned card
 * count, waits ten seconds, sends an end request and appends the prize text from
 * AccountController.describeResult to a running log. The loop ends at the first null reply, errMsg
 * or JSON error; the final log is then shown and the hidden start button restored on the UI
 * thread.
 */
package app.account.ui;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.feature.util.AppUtils;
import app.common.util.text.StringUtils;

public class LotteryStartListener implements View.OnClickListener {
    public final AccountController controller;

    public LotteryStartListener(AccountController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.loginUser == null) {
            AppUtils.showToast("请先登录燃鹅！");
            return;
        }

        // With neither type checked nothing happens; hiding the button keeps a second loop from
        // starting while this one runs.
        if (controller.cbTypeA.isChecked() || controller.cbTypeB.isChecked()) {
            controller.lotteryButton.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Type B wins when both boxes are checked; type and video are read once, so
                    // changing them mid-run has no effect.
                    int type = controller.cbTypeB.isChecked() ? 1 : 0;
                    boolean video = controller.cbVideo.isChecked();
                    // Numbers the rounds in the log, starting at 1.
                    int i = 1;
                    String result = "";
                    // Keep drawing until a request fails
                    do {
                        try {
                            // Example: type 1 with video unchecked sends
                            // {"t":1,"ios":false,"video":false}.
                            String jsonStr = AccountController.post(controller, "game/lotteryStart", "{\"t\":" + type + ",\"ios\":false,\"video\":" + video + "}");
                            Log.e("TAG", "run: " + jsonStr);
                            if (jsonStr == null) {
                                result = result + "\n第[" + i + "]次:网络错误!";
                                break;
                            }
                            JSONObject json = new JSONObject(jsonStr);
                            // A non-null errMsg means the server refused this draw, which stops
                            // the loop.
                            if (!json.isNull("errMsg")) {
                                result = result + "\n第[" + i + "]次:" + json.getString("errMsg");
                                break;
                            }
                            final int gfc = json.getInt("gfc");
                            Runnable showCards = new Runnable() {
                                @Override
                                public void run() {
                                    controller.tvCards.setText(StringUtils.newBuilder("卡卷：").append(gfc).toString());
                                }
                            };
                            if (controller.getActivity() != null) {
                                controller.getActivity().runOnUiThread(showCards);
                            }
                            try {
                                // Separates the start and end requests; an interrupt only cuts the
                                // wait short and the round continues.
                                Thread.sleep(10000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            jsonStr = AccountController.post(controller, "game/lotteryEnd", "{\"ios\":false}");
                            if (jsonStr == null) {
                                result = result + "\n第[" + i + "]次:网络错误!";
                                break;
                            }
                            // The end reply's id is turned into readable prize text by the
                            // controller.
                            int prizeId = new JSONObject(jsonStr).getInt("id");
                            result = result + "\n第[" + i + "]次:" + AccountController.describeResult(controller, prizeId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result += "\n第[" + i + "]次:JSON错误:" + e.getMessage();
                            break;
                        }
                        // Reached only after a full round; the log so far is pushed to the UI each
                        // time.
                        i++;
                        final String text = result;
                        Runnable showLog = new Runnable() {
                            @Override
                            public void run() {
                                controller.tvLog.setText(text);
                            }
                        };
                        if (controller.getActivity() != null) {
                            controller.getActivity().runOnUiThread(showLog);
                        }
                    } while (true);
                    // After a break the final log, including the failure line, is shown and the
                    // button made visible again.
                    final String res = result;
                    Runnable finish = new Runnable() {
                        @Override
                        public void run() {
                            controller.tvLog.setText(res);
                            controller.lotteryButton.setVisibility(View.VISIBLE);
                        }
                    };
                    if (controller.getActivity() != null) {
                        controller.getActivity().runOnUiThread(finish);
                    }
                }
            }).start();
        }
    }
}
