package com.vallavan.lib.leto.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.api.ContainerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class UploadModuleTest {

    @Test
    public void aFileIsPostedAsMultipart() throws Exception {
        // answers with the multipart body it got
        HttpServer server = ContainerActivity.server(exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            exchange.sendResponseHeaders(201, body.size());
            OutputStream out = exchange.getResponseBody();
            out.write(body.toByteArray());
            out.close();
        });
        ContainerActivity game = ContainerActivity.start();
        game.call("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://u.txt\",\"data\":\"upload me\"}");
        JSONObject result = game.call("UploadTask_create", "{\"taskId\":3,\"url\":\"" + ContainerActivity.url(server, "/up")
                + "\",\"filePath\":\"wdfile://u.txt\",\"name\":\"file\",\"formData\":{\"k\":\"v\"}}");
        server.stop(0);
        assertEquals(201, result.getInt("statusCode"));
        String body = result.getString("data");
        assertTrue(body, body.contains("name=\"file\"; filename=\"u.txt\"") && body.contains("upload me") && body.contains("name=\"k\""));
        assertTrue(game.event("onUploadProgressUpdate").getLong("totalBytesExpectedToSend") > 0);
        assertEquals(3, game.event("onUploadTaskDone").getInt("taskId"));
        assertEquals("uploadFile:fail", game.call("UploadTask_create", "{\"taskId\":4,\"url\":\"" + ContainerActivity.url(server, "/up") + "\"}").getString("errMsg"));
    }
}
