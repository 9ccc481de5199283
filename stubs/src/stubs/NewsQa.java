// Stand-in for Tencent News' epidemic figures api.inews.qq.com (not the real service).
// GET /newsqa/v1/query/inner/publish/modules/list?modules=<name>[,<name>…] answers
// {"ret":0,"info":"","data":{<name>:…}} with each asked module that stubs/data/newsqa.json holds
// (diseaseh5Shelf: lastUpdateTime, chinaTotal and chinaAdd); other paths answer HTTP 404.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class NewsQa implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        if (!ex.getRequestURI().getPath().equals("/newsqa/v1/query/inner/publish/modules/list")) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject modules = StubServer.data("newsqa.json");
        JsonObject data = new JsonObject();
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.startsWith("modules=")) {
                for (String name : part.substring(8).split(",")) {
                    if (modules.has(name)) {
                        data.add(name, modules.get(name));
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("info", "");
        reply.add("data", data);
        StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
