/*
 * Implements the setEnableDebug API: reads enableDebug from the JSON parameters and switches
 * WebView remote debugging for the whole process.
 */
package com.vallavan.lib.leto.api.debug;

import android.content.Context;
import android.webkit.WebView;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "setEnableDebug" })
public final class DebugModule extends AbsModule {
	
	public DebugModule(Context context) {
        super(context);
    }
	
	public final void setEnableDebug(String apiName, String jsonParams, IApiCallback callback) {
		try {
			JSONObject json = new JSONObject(jsonParams);

			// A missing key gives false, so parameters of {} turn debugging off.
			boolean enableDebug = json.optBoolean("enableDebug");

			// setWebContentsDebuggingEnabled exists from API 19. Below that, and on unparseable
			// JSON, control falls through to result code 1; success returns code 0.
			if(android.os.Build.VERSION.SDK_INT >= 19) {
				WebView.setWebContentsDebuggingEnabled(enableDebug);

				callback.onResult(packageResultData(apiName, 0, null));
				return;
			}
		} catch (JSONException e) {
			LetoLog.warn("JsApi", "setEnableDebug, assemble data to json error!");
		}

		callback.onResult(packageResultData(apiName, 1, null));
	}
}
