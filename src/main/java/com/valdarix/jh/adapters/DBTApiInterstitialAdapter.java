package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.InsertView;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;

/**
 * Interstitial of the DBT self-served ads (platform ids 501-540 but 522/524): an InsertView of the
 * platform's api id, idVals being its slot id, shown over the activity's content.
 */
public class DBTApiInterstitialAdapter extends DAUInterstitialAdapter {

    public static final boolean IS_DBT_API = true;
    private InsertView insertView;
    private boolean isloaded = false;

    public DBTApiInterstitialAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConf, DAUInterstitialCoreListener adzLis) {
        super(ctx, adzConfig, adPlatConf, adzLis);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        insertView = new InsertView(ctx, DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId)[1], adPlatConfig.adIdVals, "itst", delegate);
        insertView.load();
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isloaded = false;
                ((Activity) ctx).addContentView(insertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                insertView.showView();
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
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
        DAULogger.LogDByDebug(adPlatConfig.platId + "------DBT API Inters " + msg);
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
