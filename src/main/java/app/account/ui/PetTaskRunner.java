/*
 * Executes every checked row of the pet panel's task list on a worker thread, in list order, with
 * one ActivitySigner shared by the whole pass. Each taskId selects one signer call, except 26,
 * which makes its own HTTP post. The result string becomes timestamped HTML on the row, and a
 * RowRefreshTask for that index goes to the adapter's handler. Once all rows are done, a
 * ShowViewRunnable is posted through the panel's handler to show the panel view again.
 */
package app.account.ui;

import app.kg.sign.ActivitySigner;
import app.qzone.friend.task.RowRefreshTask;
import app.qzone.friend.task.TaskAdapter;
import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import app.qzone.friend.model.PetTaskItem;
import app.common.util.text.StringUtils;
import org.json.JSONException;

public final class PetTaskRunner implements Runnable {
    public final PetPanel panel;

    public PetTaskRunner(PetPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        TaskAdapter adapter = panel.taskAdapter;
        // Created once per run, so every task in this pass works with the same signer and its
        // session.
        ActivitySigner signer = new ActivitySigner();
        for (int i = 0; i < adapter.items.size(); i++) {
            PetTaskItem item = adapter.items.get(i);
            if (item.isChecked()) {
                int taskId = item.taskId;
                // Stays null when taskId matches no case, such as 0 or 46, which yields the bare
                // "为空" text.
                String result = null;
                try {
                    // Case 999 is listed first, but switch order has no effect because matching is
                    // by value alone.
                    switch (taskId) {
                        case 999: result = signer.doTask0();    break;
                        case   1: result = signer.doTask1();    break;
                        case   2: result = signer.doTask2();    break;
                        case   3: result = signer.doTask3();    break;
                        case   4: result = signer.doTask4();    break;
                        case   5: result = signer.doTask5();    break;
                        case   6: result = signer.doTask6();    break;
                        case   7: result = signer.doKgDailySign();
                                    break;
                        case   8: result = signer.doTask8();    break;
                        case   9: result = signer.doTask9();    break;
                        case  10: result = signer.doTask10();   break;
                        case  11: result = signer.doTask11();   break;
                        case  12: result = signer.doTask12();   break;
                        case  13: result = signer.doTask13();   break;
                        case  14: result = signer.doTask14();   break;
                        case  15: result = signer.doTask15();   break;
                        case  16: result = signer.doTask16();   break;
                        case  17: result = signer.doTask17();   break;
                        case  18: result = signer.doTask18();   break;
                        case  19: result = signer.doTask19();   break;
                        case  20: result = signer.doTask20();   break;
                        case  21: result = signer.doTask21();   break;
                        case  22: result = signer.doTask22();   break;
                        case  23: result = signer.doTask23();   break;
                        case  24: result = signer.doTask24();   break;
                        case  25: result = signer.doTask25();   break;
                        case  26: {
                            // Posts with null as the second argument and with the cookie the
                            // signer's session holds for that domain.
                            String response = HttpHelper.post("https://h5.weiyun.com/sign_in", null,
                                    signer.session.getCookie("qzone.qq.com"));
                            // Only a null response counts as failure; any non-null response,
                            // whatever it contains, reports success.
                            result = response == null? "签到失败!": "签到成功!";
                            break;
                        }
                        case  27: result = signer.doTask27();   break;
                        case  28: result = signer.doTask28();   break;
                        case  29: result = signer.doTask29();   break;
                        case  30: result = signer.doTask30();   break;
                        case  31: result = signer.doTask31();   break;
                        case  32: result = signer.doTask32();   break;
                        case  33: result = signer.doTask33();   break;
                        case  34: result = signer.doTask34();   break;
                        // The row shows fixed success text here, and the value of doTask35 is not
                        // read.
                        case  35: signer.doTask35();
                                  result = "签到成功";          break;
                        case  36: result = signer.doTask36();   break;
                        case  37: result = signer.doTask37();   break;
                        case  38: result = signer.doTask38();   break;
                        case  39: result = signer.doTask39();   break;
                        case  40: result = signer.doTask40();   break;
                        case  41: result = signer.doTask41();   break;
                        case  42: result = signer.doTask42();   break;
                        case  43: result = signer.doTask43();   break;
                        case  44: result = signer.doTaskWithAppId("YOUR_APP_ID_1");
                                    break;
                        case  45: result = signer.doTaskWithAppId("YOUR_APP_ID_2");
                                    break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "JSON错误:" + e.getMessage();
                }
                // Timestamped HTML line with success/failure words highlighted
                if (result == null)
                    result = "为空";
                else result = StringUtils.newBuilder("<font color=\"#F55B29\">[")
                                    .append(AppUtils.formatDate("HH:mm:ss")).append("]</font>")
                                    .append("<font color=\"#6341A2\">")
                                    .append(result.replace("\n", "<br/>")).append("</font>")
                                    .toString()
                                    .replace("成功", "</font><font color=\"#2383BD\">成功</font></font><font color=\"#6341A2\">")
                                    .replace("失败", "</font><font color=\"#F70302\">失败</font></font><font color=\"#6341A2\">");
                item.html = result;
                // The index i tells RowRefreshTask which row changed, and posting moves that
                // refresh off the worker thread onto the adapter handler's thread.
                adapter.handler.post(new RowRefreshTask(adapter, i));
            }
        }
        // Posted only after the loop, so the view reappears once every checked row has been
        // handled.
        panel.handler.post(new ShowViewRunnable(panel));
    }
}
