/*
 * Runs HTTP requests from a shared queue with at most three in flight. Each queued task is turned
 * into an OkHttp request: GET puts JSON data into the query string, while other methods send
 * either a JSON body or a form body parsed from the data. A started task holds its call and a
 * running slot until removeTask drops it, cancels the call, starts the next waiting task and posts
 * a done notice. Tasks that can't be built are answered with a failure at once, on the calling
 * thread, and removed.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.utils.StringUtil;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class RequestManager {
    /**
     * Created on the first getInstance call; its context and handler are shared by every caller.
     */
    private static RequestManager instance = null;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {
        this.requestQueue = new ArrayList<RequestTask>();
    }

    /**
     * Must be an Activity that is, or provides, the container, for the done notice.
     */
    Context context;
    /**
     * Has to be set before any task is removed, because removeTask posts to it.
     */
    Handler handler;
    /**
     * Holds started and waiting tasks in order: indices below nextIndex were started, the rest
     * wait.
     */
    private List<RequestTask> requestQueue;
    private int nextIndex = 0;
    /**
     * Started tasks still in the queue; processRequestQueue keeps this at three or fewer.
     */
    private int runningCount = 0;

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The task may be started, or answered and removed, before this returns.
     */
    public final void enqueue(RequestTask task) {
        synchronized (this) {
            requestQueue.add(task);
            this.processRequestQueue();
        }
    }

    /**
     * A waiting task is simply dropped; a started one also has its call cancelled. Either way the
     * done notice is posted.
     */
    public final void cancel(int taskId) {
        this.removeTask(taskId);
    }

    /**
     * An id not in the queue changes nothing and posts no notice.
     */
    final void removeTask(int taskId) {
        synchronized (this) {
            int length = requestQueue.size();
            for (int i = 0; i < length; i++) {
                RequestTask task = requestQueue.get(i);
                if (task.taskId == taskId) {
                    requestQueue.remove(i);
                    // Removal shifts later tasks left, so nextIndex moves back with them. Example:
                    // four tasks with nextIndex 3; removing the second leaves three tasks and
                    // nextIndex 2, still at the first waiting task.
                    if (nextIndex > i) {
                        nextIndex--;
                    }
                    // A call is set only once a task has started, so only then is a running slot
                    // freed.
                    if (task.call != null) {
                        task.call.cancel();
                        runningCount--;
                    }
                    // Refills the freed slot before the done notice is posted.
                    this.processRequestQueue();
                    JSONObject data = new JSONObject();
                    try {
                        data.put("taskId", taskId);
                    } catch (Exception e) {
                    }
                    this.handler.post(new RequestTaskDoneNotifier(this, data));
                    break;
                }
            }
        }
    }

    /**
     * Starts waiting tasks in queue order while fewer than three run. A task that cannot start is
     * answered with a failure and removed, so it holds no running slot.
     */
    private void processRequestQueue() {
        synchronized (this) {
            // Java locks are reentrant, so the removeTask calls below, which call back into this
            // method, don't block.
            while (this.runningCount < 3 && this.nextIndex < this.requestQueue.size()) {
                RequestTask task = this.requestQueue.get(this.nextIndex);
                Request.Builder reqBuilder = null;
                RequestBody reqBody = null;
                FormBody.Builder builder = null;
                Headers headers = null;
                MediaType mediaType = null;
                JSONObject formDataJson = null;
                String[] formDataArr = null;
                String dataObj = "";
                // Lower-cased response type, handed to RequestCallback to choose between text and
                // Base64.
                String dataType = task.responseType.toLowerCase();

                if (TextUtils.isEmpty(task.url)) {
                    // Answered directly on this thread, not through the handler.
                    task.callback.onResult(AbsModule.packageResultData("request", 1, null));
                    this.removeTask(task.taskId);
                    // No nextIndex++ here: the removal shifted the next task into this index.
                    continue;
                } else {
                    if (TextUtils.isEmpty(task.method)) {
                        task.method = "GET";
                    }
                    try {
                        String cType;
                        if (task.header != null) {
                            // The lookup is case-sensitive: only the key content-type is read, and
                            // any other spelling leaves application/json.
                            cType = task.header.optString("content-type", "application/json");
                        } else {
                            cType = "application/json";
                        }
                        headers = Headers.of(OkHttpUtil.parseJsonToMap(task.header));
                        reqBuilder = new Request.Builder().headers(headers);
                        // An exact match, so only upper-case GET takes this branch; for GET, data
                        // that isn't a JSONObject is not sent.
                        if ("GET".equals(task.method)) {
                            if (task.data instanceof JSONObject) {
                                // HttpUrl.parse returns null for an invalid URL; the next call
                                // then throws and the catch below fails the task.
                                HttpUrl httpUrl = HttpUrl.parse(task.url);
                                HttpUrl.Builder httpBuilder = httpUrl.newBuilder();
                                //把参数放进url中
                                Map<String, String> map = OkHttpUtil.parseJsonToMap((JSONObject) task.data);
                                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> entry = iterator.next();
                                    httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                                }
                                httpUrl = httpBuilder.build();
                                reqBuilder.url(httpUrl).get();
                            } else {
                                reqBuilder.url(task.url).get();
                            }
                        } else {
                            // A prefix match, so "application/json; charset=utf-8" also takes
                            // the JSON branch.
                            if (cType.startsWith("application/json")) {
                                dataObj = task.data.toString();
                                if (task.dataIsBase64) {
                                    byte[] decode = Base64.decode(dataObj, Base64.DEFAULT);
                                    String decode_str = "";
                                    try {
                                        decode_str = new String(decode, "utf-8");
                                    } catch (UnsupportedEncodingException e) {

                                    }
                                    dataObj = decode_str;
                                }
                                // The header's content type, parameters included, becomes the
                                // body's media type.
                                mediaType = MediaType.parse(cType);
                                reqBody = RequestBody.create(mediaType, dataObj);
                                // The JSON body goes out with the task's own method.
                                reqBuilder.url(task.url).method(task.method, reqBody);
                            } else {
                                if (task.data instanceof JSONObject) {
                                    // A JSONObject's keys and values become form fields directly.
                                    formDataJson = (JSONObject) task.data;
                                } else {
                                    dataObj = task.data.toString();
                                    if (task.dataIsBase64) {
                                        byte[] decode = Base64.decode(dataObj, Base64.DEFAULT);
                                        String decode_str = "";
                                        try {
                                            decode_str = new String(decode, "utf-8");
                                        } catch (UnsupportedEncodingException e) {

                                        }
                                        dataObj = decode_str;
                                    }
                                    formDataJson = new JSONObject();
                                    // JSON-looking text is sent as one field named by the whole
                                    // text, with an empty value.
                                    if (dataObj.startsWith("[") || dataObj.startsWith("{")) {
                                        formDataJson.put(dataObj, "");
                                    } else {
                                        String dataStr = dataObj;
                                        formDataArr = dataStr.split("&");
                                        if (formDataArr != null && formDataArr.length > 0) {
                                            for (String value : formDataArr) {
                                                // Example: a=1&b&c=x=y gives a=1, b empty and c=x=y;
                                                // a= also gives an empty value, since split drops
                                                // trailing empty strings.
                                                String[] keyValues = value.split("=");
                                                if (keyValues.length == 2) {
                                                    formDataJson.put(keyValues[0], keyValues[1]);
                                                } else if (keyValues.length == 1) {
                                                    formDataJson.put(keyValues[0], "");
                                                } else if(keyValues.length>2){
                                                    int n = keyValues[0].length();
                                                    formDataJson.put(keyValues[0], value.substring(n + 1));
                                                }
                                            }
                                        } else {
                                            formDataJson.put(dataObj, "");
                                        }
                                    }
                                }
                                builder = new FormBody.Builder();
                                Iterator<String> it = formDataJson.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    String value = formDataJson.optString(key);

                                    // FormBody.Builder.add encodes values itself, so values that
                                    // look encoded are decoded first to keep them from being
                                    // encoded twice.
                                    if(StringUtil.maybeURLEncoded(value)){
                                        value = URLDecoder.decode(value, "utf-8");
                                    }

                                    builder.add(key, value);
                                }
                                reqBody = builder.build();
                                // Like the JSON branch, the form body uses the task's own
                                // method.
                                reqBuilder.url(task.url).method(task.method, reqBody);
                            }
                        }
                        Request request = reqBuilder.build();
                        // The returned call marks the task as started and lets removeTask cancel
                        // it.
                        task.call = OkHttpUtil.enqueue(request, new RequestCallback(this, task, dataType));
                    } catch (Exception e) {
                        // Any exception while building fails the task like an empty URL, again
                        // without advancing nextIndex.
                        task.callback.onResult(AbsModule.packageResultData("request", 1, null));
                        this.removeTask(task.taskId);
                        continue;
                    }
                }
                // Reached only by a task whose call was enqueued.
                this.runningCount++;
                this.nextIndex++;
            }
        }
    }
}
