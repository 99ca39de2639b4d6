package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.InsertView;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

/**
 * Video interstitial of the DBT self-served ads (platform ids 522/524): an InsertView of the
 * platform's api id whose video VideoAct plays; its result comes back through onActivityResult.
 */
public class DBTApiVideoIntersAdapter extends DAUVideoIntersAdapter {

    public static final boolean IS_DBT_API = true;
    public static final boolean IS_VIDEO_INTERS = true;
    private InsertView insertView;
    private boolean isloaded = false;

    public DBTApiVideoIntersAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConf, DAUInterstitialCoreListener adzLis) {
        super(ctx, adzConfig, adPlatConf, adzLis);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        insertView = new InsertView(ctx, DBTApiAdapterConfig.getDbtVideoIntersApiIds(adPlatConfig.platId)[1], adPlatConfig.adIdVals, "itst", delegate);
        insertView.load();
        return true;
    }

    @Override
    public void startShowAd() {
        isloaded = false;
        insertView.showView();
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        insertView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + "------DBT API Video Inters " + msg);
    }

    private DBTDelegate delegate = new DBTDelegate() {
        @Override
        public void onRecieveSuccess() {
            log("请求成功");
            isloaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(String msg) {
            log("请求失败 " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onShow() {
            notifyShowAd();
        }

        @Override
        public void onClick() {
            notifyClickAd();
        }

        @Override
        public void onClose() {
            notifyCloseAd();
        }

        @Override
        public void onComplete() {
        }
    };
}
