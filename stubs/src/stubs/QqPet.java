// Stand-in for the QQ pet game qqpet.jwetech.com and its shop qqstore.jwetech.com (not the real
// services). POST /api/authorizations turns a QQ authorization code into a player (id "pet-<code>")
// with a token; the game's other /api calls need "authorization: Bearer <token>" (else HTTP 401).
// The shop's GET calls need the sessid its /mall/login/index gives for the player's id and token.
// Each player's day is kept while the server runs: one-off rewards (bath, feeding, signs, missions,
// games, friends' coins, vigours) answer "already done" the second time, and every loop the app
// runs ends: a handed-in mini game answers ret 1, click rewards and shop draws run out after 3,
// ad rewards after 2.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class QqPet implements HttpHandler {
    /** One player's game state. */
    private static final class Player {
        final String id, token, sessid;
        final Set<String> done = new HashSet<>();
        final Map<String, Integer> counts = new HashMap<>();

        Player(String id) {
            this.id = id;
            this.token = "tk" + Integer.toHexString(id.hashCode());
            this.sessid = "ss" + Integer.toHexString(token.hashCode());
        }

        /** True the first time only. */
        boolean first(String what) {
            return done.add(what);
        }

        int count(String what) {
            return counts.merge(what, 1, Integer::sum);
        }
    }

    private static final Map<String, Player> PLAYERS = new HashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        synchronized (PLAYERS) {
            String host = ex.getRequestHeaders().getFirst("Host");
            reply = host != null && host.startsWith("qqstore.") ? store(ex) : game(ex);
        }
        if (reply == null) {
            StubServer.send(ex, 401, "text/plain; charset=utf-8", "not signed in\n".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject game(HttpExchange ex) throws IOException {
        String call = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        if (call.equals("POST /api/authorizations")) {
            String code = body.getAsJsonObject("data").get("code").getAsString();
            Player p = PLAYERS.computeIfAbsent("pet-" + code, Player::new);
            PLAYERS.put(p.token, p);
            JsonObject profile = profile(p);
            profile.addProperty("token", p.token);
            return profile;
        }
        if (call.startsWith("GET /games/")) {
            return new JsonObject(); // a game page the app visits
        }
        String auth = ex.getRequestHeaders().getFirst("authorization");
        Player p = auth == null ? null : PLAYERS.get(auth.replace("Bearer ", ""));
        if (p == null) {
            return null;
        }
        String last = call.substring(call.lastIndexOf('/') + 1);
        JsonObject r = new JsonObject();
        if (call.equals("GET /api/users/profile")) {
            return profile(p);
        } else if (call.equals("GET /api/daily_missions")) {
            JsonArray missions = new JsonArray();
            String[] titles = {"给宠物洗澡", "去打工一次"};
            for (int i = 0; i < titles.length; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("id", i + 1);
                m.addProperty("title", titles[i]);
                m.addProperty("taked", p.done.contains("mission" + (i + 1)));
                missions.add(m);
            }
            r.add("missions", missions);
        } else if (call.equals("POST /api/daily_missions")) {
            if (p.first("mission" + body.get("missionId").getAsInt())) {
                r.addProperty("expirenece", 10);
                r.addProperty("coins", 20);
            } else {
                r.addProperty("code", 403);
                r.addProperty("message", "奖励已领取");
            }
        } else if (call.equals("PUT /api/cards/12")) {
            r.addProperty("message", p.first("bath") ? "洗澡成功" : "今天已经洗过澡了");
        } else if (call.equals("POST /api/minigames")) {
            r.addProperty("id", body.get("game").getAsString() + "-" + p.count("minigame"));
        } else if (call.startsWith("PUT /api/minigames/")) {
            r.addProperty("ret", body.get("score").getAsInt() > 0 ? 1 : 0); // a handed-in score ends the game
        } else if (call.equals("POST /api/pet_feeds")) {
            if (!p.first("feed")) {
                r.addProperty("message", "宠物已经吃饱了");
            }
        } else if (call.equals("POST /api/counters")) {
            String owner = body.get("userId").getAsString();
            if (owner.equals(p.id)) {
                r.addProperty("collected", p.first("coins") ? 30 : 0);
            } else if (owner.equals("friend-1") && p.first("friend-1")) {
                r.addProperty("collected", 20);
            } else {
                r.addProperty("code", 62001);
                r.addProperty("message", "没有可收取的金币");
            }
        } else if (call.equals("GET /api/vigours")) {
            JsonArray vigours = new JsonArray();
            for (int id = 1; id <= 2; id++) {
                if (!p.done.contains("vigour" + id)) {
                    JsonObject v = new JsonObject();
                    v.addProperty("id", id);
                    vigours.add(v);
                }
            }
            if (vigours.size() > 0) {
                r.add("uncollectedVigours", vigours);
            }
        } else if (call.startsWith("PUT /api/vigours/")) {
            boolean first = p.first("vigour" + last);
            r.addProperty("name", "元气");
            r.addProperty("count", first ? 5 : 0);
        } else if (call.equals("GET /api/rankings")) {
            JsonArray friends = new JsonArray();
            friends.add(friend("好友甲", "friend-1", !p.done.contains("friend-1"), false));
            friends.add(friend("好友乙", "friend-2", false, true));
            r.add("friends", friends);
        } else if (call.equals("POST /api/click_plays")) {
            if (p.count("click") <= 3) {
                r.addProperty("name", "金币*10");
            }
        } else if (call.equals("GET /api/games")) {
            JsonObject g = new JsonObject();
            g.addProperty("url", "https://qqpet.jwetech.com/games/1");
            g.addProperty("id", 1);
            g.addProperty("title", "宠物连连看");
            JsonArray games = new JsonArray();
            games.add(g);
            r.add("games", games);
        } else if (call.equals("POST /api/games")) {
            if (p.first("game" + body.get("gameId").getAsInt())) {
                r.addProperty("coin", 10);
            }
        } else if (call.equals("GET /api/v2/daily_signs")) {
            r.addProperty("day", 1);
        } else if (call.equals("POST /api/v2/daily_signs")) {
            if (p.first("sign")) {
                JsonObject item = new JsonObject();
                item.addProperty("name", "第" + body.get("day").getAsInt() + "天签到礼包：金币*100");
                JsonArray items = new JsonArray();
                items.add(item);
                r.add("items", items);
            }
        }
        // PUT /api/daily_missions/<id>, POST /api/captures/free, GET /api/click_plays: {}
        return r;
    }

    private static JsonObject store(HttpExchange ex) {
        Map<String, String> q = StubServer.fields(ex.getRequestURI().getRawQuery());
        Player p = PLAYERS.get(String.valueOf(q.get("token")));
        String path = ex.getRequestURI().getPath();
        JsonObject r = new JsonObject();
        JsonObject data = new JsonObject();
        if (path.equals("/mall/login/index")) {
            if (p == null || !p.id.equals(q.get("openudid"))) {
                return null;
            }
            PLAYERS.put(p.sessid, p);
            data.addProperty("sessid", p.sessid);
            r.add("data", data);
            return r;
        }
        p = PLAYERS.get(String.valueOf(q.get("sessid")));
        if (p == null || !p.id.equals(q.get("openudid"))) {
            r.addProperty("iRet", -1);
            r.addProperty("sMsg", "请先登录");
            return r;
        }
        boolean ok = true;
        if (path.equals("/mall/vitality/sign-in")) {
            ok = p.first("store-sign");
            data.addProperty("amount", 10);
            r.addProperty("sMsg", ok ? "签到成功" : "今日已签到");
        } else if (path.equals("/mall/vitality/slot")) {
            JsonArray prizes = new JsonArray();
            for (int id = 1; id <= 2; id++) {
                JsonObject prize = new JsonObject();
                prize.addProperty("id", id);
                prize.addProperty("name", id == 1 ? "元气" : "金币");
                prizes.add(prize);
            }
            data.add("prizes", prizes);
        } else if (path.equals("/mall/vitality/play")) {
            int n = p.count("play");
            ok = n <= 3;
            data.addProperty("gid", 1 + n % 2);
            r.addProperty("sMsg", ok ? "" : "今日抽奖次数已用完");
        } else if (path.equals("/guess/home/ads")) {
            data.addProperty("play_times", p.counts.getOrDefault("ad", 0));
            data.addProperty("limit", 2);
        } else if (path.equals("/guess/home/ad-close")) {
            ok = p.counts.getOrDefault("ad", 0) < 2;
            if (ok) {
                p.count("ad");
            }
            data.addProperty("amount", 5);
            r.addProperty("sMsg", ok ? "" : "今日广告奖励已领完");
        }
        // /guess/home/ad-play: {"iRet":1}
        r.addProperty("iRet", ok ? 1 : 0);
        r.add("data", data);
        return r;
    }

    private static JsonObject profile(Player p) {
        JsonObject pet = new JsonObject();
        pet.addProperty("level", 1 + p.done.size() / 5);
        JsonObject r = new JsonObject();
        r.addProperty("coins", 100 + 10 * p.done.size());
        r.addProperty("vigours", 10);
        r.addProperty("id", p.id);
        r.add("pet", pet);
        return r;
    }

    private static JsonElement friend(String nick, String id, boolean hasCoins, boolean hasVigours) {
        JsonObject f = new JsonObject();
        f.addProperty("nick", nick);
        f.addProperty("id", id);
        f.addProperty("hasCoins", hasCoins);
        f.addProperty("hasUncollectVigours", hasVigours);
        return f;
    }
}
