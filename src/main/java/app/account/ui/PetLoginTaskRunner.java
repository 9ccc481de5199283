/*
 * Runs every checked pet task row for the login panel on a worker thread, one after another in
 * list order, sharing one PetTasks instance across the pass. Each outcome is turned into a
 * timestamped HTML line stored on the row, and a RowRefreshTask for that row is posted through the
 * adapter's handler. After the loop, a ShowViewTask is posted through the panel's handler.
 */
package app.account.ui;

import app.kg.sign.PetTasks;
import app.qzone.friend.task.RowRefreshTask;
import app.qzone.friend.task.TencentTaskAdapter;
import app.ui.feature.util.AppUtils;
import app.qzone.friend.model.PetTaskItem;
import app.common.util.text.StringUtils;
import org.json.JSONException;

/**
 * Same flow as PetTaskRunner, using a fresh PetTasks per pass and RowRefreshTask for row
 * refresh.
 */
public final class PetLoginTaskRunner implements Runnable {
    public final PetLoginPanel panel;

    public PetLoginTaskRunner(PetLoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        TencentTaskAdapter adapter = panel.taskAdapter;
        PetTasks tasks = new PetTasks();
        for (int i = 0; i < adapter.items.size(); i++) {
            PetTaskItem item = adapter.items.get(i);
            if (item.isChecked()) {
                int taskId = item.taskId;
                String result = null;
                // Every task except the login task (1) needs a logged-in user
                if (tasks.userId == null && taskId != 1) {
                    result = "未登录萌宠!";
                }
                else try {
                    // A taskId outside 1 to 11 leaves result null, which becomes the plain "为空"
                    // text below.
                    switch (taskId) {
                        case   1: result = tasks.login();     break;
                        case   2: result = tasks.profile();     break;
                        case   3: result = tasks.signIn();     break;
                        case   4: result = tasks.dailyMissions();     break;
                        case   5: result = tasks.dailyRoutine();     break;
                        case   6: result = tasks.lottery();     break;
                        case   7: result = tasks.adRewards();     break;
                        case   8: result = tasks.collectFriends();     break;
                        case   9: result = tasks.clickPlays();     break;
                        case  10: result = tasks.visitGames();    break;
                        case  11: result = tasks.dailySign();   break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "JSON错误:" + e.getMessage();
                }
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
                // Passing index i lets the adapter refresh just this row, and posting runs that
                // refresh on the handler's thread rather than on this worker thread.
                adapter.handler.post(new RowRefreshTask(adapter, i));
            }
        }
        panel.handler.post(new ShowViewTask(panel));
    }
}
