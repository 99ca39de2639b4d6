/*
 * Implements WebSocketClient on OkHttp. connect records the listener and URL and opens a socket
 * asynchronously, with a ClientWebSocketListener that fills in the socket field once the handshake
 * completes. Until then, send reports "WebSocket is not ready" through the listener's onFailure,
 * and close does nothing. Errors thrown by the socket during send or close are printed and passed
 * to the listener as failures rather than rethrown.
 */
package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

public final class OkWebSocketClient implements WebSocketClient
{
    /**
     * Package-visible so ClientWebSocketListener can read it; release sets it to null, which
     * silences every later callback and error report.
     */
    Listener listener;
    private String url;
    WebSocket socket;
    
    @Override
    public final void close(final int n, final String anObject) {
        if (this.socket != null) {
            try {
                this.socket.close(n, anObject);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                this.notifyError(ex.getMessage());
            }
        }
    }
    
    @Override
    public final void connect(final String url, @Nullable final String s, final Listener listener) {
        this.listener = listener;
        this.url = url;
        final Request.Builder requestBuilder = new Request.Builder().url(url).addHeader("Origin", url);
        // The protocol header is optional; OkHttp rejects null header values
        if (s != null) {
            requestBuilder.addHeader("Sec-WebSocket-Protocol", s);
        }
        // A zero read timeout disables OkHttp's read timeout, so an idle connection is not dropped
        // while waiting for messages; newWebSocket returns at once and the outcome arrives through
        // the listener.
        new OkHttpClient.Builder().readTimeout(0L, TimeUnit.MILLISECONDS).build().newWebSocket(requestBuilder.build(), new ClientWebSocketListener(this));
    }
    
    @Override
    public final String getUrl() {
        return this.url;
    }
    
    /**
     * Does nothing when no listener is set, so errors after release are lost.
     */
    private void notifyError(final String s) {
        if (this.listener != null) {
            this.listener.onFailure(this, s);
        }
    }
    
    @Override
    public final void release() {
        this.listener = null;
    }
    
    @Override
    public final void send(final String s) {
        if (this.socket != null) {
            try {
                this.socket.send(s);
                return;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                this.notifyError(ex.getMessage());
                return;
            }
        }
        this.notifyError("WebSocket is not ready");
    }
    
    @Override
    public final void send(final byte[] array) {
        if (this.socket != null) {
            try {
                this.socket.send(ByteString.of(array));
                return;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                this.notifyError(ex.getMessage());
                return;
            }
        }
        this.notifyError("WebSocket is not ready");
    }
}
