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

import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskModuleTest {

    @Test
    public void aFileIsDownloadedToATempFile() throws Exception {
        HttpServer server = LetoTestSupport.server(exchange -> {
            byte[] body = "0123456789".getBytes("UTF-8");
            boolean cut = exchange.getRequestURI().getPath().equals("/cut.txt");
            exchange.sendResponseHeaders(200, cut ? 0 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            if (cut) {
                out.flush();
                throw new IOException("connection dropped");
            }
            out.close();
        });
        LetoActivity game = LetoTestSupport.openGame();
        // a failed download ends its task too
        JSONObject failed = call(game, "DownloadTask_create", "{\"taskId\":6,\"url\":\"http://127.0.0.1:1/f.txt\"}");
        assertEquals("downloadFile:fail", failed.getString("errMsg"));
        assertTrue(failed.has("exception"));
        assertEquals(6, event("onDownloadTaskDone").getInt("taskId"));
        JSONObject result = call(game, "DownloadTask_create", "{\"taskId\":5,\"url\":\"" + url(server, "/f.txt") + "\"}");
        assertEquals(200, result.getInt("statusCode"));
        String path = result.getString("tempFilePath");
        assertTrue(path, path.startsWith("wdtmp://") && path.endsWith(".txt"));
        assertEquals("0123456789", call(game, "FileSystemManager_readFile", "{\"filePath\":\"" + path + "\",\"encoding\":\"utf8\"}").getString("data"));
        assertEquals(100, event("onDownloadProgressUpdate").getInt("progress"));
        // a body cut off before its end, with no length given, fails rather than passing as a file
        assertEquals("downloadFile:fail", call(game, "DownloadTask_create", "{\"taskId\":7,\"url\":\"" + url(server, "/cut.txt") + "\"}").getString("errMsg"));
        server.stop(0);
    }
}
