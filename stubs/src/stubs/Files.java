// Stand-in for the app's file host files.simplebox.example (not the real service):
// GET /app.apk serves the update package, GET /icon/<n>.png serves a small menu icon.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class Files implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/app.apk")) {
            StubServer.send(ex, 200, "application/vnd.android.package-archive", packageBytes());
        } else if (path.matches("/icon/\\d+\\.png")) {
            // One solid 48x48 square (#3F51B5) for every icon number.
            StubServer.send(ex, 200, "image/png",
                    java.nio.file.Files.readAllBytes(StubServer.dataDir().resolve("icon.png")));
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8",
                    ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The genuine built package when it exists, otherwise 8 KiB of filler bytes. */
    private static byte[] packageBytes() throws IOException {
        String name = System.getProperty("simplebox.package");
        Path file = name == null ? null : Paths.get(name);
        if (file != null && java.nio.file.Files.isRegularFile(file)) {
            return java.nio.file.Files.readAllBytes(file);
        }
        byte[] filler = new byte[8192];
        for (int i = 0; i < filler.length; i++) {
            filler[i] = (byte) i;
        }
        return filler;
    }
}
