// Stand-in for the image host img.example that the picture-to-link tool uploads to (not the real service).
// POST /upload with the form field image=<Base64 of the file> stores the bytes and answers
// {"url": "http://img.example/i/<sha1>.<ext>"}; GET /i/<sha1>.<ext> serves the stored bytes.
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageHost implements HttpHandler {
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod()) && path.equals("/upload")) {
            byte[] image = formImage(ex);
            JsonObject reply = new JsonObject();
            if (image == null || image.length == 0) {
                reply.addProperty("error", "no image");
                StubServer.send(ex, 400, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = sha1(image) + "." + extension(image);
            stored.put(name, image);
            reply.addProperty("url", "http://img.example/i/" + name);
            StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/i/") && stored.containsKey(path.substring(3))) {
            String name = path.substring(3);
            StubServer.send(ex, 200, type(name), stored.get(name));
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The bytes of the form field image (Base64) of a url-encoded POST body; null when absent or not Base64. */
    static byte[] formImage(HttpExchange ex) throws IOException {
        String image = StubServer.fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("image");
        if (image == null) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(URLDecoder.decode(image, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String extension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        return "bin";
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return ext.equals("bin") ? "application/octet-stream" : "image/" + (ext.equals("jpg") ? "jpeg" : ext);
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
