// Stand-in for the oil price service mys4s.cn (not the real service).
// POST /v3/oil/price with a JSON body whose "region" names a city without 市 (e.g. 南京) answers
// {"code":0,"data":{"region":…,"Oil89":…,"Oil92":…,"Oil95":…,"Oil98":…,"Oil0":…}} (yuan per litre)
// from a small table; an unknown region or a body that is no JSON object answers HTTP 404.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class OilPrice implements HttpHandler {
    private static final String[] GRADES = {"Oil89", "Oil92", "Oil95", "Oil98", "Oil0"};
    /** Region → prices in the order of GRADES. */
    private static final Map<String, double[]> PRICES = new HashMap<>();

    static {
        PRICES.put("北京", new double[] {8.19, 8.66, 9.22, 10.2, 8.3});
        PRICES.put("南京", new double[] {8.13, 8.61, 9.17, 10.17, 8.32});
        PRICES.put("杭州", new double[] {8.11, 8.62, 9.17, 10.06, 8.23});
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST") || !ex.getRequestURI().getPath().equals("/v3/oil/price")) {
            StubServer.send(ex, 404, "application/json; charset=utf-8", error("not found"));
            return;
        }
        String region = null;
        try {
            JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (body.isJsonObject() && body.getAsJsonObject().has("region")) {
                region = body.getAsJsonObject().get("region").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: no region
        }
        double[] prices = region == null ? null : PRICES.get(region);
        if (prices == null) {
            StubServer.send(ex, 404, "application/json; charset=utf-8", error("unknown region: " + region));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("region", region);
        for (int i = 0; i < GRADES.length; i++) {
            data.addProperty(GRADES[i], prices[i]);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 404);
        reply.addProperty("msg", msg);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }
}
