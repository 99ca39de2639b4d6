package com.vallavan.lib.leto.websocket;

/**
 * The socket a mini-game opens: a WebSocketClient from the factory, with its events passed to one
 * EventListener.
 */
public final class WebSocketAdapter implements WebSocketClient.Listener {
    private final WebSocketClient client = new OkWebSocketFactory().create();
    private EventListener listener;

    public final void connect(String url, String protocol, EventListener listener) {
        this.listener = listener;
        client.connect(url, protocol, this);
    }

    public final void send(String message) {
        client.send(message);
    }

    public final void send(byte[] message) {
        client.send(message);
    }

    public final void close(int code, String reason) {
        client.close(code, reason);
    }

    /** Stops the events; the connection itself is closed by close. */
    public final void destroy() {
        client.release();
        listener = null;
    }

    public final String getUrl() {
        return client.getUrl();
    }

    @Override
    public final void onOpen(WebSocketClient socket) {
        if (listener != null) {
            listener.onOpen(this);
        }
    }

    @Override
    public final void onMessage(WebSocketClient socket, String message, boolean isBinary) {
        if (listener != null) {
            listener.onMessage(this, message, isBinary);
        }
    }

    @Override
    public final void onClosed(WebSocketClient socket, int code, String reason) {
        if (listener != null) {
            listener.onClose(this, code, reason);
        }
    }

    @Override
    public final void onFailure(WebSocketClient socket, String message) {
        if (listener != null) {
            listener.onError(this, message);
        }
    }

    public interface EventListener {
        void onOpen(WebSocketAdapter socket);

        void onMessage(WebSocketAdapter socket, String message, boolean isBinary);

        void onClose(WebSocketAdapter socket, int code, String reason);

        void onError(WebSocketAdapter socket, String message);
    }
}
