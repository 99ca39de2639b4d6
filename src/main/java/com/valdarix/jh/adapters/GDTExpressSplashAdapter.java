/*
 * Shows a Tencent GDT native express ad as a splash screen and reports its life cycle to the base
 * splash adapter. startRequestAd reads two comma-separated ids, builds a top-aligned root layout
 * with an inner container, and asks for one ad. The listener renders the first ad returned, and a
 * successful render marks it loaded and calls showAd. showAd attaches the root layout to the
 * activity, places the ad in the container and, when the config asks, adds a skip button whose
 * countdown closes the ad. onFinishClearCache detaches the layout and destroys the ad view.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GDTExpressSplashAdapter extends DAUSplashAdapter {

    public final static int ADPLAT_ID = 103;
    /**
     * Static, so every instance shares it; log() rebuilds it from adPlatConfig.platId on each
     * call, so ADPLAT_ID only shows before the first log.
     */
    private static String TAG = ADPLAT_ID+"------"+"GDT Splash Express ";
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeAD;

    private RelativeLayout container = null;
    private RelativeLayout rootLayout = null;

    /**
     * Set true only by onRenderSuccess and back to false on each request or failure; showAd does
     * nothing while it is false.
     */
    private boolean isloaded = false;
    /**
     * Seconds left on the skip countdown; reset from showMaxTime on each request and shown on the
     * skip button.
     */
    private int timeNumber = 5;

    public GDTExpressSplashAdapter(ViewGroup adzContainer, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConf, DAUSplashCoreListener adzLis) {
        super(adzContainer, ctx, adzConfig, adPlatConf, adzLis);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        // intValue truncates toward zero, so a showMaxTime of 5.9 gives a five-second countdown.
        timeNumber = new Double(((DAUSplashConfig)adzConfig).showMaxTime).intValue();

        // "p,a" yields two ids, while "p" or "p," yields one element (split drops trailing empty
        // strings), so the request is refused.
        String[] adIdVals_ = adPlatConfig.adIdVals.split(",");
        if(adIdVals_.length < 2){
            return false;
        }
        String placeId = adIdVals_[0];
        String adsID = adIdVals_[1];
        if(TextUtils.isEmpty(placeId) || TextUtils.isEmpty(adsID)) {
            return false;
        }

        if (ctx == null) return false;
        // The context must be an Activity, because showAd attaches the ad with addContentView.
        final Activity activity = (Activity) ctx;
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        // Built here but attached only in showAd; the ad goes in container, and the skip button is
        // added beside it in rootLayout.
        rootLayout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, which turns the rule on; the same holds for the
        // other addRule calls.
        rootLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        container = new RelativeLayout(ctx);
        rootLayout.addView(container, rootLp);

        ADSize adSize = new ADSize(-1, -2);
        nativeAD = new NativeExpressAD(ctx, adSize, placeId, adsID, mNativeExpressADListener);
        nativeAD.setBrowserType(BrowserType.Default);
        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // Returning true only means the request was sent; the result arrives later through
        // mNativeExpressADListener.
        nativeAD.loadAD(1);

        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" 移除布局");
        // rootLayout is set to null only when it had been attached to a parent, and closeAd checks
        // it for null.
        if(rootLayout != null){
            ViewGroup  parent = (ViewGroup) rootLayout.getParent();
            if(parent != null){
                parent.removeView(rootLayout);
                rootLayout = null;
            }
        }

        try {
            if (nativeExpressADView != null) {
                nativeExpressADView.removeAllViews();
                nativeExpressADView.destroy();
                nativeExpressADView = null;
            }
        } catch (Exception e) {
            log(" e:" + e.getMessage());
        }
        if(mNativeExpressADListener != null){
            mNativeExpressADListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Called only from onRenderSuccess; a null rootLayout means the adapter was already cleared,
     * so nothing is shown.
     */
    private void showAd(){
        final Activity activity;
        if (ctx == null) return;
        activity = (Activity) ctx;
        DAULogger.LogDByDebug("activity : "+activity);
        if(activity == null || activity.isFinishing() || rootLayout == null){
            return;
        }

        DAULogger.LogDByDebug("isloaded : "+isloaded);
        if(isloaded){
            if(((DAUSplashConfig)adzConfig).skipBtn == 1){
                showSkipButton();
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // addContentView lays the ad over the activity's current content instead of replacing
            // it.
            activity.addContentView(rootLayout, lp);

            // Emptying the container first keeps a single ad view in it even if showAd runs again.
            if (container.getChildCount() >0){
                container.removeAllViews();
            }
            container.addView(nativeExpressADView);
            notifyShowAd();
        }
    }

    /**
     * If the ic_ad_skip drawable is not found (-1), no button or countdown is made, and the ad
     * then closes only through its own callbacks.
     */
    private void showSkipButton(){
        int drawableId = CtUrlHelper.getIdByName("drawable","ic_ad_skip");
        final TextView tv_countDown = new TextView(ctx);
        if (-1 == drawableId) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        Drawable drawable = ctx.getResources().getDrawable(drawableId);
        RelativeLayout timeBg = new RelativeLayout(ctx);
        timeBg.setBackgroundDrawable(drawable);
        timeBg.setPadding(0, 0, 0, 0);

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, height);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        RelativeLayout skipView = new RelativeLayout(ctx);
        skipView.setOnClickListener(closeClick);
        // The tap area is larger than the drawable: a 100×40 px drawable at density 2 gives a
        // 140×120 px area, 20 px from the top and 40 px from the right.
        RelativeLayout.LayoutParams skipViewRl = new RelativeLayout.LayoutParams(width+(int)(20f*density),height+(int)(40f*density));
        skipViewRl.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        skipViewRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        skipView.addView(timeBg,rl);
        skipViewRl.setMargins(0, (int)(10f*density), (int)(20f*density), 0);
        if(rootLayout != null) {
            rootLayout.addView(skipView, skipViewRl);
        }

        RelativeLayout.LayoutParams TimeVlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TimeVlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);//在relativeLayout里靠左垂直居中显示
        TimeVlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // The count sits 15% of the drawable width in from the left, for example 15 px for a 100
        // px drawable.
        TimeVlp.setMargins((int)(0.15F*width), 0, 0, 0);
        tv_countDown.setText(Integer.toString(timeNumber));
        tv_countDown.setTextSize(16.0F);
        tv_countDown.setTextColor(Color.WHITE);
        timeBg.addView(tv_countDown, TimeVlp);

        RelativeLayout.LayoutParams skipTextlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipTextlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);//在relativelayout里面靠右显示
        skipTextlp.addRule(RelativeLayout.CENTER_VERTICAL , -1);//垂直居中显示
        skipTextlp.setMargins(0, 0, (int)(0.14F*width), 0);

        // The first tick comes after one second and then one per second, so with timeNumber 5 the
        // count drops to 0 on the fifth tick and closes the ad.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Once the activity is finishing, the Timer is cancelled and no further ticks run.
                if (ctx == null || ((Activity)ctx).isFinishing()) {
                    timer.cancel();
                    return;
                }
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeNumber--;
                        if (tv_countDown != null){
                            tv_countDown.setText(String.valueOf(timeNumber));
                        }
                        // Cancelling at zero keeps closeAd from running again on later ticks.
                        if (timeNumber <= 0) {
                            timer.cancel();
                            closeAd();
                        }
                    }
                });
            }
        }, 1000, 1000);


        TextView skipText = new TextView(ctx);
        skipText.getPaint().setFakeBoldText(true);
        skipText.setText("跳过");
        skipText.setTextSize(16.0F);
        skipText.setTextColor(Color.WHITE);
        timeBg.addView(skipText, skipTextlp);
        // Both the skip text and the larger skipView around it close the ad through closeClick.
        skipText.setOnClickListener(closeClick);
    }

    private void closeAd() {
        // Once the activity is finishing or rootLayout has been cleared, a late countdown tick or
        // tap reports no close.
        if (ctx == null || ((Activity)ctx).isFinishing() || rootLayout == null) return;

        log("关闭广告");
        notifyCloseAd();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId+"------"+"GDT Splash Express ";
        DAULogger.LogDByDebug(TAG + msg);
    }


    /**
     * Load and render callbacks return early after a timeout or once the activity is finishing, so
     * a late result is never reported to the base adapter.
     */
    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
            if(isTimeOut == true){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            String msg=String.format("GTD Splash Express onADError, error code: %d, error msg: %s",
                    adError.getErrorCode(), adError.getErrorMsg());
            DAULogger.LogDByDebug(msg);

            isloaded = false;
            notifyRequestAdFail(msg);
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            if(isTimeOut == true){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("onADLoaded: " + list.size());
            // The earlier ad view is destroyed first, so the adapter holds only one.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            nativeExpressADView = list.get(0);
            // The request counts as a success only when rendering reports back through
            // onRenderSuccess or onRenderFail.
            nativeExpressADView.render();
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            if(isTimeOut == true){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("onRenderFail");

            isloaded = false;
            notifyRequestAdFail("GTD Splash Express onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            if(isTimeOut == true){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("onRenderSuccess");
            // isloaded must be set before showAd, which returns without showing anything while it
            // is false.
            isloaded = true;
            notifyRequestAdSuccess();
            showAd();
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            log("onADExposure");
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            log("onADClicked");
            notifyClickAd();
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            log("onADClosed");
            // A close from the SDK reports the same close event as the skip button does.
            notifyCloseAd();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            log("onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            log("onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            log("onADCloseOverlay");
        }
    };


    /**
     * Shared by skipView and the skip text, so any tap on the button ends the splash.
     */
    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            log(" tv_skip onClick");
            closeAd();
        }
    };

}
