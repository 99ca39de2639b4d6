package com.vallavan.lib.leto.api.network;

import static com.vallavan.lib.leto.LetoTestSupport.call;
import static com.vallavan.lib.leto.LetoTestSupport.event;
import static org.junit.Assert.assertEquals;

import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        LetoActivity game = LetoTestSupport.openGame();
        call(game, "connectSocket", "{\"url\":\"" + url + "\"}");
        assertEquals(url, event("onAppSocketOpen").getString("url"));
        call(game, "SocketTask_send", "{\"url\":\"" + url + "\",\"data\":\"hi\"}");
        assertEquals("echo:hi", event("onAppSocketMessage").getString("data"));
        call(game, "SocketTask_send", "{\"url\":\"" + url + "\",\"data\":\"bye\"}");
        assertEquals(1000, event("onAppSocketClose").getInt("code"));
        server.shutdown();
    }
}
