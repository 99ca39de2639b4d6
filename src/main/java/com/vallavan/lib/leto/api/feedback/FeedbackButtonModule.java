/*
 * Creates native buttons from JSON options, keeps them in a map keyed by the caller's buttonId,
 * and lets later calls remove, hide or show a button by that id. Each call parses paramValue as
 * JSON and reports through the callback with code 0, or code 1 when the JSON cannot be parsed. The
 * id is also stored as the button's view tag, so onClick can read it back and post an
 * onWXButtonTap event with that id.
 */
package com.vallavan.lib.leto.api.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.ViewUtil;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
    "createFeedbackButton",
    "FeedbackButton_destroy",
    "FeedbackButton_hide",
    "FeedbackButton_show"
})
public final class FeedbackButtonModule extends AbsModule implements View.OnClickListener {
    // Keyed by buttonId, and a missing buttonId reads as 0 through optInt. Creating a second
    // button with an id already present replaces the entry, so the earlier button can no longer be
    // reached by destroy, hide or show.
    private Map<Integer, WXButton> buttons;
    private AppConfig config;

    public FeedbackButtonModule(Context context, AppConfig config) {
        super(context);
        buttons = new HashMap<>();
        this.config = config;
    }

    @SuppressWarnings("unused")
    public final void createFeedbackButton(String paramKey, String paramValue, IApiCallback paramCallback) {
        try {
            JSONObject json = new JSONObject(paramValue);
            int id = json.optInt("buttonId");

            // Requires mContext to be an Activity; a failed cast is not a JSONException and so is
            // not caught here.
            WXButton button = ViewUtil.createWXButton((Activity) mContext, config, json);
            buttons.put(id, button);

            // onClick casts this tag back to Integer, so every button that shares this listener
            // must carry its id here.
            button.setTag(Integer.valueOf(id));
            button.setOnClickListener(this);

            paramCallback.onResult(packageResultData(paramKey, 0, null));
        } catch (JSONException e) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public final void destroy(String paramKey, String paramValue, IApiCallback paramCallback) {
        try {
            JSONObject json = new JSONObject(paramValue);
            int id = json.optInt("buttonId");

            // An unknown id is ignored, and the call still reports success.
            if (buttons.containsKey(id)) {
                View view = buttons.get(id);
                ViewGroup parent = (ViewGroup) view.getParent();

                // Detaches the view from the hierarchy before dropping the map entry, so the
                // module keeps no reference to a removed button.
                parent.removeView(view);
                buttons.remove(id);
            }

            paramCallback.onResult(packageResultData(paramKey, 0, null));
        } catch (JSONException e) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public final void hide(String paramKey, String paramValue, IApiCallback paramCallback) {
        try {
            JSONObject json = new JSONObject(paramValue);
            int id = json.optInt("buttonId");

            if (buttons.containsKey(id)) {
                View view = buttons.get(id);
                // INVISIBLE keeps the button's layout space, so surrounding views do not shift
                // when it is shown again.
                view.setVisibility(View.INVISIBLE);
            }

            paramCallback.onResult(packageResultData(paramKey, 0, null));
        } catch (JSONException e) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public final void show(String paramKey, String paramValue, IApiCallback paramCallback) {
        try {
            JSONObject json = new JSONObject(paramValue);
            int id = json.optInt("buttonId");

            if (buttons.containsKey(id)) {
                View view = buttons.get(id);
                view.setVisibility(View.VISIBLE);
            }

            paramCallback.onResult(packageResultData(paramKey, 0, null));
        } catch (JSONException e) {
            paramCallback.onResult(packageResultData(paramKey, 1, null));
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            int id = (Integer) v.getTag();

            JSONObject json = new JSONObject();
            json.put("buttonId", id);
            json.put("errMsg", "ok");
            json.put("errCode", 0);

            // Any JSONException while building the event is swallowed, and no tap event is sent.
            notifyServiceSubscribeHandler("onWXButtonTap", json);
        } catch (JSONException ignored) { }
    }
}
