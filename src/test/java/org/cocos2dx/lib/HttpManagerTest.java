package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays the engine's C++ side against a small Django-like login server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private ServerSocket server;
    private String base;

    @Before
    public void startServer() throws IOException {
        HttpManager.gToken = "";
        HttpManager.gSession = null;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + server.getLocalPort();
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        HttpManager.initPool();
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    /** GET /login/ hands out the CSRF cookie (gzip body); a POST with the token logs in and redirects home. */
    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] request = in.readLine().split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
            headers.put(line.substring(0, line.indexOf(':')).toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
        }
        char[] form = new char[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        for (int read = 0; read < form.length; ) {
            read += in.read(form, read, form.length - read);
        }
        String cookie = headers.get("cookie");
        String path = request[1];
        if (path.equals("/login/") && request[0].equals("GET")) {
            reply(socket, "200 OK", "Set-Cookie: csrftoken=tok42; Path=/\r\nContent-Encoding: gzip\r\n", gzip("login form"));
        } else if (path.equals("/login/") && new String(form).equals("user=ann&csrfmiddlewaretoken=tok42")
                && "csrftoken=tok42".equals(cookie)) {
            reply(socket, "302 Found", "Set-Cookie: sessionid=s7; Path=/\r\nLocation: /home/\r\n", new byte[0]);
        } else if (path.equals("/home/") && "csrftoken=tok42; sessionid=s7".equals(cookie)) {
            reply(socket, "200 OK", "", "welcome".getBytes());
        } else if (path.equals("/loop/")) {
            reply(socket, "302 Found", "Location: /loop/\r\n", new byte[0]);
        } else if (path.equals("/away/")) {
            reply(socket, "302 Found", "Location: http://localhost:" + server.getLocalPort() + "/home/\r\n", new byte[0]);
        } else {
            reply(socket, "403 Forbidden", "", new byte[0]);
        }
    }

    private static void reply(Socket socket, String status, String headers, byte[] body) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void getThenPostWithCsrfTokenFollowsRedirectWithSession() {
        assertTrue(HttpManager.startHttpRequest(base + "/login/", null, 1));
        assertEquals(200, HttpManager.getResponseCode(null, 1));
        assertArrayEquals("login form".getBytes(), HttpManager.getResponseBody(null, 1));

        assertTrue(HttpManager.startHttpRequest(base + "/login/", "user=ann", 2));
        assertEquals(200, HttpManager.getResponseCode(null, 2));
        assertArrayEquals("welcome".getBytes(), HttpManager.getResponseBody(null, 2));
    }

    @Test
    public void refusesOtherServersAndKeepsOnlyUnreadResponses() {
        assertFalse(HttpManager.startHttpRequest(base + "/away/", null, 3));
        // a redirect back to itself ends instead of recursing until the stack runs out
        assertFalse(HttpManager.startHttpRequest(base + "/loop/", null, 6));
        assertFalse(HttpManager.startHttpRequest(base + "/login/", "user=ann", 4));
        assertFalse(HttpManager.startHttpRequest("not a url", null, 5));
        assertEquals(404, HttpManager.getResponseCode(null, 4));

        assertTrue(HttpManager.startHttpRequest(base + "/login/", null, 6));
        assertNull(HttpManager.getResponseHeader(null, 6));
        HttpManager.getResponseBody(null, 6);
        assertNull(HttpManager.getResponseBody(null, 6));
        assertEquals(404, HttpManager.getResponseCode(null, 6));
        HttpManager.releasePool();
        assertFalse(HttpManager.startHttpRequest(base + "/login/", null, 7));
    }
}
