/*
 * Exposes triggerGC to game scripts and acknowledges the call immediately with status 0 and no
 * payload.
 */
package com.vallavan.lib.leto.api.gc;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;

@LetoApi(names = {
        "triggerGC"
})
public final class GcModule extends AbsModule {

    public GcModule(Context context) {
        super(context);
    }

    public final void triggerGC(String callBackId, String configStr, IApiCallback jsCallBack) {
		// do nothing
		jsCallBack.onResult(packageResultData(callBackId, 0, null));
	}
}
