/*
 * Produces a new, unconnected OkWebSocketClient on each create call.
 */
package com.vallavan.lib.leto.websocket;

public final class OkWebSocketFactory implements WebSocketFactory
{
    @Override
    public final WebSocketClient create() {
        return new OkWebSocketClient();
    }
}
