// Stand-in for the app's own backend at api.simplebox.example (not the real service).
// POST body: a JSON object whose "type" selects the action; the reply is JSON.
// Accounts: the users it registered, their codes (logged, never mailed) and their payments. Payments go
// through its Alipay stand-in (app.ailpay.pay), which always answers unpaid; only markPaid() completes one.
// The brush shop (data/brush.json): its notice, categories and goods, and the orders it has taken, each
// paid from the user's balance.
// State that tests change is kept in system properties ("stubs.backend.*") so that it is shared by
// every copy of this class (Robolectric loads test classes once per sandbox; the server runs one copy).
// Users, payments and orders given to the JVM (-D) are dropped when the server starts: a balance comes
// only from this stand-in's own requests and a test's markPaid().
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

public final class Backend implements HttpHandler {
    private static final String PREFIX = "stubs.backend.";
    private static final String LATEST = PREFIX + "latestVersionCode";
    private static final String LATEST_NAME = PREFIX + "latestVersionName";
    private static final String NOTICE = PREFIX + "notice";
    private static final String VISITS = PREFIX + "visits.";
    private static final String CODE = PREFIX + "code.";
    private static final String USER = PREFIX + "user.";
    private static final String PAYMENTS = PREFIX + "payments.";
    private static final String ORDERS = PREFIX + "orders.";
    private static final String UNPAID = "未支付";
    private static final String PAID = "已支付";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            body = JsonNull.INSTANCE;
        }
        JsonObject reply = body.isJsonObject() ? reply(body.getAsJsonObject()) : error("bad request");
        // JsonObject.toString() keeps JSON nulls (a Gson instance would drop them) and non-ASCII text.
        StubServer.send(ex, 200, "application/json; charset=utf-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject reply(JsonObject req) {
        String type = str(req, "type");
        switch (type == null ? "" : type) {
            case "app.toUpdate": return toUpdate(req);
            case "app.function": return function();
            case "app.function.addVisit": return addVisit(req);
            case "app.verification.code": return verificationCode(req);
            case "app.register": return register(req);
            case "app.login": return login(req);
            case "app.get.ailpay.money": return wallet(req);
            case "app.get.ailpay.money.brush": return wallet(req);
            case "app.ailpay.pay": return pay(req);
            case "app.getInfo.vaule": return info(req);
            case "brush.fid.list": return list(readData("brush.json").getAsJsonArray("fid"));
            case "brush.tool.list": return toolList(req);
            case "brush.place.order": return placeOrder(req);
            case "brush.order.list": return orderList(req);
            default: return error("unknown type");
        }
    }

    private static JsonObject toUpdate(JsonObject req) {
        JsonObject data = readData("update.json");
        JsonObject reply = new JsonObject();
        JsonObject out = new JsonObject();
        int verCode = req.has("verCode") ? req.get("verCode").getAsInt() : 0;
        if (verCode < latestVersionCode()) {
            reply.addProperty("code", 1);
            // an offered version set in place of the data's has its own name: the one given, or its code
            String code = System.getProperty(LATEST);
            out.addProperty("versionName", code == null ? data.get("versionName").getAsString()
                    : System.getProperty(LATEST_NAME, code));
            out.add("content", data.get("content"));
            out.addProperty("downloadUrl", "http://files.simplebox.example/app.apk");
            reply.add("data", out);
        } else {
            reply.addProperty("code", 0);
            out.addProperty("md5", packageMd5()); // never the request's appMd5
            reply.add("data", out);
            reply.add("notice", notice(data));
        }
        reply.add("MenuVersion", data.get("MenuVersion"));
        reply.add("RotationChartVersion", data.get("RotationChartVersion"));
        return reply;
    }

    private static JsonObject function() {
        JsonObject menu = readData("menu.json");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.add("block", menu.get("block"));
        reply.add("function", menu.get("function"));
        return reply;
    }

    private static JsonObject addVisit(JsonObject req) {
        if (!req.has("FunctionID")) {
            return error("missing FunctionID");
        }
        System.getProperties().merge(VISITS + req.get("FunctionID").getAsInt(), "1",
                (a, b) -> String.valueOf(Integer.parseInt((String) a) + 1));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        return reply;
    }

    /** Keeps a new 6-digit code for the email (replacing the last one) and logs it; no mail is sent. */
    private static JsonObject verificationCode(JsonObject req) {
        String email = str(req, "email");
        if (email == null || email.indexOf('@') < 1) {
            return error("邮箱不正确");
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        System.setProperty(CODE + email, code);
        System.out.println("Backend: verification code for " + email + ": " + code);
        return ok("发送成功");
    }

    /** A new email, a birthday and the email's code (used up here) make a user with balance 0. */
    private static synchronized JsonObject register(JsonObject req) {
        String email = str(req, "email");
        if (email == null || System.getProperty(USER + email) != null) {
            return error("该邮箱已注册");
        }
        if (str(req, "birthday") == null) {
            return error("请选择出生日期");
        }
        String code = str(req, "code");
        if (code == null || !code.equals(System.getProperty(CODE + email))) {
            return error("验证码错误");
        }
        System.clearProperty(CODE + email);
        JsonObject user = new JsonObject();
        for (String key : new String[]{"email", "password", "nick", "sex", "birthday"}) {
            user.add(key, req.get(key));
        }
        user.addProperty("money", 0);
        System.setProperty(USER + email, user.toString());
        return ok("注册成功");
    }

    private static JsonObject login(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return error("账号或密码错误");
        }
        JsonObject reply = ok("登录成功");
        reply.add("nick", user.get("nick"));
        return reply;
    }

    private static JsonObject wallet(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return error("账号或密码错误");
        }
        JsonObject reply = ok("获取成功");
        reply.add("money", user.get("money"));
        reply.add("data", payments(str(user, "email")));
        return reply;
    }

    /** The Alipay stand-in: records a top-up of "money" for the user as unpaid and answers unpaid. */
    private static synchronized JsonObject pay(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return error("账号或密码错误");
        }
        double money;
        try {
            money = req.get("money").getAsDouble();
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!(money > 0)) {
            return error("金额不正确");
        }
        String email = str(user, "email");
        JsonArray records = payments(email);
        JsonObject record = new JsonObject();
        record.addProperty("id", records.size() + 1);
        record.addProperty("title", "支付宝充值");
        record.addProperty("money", money);
        record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("status", UNPAID);
        records.add(record);
        System.setProperty(PAYMENTS + email, records.toString());
        JsonObject reply = ok("支付宝：" + UNPAID);
        reply.add("data", record);
        return reply;
    }

    /** The notice (HTML) of the request's title. */
    private static JsonObject info(JsonObject req) {
        String title = str(req, "title");
        JsonElement html = title == null ? null : readData("brush.json").getAsJsonObject("info").get(title);
        if (html == null) {
            return error("没有该信息");
        }
        JsonObject reply = ok("获取成功");
        reply.add("data", html);
        return reply;
    }

    /** The goods of category "fid". */
    private static JsonObject toolList(JsonObject req) {
        JsonArray tools = new JsonArray();
        for (JsonElement tool : readData("brush.json").getAsJsonArray("tool")) {
            if (tool.getAsJsonObject().get("fid").getAsString().equals(str(req, "fid"))) {
                tools.add(tool);
            }
        }
        return list(tools);
    }

    /**
     * Takes an order of "mun" 份 (1 to the goods' max) of goods "tid" with every labelled input filled,
     * paid from the user's balance: refused when the balance does not cover price × mun.
     */
    private static synchronized JsonObject placeOrder(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return error("账号或密码错误");
        }
        JsonObject tool = null;
        for (JsonElement t : readData("brush.json").getAsJsonArray("tool")) {
            if (t.getAsJsonObject().get("tid").getAsString().equals(str(req, "tid"))) {
                tool = t.getAsJsonObject();
            }
        }
        if (tool == null) {
            return error("商品不存在");
        }
        long mun;
        try {
            mun = Long.parseLong(str(req, "mun"));
        } catch (RuntimeException e) {
            mun = 0;
        }
        if (mun < 1 || mun > tool.get("max").getAsLong()) {
            return error("份数须在1到" + tool.get("max").getAsLong() + "之间");
        }
        for (int i = 1; i <= 5; i++) {
            String label = str(tool, "input" + i);
            String input = str(req, "input" + i);
            if (label != null && !label.isEmpty() && (input == null || input.isEmpty())) {
                return error("请输入" + label);
            }
        }
        BigDecimal money = tool.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(mun));
        BigDecimal balance = user.get("money").getAsBigDecimal();
        if (balance.compareTo(money) < 0) {
            return error("余额不足");
        }
        String email = str(user, "email");
        user.addProperty("money", balance.subtract(money));
        System.setProperty(USER + email, user.toString());
        JsonArray orders = orders(email);
        JsonObject order = new JsonObject();
        order.addProperty("id", orders.size() + 1);
        order.add("name", tool.get("name"));
        order.add("input1", req.get("input1"));
        order.addProperty("mun", mun);
        order.addProperty("money", money);
        order.addProperty("count", mun * tool.get("value").getAsLong());
        order.addProperty("status", PAID);
        orders.add(order);
        System.setProperty(ORDERS + email, orders.toString());
        JsonObject reply = ok("下单成功");
        reply.add("data", order);
        return reply;
    }

    private static JsonObject orderList(JsonObject req) {
        JsonObject user = user(req);
        return user == null ? error("账号或密码错误") : list(orders(str(user, "email")));
    }

    private static JsonArray orders(String email) {
        return JsonParser.parseString(System.getProperty(ORDERS + email, "[]")).getAsJsonArray();
    }

    private static JsonObject list(JsonArray data) {
        JsonObject reply = ok("获取成功");
        reply.add("data", data);
        return reply;
    }

    /** The stored user whose email and (encoded) password the request names, or null. */
    private static JsonObject user(JsonObject req) {
        String email = str(req, "email");
        String stored = email == null ? null : System.getProperty(USER + email);
        if (stored == null) {
            return null;
        }
        JsonObject user = JsonParser.parseString(stored).getAsJsonObject();
        String password = str(req, "password");
        return password != null && password.equals(str(user, "password")) ? user : null;
    }

    private static JsonArray payments(String email) {
        return JsonParser.parseString(System.getProperty(PAYMENTS + email, "[]")).getAsJsonArray();
    }

    /** Tests only: stores a user as app.register does; password is the encoded one the app sends. */
    public static void addUser(String email, String password, String nick) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("nick", nick);
        user.addProperty("money", 0);
        System.setProperty(USER + email, user.toString());
    }

    /** The code last sent to email and not yet used, or null. */
    public static String verificationCode(String email) {
        return System.getProperty(CODE + email);
    }

    /** Tests only (no request can do it): payment id of email is paid, and its amount is added to the balance. */
    public static synchronized void markPaid(String email, int id) {
        JsonArray records = payments(email);
        JsonObject record = records.get(id - 1).getAsJsonObject();
        if (PAID.equals(str(record, "status"))) {
            return;
        }
        record.addProperty("status", PAID);
        System.setProperty(PAYMENTS + email, records.toString());
        JsonObject user = JsonParser.parseString(System.getProperty(USER + email)).getAsJsonObject();
        user.addProperty("money", user.get("money").getAsDouble() + record.get("money").getAsDouble());
        System.setProperty(USER + email, user.toString());
    }

    /** How many app.function.addVisit requests named this FunctionID since the last reset(). */
    public static int visits(int functionId) {
        return Integer.parseInt(System.getProperty(VISITS + functionId, "0"));
    }

    /** Overrides latestVersionCode from data/update.json until reset(). */
    public static void setLatestVersionCode(int code) {
        System.setProperty(LATEST, Integer.toString(code));
    }

    /** Overrides the notice from data/update.json until reset(); null means the reply's notice is JSON null. */
    public static void setNotice(JsonObject notice) {
        System.setProperty(NOTICE, notice == null ? "null" : notice.toString());
    }

    /** At the server's first start in the JVM: drops the users, payments and orders given to it. */
    static void dropGivenAccounts() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith(USER)
                || k.toString().startsWith(PAYMENTS) || k.toString().startsWith(ORDERS));
    }

    /** Back to the data files; also clears the visit counts, users, codes, payments and orders. */
    public static void reset() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith(PREFIX));
    }

    private static int latestVersionCode() {
        String set = System.getProperty(LATEST);
        return set != null ? Integer.parseInt(set) : readData("update.json").get("latestVersionCode").getAsInt();
    }

    private static JsonElement notice(JsonObject data) {
        String set = System.getProperty(NOTICE);
        JsonElement notice = set != null ? JsonParser.parseString(set) : data.get("notice");
        return notice == null ? JsonNull.INSTANCE : notice;
    }

    /** The md5 of the genuine package; without a readable one, a value that is no file's md5. */
    private static String packageMd5() {
        String path = System.getProperty("simplebox.package");
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | RuntimeException e) {
            return "no readable package";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject readData(String name) {
        try {
            return StubServer.data(name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        return reply;
    }
}
