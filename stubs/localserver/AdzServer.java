package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad mediation's config server (getAdzCfg.do) and report server, on 127.0.0.1 at a
 * free port. A config request's ENCODE_DATA is decoded; the answer holds its appId, the next cfgVer
 * and the zones of the served config. Every other request is a report,
 * kept with its query. Point the ad SDK at it with DAUAdzManager.urlRewriter = AdzServer::rewrite.
 */
public class AdzServer {
    private static HttpServer server;
    /** The config whose zones the server hands out; null serves the app's src/main/assets/AdzConfig.json. */
    public static volatile String config;
    /** Each request's decoded parameters, with its path under "path", in arrival order. */
    public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                AdzServer.handle(exchange);
            }
        });
        server.start();
    }

    public static String baseUrl() {
        start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sends a request for any host to this server, keeping path and query. */
    public static String rewrite(String url) {
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return baseUrl() + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String answer = "ok";
        if (path.endsWith("/getAdzCfg.do")) {
            String data = new String(Base64.getUrlDecoder().decode(query.remove("ENCODE_DATA")), "UTF-8");
            query.putAll(parseQuery(data));
            String served = config != null ? config : new String(Files.readAllBytes(Paths.get("src/main/assets/AdzConfig.json")), "UTF-8");
            JsonObject reply = JsonParser.parseString(served).getAsJsonObject();
            reply.addProperty("code", "0");
            reply.addProperty("appId", query.get("appId"));
            reply.addProperty("cfgVer", String.valueOf(Integer.parseInt(query.get("cfgVer")) + 1));
            answer = reply.toString();
        }
        query.put("path", path);
        received.add(query);
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /** The "k=v&k=v" pairs of a query, decoded. */
    public static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
