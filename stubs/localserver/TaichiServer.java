/*
 * Stand-in for the remote-config server of the taichi SDK (com.elbebex.taichi), which cannot be
 * had: a small local server on 127.0.0.1 that decodes the SDK's request packet by its protocol
 * (frame header, AES body, gzip, the config version sent) and answers the config held in
 * stubs/localserver/taichi.properties, or a refusal. The SDK is pointed at it by setting
 * com.elbebex.taichi.TaichiConstants.CONFIG_URL to url().
 */
package localserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TaichiServer {
    private static final String DATA = "stubs/localserver/taichi.properties";
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                try {
                    answer = answer(read(exchange.getRequestBody()));
                } catch (Exception e) {
                    answer = refusal(2, "undecodable request: " + e);
                }
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    /**
     * Request: [0][headerLen:4][header][AES(gzip([n][infoLen:4][info][id:4][len:4][token]))].
     * Answer: [status 0:4][format 1][flag 0][AES(gzip([1][id:4][len:4][StatusReport]))].
     */
    private static byte[] answer(byte[] packet) throws Exception {
        Properties data = new Properties();
        InputStream in = new FileInputStream(DATA);
        try {
            data.load(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
        ByteBuffer frame = ByteBuffer.wrap(packet);
        frame.get();
        byte[] header = new byte[frame.getInt()];
        frame.get(header);
        Object appId = field(header, 1);
        String app = data.getProperty("app." + appId);
        if (app == null) {
            return refusal(1, "unknown app " + appId);
        }
        String[] keys = app.split(",");
        byte[] sealed = new byte[frame.remaining()];
        frame.get(sealed);
        ByteBuffer body = ByteBuffer.wrap(gunzip(cipher(Cipher.DECRYPT_MODE, keys, sealed)));
        body.get();
        int infoLength = body.getInt();
        body.position(body.position() + infoLength);
        int id = body.getInt();
        byte[] token = new byte[body.getInt()];
        body.get(token);

        long version = Long.parseLong(data.getProperty("version"));
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(report);
        out.writeInt64(1, version);
        // a client that holds this version gets the version alone, any other the whole config
        if (!Long.valueOf(version).equals(field(token, 1))) {
            out.writeBool(2, true);
            out.writeInt64(3, Long.parseLong(data.getProperty("expId")));
            out.writeInt64(4, Long.parseLong(data.getProperty("groupId")));
            out.writeInt64(5, Long.parseLong(data.getProperty("bucketId")));
            for (String name : data.stringPropertyNames()) {
                if (name.startsWith("config.")) {
                    ByteArrayOutputStream item = new ByteArrayOutputStream();
                    CodedOutputStream itemOut = CodedOutputStream.newInstance(item);
                    itemOut.writeString(1, name.substring("config.".length()));
                    itemOut.writeString(4, data.getProperty(name));
                    itemOut.flush();
                    out.writeBytes(6, ByteString.copyFrom(item.toByteArray()));
                }
            }
        }
        out.flush();
        ByteBuffer entries = ByteBuffer.allocate(9 + report.size());
        entries.put((byte) 1).putInt(id).putInt(report.size()).put(report.toByteArray());
        byte[] sealedAnswer = cipher(Cipher.ENCRYPT_MODE, keys, gzip(entries.array()));
        return ByteBuffer.allocate(6 + sealedAnswer.length).putInt(0).put((byte) 1).put((byte) 0)
                .put(sealedAnswer).array();
    }

    /** [status:4][message with the code as field 1 and the reason as field 2] */
    private static byte[] refusal(int status, String reason) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(ByteBuffer.allocate(4).putInt(status).array());
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, String.valueOf(status));
        out.writeString(2, reason);
        out.flush();
        return bytes.toByteArray();
    }

    /** The value of a string or varint field of a message, or null. */
    private static Object field(byte[] message, int number) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(message);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag >>> 3 == number) {
                return (tag & 7) == 0 ? (Object) in.readInt64() : in.readStringRequireUtf8();
            }
            in.skipField(tag);
        }
        return null;
    }

    /** AES/CBC/PKCS5 with the MD5 of the app secret as key and the MD5 of the app key as IV. */
    private static byte[] cipher(int mode, String[] keys, byte[] data) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5.digest(keys[1].getBytes("UTF-8")), "AES"),
                new IvParameterSpec(md5.digest(keys[0].getBytes("UTF-8"))));
        return cipher.doFinal(data);
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return bytes.toByteArray();
    }

    static byte[] gunzip(byte[] data) throws IOException {
        return read(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
