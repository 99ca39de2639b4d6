/*
 * Adapts OkHttp's WebSocketListener callbacks to the client's own Listener, so the
 * OkWebSocketClient passed in gets open, message and close events with itself as the source.
 * onOpen stores the live WebSocket in the client's socket field, which the client's send and close
 * methods need before they can do anything. Every forwarding callback reads client.listener for
 * null at call time, so events that arrive after the client's listener is cleared are dropped.
 */
package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

final class ClientWebSocketListener extends WebSocketListener
{
    /**
     * Shared with OkWebSocketClient: this listener writes its socket field and reads its listener
     * field on each callback.
     */
    final OkWebSocketClient client;
    
    ClientWebSocketListener(final OkWebSocketClient client) {
        this.client = client;
    }
    
    public final void onClosed(final WebSocket webSocket, final int n, final String s) {
        super.onClosed(webSocket, n, s);
        if (this.client.listener != null) {
            this.client.listener.onClosed(this.client, n, s);
        }
    }
    
    public final void onClosing(final WebSocket webSocket, final int n, final String s) {
        // onClosing is not forwarded. Answering the peer's close completes the close handshake,
        // after which OkHttp calls onClosed.
        super.onClosing(webSocket, n, s);
        // Replies with the normal close code and no reason, whatever code the peer sent.
        webSocket.close(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), null);
    }
    
    // A failed connection is reported to the listener as a normal close
    public final void onFailure(final WebSocket webSocket, final Throwable t, @Nullable final Response response) {
        super.onFailure(webSocket, t, response);
        if (this.client.listener != null) {
            this.client.listener.onClosed(this.client, WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name());
        }
    }
    
    public final void onMessage(final WebSocket webSocket, final String s) {
        super.onMessage(webSocket, s);
        if (this.client.listener != null) {
            // false marks a text frame; the byte-frame overload passes true.
            this.client.listener.onMessage(this.client, s, false);
        }
    }
    
    // Binary messages are passed on base64-encoded
    public final void onMessage(final WebSocket webSocket, final ByteString byteString) {
        super.onMessage(webSocket, byteString);
        if (this.client.listener != null) {
            this.client.listener.onMessage(this.client, byteString.base64(), true);
        }
    }
    
    public final void onOpen(final WebSocket client, final Response response) {
        this.client.socket = client;
        if (this.client.listener != null) {
            this.client.listener.onOpen(this.client);
        }
    }
}
