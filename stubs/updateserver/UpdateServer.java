package updateserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the content update server, which can't be had: a plain HTTP server that
 * answers GET /q/update.php?...&app=ID with that app's update, selected from a content file.
 * <p>
 * The content file is a JSON object: "applications", app id to the app's entry; "quotes", key to
 * quote (with applicationId, id and tags); "answers", key to answer (with quoteId);
 * "backgrounds", set name to that set's list of backgrounds. The answer holds the app's entry,
 * its quotes, the answers of those quotes and the backgrounds of its backgroundSet; an app that
 * the file doesn't hold gets 404.
 * <p>
 * Start: java updateserver.UpdateServer PORT CONTENT_FILE
 */
public class UpdateServer {

    private final HttpServer server;
    private final JsonObject content;

    public UpdateServer(int port, String contentFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(contentFile), StandardCharsets.UTF_8)) {
            content = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/q/update.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject update = getUpdate(getParameter(exchange.getRequestURI().getRawQuery(), "app"));
        byte[] body = update == null ? new byte[0] : update.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(update == null ? 404 : 200, update == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String getParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /**
     * The update for appId, in the shape of AppUpdateResponse, or null when the file doesn't hold
     * that app.
     */
    private JsonObject getUpdate(String appId) {
        JsonElement app = appId == null ? null : content.getAsJsonObject("applications").get(appId);
        if (app == null) {
            return null;
        }
        JsonObject quotes = new JsonObject();
        Set<String> quoteIds = new HashSet<>();
        for (Map.Entry<String, JsonElement> quote : content.getAsJsonObject("quotes").entrySet()) {
            JsonObject fields = quote.getValue().getAsJsonObject();
            if (appId.equals(fields.get("applicationId").getAsString())) {
                quotes.add(quote.getKey(), fields);
                quoteIds.add(fields.get("id").getAsString());
            }
        }
        JsonObject answers = new JsonObject();
        for (Map.Entry<String, JsonElement> answer : content.getAsJsonObject("answers").entrySet()) {
            if (quoteIds.contains(answer.getValue().getAsJsonObject().get("quoteId").getAsString())) {
                answers.add(answer.getKey(), answer.getValue());
            }
        }
        JsonElement backgrounds = content.getAsJsonObject("backgrounds").get(app.getAsJsonObject().get("backgroundSet").getAsString());

        JsonObject update = new JsonObject();
        JsonArray applications = new JsonArray();
        applications.add(app);
        update.add("applications", applications);
        update.add("quotes", quotes);
        update.add("answers", answers);
        update.add("backgrounds", backgrounds == null ? new JsonArray() : backgrounds);
        return update;
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Update server on 127.0.0.1:" + server.getPort() + " with " + args[1]);
    }
}
