// Stand-in for the 燃鹅 game server (not the real service), on the made-up host rane.game.example.
// Every call is a POST of JSON to /game/<action>; the account is the QQ number in the Cookie's uin=o<number>
// (no cookie: HTTP 401). Each account keeps its coins (money), its cards (gfc), the cards exchanged today
// (tgfc, at most 200 a day), its farming round and its lottery draws. Errors are answered as {"errMsg":…}.
//   fbStart {}                         starts a round: {"money"}
//   fbSingle {"score","step"}          ends the round, earning score/20 coins: {"money","amoney"(earned)}
//   fbSingleVideo {"score","step"}     once after fbSingle, the same coins again: {"money","amoney"}
//   exchangeGift {"gift":N}            N cards for 100·N coins: {"money","gfc","tgfc"}
//   lotteryStart {"t","ios","video"}   one card per draw, errMsg when none is left: {"gfc"}
//   lotteryEnd {"ios"}                 the prize of the pending draw, id 0–4 from the draw count and t: {"id"}
// State is kept in system properties ("stubs.rane.*"), shared by every copy of this class (see Backend).
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

public final class RanEGame implements HttpHandler {
    private static final String PREFIX = "stubs.rane.";
    private static final int DAILY_CARDS = 200;
    private static final int PRIZES = 5;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String account = StubServer.account(ex);
        String path = ex.getRequestURI().getPath();
        if (account == null) {
            StubServer.send(ex, 401, null, null);
            return;
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        JsonObject reply;
        synchronized (RanEGame.class) {
            reply = !path.startsWith("/game/") || !ex.getRequestMethod().equals("POST") ? null
                    : reply(PREFIX + account + ".", path.substring(6), req);
        }
        StubServer.send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject reply(String account, String action, JsonObject req) {
        JsonObject reply = new JsonObject();
        long money = get(account + "money");
        long gfc = get(account + "gfc");
        String today = account + "tgfc." + LocalDate.now();
        String round = account + "round";
        switch (action) {
            case "fbStart":
                put(round, 1);
                break;
            case "fbSingle":
            case "fbSingleVideo":
                if (get(round) != (action.equals("fbSingle") ? 1 : 2) || !req.has("score")) {
                    return error("没有进行中的游戏");
                }
                long earned = req.get("score").getAsLong() / 20;
                put(round, action.equals("fbSingle") ? 2 : 0);
                put(account + "money", money += earned);
                reply.addProperty("amoney", earned);
                break;
            case "exchangeGift":
                long n = req.has("gift") ? req.get("gift").getAsLong() : 0;
                if (n < 1 || n * 100 > money || get(today) + n > DAILY_CARDS) {
                    return error(n < 1 ? "兑换数量错误" : n * 100 > money ? "金币不足" : "今日兑换已经上限");
                }
                put(account + "money", money -= n * 100);
                put(account + "gfc", gfc += n);
                put(today, get(today) + n);
                reply.addProperty("gfc", gfc);
                reply.addProperty("tgfc", get(today));
                break;
            case "lotteryStart":
                if (gfc < 1) {
                    return error("卡卷不足");
                }
                long draws = get(account + "draws");
                put(account + "draws", draws + 1);
                put(account + "pending", (draws * 3 + (req.has("t") ? req.get("t").getAsLong() : 0)) % PRIZES + 1);
                put(account + "gfc", gfc - 1);
                reply.addProperty("gfc", gfc - 1);
                return reply;
            case "lotteryEnd":
                long pending = get(account + "pending");
                if (pending == 0) {
                    return error("没有进行中的抽奖");
                }
                put(account + "pending", 0);
                reply.addProperty("id", pending - 1);
                return reply;
            default:
                return null;
        }
        reply.addProperty("money", money);
        return reply;
    }

    private static long get(String key) {
        return Long.parseLong(System.getProperty(key, "0"));
    }

    private static void put(String key, long value) {
        System.setProperty(key, Long.toString(value));
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errMsg", msg);
        return reply;
    }

    /** Tests only: coins and cards the account (its QQ number) won elsewhere in the game. */
    public static synchronized void give(String uin, long money, long cards) {
        put(PREFIX + uin + ".money", get(PREFIX + uin + ".money") + money);
        put(PREFIX + uin + ".gfc", get(PREFIX + uin + ".gfc") + cards);
    }

    /** Forgets every account. */
    public static void reset() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith(PREFIX));
    }
}
