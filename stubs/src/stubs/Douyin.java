// Stand-in for Douyin (抖音) (not the real service): its share short links on v.douyin.com and its video
// pages on www.douyin.com.
// GET v.douyin.com/<code>/ — the code is the video id written in base 36: answers 302 with
//   Location: https://www.iesdouyin.com/share/video/<id>/?region=CN; any other code: 404 without Location.
// GET www.douyin.com/video/<id> (digits) — the video page: a RENDER_DATA JSON holding the id and its play
//   address "playApi":"//www.douyin.com/aweme/v1/play/?video_id=<id>&ratio=720p"; any other id: 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class Douyin implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").toLowerCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        Long id = host.startsWith("v.douyin.com") ? id(path) : null;
        if (id != null) {
            ex.getResponseHeaders().set("Location", "https://www.iesdouyin.com/share/video/" + id + "/?region=CN");
            StubServer.send(ex, 302, null, null);
        } else if (host.startsWith("www.douyin.com") && path.matches("/video/\\d+")) {
            String video = path.substring("/video/".length());
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>抖音视频 " + video + "</title></head><body>"
                    + "<script id=\"RENDER_DATA\" type=\"application/json\">{\"aweme\":{\"awemeId\":\"" + video + "\","
                    + "\"video\":{\"playApi\":\"//www.douyin.com/aweme/v1/play/?video_id=" + video + "&ratio=720p\"}}}</script>"
                    + "</body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The video id a short link's path "/<code>/" names, or null when the code is no base-36 number. */
    private static Long id(String path) {
        try {
            return path.matches("/[0-9A-Za-z]{1,13}/?") ? Long.parseLong(path.replace("/", "").toLowerCase(Locale.ROOT), 36) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
