/*
 * Contract for a WebSocket connection: connect opens it with a URL, an optional subprotocol and a
 * Listener that receives open, message, close and failure events; send and close act on the open
 * connection.
 */
package com.vallavan.lib.leto.websocket;

import android.support.annotation.Nullable;

public interface WebSocketClient
{
    void close(final int p0, final String p1);
    
    void connect(final String p0, @Nullable final String p1, final Listener p2);
    
    String getUrl();
    
    void release();
    
    void send(final String p0);
    
    void send(final byte[] p0);
    
    public interface Listener
    {
        void onClosed(final WebSocketClient p0, final int p1, final String p2);
        
        void onFailure(final WebSocketClient p0, final String p1);
        
        void onMessage(final WebSocketClient p0, final String p1, final boolean p2);
        
        void onOpen(final WebSocketClient p0);
    }
}
