// Stand-in for 全民K歌's song share pages (not the real service), on the made-up host kg.example.
// GET /play?s=<share id> (letters, digits, '_' or '-') — a share page embedding the song's data as JSON:
//   "nick" (the singer's name, from the id), "song_name" and "singer_name" (one of a few songs, chosen by
//   the id) and "playurl":"http://kg.example/audio/<share id>.m4a"; any other id: a page without the data.
// GET /audio/<share id>.m4a — the recording: an MP4 'ftyp' box (M4A) and a 'free' box filled from the id.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Karaoke implements HttpHandler {
    /** Song name, original singer. */
    private static final String[][] SONGS = {{"晴天", "周杰伦"}, {"后来", "刘若英"}, {"小幸运", "田馥甄"}};

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String id = query != null && query.matches("s=[0-9A-Za-z_-]{1,64}") ? query.substring(2) : null;
        if (path.equals("/play")) {
            String data = "";
            if (id != null) {
                String[] song = SONGS[Math.floorMod(id.hashCode(), SONGS.length)];
                data = "<script>window.__DATA__ = {\"shareid\":\"" + id + "\",\"detail\":{\"nick\":\"歌友" + id
                        + "\",\"song_name\":\"" + song[0] + "\",\"singer_name\":\"" + song[1]
                        + "\",\"playurl\":\"http://kg.example/audio/" + id + ".m4a\",\"playurl_video\":\"\"}};</script>";
            }
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>全民K歌</title></head><body>" + data + "</body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/audio/[0-9A-Za-z_-]{1,64}\\.m4a")) {
            StubServer.send(ex, 200, "audio/mp4", audio(path.substring(7, path.length() - 4)));
        } else {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 'ftyp' box naming M4A, then a 1 KiB 'free' box whose bytes repeat the id. */
    static byte[] audio(String id) {
        byte[] name = id.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ByteBuffer.allocate(20).putInt(20).put("ftypM4A ".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).put("M4A ".getBytes(StandardCharsets.US_ASCII)).array());
        out.writeBytes(ByteBuffer.allocate(8).putInt(8 + 1024).put("free".getBytes(StandardCharsets.US_ASCII)).array());
        for (int i = 0; i < 1024; i++) {
            out.write(name[i % name.length]);
        }
        return out.toByteArray();
    }
}
