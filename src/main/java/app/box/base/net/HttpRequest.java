package app.box.base.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP exchange with the method set on the connection (GET unless another was set); a
 * body is sent with it, and turns a GET into a POST.
 */
public class HttpRequest {
    public final HttpURLConnection connection;
    public final StringBuilder body = new StringBuilder();
    String error;

    public HttpRequest(String url) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
    }

    /**
     * Takes headers written "Name: value", separated by "||".
     */
    public void setHeaders(String headers) {
        for (String header : headers.split("\\|\\|")) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
    }

    /**
     * Takes one header written "Name=Value".
     */
    public void setHeader(String header) {
        int equals = header.indexOf('=');
        connection.setRequestProperty(header.substring(0, equals), header.substring(equals + 1));
    }

    public void setCookie(String cookie) {
        connection.setRequestProperty("Cookie", cookie);
    }

    /**
     * Runs the request on a new thread; the callback is called on the main thread.
     */
    public void send(HttpCallback callback) {
        new Thread(new RequestTask(this, new Handler(Looper.getMainLooper()), callback)).start();
    }

    /**
     * Returns the reply body decoded with the charset its Content-Type names (UTF-8 when it
     * names none), or null when the request fails.
     */
    public String execute() {
        try {
            if (body.length() > 0) {
                if (connection.getRequestMethod().equals("GET")) {
                    connection.setRequestMethod("POST");
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                error = "HTTP " + code;
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), charset(connection.getContentType()));
            }
        } catch (IOException e) {
            error = e.toString();
            return null;
        } finally {
            connection.disconnect();
        }
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).trim().replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    public interface HttpCallback {
        void onSuccess(String body) throws JSONException;

        void onError(String message);
    }
}
