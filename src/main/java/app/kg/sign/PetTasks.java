/*
 * Automates a set of daily actions against two web services, the pet API (bearer token) and the
 * store API (session id), and returns each result as a human-readable text block. login() must
 * succeed first: it waits for the device session to hand back an authorization code, trades it for
 * the token and user id, and caches them in the public fields that every other method reads.
 * signIn(), lottery() and adRewards() share the store session id, which the first of them to run
 * fetches once and the others reuse. collectFriends() relies on collectCoins() to clear canCollect
 * when the server refuses further collection, and visitGames() uses cookieFor() to attach a
 * session cookie only to matching hosts.
 */
package app.kg.sign;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.kg.sign.net.HttpUtil;
import app.login.net.DeviceConnection;
import app.login.net.QqSession;

public class PetTasks {

    /**
     * Filled by login(). The token is sent as a bearer header or as a query value in every later
     * request, so those requests cannot authenticate until login() has run.
     */
    public String userId, token, petCode;
    /**
     * Snapshot values copied from the latest login() or profile() response. Nothing else in this
     * class changes them.
     */
    public int coins, vigours, level;
    /**
     * Store session id, fetched lazily by signIn(), lottery() or adRewards() and then reused by
     * all three. No shown code clears it.
     */
    public String sessid;
    /**
     * Cleared by collectCoins() when the server answers with code 62002, which makes
     * collectFriends() stop its loop. It is reset to true on each fresh login.
     */
    public boolean canCollect = true;
    public QqSession session = QqSession.DEFAULT;

    /**
     * 用户登陆
     */
    public final String login() throws JSONException {
        // A non-null token means a login already succeeded, so the cached summary is returned
        // without any network call. Clear token to force a new login.
        if (token != null)
            return "\n萌宠Code:" + petCode + "\n金币:" + coins + "\n元气值:" + vigours + "\nID:" + userId + "\n等级:" + level + "\nToken:" + token;

        StringBuilder sb = new StringBuilder();
        // Nothing to connect through while the session reports offline, so the method returns
        // before starting the device connection.
        if (session.offline) return "QQ已经下线";
        DeviceConnection.instance.connect("YOUR_APP_ID");

        // 等待授权结果，最多约10秒
        int index = 0;
        // Polls every 100 ms for at most 100 rounds, about 10 s. loginDone is checked before the
        // counter moves, so a result seen on any round ends the loop with index below 100.
        while (true) {
            if (session.loginDone) {
                // Resets the flag so a later login() waits for a new result instead of reusing
                // this one.
                session.loginDone = false;
                break;
            }
            if (++index == 100) break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> params = session.params;
        // index reaching 100 means the wait timed out. A missing params map means there is no code
        // to read either way.
        if (params == null || index == 100) {
            return "获取Code失败!速度慢点大哥!";
        }
        sb.append("\n萌宠Code:").append(petCode = params.get("code")); // 授权码
        if (petCode == null || petCode.equals("")) return "萌宠Code失败!";
        // The nickname goes through JSONObject.quote so quotes in it cannot break the body. The
        // code is inserted raw. The current time in milliseconds is placed inside the avatar link,
        // and "extra" is a JSON document carried as an escaped string.
        String data = "{\"data\":{" +
                "\"nickName\":" + JSONObject.quote(session.nick) + "," +
                "\"avatarUrl\":\"http://q2.qlogo.cn/headimg_dl?" + System.currentTimeMillis() + "?bs=qq&dst_uin=" + session.uin + "&spec=100\"," +
                "\"gender\":1," +
                "\"province\":\"\"," +
                "\"city\":\"\"," +
                "\"country\":\"中国\"," +
                "\"language\":\"zh_CN\"," +
                "\"code\":\"" + petCode + "\"" +
                "}," +
                "\"friends\":\"[]\"," +
                "\"extra\":\"{\\\"query\\\":{\\\"src\\\":\\\"499\\\"},\\\"scene\\\":2014,\\\"src\\\":\\\"499\\\"}\"," +
                "\"provider\":\"qqgame\"}";
        String res = HttpUtil.postJsonNoToken("https://qqpet.jwetech.com/api/authorizations", data, null);
        if (res == null) return "网络错误";
        // Each getInt/getString throws JSONException if the field is missing. In that case the
        // fields assigned before the failure stay set, but token stays null.
        JSONObject json = new JSONObject(res);
        coins = json.getInt("coins");
        vigours = json.getInt("vigours");
        userId = json.getString("id");
        level = json.getJSONObject("pet").getInt("level");
        token = json.getString("token");

        canCollect = true;

        sb.append("\n金币:").append(coins).append("\n元气值:").append(vigours).append("\nID:").append(userId).append("\n等级:").append(level).append("\nToken:").append(token);
        return sb.toString();
    }

    /**
     * 获取登陆信息
     */
    public String profile() throws JSONException {
        // Refreshes coins, vigours, id and level with the existing token and leaves the token
        // itself untouched.
        String res = HttpUtil.getWithHeader("https://qqpet.jwetech.com/api/users/profile", null, "authorization=Bearer " + token);
        if (res == null) return "网络错误";
        JSONObject json = new JSONObject(res);
        coins = json.getInt("coins");
        vigours = json.getInt("vigours");
        userId = json.getString("id");
        level = json.getJSONObject("pet").getInt("level");
        return "\n等级：" + level + "\n金币：" + coins + "\n元气：" + vigours;
    }

    /**
     * 签到领取
     */
    public final String signIn() throws JSONException {
        // The store login exchanges the pet user id and token for a store session id. This block
        // repeats in lottery() and adRewards(), so whichever runs first pays for it.
        if (sessid == null) {
            String res = HttpUtil.get("https://qqstore.jwetech.com/mall/login/index",
                    "nick=" + Uri.encode(session.nick) + "&avatar=http%3A%2F%2Fq2.qlogo.cn%2Fheadimg_dl%3F" + System.currentTimeMillis() + "%3Fbs%3Dqq%26dst_uin%3D" + session.uin + "%26spec%3D100&openudid=" + userId + "&token=" + token);
            if (res == null) return "网络错误!";
            JSONObject json = new JSONObject(res);
            sessid = json.getJSONObject("data").getString("sessid");
        }
        String data = "type=1&openudid=" + userId + "&sessid=" + sessid;
        String res = HttpUtil.get("https://qqstore.jwetech.com/mall/vitality/sign-in", data);
        if (res == null) return "网络错误!";
        JSONObject json = new JSONObject(res);
        // iRet equal to 1 means success. Any other value returns the server's own message text.
        if (json.getInt("iRet") == 1) return "签到成功!元气值+" + json.getJSONObject("data").getInt("amount");
        return json.getString("sMsg");
    }

    /**
     * 每日任务
     */
    public final String dailyMissions() throws JSONException {
        String res = HttpUtil.getWithHeader("https://qqpet.jwetech.com/api/daily_missions", null, "authorization=Bearer " + token);
        if (res == null) return "网络错误!";
        JSONArray missions = new JSONObject(res).getJSONArray("missions");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < missions.length(); i++) {
            JSONObject mission = missions.getJSONObject(i);
            sb.append("\n[").append(mission.getString("title")).append("]");
            // Missions already claimed are reported and skipped, so running this twice only claims
            // what is still open.
            if (mission.getBoolean("taked")) {
                sb.append("任务已完成!");
                continue;
            }
            int missionId = mission.getInt("id");
            // The PUT's reply is ignored. The 1 s pause separates it from the POST that actually
            // claims the reward.
            HttpUtil.putJson("https://qqpet.jwetech.com/api/daily_missions/" + missionId, "{}", token);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            res = HttpUtil.postJson("https://qqpet.jwetech.com/api/daily_missions", "{\"missionId\":" + missionId + "}", token);
            if (res == null) {
                sb.append("未知");
                continue;
            }
            JSONObject json = new JSONObject(res);
            // A 403 code means the claim was refused. The server message is shown and the next
            // mission is tried.
            if (!json.isNull("code") && json.getInt("code") == 403) {
                sb.append(json.getString("message")).append("!");
                continue;
            }
            sb.append("领取成功!");
            if (!json.isNull("expirenece")) sb.append("经验值+").append(json.getInt("expirenece"));
            if (!json.isNull("coins")) sb.append("  金币+").append(json.getInt("coins"));
        }
        return sb.toString();
    }

    /**
     * 日常：洗澡、打工、喂食、收取金币和元气值
     */
    public final String dailyRoutine() throws JSONException {
        StringBuilder sb = new StringBuilder();
        // The reply to this request is discarded. Only the steps after it are reported.
        HttpUtil.postJson("https://qqpet.jwetech.com/api/captures/free", "{}", token);
        // 洗澡
        String res = HttpUtil.putJson("https://qqpet.jwetech.com/api/cards/12", "{}", token);
        if (res == null) sb.append("\n[洗澡]网络错误");
        else {
            JSONObject json = new JSONObject(res);
            sb.append("\n[洗澡]").append(json.getString("message"));
        }

        // Repeats start-then-submit rounds with a fixed score of 248 while the submission returns
        // ret 0. The first non-zero ret ends the loop with the success text, and a network failure
        // at either step ends it with an error.
        while (true) {
            // 打工
            res = HttpUtil.postJson("https://qqpet.jwetech.com/api/minigames", "{\"game\":\"mcd\"}", token);
            if (res == null) {
                sb.append("\n[打工]网络错误！");
                break;
            }
            JSONObject json = new JSONObject(res);
            String id = json.getString("id");
            res = HttpUtil.putJson("https://qqpet.jwetech.com/api/minigames/" + id, "{\"game\":\"mcd\",\"score\":248}", token);
            if (res == null) {
                sb.append("\n[打工]网络错误！");
                break;
            }
            json = new JSONObject(res);
            if (json.getInt("ret") != 0) {
                sb.append("\n[打工]打工成功！");
                break;
            }
        }
        res = HttpUtil.postJson("https://qqpet.jwetech.com/api/pet_feeds", "{\"foodId\":3,\"ad\":true,\"__src\":2014}", token);
        if (res == null) sb.append("\n[喂食]网络错误!");
        else {
            JSONObject json = new JSONObject(res);
            // A reply without "message" counts as success. Otherwise the message explains the
            // outcome.
            if (json.isNull("message")) sb.append("\n[喂食]喂食成功!");
            else sb.append("\n[喂食]").append(json.getString("message"));
        }
        // Collects the user's own coin counter by sending the user's own id, the same request
        // collectCoins() sends with a friend's id.
        res = HttpUtil.postJson("https://qqpet.jwetech.com/api/counters", "{\"userId\":\"" + userId + "\",\"ad\":true}", token);
        JSONObject json;
        if (res == null) sb.append("\n[收取金币]网络错误!");
        else {
            json = new JSONObject(res);
            sb.append("\n[收取金币]成功收取金币*").append(json.getInt("collected"));
        }
        res = HttpUtil.getWithHeader("https://qqpet.jwetech.com/api/vigours?userId=" + userId, null, "authorization=Bearer " + token);
        if (res == null) sb.append("\n[收取元气值]列表获取失败");
        else {
            json = new JSONObject(res);
            // A null or absent "uncollectedVigours" means nothing to collect. Otherwise each entry
            // is claimed by its id with one PUT.
            if (json.isNull("uncollectedVigours")) sb.append("\n[收取元气值]暂无元气值");
            else {
                sb.append("\n[收取元气值]");
                JSONArray vigours = json.getJSONArray("uncollectedVigours");
                for (int i = 0; i < vigours.length(); i++) {
                    JSONObject vigour = vigours.getJSONObject(i);
                    int id = vigour.getInt("id");
                    res = HttpUtil.putJson("https://qqpet.jwetech.com/api/vigours/" + id, "{\"userId\":\"" + userId + "\",\"ad\":true}", token);
                    if (res == null) {
                        sb.append("\n[收取元气值]网络错误");
                        continue;
                    }
                    // Reuses json for each claim reply. The list was already read into vigours, so
                    // overwriting json does not affect the loop.
                    json = new JSONObject(res);
                    sb.append("\n[");
                    if (!json.isNull("name")) sb.append(json.getString("name"));
                    sb.append("]");
                    sb.append("元气值*").append(json.getInt("count"));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 抽奖
     */
    public final String lottery() throws JSONException {
        if (sessid == null) {
            String url = "https://qqstore.jwetech.com/mall/login/index";
            String param = "nick=" + Uri.encode(session.nick) +
                    "&avatar=http%3A%2F%2Fq2.qlogo.cn%2Fheadimg_dl%3F" + System.currentTimeMillis() +
                    "%3Fbs%3Dqq%26dst_uin%3D" + session.uin + "%26spec%3D100" +
                    "&openudid=" + userId +
                    "&token=" + token;
            String res = HttpUtil.get(url, param);
            if (res == null) return "网络错误!";
            JSONObject json = new JSONObject(res);
            sessid = json.getJSONObject("data").getString("sessid");
        }
        String param = "openudid=" + userId + "&sessid=" + sessid;
        String res = HttpUtil.get("https://qqstore.jwetech.com/mall/vitality/slot", param);
        if (res == null) return "网络错误!";
        JSONObject json = new JSONObject(res);
        // The slot call both checks eligibility and supplies the prize table used to name each
        // draw's gid.
        if (json.getInt("iRet") != 1) return json.getString("sMsg");
        JSONObject data = json.getJSONObject("data");
        JSONArray prizes = data.getJSONArray("prizes");
        StringBuilder sb = new StringBuilder();
        // At most 21 draws. A network failure skips to the next draw, while any iRet other than 1
        // prints the message and stops all drawing.
        for (int i = 1; i <= 21; i++) {
            res = HttpUtil.get("https://qqstore.jwetech.com/mall/vitality/play", param);
            if (res == null) {
                sb.append("\n第[").append(i).append("]次抽奖：网络错误");
                continue;
            }
            json = new JSONObject(res);
            if (json.getInt("iRet") == 1) {
                sb.append("\n第[").append(i).append("]次抽奖：获得");
                data = json.getJSONObject("data");
                int gid = data.getInt("gid");
                String prizeName;
                // Linear search of the prize table. If no entry matches, for example a gid of 7
                // when no prize has id 7, the text shows the raw id instead.
                for (int j = 0; ; j++) {
                    if (j >= prizes.length()) {
                        prizeName = "未知ID：" + gid;
                        break;
                    }
                    JSONObject prize = prizes.getJSONObject(j);
                    if (prize.getInt("id") == gid) {
                        prizeName = prize.getString("name");
                        break;
                    }
                }
                sb.append(prizeName).append("值");
                continue;
            }
            sb.append("\n第[").append(i).append("]次抽奖：").append(json.getString("sMsg"));
            break;
        }
        return sb.toString();
    }

    /**
     * 广告奖励领取
     */
    public final String adRewards() throws JSONException {
        if (sessid == null) {
            String url = "https://qqstore.jwetech.com/mall/login/index";
            String param = "nick=" + Uri.encode(session.nick) +
                    "&avatar=http%3A%2F%2Fq2.qlogo.cn%2Fheadimg_dl%3F" + System.currentTimeMillis() +
                    "%3Fbs%3Dqq%26dst_uin%3D" + session.uin + "%26spec%3D100" +
                    "&openudid=" + userId +
                    "&token=" + token;
            String res = HttpUtil.get(url, param);
            if (res == null) return "网络错误!";
            JSONObject json = new JSONObject(res);
            sessid = json.getJSONObject("data").getString("sessid");
        }
        String param = "ad_type=0&openudid=" + userId + "&sessid=" + sessid + "&token=" + token;
        String res = HttpUtil.get("https://qqstore.jwetech.com/guess/home/ads", param);
        if (res == null) return "网络错误!";
        JSONObject json = new JSONObject(res);
        JSONObject data = json.getJSONObject("data");
        // play_times is how many rounds were already done today and limit is the daily cap. With 2
        // and 5, the loop runs rounds labelled 2, 3 and 4. If play_times exceeds limit, the
        // equality check does not return, the loop body never runs, and an empty string comes
        // back.
        int times = data.getInt("play_times");
        if (times == data.getInt("limit")) return "今日已经领取!";
        StringBuilder sb = new StringBuilder();
        for (; times < data.getInt("limit"); times++) {
            // The reply to ad-play is overwritten unchecked. The 1 s wait sits between play and
            // close, and only the close reply carries the reward.
            res = HttpUtil.get("https://qqstore.jwetech.com/guess/home/ad-play", param);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            res = HttpUtil.get("https://qqstore.jwetech.com/guess/home/ad-close", param);
            if (res == null) {
                sb.append("\n[").append(times).append("]网络错误");
                continue;
            }
            json = new JSONObject(res);
            // Any iRet other than 1 ends the remaining rounds, keeping the lines already added.
            if (json.getInt("iRet") != 1) break;
            sb.append("\n[").append(times).append("]元气值+").append(json.getJSONObject("data").getInt("amount"));
        }
        return sb.toString();
    }

    /**
     * 收取好友的金币
     */
    public String collectCoins(String friendId) {
        try {
            String res = HttpUtil.postJson("https://qqpet.jwetech.com/api/counters", "{\"userId\":\"" + friendId + "\",\"ad\":true}", token);
            if (res == null) return "网络错误";
            JSONObject json = new JSONObject(res);
            if (json.isNull("code")) return String.valueOf(json.getInt("collected"));
            // Code 62002 clears canCollect so collectFriends() stops. Any other code only returns
            // its message.
            if (json.getInt("code") == 62002) canCollect = false;
            return json.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            return "JSON错误:" + e.getMessage();
        }
    }

    /**
     * 收取所有好友的金币
     */
    public String collectFriends() {
        String res = HttpUtil.getWithHeader("https://qqpet.jwetech.com/api/rankings", null, "authorization=Bearer " + token);
        if (res == null) return "获取好友列表失败";
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray friends = new JSONObject(res).getJSONArray("friends");
            JSONObject json;
            for (int i = 0; i < friends.length(); i++) {
                json = friends.getJSONObject(i);
                sb.append("\n---------------------\n[").append(json.getString("nick")).append("]");
                // Friends with neither coins nor vigours are listed and skipped without any
                // request.
                if (!json.getBoolean("hasCoins") && !json.getBoolean("hasUncollectVigours")) {
                    sb.append("无可收取金币和元气值");
                    continue;
                }
                if (json.getBoolean("hasCoins")) {
                    // Once canCollect is false the whole loop ends, so the friends after this one
                    // are not listed at all.
                    if (!canCollect) {
                        sb.append("金币*已达100好友上限");
                        break;
                    }
                    sb.append("金币*");
                    sb.append(collectCoins(json.getString("id")));
                    // A 1 s pause follows each coin request, so a long friend list takes about one
                    // second per friend with coins.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Vigours are only reported as unavailable. No request is made for them.
                if (json.getBoolean("hasUncollectVigours")) {
                    sb.append(" 元气值*");
                    sb.append("暂时无法领取");
                }
            }
            return sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            sb.append("\nJSON错误:").append(e.getMessage());
        }
        return sb.toString();
    }

    /**
     * 点击领奖，最多5次
     */
    public String clickPlays() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Up to five rounds, each a GET followed by a POST whose reply names the reward. A JSON
        // error is appended and the next round still runs. A network error or a reply without
        // "name" stops the loop.
        while (i < 5) {
            sb.append("\n[").append(++i).append("]");
            try {
                HttpUtil.getWithHeader("https://qqpet.jwetech.com/api/click_plays", null, "authorization=Bearer " + token);
                String res = HttpUtil.postJson("https://qqpet.jwetech.com/api/click_plays", "{}", token);
                if (res == null) {
                    sb.append("网络错误!");
                    break;
                }
                JSONObject json = new JSONObject(res);
                if (!json.isNull("name")) sb.append(json.getString("name"));
                else {
                    sb.append("已经没有奖励了");
                    break;
                }
            } catch (JSONException e) {
                sb.append("JSON错误：").append(e.getMessage());
            }
        }
        return sb.toString();
    }

    /**
     * 访问游戏列表中的游戏并领取金币
     */
    public String visitGames() {
        StringBuilder sb = new StringBuilder();
        String response = HttpUtil.getWithHeader("https://qqpet.jwetech.com/api/games", null, "authorization=Bearer " + token);
        if (response == null) return "获取游戏列表失败";
        try {
            JSONArray games = new JSONObject(response).getJSONArray("games");
            JSONObject game;
            String res;
            for (int i = 0; i < games.length(); i++) {
                game = games.getJSONObject(i);
                String url = game.getString("url");
                // Visits the game link first, sending the session cookie only when cookieFor()
                // finds that the link's host belongs to the given domain. Otherwise it sends an
                // empty string.
                HttpUtil.visit(url, cookieFor(url, "qzone.qq.com"));
                String data = "{\"gameId\":" + game.getInt("id") + "}";
                res = HttpUtil.postJson("https://qqpet.jwetech.com/api/games", data, token);
                sb.append("\n[").append(game.getString("title")).append("]");
                if (res != null) {
                    JSONObject json = new JSONObject(res);
                    // A missing "coin" means today's reward was already taken for this game.
                    if (json.isNull("coin")) sb.append("今日已打卡");
                    else sb.append("金币*").append(json.getInt("coin"));
                } else sb.append("网络错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 仅当链接属于该域名（或其子域名）时返回该域名的Cookie
     */
    private String cookieFor(String url, String domain) {
        try {
            // Only the host is compared, lowercased with Locale.ROOT so mixed-case hosts match
            // regardless of the device locale. A link that fails to parse or has no host gets an
            // empty string.
            String host = new URI(url).getHost();
            if (host != null) {
                host = host.toLowerCase(Locale.ROOT);
                // The check requires an exact match, or a dot right before the domain. A subdomain
                // matches, but a host that merely ends with the same letters without that dot does
                // not.
                if (host.equals(domain) || host.endsWith("." + domain)) return session.getCookie(domain);
            }
        } catch (URISyntaxException ignored) {
        }
        return "";
    }

    /**
     * 每日签到
     */
    public String dailySign() throws JSONException {
        String res = HttpUtil.getWithHeader("https://qqpet.jwetech.com/api/v2/daily_signs", null, "authorization=Bearer " + token);
        if (res == null) return "获取签到天数失败";
        JSONObject json = new JSONObject(res);
        // The server's current day count is read and sent back unchanged in the sign request, so
        // the two calls must run in this order.
        int day = json.getInt("day");
        String data = "{\"ad\":true,\"day\":" + day + "}";
        res = HttpUtil.postJson("https://qqpet.jwetech.com/api/v2/daily_signs", data, token);
        if (res == null) return "网络错误!";
        json = new JSONObject(res);
        // A reply with no "items" is taken to mean today's sign-in already happened. Otherwise
        // each item name becomes one line.
        if (json.isNull("items")) return "今日已经签到";
        StringBuilder sb = new StringBuilder();
        JSONArray items = json.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            sb.append("\n").append(item.getString("name"));
        }
        return sb.toString();
    }
}
