// Stand-in for the app's own backend at api.simplebox.example (not the real service).
// POST body: a JSON object whose "type" selects the action; the reply is JSON.
// State that tests change is kept in system properties ("stubs.backend.*") so that it is shared by
// every copy of this class (Robolectric loads test classes once per sandbox; the server runs one copy).
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Backend implements HttpHandler {
    private static final String PREFIX = "stubs.backend.";
    private static final String LATEST = PREFIX + "latestVersionCode";
    private static final String NOTICE = PREFIX + "notice";
    private static final String VISITS = PREFIX + "visits.";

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
            out.add("versionName", data.get("versionName"));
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

    /** Back to the data files; also clears the visit counts. */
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

    private static String packageMd5() {
        String path = System.getProperty("simplebox.package");
        byte[] bytes = new byte[0];
        try {
            if (path != null && Files.isRegularFile(Paths.get(path))) {
                bytes = Files.readAllBytes(Paths.get(path));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject readData(String name) {
        Path file = StubServer.dataDir().resolve(name);
        try {
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        return reply;
    }
}
