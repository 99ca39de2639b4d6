package com.vallavan.lib.leto.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnefen.game.base.util.FileUtil;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.api.ContainerActivity;
import com.vallavan.lib.leto.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskModuleTest {

    @Test
    public void aFileIsDownloadedToATempFile() throws Exception {
        HttpServer server = ContainerActivity.server(exchange -> {
            byte[] body = "0123456789".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        AppConfig config = new AppConfig("1001", "user1");
        ContainerActivity game = ContainerActivity.start(config);
        JSONObject result = game.call("DownloadTask_create", "{\"taskId\":5,\"url\":\"" + ContainerActivity.url(server, "/f.txt") + "\"}");
        server.stop(0);
        assertEquals(200, result.getInt("statusCode"));
        String path = result.getString("tempFilePath");
        assertTrue(path, path.startsWith("wdtmp://") && path.endsWith(".txt"));
        assertEquals("0123456789", new String(FileUtil.readBytes(config.resolveRealFile(game, path))));
        assertEquals(100, game.event("onDownloadProgressUpdate").getInt("progress"));
        assertEquals(5, game.event("onDownloadTaskDone").getInt("taskId"));
    }

    @Test
    public void aFailedDownloadEndsItsTask() throws Exception {
        HttpServer stopped = ContainerActivity.server(exchange -> { });
        String url = ContainerActivity.url(stopped, "/f.txt");
        stopped.stop(0);
        ContainerActivity game = ContainerActivity.start();
        JSONObject result = game.call("DownloadTask_create", "{\"taskId\":6,\"url\":\"" + url + "\"}");
        assertEquals("downloadFile:fail", result.getString("errMsg"));
        assertTrue(result.has("exception"));
        assertEquals(6, game.event("onDownloadTaskDone").getInt("taskId"));
    }
}
