/*
 * Requests native express ads from the GDT SDK for a native slot and hands them on as
 * DAUNativeAdsInfo items. startRequestAd reads the app and position ids from
 * adPlatConfig.adIdVals, builds a full-width, auto-height NativeExpressAD and loads count ads. The
 * result comes back through mNativeExpressADListener. Each returned view is wrapped in its own
 * RelativeLayout, rendered, and passed to notifyRequestAdSuccess, while SDK failures go to
 * notifyRequestAdFail. Callbacks that arrive after isTimeOut is set, or while the activity is
 * finishing, are ignored. requestTimeOut calls finish(), and onFinishClearCache drops the SDK and
 * listener references.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.listenser.DAUNativeCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GDTExpressAdapter extends DAUNativeAdapter{

    public final static int ADPLAT_ID = 103;
    /**
     * TAG is static, so all instances share it; log rebuilds it from adPlatConfig.platId before
     * each message.
     */
    private static String TAG = ADPLAT_ID + "------GDT Express";
    private NativeExpressAD nativeAD;

    public GDTExpressAdapter(Context ctx, DAUNativeConfig adConfig, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener coreListener) {
        super(ctx, adConfig, adPlatConfig, coreListener);
    }

    private void log(String message){
        TAG = adPlatConfig.platId + "------GDT Express ";
        DAULogger.LogDByDebug(TAG+message);
    }

    @Override
    public boolean startRequestAd(final int count) {
        log("广告开始");
        // adIdVals is read as "appId,posId", and any entries after the second are ignored.
        // String.split drops trailing empty strings, so "A," gives one element and fails the
        // length check, while ",B" passes it but fails on the empty appID.
        String[] ids = adPlatConfig.adIdVals.split(",");
        String appID, posID;
        if (ids.length  >= 2){
            appID = ids[0];
            posID = ids[1];
            if(!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID)){
                // The context is cast to Activity, and no request is made once that activity is
                // finishing.
                if (null != ctx && !((Activity)ctx).isFinishing()){
                    log("  appid : "+appID);
                    log("  pid : "+posID);
                    log(" reqCount : "+ count);
                    ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT

                    nativeAD = new NativeExpressAD(ctx, adSize, appID, posID, mNativeExpressADListener);
                    nativeAD.setBrowserType(BrowserType.Default);
                    nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                    // count is passed unchanged to loadAD, and onADLoaded wraps every view that
                    // comes back.
                    nativeAD.loadAD(count);
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        if (null != mNativeExpressADListener) {
            mNativeExpressADListener = null;
        }
        if (null != nativeAD) {
            nativeAD = null;
        }
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug("gdt native requestTimeOut");
        finish();
    }

    /***********************
     * 广点通原生模板广告监听
     ***********************/
    NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

        @Override
        public void onADLoaded(List<NativeExpressADView> refs) {
            // Results after a timeout or while the activity is finishing are discarded without any
            // notify call.
            if (isTimeOut ||  ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            // A null or empty list is reported as a failure rather than as a success with no ads.
            if (refs == null || refs.size() == 0){
                notifyRequestAdFail("GDT request failed");
                return;
            }

            log("  refs.size() : " + refs.size());

            List<DAUNativeAdsInfo> infoList = new ArrayList<>();

            // Each ad view is wrapped in its own RelativeLayout, then rendered; the content map
            // hands the wrapper on under "adView" for the caller to show.
            for (NativeExpressADView view: refs) {
                final RelativeLayout relativeLayout = new RelativeLayout(ctx);
                // Show and click on the info item are forwarded to notifyShowAd and notifyClickAd,
                // and removal is ignored.
                DAUNativeAdsInfo info = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
                    @Override
                    public void onShowNativeAd(View view) {
                        notifyShowAd();
                    }

                    @Override
                    public void onClickNativeAd(View view) {
                        notifyClickAd();
                    }

                    @Override
                    public void onRemoveNativeAd(View view) {
                    }
                });

                HashMap<String,Object> content = new HashMap<>();
                content.put("adView", relativeLayout);
                // The view is added to its wrapper, and then render() is started. Success is
                // reported after the loop without waiting for onRenderSuccess, which here only
                // logs.
                relativeLayout.addView(view);
                view.render();

                info.setContent(content);
                infoList.add(info);

            }
            log("request success");
            notifyRequestAdSuccess(infoList);
        }

        @Override
        public void onNoAD(AdError adError) {
            if (isTimeOut || ctx == null || ((((Activity)ctx)).isFinishing())) {
                return;
            }

            // The SDK error code and message are folded into one string that is both logged and
            // passed to notifyRequestAdFail.
            String message = String.format("GDT Express fail code:%s, msg:%s", adError.getErrorCode(), adError.getErrorMsg());
            DAULogger.LogDByDebug(message);
            notifyRequestAdFail(message);
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            // SDK-reported clicks also reach notifyClickAd, alongside the DAUNativeAdsInfo click
            // callback.
            notifyClickAd();
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // Exposure, overlay, leave-app, close and render events are only logged and change no
            // state.
            log("onADExposure");
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            log("onADCloseOverlay");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            log("onADOpenOverlay");
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            log("onADLeftApplication");
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            log("onADClosed");
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            log("onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            log("onRenderSuccess");
        }

    };
}
