// Stand-in for Bilibili (not the real service): video pages on www.bilibili.com and cover pictures on
// its image host i0.hdslb.com.
// GET www.bilibili.com/video/<BV id> (BV + 10 letters or digits) — a page whose player setup carries
//   readyPoster: '//i0.hdslb.com/bfs/archive/<BV id>.png@320w_200h_1c.png'; any other id: a page without it.
// GET i0.hdslb.com/bfs/archive/<BV id>.png[@<w>w_<h>h…] — a PNG drawn here, w×h (160×100 without a size),
//   in a colour taken from the id.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class Bilibili implements HttpHandler {
    private static final Pattern COVER = Pattern.compile("/bfs/archive/(BV[0-9A-Za-z]{10})\\.png(?:@(\\d{1,4})w_(\\d{1,4})h.*)?");

    static {
        System.setProperty("java.awt.headless", "true");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").toLowerCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        Matcher cover = COVER.matcher(path);
        if (host.startsWith("www.bilibili.com") && path.startsWith("/video/")) {
            String id = path.substring("/video/".length());
            String player = id.matches("BV[0-9A-Za-z]{10}")
                    ? "readyPoster: '//i0.hdslb.com/bfs/archive/" + id + ".png@320w_200h_1c.png',"
                    : "error: '视频不见了',";
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + id + "_哔哩哔哩_bilibili</title></head>"
                    + "<body><script>var options = { bvid: '" + id + "', " + player + " autoplay: false };</script></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (host.startsWith("i0.hdslb.com") && cover.matches()) {
            int width = cover.group(2) == null ? 160 : Math.max(1, Integer.parseInt(cover.group(2)));
            int height = cover.group(3) == null ? 100 : Math.max(1, Integer.parseInt(cover.group(3)));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(cover.group(1).hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            StubServer.send(ex, 200, "image/png", out.toByteArray());
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
