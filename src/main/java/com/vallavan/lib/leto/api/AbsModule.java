package com.vallavan.lib.leto.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.log.LetoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the API modules. Each event a module names in its @LetoApi runs the public method
 * m(String event, String params, IApiCallback callback) whose name is the event without the
 * prefix up to "_" and without a trailing "Sync": FileSystemManager_readFileSync runs readFile.
 */
public abstract class AbsModule {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public Context mContext;

    public AbsModule(Context context) {
        this.mContext = context;
    }

    public static String methodName(String event) {
        String name = event.substring(event.indexOf('_') + 1);
        return name.endsWith("Sync") ? name.substring(0, name.length() - 4) : name;
    }

    /**
     * The page's result: the data with errMsg "event:ok", "event:fail" or "event:cancel" for status
     * 0, 1 or 2; a message the data already holds follows the status word.
     */
    public static String packageResultData(String event, int status, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            if (data != null) {
                result = new JSONObject(data.toString());
            }
            String word = status == 0 ? "ok" : status == 1 ? "fail" : "cancel";
            String message = result.optString("errMsg");
            result.put("errMsg", event + ":" + (message.startsWith(word) ? message : message.isEmpty() ? word : word + " " + message));
        } catch (JSONException e) {
            LetoLog.warn("AbsModule", "assemble result to json error!");
        }
        return result.toString();
    }

    public final void invoke(String event, String params, IApiCallback callback) {
        try {
            Method method = getClass().getMethod(methodName(event), String.class, String.class, IApiCallback.class);
            method.invoke(this, event, params, callback);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LetoLog.error("AbsModule", "invoke " + event + " failed: " + e);
            callback.onResult(packageResultData(event, 1, null));
        }
    }

    public final void handlerCallBackResult(final IApiCallback callback, final String event, final int status, final JSONObject data) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(packageResultData(event, status, data));
            }
        });
    }

    private ILetoContainer getLetoContainer() {
        return mContext instanceof ILetoContainer ? (ILetoContainer) mContext
                : ((ILetoContainerProvider) mContext).getLetoContainer();
    }

    public final void notifyServiceSubscribeHandler(String event, String data) {
        getLetoContainer().notifyServiceSubscribeHandler(event, data, 0);
    }

    public final void notifyServiceSubscribeHandler(String event, JSONObject data) {
        notifyServiceSubscribeHandler(event, data.toString());
    }

    public final void notifyServiceSubscribeHandlerInUi(final String event, final String data) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                notifyServiceSubscribeHandler(event, data);
            }
        });
    }

    public final void notifyServiceSubscribeHandlerInUi(String event, JSONObject data) {
        notifyServiceSubscribeHandlerInUi(event, data.toString());
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
