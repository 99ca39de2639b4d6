package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.view.BannerView;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;

/**
 * Banner of the DBT self-served ads (platform ids 501-540): a BannerView of the platform's api id,
 * idVals being its slot id.
 */
public class DBTApiBannerAdapter extends DAUBannerAdapter {

    public static final boolean IS_DBT_API = true;
    private BannerView bannerView;

    public DBTApiBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        super(rootView, ctx, config, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView = new BannerView(ctx, DBTApiAdapterConfig.getDbtApiIds(adPlatConfig.platId)[1], adPlatConfig.adIdVals, "ban", delegate);
                bannerView.load();
            }
        });
        return true;
    }

    private DBTDelegate delegate = new DBTDelegate() {
        @Override
        public void onRecieveSuccess() {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求成功");
            notifyRequestAdSuccess();
            addAdView(bannerView);
            bannerView.showView();
        }

        @Override
        public void onRecieveFailed(String msg) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onShow() {
            log("展示广告");
        }

        @Override
        public void onClick() {
            log("点击广告");
            notifyClickAd();
        }

        @Override
        public void onClose() {
            log("关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinishClearCache() {
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + "------DBT API Banner " + msg);
    }
}
