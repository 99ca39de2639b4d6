package com.vallavan.lib.leto.api.image;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.url;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageInfoModuleTest {

    @Test
    public void localAndDownloadedImagesAreMeasured() throws Exception {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        LetoActivity game = LetoTestSupport.openGame();
        File file = new File(game.getCacheDir(), "i.png");
        Files.write(file.toPath(), png.toByteArray());
        JSONObject local = call(game, "getImageInfo", "{\"src\":\"" + file.getPath() + "\"}");
        assertEquals(30, local.getInt("width"));
        assertEquals(20, local.getInt("height"));
        // serves the image, and 404 for anything else
        HttpServer server = LetoTestSupport.server(exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/i.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        assertEquals(20, call(game, "getImageInfo", "{\"src\":\"" + url(server, "/i.png") + "\"}").getInt("height"));
        assertEquals("getImageInfo:fail", call(game, "getImageInfo", "{\"src\":\"" + url(server, "/none.png") + "\"}").getString("errMsg"));
        server.stop(0);
    }
}
