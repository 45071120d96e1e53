// Stand-in for an ArcGIS tile (map) service's export endpoints on 127.0.0.1:8079: submitJob answers computed from services.json.
package standin.tiles;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/** Serves http://127.0.0.1:8079/arcgis/rest/services/NAME/MapServer/{exportTiles,estimateExportTilesSize}/submitJob. */
public final class TileServer {
    public static final String SERVICES = "http://127.0.0.1:8079/arcgis/rest/services/";
    /**
     * Only the submitJob paths match. ArcGIS Server also answers job status under the task's
     * jobs/<jobId> path, but such a request falls through here to the "Service not found" 404
     * error body.
     */
    private static final Pattern PATH =
            Pattern.compile("/arcgis/rest/services/(.+)/MapServer/(exportTiles|estimateExportTilesSize)/submitJob");
    private static final ObjectMapper JSON = new ObjectMapper();
    private static HttpServer server;

    private TileServer() {
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Tile service stand-in at " + SERVICES);
    }

    /** Starts once; a port already bound (an earlier start, e.g. from another class loader) counts as started. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        JsonNode services = JSON.readTree(TileServer.class.getResourceAsStream("services.json")).path("services");
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8079), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext("/", exchange -> answer(exchange, services));
        server.start();
    }

    private static void answer(HttpExchange exchange, JsonNode services) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        JsonNode service = path.matches() ? services.get(path.group(1)) : null;
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery() + "&"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String problem;
        try {
            problem = service == null ? "Service not found" : problem(params, service);
        } catch (IOException badJson) {
            problem = "Invalid geometry: " + badJson.getMessage();
        }
        String answer = problem == null
                ? "{\"jobId\":\"" + (path.group(2).startsWith("estimate") ? "e" : "j")
                        + UUID.randomUUID().toString().replace("-", "") + "\",\"jobStatus\":\"esriJobSubmitted\"}"
                : "{\"error\":{\"code\":" + (service == null ? 404 : 400) + ",\"message\":"
                        + JSON.writeValueAsString(problem) + ",\"details\":[]}}";
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** What makes the request incomplete for this service, or null when a job can be made of it. */
    private static String problem(Map<String, String> params, JsonNode service) throws IOException {
        if (!service.path("exportTilesAllowed").asBoolean()) {
            return "Export tiles is not allowed on this service";
        }
        if (!"json".equals(params.get("f")) || !"LevelID".equals(params.get("exportBy"))) {
            return "f=json and exportBy=LevelID are required";
        }
        String levels = params.getOrDefault("levels", "");
        for (String level : levels.split(",")) {
            if (!level.matches("\\d+") || Integer.parseInt(level) < service.path("minLevel").asInt()
                    || Integer.parseInt(level) > service.path("maxLevel").asInt()) {
                return "Invalid levels: " + levels;
            }
        }
        double[] box = box(params);
        JsonNode full = service.path("fullExtent");
        if (box == null || box[0] >= box[2] || box[1] >= box[3]) {
            return "exportExtent or areaOfInterest is missing or empty";
        }
        if (box[0] > full.path("xmax").asDouble() || box[2] < full.path("xmin").asDouble()
                || box[1] > full.path("ymax").asDouble() || box[3] < full.path("ymin").asDouble()) {
            return "The area is outside the service's extent";
        }
        return null;
    }

    /** xmin, ymin, xmax, ymax of exportExtent, or of the rings of areaOfInterest. */
    private static double[] box(Map<String, String> params) throws IOException {
        if (params.containsKey("exportExtent")) {
            JsonNode e = JSON.readTree(params.get("exportExtent"));
            return new double[] {e.path("xmin").asDouble(), e.path("ymin").asDouble(),
                    e.path("xmax").asDouble(), e.path("ymax").asDouble()};
        }
        if (!params.containsKey("areaOfInterest")) {
            return null;
        }
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (JsonNode ring : JSON.readTree(params.get("areaOfInterest")).path("rings")) {
            for (JsonNode point : ring) {
                box[0] = Math.min(box[0], point.path(0).asDouble());
                box[1] = Math.min(box[1], point.path(1).asDouble());
                box[2] = Math.max(box[2], point.path(0).asDouble());
                box[3] = Math.max(box[3], point.path(1).asDouble());
            }
        }
        return box;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
