/*
 * A stand-in for the app's API server, which can't be had here. It serves the few
 * routes the app calls, computing every answer from the request and from the data
 * file beside it (stubs/api-data.json). Image and media URLs in the data are written
 * with a "{base}" token, replaced by this server's own base URL in every answer.
 */
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern DAY = Pattern.compile("/(\\d+)\\.json"), EPISODES = Pattern.compile("/episodes/([^/]+)\\.json");
    private static final String[] PROGRAM_KEYS = {"program_id", "program_name", "program_desc", "program_img"};
    private static final String[] FORM_KEYS = {"comment_name", "comment_email", "comment_details"};

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject days;
    private final JsonArray programs, feedback; // feedback is held in memory and grows with each POST
    private final byte[] png;

    private ApiStandIn(int port, JsonObject data, byte[] png) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        days = data.getAsJsonObject("days");
        programs = data.getAsJsonArray("programs");
        feedback = data.getAsJsonArray("feedback");
        this.png = png;
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static ApiStandIn start(int port) throws IOException {
        Path dir = Path.of("stubs");
        JsonObject data = JsonParser.parseString(Files.readString(dir.resolve("api-data.json"))).getAsJsonObject();
        return new ApiStandIn(port, data, Files.readAllBytes(dir.resolve("placeholder.png")));
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        // the server's own dispatcher thread keeps the JVM running
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET");
            Matcher m;
            JsonObject program;
            if (get && (m = DAY.matcher(path)).matches() && days.has(m.group(1))) {
                JsonObject answer = new JsonObject();
                answer.add("content", days.get(m.group(1)));
                json(ex, 200, answer);
            } else if (get && path.equals("/episodes.json")) {
                JsonArray list = new JsonArray();
                for (JsonElement e : programs) {
                    int count = e.getAsJsonObject().getAsJsonArray("episodes").size();
                    if (count == 0) continue;
                    JsonObject entry = programFields(e.getAsJsonObject());
                    entry.addProperty("episode_count", String.valueOf(count));
                    list.add(entry);
                }
                json(ex, 200, answer("1", list));
            } else if (get && (m = EPISODES.matcher(path)).matches() && (program = program(m.group(1))) != null) {
                JsonArray list = new JsonArray();
                for (JsonElement e : program.getAsJsonArray("episodes")) {
                    JsonObject episode = e.getAsJsonObject().deepCopy();
                    programFields(program).entrySet().forEach(f -> episode.add(f.getKey(), f.getValue()));
                    list.add(episode);
                }
                json(ex, 200, answer("1", list));
            } else if (get && path.equals("/feedback.json")) {
                JsonArray copy;
                synchronized (feedback) { copy = feedback.deepCopy(); }
                json(ex, 200, answer("1", copy));
            } else if (ex.getRequestMethod().equals("POST") && path.equals("/feedback.json")) {
                addFeedback(ex);
            } else if (get && path.matches("/images/.+")) {
                send(ex, 200, "image/png", png);
            } else if (get && path.matches("/media/.+")) {
                send(ex, 200, "video/mp4", new byte[0]);
            } else {
                json(ex, 404, answer("0", null));
            }
        }
    }

    private void addFeedback(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        JsonObject comment = new JsonObject();
        for (String key : FORM_KEYS) {
            String value = form.get(key);
            if (value == null || value.isBlank()) { json(ex, 400, answer("0", null)); return; }
            comment.addProperty(key, value);
        }
        synchronized (feedback) {
            long highest = 0;
            for (JsonElement e : feedback) highest = Math.max(highest, e.getAsJsonObject().get("comment_id").getAsLong());
            comment.addProperty("comment_id", String.valueOf(highest + 1));
            comment.addProperty("comment_date", LocalDateTime.now().format(STAMP));
            comment.addProperty("comment_status", "1");
            feedback.add(comment);
        }
        json(ex, 200, answer("1", comment));
    }

    private JsonObject program(String id) {
        for (JsonElement e : programs)
            if (e.getAsJsonObject().get("program_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject programFields(JsonObject program) {
        JsonObject fields = new JsonObject();
        for (String key : PROGRAM_KEYS) fields.add(key, program.get(key));
        return fields;
    }

    /** {"success": success, "data": data}, without "data" when it is null. */
    private static JsonObject answer(String success, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        if (data != null) answer.add("data", data);
        return answer;
    }

    private void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        String text = GSON.toJson(body).replace("{base}", baseUrl());
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
