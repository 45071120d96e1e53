// Stand-in for the inspection back end (login, a user's tasks, inspection upload, stored photos) on 127.0.0.1:8077.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves, computed from backend.json (kept in memory) and the request:
 * POST /login (form username, password) -> {"user":{"id","name"}};
 * GET /tasks?userId= -> [{"point":{..},"task":{..}}];
 * POST /upload (multipart: "upload" JSON, "normalTaken", one part per photo named by its file name)
 * -> the task, now done; GET /QipInsp/name -> the stored JPEG. A refusal is 4xx {"message":".."}.
 */
public class BackendServer {

    private static final int PORT = 8077;
    /** System property holding the running server's stopper, shared by every class loader's copy. */
    private static final String OWNER = "standin.backend.owner";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Gson GSON = new Gson();

    private static Runnable stopper;
    private static JsonObject data;
    private static final Map<String, byte[]> photos = new HashMap<>();

    public static void main(String[] args) {
        start();
        System.out.println("inspection back end on http://127.0.0.1:" + PORT + "/");
    }

    /**
     * Starts the server with the data file's state. Does nothing when this copy already serves;
     * a server that another class loader's copy started is stopped and replaced.
     */
    public static synchronized void start() {
        if (stopper != null && System.getProperties().get(OWNER) == stopper) {
            return;
        }
        Object other = System.getProperties().get(OWNER);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            // Listens only on the loopback address at port 8077, so only programs on the same
            // machine can reach it.
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", BackendServer::handle);
            load();
            server.start();
            stopper = () -> server.stop(0);
            System.getProperties().put(OWNER, stopper);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server if needed and puts back the data file's users, tasks and photos. */
    public static synchronized void reset() {
        start();
        load();
    }

    /** The live entry {"point":{..},"task":{..}} of a task, or null; a change shows in later answers. */
    public static synchronized JsonObject task(String taskId) {
        start();
        return find(taskId);
    }

    private static JsonObject find(String taskId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement entry : user.getAsJsonObject().getAsJsonArray("tasks")) {
                if (entry.getAsJsonObject().getAsJsonObject("task").get("id").getAsString().equals(taskId)) {
                    return entry.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The stored photo of that name, or null. */
    public static synchronized byte[] photo(String name) {
        start();
        return photos.get(name);
    }

    private static void load() {
        // Users, tasks and photos come from the bundled backend.json and live only in memory, so
        // reset() or a restart puts every task back as the file has it and drops all uploads.
        data = GSON.fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("backend.json"), UTF_8), JsonObject.class);
        photos.clear();
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement entry : user.getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject task = entry.getAsJsonObject().getAsJsonObject("task");
                List<String> names = new ArrayList<>();
                names.add(task.get("selfie").getAsString());
                names.add(task.get("normal").getAsString());
                for (JsonElement issue : task.getAsJsonArray("issue")) {
                    names.add(fileName(issue));
                }
                for (String name : names) {
                    if (!name.isEmpty()) {
                        photos.put(name, jpeg(name));
                    }
                }
            }
        }
    }

    /** A small JPEG of one colour taken from the name. */
    private static byte[] jpeg(String name) {
        // Seeded photos are 16x16 JPEGs of a single colour taken from the name's hash code, not
        // pictures anyone took; only photos sent to /upload hold real image data.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[16 * 16];
        Arrays.fill(pixels, name.hashCode());
        image.setRGB(0, 0, 16, 16, pixels, 0, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] answer;
        try {
            synchronized (BackendServer.class) {
                if (path.startsWith("/QipInsp/")) {
                    answer = photos.get(path.substring("/QipInsp/".length()));
                    if (answer == null) {
                        throw new Refusal(404, "照片不存在");
                    }
                    type = "image/jpeg";
                } else if (path.equals("/login")) {
                    answer = json(login(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8))));
                } else if (path.equals("/tasks")) {
                    answer = json(tasks(form(exchange.getRequestURI().getRawQuery()).get("userId")));
                } else if (path.equals("/upload")) {
                    answer = json(upload(multipart(exchange)));
                } else {
                    throw new Refusal(404, "没有这个地址");
                }
            }
        } catch (RuntimeException e) {
            status = e instanceof Refusal ? ((Refusal) e).status : 400;
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            answer = json(error);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static JsonObject login(Map<String, String> form) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(form.get("username"))
                    && user.get("password").getAsString().equals(form.get("password"))) {
                JsonObject answerUser = new JsonObject();
                answerUser.add("id", user.get("id"));
                answerUser.add("name", user.get("name"));
                JsonObject answer = new JsonObject();
                answer.add("user", answerUser);
                return answer;
            }
        }
        throw new Refusal(401, "用户名或密码错误");
    }

    private static JsonArray tasks(String userId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(userId)) {
                return user.getAsJsonObject().getAsJsonArray("tasks");
            }
        }
        throw new Refusal(404, "用户不存在");
    }

    /** Stores the photos and marks the task done with the selfie and either the normal photo or the issues. */
    private static JsonObject upload(Map<String, byte[]> parts) {
        if (!parts.containsKey("upload")) {
            throw new Refusal(400, "缺少上报内容");
        }
        JsonObject upload = GSON.fromJson(new String(parts.get("upload"), UTF_8), JsonObject.class);
        boolean normalTaken = "true".equals(new String(parts.getOrDefault("normalTaken", new byte[0]), UTF_8));
        JsonObject entry = find(upload.get("taskId").getAsString());
        if (entry == null) {
            throw new Refusal(400, "任务不存在");
        }
        String normal = normalTaken ? fileName(upload.get("normal")) : "";
        JsonArray issues = normalTaken || !upload.has("issue") ? new JsonArray() : upload.getAsJsonArray("issue");
        List<String> names = new ArrayList<>();
        names.add(fileName(upload.get("selfie")));
        if (normalTaken) {
            names.add(normal);
        }
        for (JsonElement issue : issues) {
            names.add(fileName(issue));
        }
        if (names.size() < 2) {
            throw new Refusal(400, "缺少正常照片或问题照片");
        }
        for (String name : names) {
            if (name.isEmpty() || !parts.containsKey(name)) {
                throw new Refusal(400, "缺少照片" + name);
            }
        }
        for (String name : names) {
            photos.put(name, parts.get(name));
        }
        JsonObject task = entry.getAsJsonObject("task");
        task.addProperty("status", 1);
        task.addProperty("selfie", names.get(0));
        task.addProperty("normal", normal);
        task.add("issue", issues.deepCopy());
        return entry;
    }

    private static String fileName(JsonElement photo) {
        return photo != null && photo.isJsonObject() && photo.getAsJsonObject().has("fileName")
                ? photo.getAsJsonObject().get("fileName").getAsString() : "";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, split), UTF_8),
                            URLDecoder.decode(pair.substring(split + 1), UTF_8));
                }
            }
        }
        return form;
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            throw new Refusal(400, "缺少上报内容");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head >= 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
            }
        }
        return parts;
    }

    private static byte[] json(JsonElement element) {
        return GSON.toJson(element).getBytes(UTF_8);
    }

    /** A refused request: its HTTP status and the message the app shows. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
