package app.util;

import app.box.base.net.HttpRequest;
import app.box.core.util.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

/**
 * Blocking HTTP calls. Each returns the reply body, or null when the request fails.
 */
public class HttpHelper {
    public static String get(String url) {
        return new HttpRequest(url).execute();
    }

    public static String get(String url, String cookie) {
        HttpRequest request = new HttpRequest(url);
        request.setCookie(cookie);
        return request.execute();
    }

    /**
     * POSTs a form body.
     */
    public static String post(String url, String body) {
        HttpRequest request = new HttpRequest(url);
        request.setHeaders("Content-Type: application/x-www-form-urlencoded");
        request.body.append(body);
        return request.execute();
    }

    /**
     * POSTs the body, which may be null, with the cookie.
     */
    public static String post(String url, String body, String cookie) {
        HttpRequest request = new HttpRequest(url);
        request.setCookie(cookie);
        try {
            request.connection.setRequestMethod("POST");
        } catch (IOException e) {
            return null;
        }
        if (body != null) {
            request.body.append(body);
        }
        return request.execute();
    }

    /**
     * A request to run later: GET when body is null, with one header written "Name=Value".
     */
    public static Callable<String> request(final String url, final String body, final String header) {
        return new Callable<String>() {
            @Override
            public String call() {
                HttpRequest request = new HttpRequest(url);
                if (header != null) {
                    request.setHeader(header);
                }
                if (body != null) {
                    request.body.append(body);
                }
                return request.execute();
            }
        };
    }

    /**
     * Saves url to dir/name, reporting to callback (which may be null) on this thread. Returns 0
     * on success and -1 on failure.
     */
    public static int download(String url, String dir, String name, DownloadCallback callback) {
        HttpRequest request = new HttpRequest(url);
        HttpURLConnection connection = request.connection;
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            int length = connection.getContentLength();
            if (callback != null) {
                callback.onStart(length);
            }
            File folder = new File(dir);
            folder.mkdirs();
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                byte[] buffer = new byte[8192];
                int done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null) {
                        callback.onProgress(done, length);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailed(e.toString());
            }
            return -1;
        } finally {
            connection.disconnect();
        }
    }
}
