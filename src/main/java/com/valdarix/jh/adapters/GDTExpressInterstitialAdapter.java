/*
 * Shows one GDT native express ad as a full-screen interstitial overlay. startRequestAd builds
 * rootLayout, with a centred container inside it, and loads a single ad. onADLoaded keeps the
 * first view and starts rendering it. Load success is reported only from onRenderSuccess, which
 * also sets isloaded. startShowAd needs isloaded and rootLayout. It attaches rootLayout to the
 * activity's content, dims it, swallows its touches and places the ad view in container.
 * onADClosed and onFinishClearCache destroy the ad view and detach the overlay. These methods
 * share nativeExpressADView, rootLayout, container and isloaded.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTExpressInterstitialAdapter extends DAUInterstitialAdapter {
    public final static int ADPLAT_ID = 103;
    private static String TAG = ADPLAT_ID + "------GDT Inters Express ";
    /**
     * Holds the single view from the latest load. A new load destroys and replaces it, and close
     * or clear destroys it and sets it to null.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeAD;
    private RelativeLayout container = null;
    /**
     * rootLayout is the full-screen layer added to the activity, and container is the centred
     * holder the ad view goes into.
     */
    private RelativeLayout rootLayout = null;

    /**
     * Becomes true only in onRenderSuccess, and is reset by a new request, a failure or
     * onFinishClearCache. Both isLoaded and startShowAd read it.
     */
    private boolean isloaded = false;


    public GDTExpressInterstitialAdapter(Context ctx, DAUInterstitialConfig adConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        super(ctx, adConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared first, so isLoaded reports false while the new request is pending.
        isloaded = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        String appID, posID;
        if (ids.length  >= 2){
            appID = ids[0];
            posID = ids[1];
            if(!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(posID)){
                if (null != ctx && !((Activity)ctx).isFinishing()){
                    rootLayout = new RelativeLayout(ctx);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // WRAP_CONTENT plus CENTER_IN_PARENT keeps the ad at the middle of the
                    // overlay, whatever height it renders to.
                    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container = new RelativeLayout(ctx);
                    rootLayout.addView(container, relativeParams);
                    ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT

                    nativeAD = new NativeExpressAD(ctx, adSize, appID, posID, mNativeExpressADListener);
                    nativeAD.setBrowserType(BrowserType.Default);
                    nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                    // Only one ad is requested, since onADLoaded uses just views.get(0).
                    nativeAD.loadAD(1);
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void startShowAd() {
        if (ctx == null)
            return;
        Activity activity = (Activity)ctx;
        log("activity : "+ activity);
        if (activity == null || ((((Activity)ctx)).isFinishing()))
            return;

        // Nothing is shown until a render has succeeded.
        if (rootLayout == null || !isloaded){
            return;
        }

        // An Android view can have only one parent, so the overlay is detached from any earlier
        // parent before addContentView. Otherwise adding it would throw IllegalStateException.
        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup)rootLayout.getParent();
            if (parent != null)
                parent.removeView(rootLayout);
        }

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(rootLayout, relativeParams);
        // A repeated show would find the same ad view still in container, so the container is
        // emptied before addView is called again.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Black at alpha 160 of 255 gives a translucent dim behind the ad.
        rootLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the overlay, so the views underneath get
                // none while it is shown.
                return true;
            }
        });

        container.addView(nativeExpressADView);

        // 显示广告
        notifyShowAd();
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public boolean reLoadByConfigChang() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("移除布局");
        isloaded = false;
        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup)rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
                rootLayout = null;
            }
        }

        if (nativeExpressADView != null) {
            nativeExpressADView.removeAllViews();
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        if (mNativeExpressADListener != null) {
            mNativeExpressADListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------GDT Inters Express ";
        DAULogger.LogDByDebug(TAG+msg);
    }

    /**
     * Receives all SDK callbacks for the request started in startRequestAd.
     */
    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

        @Override
        public void onNoAD(AdError error) {
            if (isTimeOut ||  ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }

            String message = String
                    .format("GTD Inters Express onADError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());
            DAULogger.LogDByDebug(message);
            isloaded = false;
            notifyRequestAdFail(message);
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView view) {
            log("onADCloseOverlay");
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            log("onADClicked");
            notifyClickAd();
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            // On close the ad view is destroyed and the overlay removed before notifyCloseAd, so
            // the base adapter is told only after the screen is cleared.
            if (nativeExpressADView != null) {
                nativeExpressADView.removeAllViews();
                nativeExpressADView.destroy();
                nativeExpressADView = null;
            }

            if (rootLayout != null) {
                ViewGroup parent = (ViewGroup)rootLayout.getParent();
                if (parent != null) {
                    parent.removeView(rootLayout);
                    rootLayout = null;
                }
            }
            log("onADClosed");
            notifyCloseAd();
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            log("onADExposure");
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {
            log("onADLeftApplication");
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> views) {
            if (isTimeOut || ctx == null || (((Activity) ctx).isFinishing())) {
                return;
            }

            log("onADLoaded: " + views.size());

            // A view from an earlier load is destroyed before it is replaced by the new one.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }

            nativeExpressADView = views.get(0);
            // Nothing is reported here; the request result is decided by onRenderFail or
            // onRenderSuccess.
            nativeExpressADView.render();
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView view) {
            log("onADOpenOverlay");
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            if (isTimeOut || ctx == null || (((Activity) ctx).isFinishing())) {
                return;
            }

            log("onRenderFail");
            // A render failure counts as a failed request, even though the ad itself loaded.
            isloaded = false;
            notifyRequestAdFail("GTD Inters Express onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
            if (isTimeOut || ctx == null || (((Activity) ctx).isFinishing())) {
                return;
            }

            log("onRenderSuccess");
            // The only place isloaded becomes true, so a loaded ad is always a rendered one.
            isloaded = true;
            notifyRequestAdSuccess();
        }
    };
}
