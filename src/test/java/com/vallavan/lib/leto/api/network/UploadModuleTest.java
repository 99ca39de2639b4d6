package com.vallavan.lib.leto.api.network;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static com.vallavan.lib.leto.LetoTestSupport.url;
import static org.junit.Assert.assertEquals;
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
public class UploadModuleTest {

    @Test
    public void aFileIsPostedAsMultipart() throws Exception {
        // answers with the multipart body it got
        HttpServer server = LetoTestSupport.server(exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            exchange.sendResponseHeaders(201, body.size());
            OutputStream out = exchange.getResponseBody();
            out.write(body.toByteArray());
            out.close();
        });
        LetoActivity game = LetoTestSupport.openGame();
        call(game, "FileSystemManager_writeFile", "{\"filePath\":\"wdfile://u.txt\",\"data\":\"upload me\"}");
        JSONObject result = call(game, "UploadTask_create", "{\"taskId\":3,\"url\":\"" + url(server, "/up")
                + "\",\"filePath\":\"wdfile://u.txt\",\"name\":\"file\",\"formData\":{\"k\":\"v\"}}");
        assertEquals(201, result.getInt("statusCode"));
        String body = result.getString("data");
        assertTrue(body, body.contains("name=\"file\"; filename=\"u.txt\"") && body.contains("upload me") && body.contains("name=\"k\""));
        assertTrue(event("onUploadProgressUpdate").getLong("totalBytesExpectedToSend") > 0);
        assertEquals(3, event("onUploadTaskDone").getInt("taskId"));
        assertEquals("uploadFile:fail", call(game, "UploadTask_create", "{\"taskId\":4,\"url\":\"" + url(server, "/up") + "\"}").getString("errMsg"));
        server.stop(0);
    }
}
