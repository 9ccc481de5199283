// Stand-in for QQ's daily sign-in tasks (not the real services): the made-up host qqtask.example,
// where POST /sign?task=<task id or app id> answers {"message": …} for the QQ number in the
// request's cookie (uin=o<number>), and Weiyun's h5.weiyun.com, where POST /sign_in answers the
// same way for task 26. A request without a QQ cookie fails: a failure message, or HTTP 403 on Weiyun.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class QqTasks implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String account = StubServer.account(ex);
        String query = ex.getRequestURI().getQuery();
        String path = ex.getRequestURI().getPath();
        String task;
        if (path.equals("/sign_in")) {
            task = "微云";
        } else if (path.equals("/sign") && query != null && query.startsWith("task=")) {
            task = query.substring(5).matches("\\d+") ? "任务" + query.substring(5) : "应用" + query.substring(5);
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean signedIn = account != null;
        if (!signedIn && task.equals("微云")) {
            StubServer.send(ex, 403, "text/plain; charset=utf-8", "no QQ cookie\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", signedIn ? "QQ" + account + " " + task + "签到成功" : "QQ未登录，" + task + "签到失败");
        StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
