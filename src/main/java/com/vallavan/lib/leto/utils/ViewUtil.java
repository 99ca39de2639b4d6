package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.widget.WXButton;

import org.json.JSONObject;

public class ViewUtil {

    /**
     * Adds a button over the activity's content, placed and styled by {text, style{left, top,
     * width, height (dp), backgroundColor, color}}.
     */
    public static WXButton createWXButton(Activity activity, AppConfig config, JSONObject json) {
        JSONObject style = json.optJSONObject("style");
        if (style == null) style = new JSONObject();
        WXButton button = new WXButton(activity);
        button.setText(json.optString("text"));
        if (style.has("backgroundColor")) button.setBackgroundColor(Color.parseColor(style.optString("backgroundColor")));
        if (style.has("color")) button.setTextColor(Color.parseColor(style.optString("color")));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(activity, style.optInt("width", -2)), dp(activity, style.optInt("height", -2)));
        params.leftMargin = dp(activity, style.optInt("left"));
        params.topMargin = dp(activity, style.optInt("top"));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
        return button;
    }

    static int dp(Activity activity, int dp) {
        return dp < 0 ? dp : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /** How far the window's visible part ends above the window's bottom (keyboard or bars). */
    public static int getBottomOffset(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, decor.getHeight() - visible.bottom);
    }
}
