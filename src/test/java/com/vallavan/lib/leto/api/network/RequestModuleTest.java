package com.vallavan.lib.leto.api.network;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static com.vallavan.lib.leto.LetoTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class RequestModuleTest {

    @Test
    public void getAndFormRequestsReachTheServer() throws Exception {
        // answers with what it got: "METHOD uri content-type body"
        HttpServer server = LetoTestSupport.server(exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body).getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        LetoActivity game = LetoTestSupport.openGame();
        JSONObject get = call(game, "request", "{\"taskId\":1,\"url\":\"" + url(server, "/a?x=1") + "\",\"data\":{\"y\":\"2\"}}");
        assertEquals(200, get.getInt("statusCode"));
        assertEquals("GET /a?x=1&y=2 null ", get.getString("data"));
        assertFalse(get.getBoolean("base64"));
        JSONObject post = call(game, "request", "{\"taskId\":2,\"url\":\"" + url(server, "/b")
                + "\",\"method\":\"POST\",\"header\":{\"content-type\":\"application/x-www-form-urlencoded\"},\"data\":\"a=1&b=x=y\"}");
        assertTrue(post.getString("data"), post.getString("data").startsWith("POST /b application/x-www-form-urlencoded a=1&b=x%3Dy"));
        assertEquals("{\"taskId\":1}", event("onRequestTaskDone").toString());
        JSONObject put = call(game, "request", "{\"taskId\":4,\"url\":\"" + url(server, "/d")
                + "\",\"method\":\"PUT\",\"header\":{\"content-type\":\"application/json; charset=utf-8\"},\"data\":{\"k\":1}}");
        assertEquals("PUT /d application/json; charset=utf-8 {\"k\":1}", put.getString("data"));
        // three running at most: three failed starts must not hold them
        for (int i = 11; i <= 13; i++) {
            assertEquals("request:fail", call(game, "request", "{\"taskId\":" + i + ",\"url\":\"\"}").getString("errMsg"));
        }
        assertTrue(call(game, "request", "{\"taskId\":3,\"url\":\"" + url(server, "/c") + "\",\"responseType\":\"arraybuffer\"}").getBoolean("base64"));
        server.stop(0);
    }
}
