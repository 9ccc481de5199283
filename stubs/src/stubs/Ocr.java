// Stand-in for the OCR service ocr.example that the picture text extraction tool calls (not the real service).
// POST /ocr with the form field image=<Base64 of the picture> runs Debian's tesseract on the picture
// (chi_sim+eng when the Chinese data is installed, else eng) and answers
// {"words_result": [{"words": line}, ...], "words_result_num": n}, one entry per non-blank line read.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

public final class Ocr implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] image = "POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().equals("/ocr")
                ? ImageHost.formImage(ex) : null;
        JsonObject reply = new JsonObject();
        if (image == null || image.length == 0) {
            reply.addProperty("error_msg", "image required");
            StubServer.send(ex, 400, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text;
        try {
            text = tesseract(image);
        } catch (IOException e) {
            reply.addProperty("error_msg", e.getMessage());
            StubServer.send(ex, 500, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray lines = new JsonArray();
        for (String line : text.split("\n")) {
            if (!line.isBlank()) {
                JsonObject words = new JsonObject();
                words.addProperty("words", line.strip());
                lines.add(words);
            }
        }
        reply.add("words_result", lines);
        reply.addProperty("words_result_num", lines.size());
        StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** What tesseract reads in the picture. */
    private static String tesseract(byte[] image) throws IOException {
        Path file = Files.createTempFile("ocr", ".img");
        try {
            Files.write(file, image);
            String langs = run("tesseract", "--list-langs").contains("chi_sim") ? "chi_sim+eng" : "eng";
            return run("tesseract", file.toString(), "stdout", "-l", langs);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static String run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                process.destroyForcibly();
                throw new IOException(String.join(" ", command) + " failed");
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
            throw new IOException(e);
        }
        return out;
    }
}
