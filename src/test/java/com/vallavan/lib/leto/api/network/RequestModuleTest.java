package com.vallavan.lib.leto.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallavan.lib.leto.LetoTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.api.ContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestModuleTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // answers with what it got: "METHOD uri content-type body"
        server = ContainerActivity.server(exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body).getBytes("utf-8");
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndFormRequestsReachTheServer() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        JSONObject get = game.call("request", "{\"taskId\":1,\"url\":\"" + ContainerActivity.url(server, "/a?x=1")
                + "\",\"data\":{\"y\":\"2\"}}");
        assertEquals(200, get.getInt("statusCode"));
        assertEquals("GET /a?x=1&y=2 null ", get.getString("data"));
        assertFalse(get.getBoolean("base64"));
        JSONObject post = game.call("request", "{\"taskId\":2,\"url\":\"" + ContainerActivity.url(server, "/b")
                + "\",\"method\":\"POST\",\"header\":{\"content-type\":\"application/x-www-form-urlencoded\"},\"data\":\"a=1&b=x=y\"}");
        assertTrue(post.getString("data"), post.getString("data").startsWith("POST /b application/x-www-form-urlencoded a=1&b=x%3Dy"));
        JSONObject binary = game.call("request", "{\"taskId\":3,\"url\":\"" + ContainerActivity.url(server, "/c")
                + "\",\"responseType\":\"arraybuffer\"}");
        assertTrue(binary.getBoolean("base64"));
        assertEquals("{\"taskId\":1}", game.event("onRequestTaskDone").toString());
    }

    @Test
    public void tasksThatCannotStartFreeTheirSlot() throws Exception {
        ContainerActivity game = ContainerActivity.start();
        List<String> results = new ArrayList<>();
        for (int i = 11; i <= 13; i++) {
            game.api.invoke("request", "{\"taskId\":" + i + ",\"url\":\"\"}", results::add);
        }
        game.api.invoke("request", "{\"taskId\":14,\"url\":\"" + ContainerActivity.url(server, "/d") + "\"}", results::add);
        LetoTestSupport.waitFor(() -> results.size() == 4);
        assertEquals("request:fail", new JSONObject(results.get(0)).getString("errMsg"));
        assertEquals(200, new JSONObject(results.get(3)).getInt("statusCode"));
    }
}
