package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the DBT servers, on 127.0.0.1 at a free port: install report, online config, event
 * upload, the self-served ad server (ads, config, resource zips, videos; its images come from
 * AdImageServer) and a sink for any other request such as ad tracking. It decodes what the SDK's EncryptUtil encodes and answers
 * what the SDK's parsers read. An ad's creative is the one its slot id (sdkid) names: img, img_txt,
 * txt, html, gif or video. The ad config and zips are the app's own asset files. Point the SDK at
 * it with VolleySingleton.urlRewriter = DbtServer::rewrite after start().
 */
public class DbtServer {
    /** The online config's shared AES key and IV, as DBTOnlineConfigAgent holds them. */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "0000000000000000";
    private static final String ASSETS = "src/main/assets";
    private static HttpServer server;
    /** Extra online-config values the server hands out beside those it derives from the request. */
    public static final Map<String, String> onlineParams = new ConcurrentHashMap<>();
    /** Each request as "<path> <decoded payload>", in arrival order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                DbtServer.handle(ex);
            }
        });
        server.start();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sends a request for any host but this machine to this server, keeping path and query. */
    public static String rewrite(String url) {
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String host = url.substring(hostStart, pathStart < 0 ? url.length() : pathStart);
        if (host.startsWith("127.0.0.1") || host.startsWith("localhost")) {
            return url;
        }
        return baseUrl() + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String answer;
        try {
            if (path.endsWith("/adReq.do")) {
                String data = dynamicDecode(form(body(ex)).get("ENCODE_DATA"));
                received.add(path + " " + data);
                answer = "{\"resultCode\":" + (data.contains("pkgname=") && data.contains("reqtype=") ? 0 : -1) + "}";
            } else if (path.endsWith("/query.do")) {
                String json = easyDecode(form(ex.getRequestURI().getRawQuery()).get("ENCODE_DATA"));
                received.add(path + " " + json);
                answer = aesEncrypt(onlineConfig(JsonParser.parseString(json).getAsJsonObject()));
            } else if (path.endsWith("/report.do")) {
                Map<String, String> params = form(body(ex));
                String json = dynamicDecode(params.get("ENCODE_DATA"));
                received.add(path + " " + json);
                answer = md5(json).equals(params.get("sign")) && "3.0".equals(params.get("statVer"))
                        ? "{\"code\":0}" : "{\"code\":1,\"msg\":\"bad sign\"}";
            } else if (path.endsWith("/config.do")) {
                received.add(path + " " + ex.getRequestURI().getRawQuery());
                answer = adsConfig();
            } else if (path.endsWith("/ad.do")) {
                received.add(path + " " + ex.getRequestURI().getRawQuery());
                answer = ad(form(ex.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/res/") || path.startsWith("/video/")) {
                received.add(path + " " + ex.getRequestURI().getRawQuery());
                byte[] file = path.startsWith("/res/") ? Files.readAllBytes(Paths.get(ASSETS, path.substring(5)))
                        : path.getBytes("UTF-8");
                ex.sendResponseHeaders(200, file.length);
                OutputStream os = ex.getResponseBody();
                try {
                    os.write(file);
                } finally {
                    os.close();
                }
                return;
            } else {
                received.add(path + " " + ex.getRequestURI().getRawQuery());
                answer = "";
            }
        } catch (Exception e) {
            received.add(path + " error " + e);
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        try {
            os.write(out);
        } finally {
            os.close();
        }
    }

    /** The app's DbtAdsCfg.json, one version newer, with its zips served from here. */
    private static String adsConfig() throws IOException {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ASSETS, "DbtAdsCfg.json")),
                "UTF-8")).getAsJsonObject();
        config.addProperty("adsVer", config.get("adsVer").getAsInt() + 1);
        for (JsonElement ads : config.getAsJsonArray("adsList")) {
            for (String key : new String[]{"resUrlCn", "resUrlEn"}) {
                String url = ads.getAsJsonObject().get(key).getAsString();
                ads.getAsJsonObject().addProperty(key, baseUrl() + url.substring(url.indexOf("/res/")));
            }
        }
        return config.toString();
    }

    private static String ad(Map<String, String> request) {
        String base = baseUrl();
        String[] size = "ban".equals(request.get("pos")) ? new String[]{"640", "100"} : new String[]{"480", "700"};
        String creative = request.containsKey("sdkid") ? request.get("sdkid") : "img";
        JsonObject ad = new JsonObject();
        ad.addProperty("adtype", creative);
        ad.addProperty("title", "Ad " + request.get("apiid"));
        ad.addProperty("text", "Play " + request.get("pkg"));
        ad.addProperty("w", size[0]);
        ad.addProperty("h", size[1]);
        ad.addProperty("dwconfrim", true);
        if ("img".equals(creative) || "gif".equals(creative)) {
            ad.addProperty("url", AdImageServer.url() + "ad." + ("gif".equals(creative) ? "gif" : "png") + "?w=" + size[0] + "&h=" + size[1] + "&c=1565c0");
        } else if ("img_txt".equals(creative)) {
            ad.addProperty("Iconurl", AdImageServer.url() + "icon.png?w=100&h=100&c=1565c0");
        } else if ("html".equals(creative)) {
            ad.addProperty("h5data", "<div>Ad " + request.get("apiid") + "</div>");
        } else if ("video".equals(creative)) {
            JsonObject video = JsonParser.parseString("{\"vDura\":15,\"keep\":5,\"evt\":{\"start\":[\"" + base + "/track?tcktype=start\"],"
                    + "\"complete\":[\"" + base + "/track?tcktype=complete&sec={DBT_PLAY_SEC}\"]}}").getAsJsonObject();
            video.addProperty("vUrl", base + "/video/" + request.get("apiid") + ".mp4");
            ad.add("vDtl", video);
        }
        ad.add("action", JsonParser.parseString("{\"att\":\"1\",\"atu\":\"" + base + "/dl/game.apk\"}"));
        ad.add("tracking", JsonParser.parseString("[{\"tkt\":\"Track_Show\",\"tku\":[\"" + base + "/track?tcktype=show\"]},"
                + "{\"tkt\":\"Track_Click\",\"tku\":[\"" + base + "/track?tcktype=click&x={DBT_DOWN_X}&y={DBT_DOWN_Y}\"]}]"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("type", request.get("pos"));
        reply.addProperty("adid", Integer.parseInt(request.get("apiid")));
        JsonArray ads = new JsonArray();
        ads.add(ad);
        reply.add("adsinfo", ads);
        return reply.toString();
    }

    private static String onlineConfig(JsonObject request) {
        JsonObject reply = new JsonObject();
        if (!request.has("pkg") || !request.has("appVer")) {
            reply.addProperty("code", "1");
            return reply.toString();
        }
        JsonObject contents = new JsonObject();
        contents.addProperty("c_appVer", request.get("appVer").getAsString());
        for (Map.Entry<String, String> e : onlineParams.entrySet()) {
            contents.addProperty(e.getKey(), e.getValue());
        }
        reply.addProperty("code", "0");
        reply.add("opsContents", contents);
        return reply.toString();
    }

    private static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** Undoes EncryptUtil.DBT_EasyEncrypt. */
    public static String easyDecode(String data) {
        try {
            return new String(Base64.getUrlDecoder().decode(data), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes EncryptUtil.DBT_DynamicEncrypt: a hex key byte, then the XORed text in Base64. */
    public static String dynamicDecode(String data) {
        int key = Integer.parseInt(data.substring(0, 2), 16);
        byte[] bytes = Base64.getUrlDecoder().decode(data.substring(2));
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String aesEncrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(AES_IV.getBytes("UTF-8")));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
