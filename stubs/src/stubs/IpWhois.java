// Stand-in for the IP location service whois.pconline.com.cn (not the real service).
// GET /ip.jsp?ip=<address> answers the place of the address as one line of text; no or an empty ip
// answers for the caller's own address, a malformed one "无效的IP地址". GET /ipJson.jsp?callback=<name>[&ip=…]
// answers <name>({"ip":…,"pro":…,"city":…,"addr":…,"err":…}); for the same lookup. Like the real
// site, both answer in GBK and say so in the Content-Type.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class IpWhois implements HttpHandler {
    private static final Charset GBK = Charset.forName("GBK");
    /** Each range: first and last address (as unsigned ints), province, city, the place line. */
    private static final List<String[]> RANGES = new ArrayList<>();

    static {
        range("127.0.0.0", "127.255.255.255", "江苏省", "南京市", "本机地址");
        range("10.0.0.0", "10.255.255.255", "", "", "局域网");
        range("172.16.0.0", "172.31.255.255", "", "", "局域网");
        range("192.168.0.0", "192.168.255.255", "", "", "局域网");
        range("1.2.4.0", "1.2.4.255", "北京市", "北京市", "北京市 中国互联网络信息中心");
        range("114.114.112.0", "114.114.127.255", "江苏省", "南京市", "江苏省南京市 信风网络");
        range("223.5.5.0", "223.6.6.255", "浙江省", "杭州市", "浙江省杭州市 阿里云");
        range("8.8.8.0", "8.8.8.255", "", "", "美国 谷歌");
    }

    private static void range(String first, String last, String pro, String city, String addr) {
        RANGES.add(new String[] {String.valueOf(number(first)), String.valueOf(number(last)), pro, city, addr});
    }

    /** The address as an unsigned 32-bit number, or -1 when it is not four dotted numbers 0-255. */
    static long number(String ip) {
        if (!ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return -1;
        }
        long n = 0;
        for (String part : ip.split("\\.")) {
            int octet = Integer.parseInt(part);
            if (octet > 255) {
                return -1;
            }
            n = n * 256 + octet;
        }
        return n;
    }

    /** Province, city, place line and error for ip. */
    static String[] lookup(String ip) {
        long n = number(ip);
        if (n < 0) {
            return new String[] {"", "", "无效的IP地址", "invalid ip"};
        }
        for (String[] r : RANGES) {
            if (n >= Long.parseLong(r[0]) && n <= Long.parseLong(r[1])) {
                return new String[] {r[2], r[3], r[4], ""};
            }
        }
        return new String[] {"", "", "未知地区", ""};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubServer.fields(ex.getRequestURI().getRawQuery());
        String ip = query.get("ip");
        if (ip == null || ip.isEmpty()) {
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
        }
        String[] place = lookup(ip);
        String body;
        if (path.equals("/ip.jsp")) {
            body = place[2];
        } else if (path.equals("/ipJson.jsp")) {
            String callback = query.get("callback");
            body = (callback == null ? "" : callback) + "({\"ip\":" + quote(ip) + ",\"pro\":" + quote(place[0])
                    + ",\"city\":" + quote(place[1]) + ",\"addr\":" + quote(place[2]) + ",\"err\":" + quote(place[3]) + "});";
        } else {
            StubServer.send(ex, 404, "text/plain; charset=GBK", ("not found: " + path + "\n").getBytes(GBK));
            return;
        }
        StubServer.send(ex, 200, "text/html; charset=GBK", body.getBytes(GBK));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
