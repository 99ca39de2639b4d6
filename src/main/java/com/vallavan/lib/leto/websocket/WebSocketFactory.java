package com.vallavan.lib.leto.websocket;

public interface WebSocketFactory {
    WebSocketClient create();
}
