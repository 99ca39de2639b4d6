package com.pelnefen.game.base.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Decodes the platform server's answer {code, msg, data}: code 200 hands data, as the subclass's
 * type argument T, to onDataSuccess; anything else goes to onFailure(code, msg).
 */
public class HttpCallbackDecode<T> extends HttpCallback {
    protected final Context context;
    protected final String authkey;
    private boolean showTs;
    private boolean loadingCancel;
    private boolean showLoading;
    private String loadMsg;

    public HttpCallbackDecode(Context context, String authkey) {
        this.context = context;
        this.authkey = authkey;
    }

    public void setShowTs(boolean showTs) { this.showTs = showTs; }
    public void setLoadingCancel(boolean loadingCancel) { this.loadingCancel = loadingCancel; }
    public void setShowLoading(boolean showLoading) { this.showLoading = showLoading; }
    public void setLoadMsg(String loadMsg) { this.loadMsg = loadMsg; }

    @Override
    public void onPreStart() {
        if (showLoading) DialogUtil.showDialog(context, loadMsg, loadingCancel);
    }

    @Override
    public void onSuccess(String t) {
        JsonObject json;
        try {
            json = new JsonParser().parse(t).getAsJsonObject();
        } catch (RuntimeException e) {
            onFailure("-1", "bad response");
            return;
        }
        int code = json.has("code") ? json.get("code").getAsInt() : -1;
        if (code != 200) {
            onFailure(String.valueOf(code), json.has("msg") ? json.get("msg").getAsString() : "");
            return;
        }
        JsonElement data = json.get("data");
        Type type = getClass().getGenericSuperclass();
        type = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        onDataSuccess(data == null || data.isJsonNull() ? null : (T) new Gson().fromJson(data, type));
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        onFailure(String.valueOf(errorNo), strMsg);
    }

    public void onDataSuccess(T data) {
    }

    public void onFailure(String code, String msg) {
        if (showTs && context != null) ToastUtil.s(context, msg);
    }

    @Override
    public void onFinish() {
        if (showLoading) DialogUtil.dismissDialog();
    }
}
