/*
 * Requests a batch of native ads through the SDK's NativeAD API and turns each into a
 * DAUNativeAdsInfo whose content map the host renders itself. startRequestAd checks the
 * "appid,pid" pair, then builds and loads the SDK object on the UI thread. Results come back
 * through mNativeAdListener, which ignores them after a timeout or once the activity is finishing.
 * Each info's listener forwards exposure and clicks to its own ad reference and reports show and
 * click to the core listener.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.listenser.DAUNativeCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GDTNativeAdapter extends DAUNativeAdapter {

    public static final int ADPLAT_ID = 101;//广告平台id
    public static final int ADPLAT_ID2 = 672;//广告平台id
    /**
     * Static and rebuilt by log() from the configured platId on every call.
     */
    private static String TAG = ADPLAT_ID+"------GDT Native ";//log tag
    private NativeAD nativeAD;

    public GDTNativeAdapter(Context ctx, DAUNativeConfig adzConfig,
            DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener adzCoreListener) {
        super(ctx, adzConfig, adPlatConfig, adzCoreListener);
    }

    /**
     * reqCount is passed straight to loadAD as the number of ads wanted. Returning true only means
     * the load was posted to the UI thread; the result arrives later through mNativeAdListener. It
     * returns false when adIdVals has fewer than two parts, either part is empty, or the activity
     * is gone.
     */
    @Override
    public boolean startRequestAd(int reqCount) {
        log("广告开始");
        String[] params = adPlatConfig.adIdVals.split(",");
        if(params.length >= 2){
            String appid = params[0];
            String pid = params[1];

            if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
                return false;
            }

            // ctx must be an Activity; the cast throws for any other Context.
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return false;
            }

            ((Activity)ctx).runOnUiThread(new Runnable() {
                // The SDK object is created and loaded on the UI thread, whichever thread called
                // startRequestAd.
                @Override
                public void run() {
                    log(" appid : "+appid);
                    log(" pid : "+pid);
                    nativeAD = new NativeAD(ctx, appid, pid, mNativeAdListener);
                    nativeAD.setBrowserType(BrowserType.Default); // 设置跳转类型，参考BrowserType
                    nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm); // 设置是否需要显示下载确认弹窗，参考DownAPPConfirmPolicy
                    nativeAD.loadAD(reqCount);
                }
            });
            return true;
        }
        return false;
    }

    NativeAD.NativeAdListener mNativeAdListener = new NativeAD.NativeAdListener() {
        // Late results are dropped after a timeout or when the activity is finishing, so nothing
        // is reported for them.
        @Override
        public void onADLoaded(List<NativeADDataRef> refs) {

            //请求超时了
            if(isTimeOut){
                return;
            }

            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            // A null or empty list gives a single generic failure.
            if(refs != null && refs.size() != 0){
                log("广告成功  refs.size() : " + refs.size());
                List<DAUNativeAdsInfo> infos = new ArrayList<DAUNativeAdsInfo>();
                for(final NativeADDataRef ref : refs){

                    // Each info gets its own listener capturing its own ref, so exposure and
                    // clicks are reported to the ad that was actually shown.
                    DAUNativeAdsInfo info = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
                        @Override
                        public void onShowNativeAd(View nativeContainerView) {
                            // The SDK is told which view was shown before the core listener is
                            // notified.
                            ref.onExposured(nativeContainerView);
                            notifyShowAd();
                        }

                        @Override
                        public void onRemoveNativeAd(View nativeContainerView) {

                        }

                        @Override
                        public void onClickNativeAd(View nativeContainerView) {
                            ref.onClicked(nativeContainerView);
                            notifyClickAd();
                        }
                    });

                    // Fixed keys for the host renderer. click_url is left empty because clicks go
                    // through onClickNativeAd to ref.onClicked, and model_type carries the SDK's
                    // ad pattern type.
                    HashMap<String,Object> content = new HashMap<String, Object>();
                    content.put("ration_name","广点通");
                    content.put("title",ref.getTitle());
                    content.put("sub_title",ref.getDesc());
                    content.put("click_url","");
                    content.put("click_type","10");
                    content.put("rating","");
                    content.put("img_url",ref.getImgUrl());
                    content.put("icon_url",ref.getIconUrl());
                    content.put("model_type",ref.getAdPatternType());
                    content.put("company","GDT");

                    info.setContent(content);
                    infos.add(info);
                }

                log("request success");
                // All ads are reported together in a single success call.
                notifyRequestAdSuccess(infos);
            }else{
                log("request failed");
                notifyRequestAdFail("GDT Native request failed");
            }
        }

        @Override
        public void onNoAD(AdError error) {

            //请求超时了
            if(isTimeOut){
                return;
            }

            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            String errMsg = String.format("GDT Native fail code:%s, msg:%s", error.getErrorCode(),
                    error.getErrorMsg());

            log(errMsg);
            notifyRequestAdFail(errMsg);
        }

        // Status changes and per-ad errors are ignored.
        @Override
        public void onADStatusChanged(NativeADDataRef arg0) {

        }

        @Override
        public void onADError(NativeADDataRef arg0, AdError arg1) {

        }
    };

    @Override
    public void onFinishClearCache() {
        if(mNativeAdListener != null){
            mNativeAdListener = null;
        }
    }

    /**
     * Delegates teardown to the base class's finish().
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /**
     * 显示adapter的log
     * @param log 要显示的log
     * */
    private void log(String log){
        TAG = adPlatConfig.platId+"------GDT Native ";
        DAULogger.LogDByDebug(TAG+log);
    }
}
