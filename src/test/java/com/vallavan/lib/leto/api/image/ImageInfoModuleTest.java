package com.vallavan.lib.leto.api.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.api.ContainerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageInfoModuleTest {

    @Test
    public void localAndDownloadedImagesAreMeasured() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContainerActivity game = ContainerActivity.start();
        File file = new File(game.getCacheDir(), "i.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        JSONObject local = game.call("getImageInfo", "{\"src\":\"" + file.getPath() + "\"}");
        assertEquals(30, local.getInt("width"));
        assertEquals(20, local.getInt("height"));
        // serves the image, and 404 for anything else
        HttpServer server = ContainerActivity.server(exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/i.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        assertEquals(20, game.call("getImageInfo", "{\"src\":\"" + ContainerActivity.url(server, "/i.png") + "\"}").getInt("height"));
        assertEquals("getImageInfo:fail", game.call("getImageInfo", "{\"src\":\"" + ContainerActivity.url(server, "/none.png") + "\"}").getString("errMsg"));
        server.stop(0);
    }
}
