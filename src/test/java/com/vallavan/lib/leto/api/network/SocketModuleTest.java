package com.vallavan.lib.leto.api.network;

import static org.junit.Assert.assertEquals;

import com.vallavan.lib.leto.api.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SocketModuleTest {

    @Test
    public void aSocketOpensEchoesAndIsClosedByTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // echoes each message; "bye" makes it close the socket
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                socket.send("echo:" + text);
                if (text.equals("bye")) {
                    socket.close(1000, "done");
                }
            }
        }));
        server.start();
        String url = "ws://" + server.getHostName() + ":" + server.getPort() + "/s";
        ContainerActivity game = ContainerActivity.start();
        game.call("connectSocket", "{\"url\":\"" + url + "\"}");
        assertEquals(url, game.event("onAppSocketOpen").getString("url"));
        game.call("SocketTask_send", "{\"url\":\"" + url + "\",\"data\":\"hi\"}");
        assertEquals("echo:hi", game.event("onAppSocketMessage").getString("data"));
        game.call("SocketTask_send", "{\"url\":\"" + url + "\",\"data\":\"bye\"}");
        assertEquals(1000, game.event("onAppSocketClose").getInt("code"));
        server.shutdown();
    }
}
