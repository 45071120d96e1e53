// Stand-in for the fir.im update service: the newest release of an app, and its package file, on 127.0.0.1:8078.
package standin.update;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class UpdateServer {
    public static final int PORT = 8078;
    private static final String DATA = "/standin/update/";
    private static final String OWNER = "standin.update.UpdateServer";

    private UpdateServer() {
    }

    /** Starts the service once per JVM, also when another class loader of this JVM started it already. */
    public static synchronized void start() {
        if (System.getProperties().get(OWNER) != null) {
            return;
        }
        try {
            // Listens only on the loopback address at port 8078, whereas fir.im is reached over
            // the network at its own host.
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/apps/latest/", UpdateServer::latest);
            server.createContext("/download/", UpdateServer::download);
            server.start();
            System.getProperties().put(OWNER, server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("update stand-in on http://127.0.0.1:" + PORT + "/");
    }

    private static JsonArray apps() throws IOException {
        // Apps and releases come from the bundled releases.json, read again on each request, not
        // from packages uploaded to fir.im.
        try (InputStream in = UpdateServer.class.getResourceAsStream(DATA + "releases.json")) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonArray("apps");
        }
    }

    /** GET /apps/latest/<appId>?api_token=...&type=android */
    private static void latest(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestURI().getPath().substring("/apps/latest/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonObject app = null;
        for (JsonElement element : apps()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(appId)) {
                app = element.getAsJsonObject();
            }
        }
        if (app == null) {
            error(exchange, 404, "app not found: " + appId);
        } else if (!app.get("api_token").getAsString().equals(query.get("api_token"))) {
            error(exchange, 401, "api_token is invalid");
        } else if (!"android".equals(query.get("type"))) {
            error(exchange, 400, "type must be android");
        } else {
            JsonObject newest = null;
            for (JsonElement element : app.getAsJsonArray("releases")) {
                JsonObject release = element.getAsJsonObject();
                if (newest == null || release.get("version").getAsInt() > newest.get("version").getAsInt()) {
                    newest = release;
                }
            }
            // Install links point back to this server's /download/ path on the host the request
            // named, rather than to fir.im's own download host.
            String fileUrl = "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/download/" + newest.get("file").getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("name", app.get("name").getAsString());
            for (String field : new String[]{"version", "versionShort", "build", "changelog", "updated_at"}) {
                answer.add(field, newest.get(field));
            }
            answer.addProperty("installUrl", fileUrl);
            answer.addProperty("install_url", fileUrl);
            answer.addProperty("direct_install_url", fileUrl);
            JsonObject binary = new JsonObject();
            binary.addProperty("fsize", read(newest.get("file").getAsString()).length);
            answer.add("binary", binary);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /download/<file>: a package file that one of the releases names */
    private static void download(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/download/".length());
        for (JsonElement app : apps()) {
            for (JsonElement release : app.getAsJsonObject().getAsJsonArray("releases")) {
                if (release.getAsJsonObject().get("file").getAsString().equals(file)) {
                    send(exchange, 200, "application/vnd.android.package-archive", read(file));
                    return;
                }
            }
        }
        error(exchange, 404, "file not found: " + file);
    }

    private static byte[] read(String file) throws IOException {
        try (InputStream in = UpdateServer.class.getResourceAsStream(DATA + file)) {
            return in.readAllBytes();
        }
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
