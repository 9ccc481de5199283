// Stand-in for Tencent's game gift site iwan.qq.com (not the real service), from stubs/data/iwan.json.
// GET /api/v6/getGameZoneInfo?game_id=    {"ret":0,"data":{"std_data":[{ck,sk,t,v}]}}: the game's zones
// GET /api/v6/getGameInfo?id=&platformid= {"ret":0,"data":{"id","name","gifts":[{gid,name}]}}: the game's
//                                          gift bags on that platform (none when it has no list there)
// GET /interface/checkapprole?gameId=&sPlat=&sArea=&serverId=  {"ret":0,"msg":"","data":{"roleName"}} when
//     the account of the Cookie (uin=o<number>) has a role in that zone, else ret 1 and an empty data
// GET /api/v5/exchange?gid=&sPlat=&sArea=&serverId=&platformid=  {"ret":0,"data":[{"msg"}]}: claims the
//     gift for the account's role in that zone; each role gets each gift once (kept in system properties
//     "stubs.iwan.claimed.*", shared by every copy of this class)
// GET /g/gift?gameid=  the game's gift page (HTML). An unknown game answers HTTP 404.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Iwan implements HttpHandler {
    private static final String CLAIMED = "stubs.iwan.claimed.";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject data = StubServer.data("iwan.json");
        JsonObject games = data.getAsJsonObject("games");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String account = StubServer.account(ex);
        String path = ex.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        if (path.equals("/api/v6/getGameZoneInfo") && games.has(q.get("game_id"))) {
            JsonObject out = new JsonObject();
            out.add("std_data", games.getAsJsonObject(q.get("game_id")).get("zones"));
            reply.add("data", out);
        } else if (path.equals("/api/v6/getGameInfo") && games.has(q.get("id"))) {
            JsonObject game = games.getAsJsonObject(q.get("id"));
            JsonElement gifts = game.getAsJsonObject("gifts").get(String.valueOf(q.get("platformid")));
            JsonObject out = new JsonObject();
            out.addProperty("id", q.get("id"));
            out.add("name", game.get("name"));
            out.add("gifts", gifts == null ? new JsonArray() : gifts);
            reply.add("data", out);
        } else if (path.equals("/interface/checkapprole")) {
            String role = role(data, account, q.get("gameId"), q);
            reply.addProperty("ret", role == null ? 1 : 0);
            reply.addProperty("msg", account == null ? "请先登录" : role == null ? "当前区服没有角色" : "");
            JsonObject out = new JsonObject();
            if (role != null) {
                out.addProperty("roleName", role);
            }
            reply.add("data", out);
        } else if (path.equals("/api/v5/exchange")) {
            JsonObject item = new JsonObject();
            item.addProperty("msg", exchange(data, account, q));
            JsonArray out = new JsonArray();
            out.add(item);
            reply.add("data", out);
        } else if (path.equals("/g/gift") && games.has(q.get("gameid"))) {
            StubServer.send(ex, 200, "text/html; charset=utf-8", page(games.getAsJsonObject(q.get("gameid")))
                    .getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The message of one claim: the gift is found by gid and platform among every game's gifts. */
    private static String exchange(JsonObject data, String account, Map<String, String> q) {
        if (account == null) {
            return "请先登录";
        }
        for (Map.Entry<String, JsonElement> game : data.getAsJsonObject("games").entrySet()) {
            JsonElement gifts = game.getValue().getAsJsonObject().getAsJsonObject("gifts").get(String.valueOf(q.get("platformid")));
            for (JsonElement gift : gifts == null ? new JsonArray() : gifts.getAsJsonArray()) {
                if (!gift.getAsJsonObject().get("gid").getAsString().equals(q.get("gid"))) {
                    continue;
                }
                if (role(data, account, game.getKey(), q) == null) {
                    return "领取失败，当前区服没有角色";
                }
                String key = CLAIMED + String.join(".", account, q.get("sArea"), q.get("sPlat"), q.get("serverId"), q.get("gid"));
                if (System.getProperties().putIfAbsent(key, "1") != null) {
                    return "您已经领取过该礼包";
                }
                return "领取成功：" + gift.getAsJsonObject().get("name").getAsString();
            }
        }
        return "礼包不存在";
    }

    /** The name of the account's role in the zone (sArea, sPlat, serverId of q) of the game, or null. */
    private static String role(JsonObject data, String account, String gameId, Map<String, String> q) {
        for (JsonElement e : data.getAsJsonArray("roles")) {
            JsonObject role = e.getAsJsonObject();
            if (role.get("uin").getAsString().equals(account) && role.get("gameId").getAsString().equals(gameId)
                    && role.get("sArea").getAsString().equals(q.get("sArea"))
                    && role.get("sPlat").getAsString().equals(q.get("sPlat"))
                    && role.get("serverId").getAsString().equals(q.get("serverId"))) {
                return role.get("roleName").getAsString();
            }
        }
        return null;
    }

    private static String page(JsonObject game) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(game.get("name").getAsString()).append(" 礼包</title></head><body><h1>")
                .append(game.get("name").getAsString()).append(" 礼包</h1><ul>");
        for (Map.Entry<String, JsonElement> platform : game.getAsJsonObject("gifts").entrySet()) {
            for (JsonElement gift : platform.getValue().getAsJsonArray()) {
                html.append("<li>").append(gift.getAsJsonObject().get("name").getAsString()).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = StubServer.fields(raw);
        q.replaceAll((name, value) -> URLDecoder.decode(value, StandardCharsets.UTF_8));
        return q;
    }
}
