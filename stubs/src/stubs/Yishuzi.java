// Stand-in for the artistic-signature service www.yishuzi.com (not the real service).
// GET /b/m13.htm answers the style list page (a <select id="id1"> of styles);
// POST /b/re13.php (form body id=<name, URL-encoded>&id1=<style>&id2=<background>&id6=<text colour>...) renders the
// name in that style with java.awt into a PNG, answers <img src="http://www.yishuzi.com/b/img/<key>.png">,
// and GET /b/img/<key>.png serves that PNG.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Serves an HTML list of the drawing styles, draws a posted name into a PNG with java.awt, and
 * serves that PNG back by key. A POST stores the image in an in-memory map under the first 16 hex
 * digits of the SHA-1 of the parsed form's text, so an identical form gives the same key and
 * replaces the earlier image. The image can only be fetched after its POST, and images last only
 * while the process runs. A missing or unknown style falls back to the first style listed, and a
 * colour that cannot be decoded falls back to white background or black text.
 */
public final class Yishuzi implements HttpHandler {
    /** Style value → name shown in the list; the first is used when the app sends no style ("null"). */
    static final Map<String, String> STYLES = new LinkedHashMap<>();
    /** Style value → the font it is drawn in. */
    private static final Map<String, Font> FONTS = new HashMap<>();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
        style("1", "一笔艺术签", new Font(Font.SERIF, Font.BOLD | Font.ITALIC, 64));
        style("2", "连笔商务签", new Font(Font.SANS_SERIF, Font.ITALIC, 64));
        style("3", "潇洒签名", new Font(Font.SERIF, Font.BOLD, 64));
        style("4", "可爱签名", new Font(Font.SANS_SERIF, Font.BOLD, 64));
        style("5", "个性签名", new Font(Font.MONOSPACED, Font.PLAIN, 64));
    }

    private static void style(String value, String name, Font font) {
        STYLES.put(value, name);
        FONTS.put(value, font);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/b/m13.htm")) {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>艺术签名</title></head><body><form>"
                    + "选择艺术字体<select id=\"id1\" name=\"id1\" style=\"width:15.7em\" onChange=\"pic(options[selectedIndex].value);\">");
            for (Map.Entry<String, String> e : STYLES.entrySet()) {
                page.append("<option value=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</option>");
            }
            page.append("</select></form></body></html>");
            StubServer.send(ex, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/b/re13.php") && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = StubServer.fields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String key = key(form.toString());
            IMAGES.put(key, render(URLDecoder.decode(form.getOrDefault("id", ""), StandardCharsets.UTF_8), form.get("id1"), form.get("id2"), form.get("id6")));
            String html = "<html><body><img src=\"http://www.yishuzi.com/b/img/" + key + ".png\"></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/b/img/") && IMAGES.containsKey(path.substring(7).replace(".png", ""))) {
            StubServer.send(ex, 200, "image/png", IMAGES.get(path.substring(7).replace(".png", "")));
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The name drawn in the style's font and text colour on the background, with a 16 px margin. */
    static byte[] render(String name, String style, String background, String textColor) throws IOException {
        Font font = FONTS.getOrDefault(style, FONTS.get(STYLES.keySet().iterator().next()));
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
        int width = Math.max(1, metrics.stringWidth(name)) + 32;
        int height = metrics.getAscent() + metrics.getDescent() + 32;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color(background, Color.WHITE));
        g.fillRect(0, 0, width, height);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(color(textColor, Color.BLACK));
        g.drawString(name, 16, 16 + metrics.getAscent());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Color color(String hex, Color fallback) {
        try {
            return Color.decode(hex);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String key(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
