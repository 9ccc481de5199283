package app.kg.sign.net;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.box.base.net.HttpRequest;

/**
 * The QQ pet game's and its shop's calls. Each returns the reply body, or null when the request
 * fails. A header is one "name=value" (or null for none).
 */
public class HttpUtil {
    /** GET of url with the query (may be null) after "?". */
    public static String get(String url, String query) {
        return getWithHeader(url, query, null);
    }

    public static String getWithHeader(String url, String query, String header) {
        return request(query == null ? url : url + "?" + query, header).execute();
    }

    /** POST of json with "authorization: Bearer token". */
    public static String postJson(String url, String json, String token) {
        return write("POST", url, json, "authorization=Bearer " + token);
    }

    public static String postJsonNoToken(String url, String json, String header) {
        return write("POST", url, json, header);
    }

    /** PUT of json with "authorization: Bearer token". */
    public static String putJson(String url, String json, String token) {
        return write("PUT", url, json, "authorization=Bearer " + token);
    }

    /** GET of a page with its cookie; the page itself is not read. */
    public static String visit(String url, String cookie) {
        HttpRequest request = new HttpRequest(url);
        request.setCookie(cookie);
        return request.execute();
    }

    private static HttpRequest request(String url, String header) {
        // Spaces and non-ASCII characters (a QQ nick) are sent percent-encoded in UTF-8.
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            encoded.append(b > 0x20 && b < 0x7F ? String.valueOf((char) b) : String.format("%%%02X", b & 0xFF));
        }
        HttpRequest request = new HttpRequest(encoded.toString());
        if (header != null) {
            request.setHeader(header);
        }
        return request;
    }

    private static String write(String method, String url, String json, String header) {
        HttpRequest request = request(url, header);
        request.connection.setRequestProperty("Content-Type", "application/json");
        try {
            request.connection.setRequestMethod(method);
        } catch (IOException e) {
            return null;
        }
        request.body.append(json);
        return request.execute();
    }
}
