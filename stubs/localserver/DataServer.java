/*
 * Stand-in for the analytics SDK's collection server (com.zennora.data.open, com.zennora.open.udid),
 * which cannot be had: a small local server on 127.0.0.1 that decodes the SDK's packets (frame,
 * DeviceInfo2 header, AES with the MD5 digests of the app's key and IV strings from
 * stubs/localserver/data.properties, gzip, the ReportData and DcMessage protos), keeps and logs
 * the messages and events, and answers one ResponseMessage per message in the form DcPostRequest
 * reads. start() also points the SDK at this
 * machine: a ProxySelector sends the hosts of DcUrls to this server (the fixed IP included) and
 * keeps the SDK's other hosts unresolvable, and NetworkPinger's DNS servers become 127.0.0.1.
 */
package localserver;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataServer {
    private static final String DATA = "stubs/localserver/data.properties";
    /** Every host the SDK names; none of them is ever reached. */
    private static final Set<String> SDK_HOSTS = new HashSet<String>(Arrays.asList("sdk-host.example", "intl-host.example",
            "test-host.example", "intl-test-host.example", "203.0.113.51", "open.zennora.com"));
    /** The hosts this server answers for; the SDK's other hosts are unknown hosts. */
    public static final Set<String> served = new CopyOnWriteArraySet<String>(Arrays.asList("sdk-host.example",
            "intl-host.example", "test-host.example", "intl-test-host.example", "203.0.113.51", "open.zennora.com"));
    /** The server's upload config, sent as the "Data-Config" header when set (e.g. {"c":2}). */
    public static volatile String dataConfig;
    /** The latest SDK version the version server (open.zennora.com) reports; a run sets it (-DsdkVersion), unset none. */
    public static volatile String sdkVersion = System.getProperty("sdkVersion");
    private static final List<JSONObject> messages = new ArrayList<JSONObject>();
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dc/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                try {
                    answer = answer(TaichiServer.read(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Host"));
                    if (dataConfig != null) {
                        exchange.getResponseHeaders().set("Data-Config", dataConfig);
                    }
                } catch (Exception e) {
                    answer = concat(new byte[]{0, 0, 0, 1}, response("1", "undecodable request: " + e));
                }
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.createContext("/api/sdkversion/get", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String version = sdkVersion;
                byte[] bytes = (version != null ? "{\"code\":\"0000\",\"result\":\"" + version + "\"}" : "{\"code\":\"0001\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        final ProxySelector previous = ProxySelector.getDefault();
        final Proxy self = new Proxy(Proxy.Type.HTTP, server.getAddress());
        final Proxy nowhere = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("[unknown-host]", 80));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (served.contains(host)) {
                    return Collections.singletonList(self);
                }
                if (SDK_HOSTS.contains(host) || previous == null) {
                    // an invalid IPv6 literal: the JDK fails it as an unknown host without asking DNS
                    return Collections.singletonList(SDK_HOSTS.contains(host) ? nowhere : Proxy.NO_PROXY);
                }
                return previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null && !SDK_HOSTS.contains(uri.getHost())) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
        Class<?> pinger = Class.forName("com.zennora.data.open.NetworkPinger");
        for (String name : new String[]{"FOREIGN_DNS_SERVERS", "DOMESTIC_DNS_SERVERS"}) {
            Field field = pinger.getDeclaredField(name);
            field.setAccessible(true);
            Arrays.fill((String[]) field.get(null), "127.0.0.1");
        }
    }

    /**
     * Every message kept: dcType, msg, pid, host and the header and report fields.
     */
    public static synchronized List<JSONObject> messages() {
        return new ArrayList<JSONObject>(messages);
    }

    /**
     * The events of the kept messages with this funId, each with its message's dcType and Host.
     */
    public static synchronized List<JSONObject> events(String funId) throws Exception {
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (JSONObject message : messages) {
            String msg = message.getString("msg");
            JSONArray array = msg.startsWith("[") ? new JSONArray(msg) : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject event = array.getJSONObject(i);
                if (funId.equals(event.optString("funId"))) {
                    events.add(event.put("dcType", message.getString("dcType")).put("host", message.getString("host")));
                }
            }
        }
        return events;
    }

    private static byte[] answer(byte[] request, String host) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
        if (in.readByte() != 0) {
            throw new IOException("unknown packet flag");
        }
        byte[] header = new byte[in.readInt()];
        in.readFully(header);
        Map<Integer, String> device = fields(header);
        String[] key = keys().get(device.get(1));
        if (key == null) {
            return concat(new byte[]{0, 0, 0, 2}, response("2", "unknown app " + device.get(1)));
        }
        byte[] sealed = new byte[in.available()];
        in.readFully(sealed);
        DataInputStream body = new DataInputStream(new ByteArrayInputStream(TaichiServer.gunzip(aes(Cipher.DECRYPT_MODE, sealed, key))));
        int count = body.readByte();
        byte[] reportBytes = new byte[body.readInt()];
        body.readFully(reportBytes);
        Map<Integer, String> report = fields(reportBytes);
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(replies);
        out.writeByte(count - 1);
        for (int i = 1; i < count; i++) {
            int pid = body.readInt();
            byte[] messageBytes = new byte[body.readInt()];
            body.readFully(messageBytes);
            Map<Integer, String> message = fields(messageBytes);
            keep(new JSONObject().put("pid", pid).put("dcType", message.get(1)).put("msg", message.get(2)).put("host", host)
                    .put("appId", device.get(1)).put("dhid", device.get(2)).put("chanId", device.get(4))
                    .put("netModel", report.get(12)).put("uhid", report.get(9)).put("ts", report.get(16)));
            byte[] reply = response("0", "ok");
            out.writeInt(pid);
            out.writeInt(reply.length);
            out.write(reply);
        }
        byte[] sealedReply = aes(Cipher.ENCRYPT_MODE, TaichiServer.gzip(replies.toByteArray()), key);
        return concat(new byte[]{0, 0, 0, 0, 1, 'a'}, sealedReply);
    }

    private static synchronized void keep(JSONObject message) {
        System.out.println("DataServer: " + message.optString("dcType") + " from " + message.optString("appId") + ": " + message.optString("msg"));
        messages.add(message);
    }

    /** The string (and int) fields of a proto message by number. */
    private static Map<Integer, String> fields(byte[] proto) throws IOException {
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CodedInputStream in = CodedInputStream.newInstance(proto);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            fields.put(tag >>> 3, (tag & 7) == 2 ? in.readStringRequireUtf8() : String.valueOf(in.readInt32()));
        }
        return fields;
    }

    /** ResponseMessage{code = 1, msg = 2}. */
    private static byte[] response(String code, String msg) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, code);
        out.writeString(2, msg);
        out.flush();
        return bytes.toByteArray();
    }

    private static Map<String, String[]> keys() throws IOException {
        Properties data = new Properties();
        InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA), "UTF-8");
        data.load(reader);
        reader.close();
        Map<String, String[]> keys = new HashMap<String, String[]>();
        for (String name : data.stringPropertyNames()) {
            if (name.startsWith("app.")) {
                keys.put(name.substring(4), data.getProperty(name).split(","));
            }
        }
        return keys;
    }

    private static byte[] aes(int mode, byte[] data, String[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        cipher.init(mode, new SecretKeySpec(md5.digest(key[0].getBytes("UTF-8")), "AES"), new IvParameterSpec(md5.digest(key[1].getBytes("UTF-8"))));
        return cipher.doFinal(data);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
