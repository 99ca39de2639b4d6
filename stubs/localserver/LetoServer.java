// Stand-in for the mini-game platform server (accounts, game detail and lists, game center, channel
// white list, order query, statistics, game rewards, coins and ad dots), a game's server and sign-in service that cannot be had:
// answers on 127.0.0.1 what the container's decoders read, from the request and the data files in
// stubs/localserver/leto/. Orders answer unpaid (status "1") unless a test marks one paid.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LetoServer implements HttpHandler {
    static final File DATA = new File("stubs/localserver/leto");
    private static HttpServer server;
    private static String baseUrl;

    /** Statistic logs received, in order. */
    public static final List<JsonObject> LOGS = new ArrayList<>();
    /** Ad show and click dots received, in order. */
    public static final List<JsonObject> DOTS = Collections.synchronizedList(new ArrayList<JsonObject>());
    private static final Map<String, JsonObject> USERS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Set<String> PAID_ORDERS = new HashSet<>();
    private static final Random RANDOM = new Random();

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new LetoServer());
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    /** The login code last sent (as by text message) to this mobile number. */
    public static synchronized String codeFor(String mobile) {
        return CODES.get(mobile);
    }

    /** A test's own call: the platform has been paid for this order. */
    public static synchronized void setOrderPaid(String orderId) {
        PAID_ORDERS.add(orderId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        JsonObject data = params.containsKey("data") ? new JsonParser().parse(params.get("data")).getAsJsonObject() : new JsonObject();
        try {
            if (path.startsWith("/h5/")) {
                file(exchange, new File(DATA, path.substring(1)), "text/html");
            } else if (path.startsWith("/zip/")) {
                send(exchange, 200, "application/zip", zip(new File(DATA, "packages/" + path.substring(5).replace(".zip", ""))));
            } else if (path.startsWith("/apk/")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk(path.substring(5)));
            } else {
                json(exchange, answer(path, params, data));
            }
        } catch (RuntimeException e) {
            json(exchange, result(500, e.toString(), null));
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> params, JsonObject data) throws IOException {
        switch (path) {
            case "/user/check":
            case "/user/verify": {
                JsonObject user = USERS.get(text(data, "user_token"));
                return user == null ? result(401, "not logged in", null) : result(200, "ok", user);
            }
            case "/user/code": {
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                String mobile = text(data, "mobile");
                if (mobile.isEmpty()) {
                    JsonObject user = USERS.get(text(data, "user_token"));
                    mobile = user == null ? "" : text(user, "mobile");
                }
                CODES.put(mobile, code);
                return result(200, "ok", new Gson().toJsonTree(code));
            }
            case "/user/login": {
                String mobile = text(data, "mobile");
                String code = CODES.remove(mobile);
                if (code == null || !code.equals(text(data, "code"))) return result(403, "wrong code", null);
                return result(200, "ok", account("m" + mobile, mobile));
            }
            case "/user/sync": {
                JsonObject user = USERS.get(text(data, "user_token"));
                if (user == null) user = account("t" + text(data, "mem_id"), "");
                return result(200, "ok", user);
            }
            case "/game/detail": {
                JsonObject game = game(text(data, "app_id"));
                return game == null ? result(404, "no such game", null) : result(200, "ok", game);
            }
            case "/game/list":
                return result(200, "ok", games());
            case "/gamecenter/list": {
                JsonObject section = new JsonObject();
                section.addProperty("id", 1);
                section.addProperty("name", "Games for " + params.get("app_id"));
                section.add("gameList", games());
                JsonArray sections = new JsonArray();
                sections.add(section);
                JsonObject center = new JsonObject();
                center.addProperty("gameCenterType", 2);
                center.add("gameCenterData", sections);
                return result(200, "ok", center);
            }
            case "/channel/whitelist": {
                JsonObject list = read("whitelist.json").getAsJsonObject();
                JsonObject version = new JsonObject();
                version.add("version", list.get("version"));
                version.addProperty("url", baseUrl + "/channel/whitelist/list");
                return result(200, "ok", version);
            }
            case "/channel/whitelist/list":
                return read("whitelist.json").getAsJsonObject();
            case "/pay/queryorder": {
                JsonObject order = new JsonObject();
                String orderId = text(data, "order_id");
                order.addProperty("cp_order_id", orderId);
                order.addProperty("status", PAID_ORDERS.contains(orderId) ? "2" : "1");
                return result(200, "ok", order);
            }
            case "/stat/log":
                LOGS.add(data);
                return result(200, "ok", null);
            case "/game/reward": {
                int amount = data.has("amount") ? data.get("amount").getAsInt() : 0;
                return amount > 0 ? result(200, "ok", null) : result(1102, "no reward of " + amount, null);
            }
            case "/coin/add": {
                JsonObject coins = new JsonObject();
                coins.addProperty("desc", "Coins for game " + text(data, "gameid"));
                coins.addProperty("coin", "10");
                return result(1000, "ok", coins);
            }
            case "/coin/user": {
                JsonObject account = new JsonObject();
                account.addProperty("left_video_times", 3);
                return result(200, "ok", account);
            }
            case "/ad/showdot":
            case "/ad/clickdot":
                DOTS.add(new JsonParser().parse(new String(Base64.getDecoder().decode(params.get("mgc")), "UTF-8")).getAsJsonObject());
                return result(200, "ok", null);
            default:
                return result(200, "ok", new JsonObject());
        }
    }

    private static JsonObject account(String memId, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mem_id", memId);
        user.addProperty("user_token", Long.toHexString(RANDOM.nextLong()));
        user.addProperty("mobile", mobile);
        USERS.put(user.get("user_token").getAsString(), user);
        return user;
    }

    private static JsonArray games() throws IOException {
        return read("games.json").getAsJsonArray();
    }

    private static JsonObject game(String appId) throws IOException {
        for (JsonElement game : games()) {
            if (game.getAsJsonObject().get("id").getAsString().equals(appId)) return game.getAsJsonObject();
        }
        return null;
    }

    /** A data file, with "{base}" standing for this server's base url. */
    private static JsonElement read(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(DATA, name).toPath()), "UTF-8")
                .replace("{base}", baseUrl));
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) result.add("data", data);
        return result;
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        try {
            File[] files = dir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
        return bytes.toByteArray();
    }

    /** An app package's bytes: here its name, repeated, as no real app is served. */
    private static byte[] apk(String name) throws IOException {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 2000; i++) content.append(name).append('\n');
        return content.toString().getBytes("UTF-8");
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) body.write(buffer, 0, n);
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void file(HttpExchange exchange, File file, String type) throws IOException {
        if (file.isFile()) send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        else send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
    }

    private static void json(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }
}
