/*
 * Bridges script WebSocket calls to WebSocketAdapter instances from the app config and keeps one
 * socket per URL in a map. connectSocket creates and registers a socket, while send and close look
 * it up by the URL the script passes. The inner listener turns socket events into onAppSocket
 * messages for the script side and drops the map entry on close. Each call answers status 0 once
 * handed to the socket, or status 1 when its parameters cannot be read.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.websocket.WebSocketAdapter;
import com.vallavan.lib.leto.websocket.WebSocketCloseCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"connectSocket", "SocketTask_send", "SocketTask_close"})
public final class SocketModule extends AbsModule {
    private AppConfig config;
    // Keyed by the URL string exactly as the script passed it to connectSocket, with at most one
    // socket per URL.
    private Map<String, WebSocketAdapter> sockets = new HashMap();

    public SocketModule(Context context, AppConfig config) {
        super(context);
        this.config = config;
    }

    public final void connectSocket(String appId, String json, IApiCallback callback) {
        int i = 0;
        try {
            JSONObject data = new JSONObject(json);
            // A missing url throws JSONException and yields status 1.
            String url = data.getString("url");
            boolean tcpNoDelay = data.optBoolean("tcpNoDelay", false);
            JSONArray array = data.optJSONArray("protocols");
            String protocol = null;
            if (array != null) {
                List<String> list = new ArrayList();
                while (i < array.length()) {
                    list.add(array.optString(i));
                    i++;
                }
                // Protocols are joined with commas, so ["chat","v2"] becomes "chat,v2"; an empty
                // or missing array gives null.
                protocol = list.isEmpty() ? null : TextUtils.join(",", list);
            }
            JSONObject headers = data.optJSONObject("header");
            // A second connect to the same URL first destroys the old socket and closes it with
            // the going-away code, so only the new one stays registered.
            WebSocketAdapter oldSocket = this.sockets.get(url);
            if (oldSocket != null) {
                oldSocket.destroy();
                oldSocket.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            }
            this.sockets.remove(url);
            WebSocketAdapter socket = this.config.getWXWebSocketAdapter();
            // If the config gives no adapter, nothing connects, yet status 0 is still reported.
            if (socket != null) {
                this.sockets.put(url, socket);
                socket.connect(url, protocol, new SocketListener());
            }
            callback.onResult(packageResultData(appId, 0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(packageResultData(appId, 1, null));
        }
    }

    public final void send(String appId, String json, IApiCallback callback) {
        try {
            JSONObject data = new JSONObject(json);
            String url = data.optString("url");
            String message = data.optString("data");
            // With base64 set, data is decoded with the default Base64 flags and sent as bytes;
            // malformed input throws and is caught below as status 1. Otherwise the data goes out
            // as text.
            boolean base64 = data.optBoolean("base64", false);
            // An unknown URL sends nothing but still reports status 0.
            WebSocketAdapter socket = this.sockets.get(url);
            if (base64) {
                byte[] binary = Base64.decode(message, 0);
                if (socket != null) {
                    socket.send(binary);
                }
            } else if (socket != null) {
                socket.send(message);
            }
            callback.onResult(packageResultData(appId, 0, null));
        } catch (Throwable th) {
            th.printStackTrace();
            callback.onResult(packageResultData(appId, 1, null));
        }
    }

    public final void close(String appId, String json, IApiCallback callback) {
        try {
            JSONObject data = new JSONObject(json);
            String url = data.getString("url");
            // Code and reason default to the normal-closure code and the name of its constant.
            int code = data.optInt("code", WebSocketCloseCodes.CLOSE_NORMAL.getCode());
            String reason = data.optString("reason", WebSocketCloseCodes.CLOSE_NORMAL.name());
            WebSocketAdapter socket = this.sockets.get(url);
            // The entry stays in the map until the listener's onClose removes it.
            if (socket != null) {
                socket.close(code, reason);
            }
            callback.onResult(packageResultData(appId, 0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(packageResultData(appId, 1, null));
        }
    }

    // One listener per connection; every event is forwarded to the script side through
    // notifyServiceSubscribeHandlerInUi and carries the socket's URL.
    private final class SocketListener implements WebSocketAdapter.EventListener {
        private SocketListener() {
        }

        @Override
        public final void onMessage(WebSocketAdapter socket, String msg, boolean isBinary) {
            JSONObject data = new JSONObject();
            try {
                data.put("url", socket.getUrl());
                data.put("data", msg);
                // isBinary is reported under the same base64 key that send reads.
                data.put("base64", isBinary);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyServiceSubscribeHandlerInUi("onAppSocketMessage", data);
        }

        @Override
        public final void onOpen(WebSocketAdapter socket) {
            JSONObject data = new JSONObject();
            try {
                data.put("url", socket.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyServiceSubscribeHandlerInUi("onAppSocketOpen", data);
        }

        @Override
        public final void onClose(WebSocketAdapter socket, int code, String str) {
            JSONObject data = new JSONObject();
            try {
                data.put("url", socket.getUrl());
                data.put("code", code);
                data.put("reason", str);
                // wasClean is always true here, whatever the code.
                data.put("wasClean", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Removal uses socket.getUrl(), so it clears the entry only when that URL equals the
            // key connectSocket stored.
            sockets.remove(socket.getUrl());
            notifyServiceSubscribeHandlerInUi("onAppSocketClose", data);
        }

        @Override
        public final void onError(WebSocketAdapter socket, String errorMsg) {
            JSONObject data = new JSONObject();
            try {
                data.put("url", socket.getUrl());
                data.put("data", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyServiceSubscribeHandlerInUi("onAppSocketError", data);
        }
    }
}
