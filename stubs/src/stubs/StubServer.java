// Stand-in server for the app's outside services (test only; not any real service).
// Every outside host resolves to 127.0.0.1 (see stubs/hosts); this server answers on ports 80 and 443
// and hands each request to the handler registered for its Host header.
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** JVM-wide marker: Robolectric may load this class once per sandbox, but the ports bind once. */
    private static final String RUNNING = "stubs.server.running";
    private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();
    private static final Pattern UIN = Pattern.compile("(?:^|;\\s*)uin=o(\\d+)");
    private static boolean started;

    static {
        register("api.simplebox.example", new Backend());
        register("files.simplebox.example", new stubs.Files());
        register("img.example", new ImageHost());
        register("ocr.example", new Ocr());
        register("www.yishuzi.com", new Yishuzi());
        register("v.douyin.com", new Douyin());
        register("www.douyin.com", new Douyin());
        register("www.bilibili.com", new Bilibili());
        register("i0.hdslb.com", new Bilibili());
        register("kg.example", new Karaoke());
        register("whois.pconline.com.cn", new IpWhois());
        register("help.example", new WebPages());
        register("shop.example", new WebPages());
        register("mys4s.cn", new OilPrice());
        register("api.inews.qq.com", new NewsQa());
        register("iwan.qq.com", new Iwan());
        register("rane.game.example", new RanEGame());
        register("qqtask.example", new QqTasks());
        register("h5.weiyun.com", new QqTasks());
        register("qqpet.jwetech.com", new QqPet());
        register("qqstore.jwetech.com", new QqPet());
    }

    private StubServer() {
    }

    /**
     * Serves {@code host} (both ports) with {@code handler}. Register before the first start(): when
     * Robolectric loads this class again in another sandbox, the server started by the first copy keeps
     * that copy's handlers (the ones registered in the static block above are the same in every copy).
     */
    public static void register(String host, HttpHandler handler) {
        HANDLERS.put(host.toLowerCase(Locale.ROOT), handler);
    }

    /** Binds 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS); later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        if (System.getProperties().putIfAbsent(RUNNING, "true") != null) {
            started = true; // already serving, started from another class loader in this JVM
            return;
        }
        Backend.dropGivenAccounts();
        HttpServer http = null;
        HttpsServer https = null;
        try {
            AtomicInteger n = new AtomicInteger();
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubs-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", StubServer::dispatch);
                s.setExecutor(pool);
            }
            // The servers' dispatcher threads inherit daemon status from the thread that starts them.
            HttpServer[] servers = {http, https};
            Thread starter = new Thread(() -> {
                for (HttpServer s : servers) {
                    s.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            for (HttpServer s : new HttpServer[] {http, https}) {
                if (s != null) {
                    s.stop(0);
                }
            }
            System.getProperties().remove(RUNNING);
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    /** Directory holding the stand-ins' data files (stubs/data). */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stubs.dir", "stubs"), "data");
    }

    /** The QQ number in the request's cookie uin=o<number>, or null when it has none. */
    public static String account(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher uin = UIN.matcher(cookie == null ? "" : cookie);
        return uin.find() ? uin.group(1) : null;
    }

    /** A query string or form body as name → value, split at the first '=' of each part, not decoded. */
    public static Map<String, String> fields(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                fields.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return fields;
    }

    /** A JSON object data file of stubs/data. */
    public static JsonObject data(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir().resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Sends a complete reply with Content-Length; a null body sends none. */
    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase(Locale.ROOT);
            int colon = host.lastIndexOf(':');
            if (colon >= 0 && colon > host.lastIndexOf(']')) {
                host = host.substring(0, colon);
            }
            HttpHandler handler = HANDLERS.get(host);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8",
                        ("no stand-in for host '" + host + "'\n").getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(ex);
            }
        } catch (IOException e) {
            // the client went away before the reply was written (a link check that reads only the headers)
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", (e + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private static SSLContext sslContext() throws Exception {
        Path project = Paths.get(System.getProperty("stubs.dir", "stubs")).toAbsolutePath().getParent();
        Path file = Paths.get(System.getProperty("stubs.keystore",
                project.resolve("target/stubs/server.p12").toString()));
        if (!Files.isRegularFile(file)) {
            throw new IOException("no keystore at " + file + " (run stubs/mkcert.sh target/stubs)");
        }
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
