/*
 * Handles the last-resort ad-bean request. A non-empty result is stored as the module's ad with
 * finalAdFrom 3, which the other callbacks read as the end of the retry chain, and is then shown
 * and saved. A failure resets all state and reports onAppRewardedVideoAdError.
 */
package com.vallavan.lib.leto.api.ad;

import com.google.gson.Gson;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.listener.MgcAdListener;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

import org.json.JSONObject;

final class FallbackAdLoadCallback implements MgcAdListener {
    
    final RewardedVideoAdModule owner;

    FallbackAdLoadCallback(RewardedVideoAdModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(List<MgcAdBean> mgcAdBeans) {
        // A null or empty list does nothing here and leaves the flags as they were.
        if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
            this.owner.adShowing = true;
            this.owner.adRequested = false;
            this.owner.mgcAdBean = mgcAdBeans.get(0);
            this.owner.mgcAdBean.width = 640;
            this.owner.mgcAdBean.height = 360;
            // For this source, appId and posId are fixed to "1" and the dot is reported with id 0.
            this.owner.mgcAdBean.finalAdFrom = 3;
            this.owner.mgcAdBean.appId = "1";
            this.owner.mgcAdBean.posId = "1";
            this.owner.reportAdDot(0);
            this.owner.postDialogTask();
            GameUtil.saveJson(this.owner.mContext, new Gson().toJson(this.owner.mgcAdBean), "AD_VIDEO");
        }

    }

    @Override
    public final void onFail(String errMsg) {
        // All four flags are cleared and the loading dialog is dismissed before the error reaches
        // the UI.
        this.owner.adShowing = false;
        this.owner.adRequested = false;
        this.owner.shown = false;
        this.owner.isVideoAd = false;
        DialogUtil.dismissDialog();
        JSONObject object = new JSONObject();

        try {
            object.put("errMsg", errMsg);
            this.owner.notifyServiceSubscribeHandlerInUi("onAppRewardedVideoAdError", object);
        } catch (Exception ex) {
            LetoLog.warn("JsApi", "checkSession failed, assemble exception message to json error!");
        }
    }
}
