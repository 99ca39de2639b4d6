/*
 * Manages one banner ad slot by creating a RelativeLayout container, building banner adapters for
 * it by reflection and relaying their callbacks to the app's DAUBannerListener. show() tears down
 * any earlier adapter, timer and container through close() before asking the base controller to
 * start requesting. pause() and resume() stop and recreate the request timer and forward the
 * lifecycle to the current adapter. A built-in close button hides the container for a configured
 * time, then shows it again and restarts requests. The adapter, reqTimer and task fields are
 * shared between the public lifecycle methods, the adapter callbacks and the close-button handler.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUBannerAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DAUBannerController extends DAUBaseController implements DAUBannerCoreListener {

    RelativeLayout adView;
    Context ctx;
    DAUBannerListener callbackListener;

    static final int BANNER_HEIGHT = 50;

    public RelativeLayout getAdView() {
        return adView;
    }
    boolean hasShowCloseBtn = false;

    /**
     * Takes the adapter classes from the "banner" entry of the DAUAdzManager singleton's adapter
     * map, so that map must be filled before a controller is built.
     */
    public DAUBannerController(DAUBannerConfig config, Context ctx, DAUBannerListener callbackListener){
        super();
        this.config = config;
        this.ctx=ctx;
        this.callbackListener = callbackListener;

        this.adapters= (List) DAUAdzManager.getInstance().getAdapterClass().get("banner");
        DAULogger.LogDByDebug("DAUBannerController"+"  this.adapters : "+this.adapters);

    }

    public void show(){
        // close() always leaves adView null, so each show gets a fresh container with no leftover
        // views or parent.
        close();
        if (adView == null) {
            adView = new RelativeLayout(ctx);
        }
        adView.setVisibility(View.VISIBLE);

        startRequestAd();
    }

    public void show(boolean isHighMemorySDK){
        // Records the high-memory flag before tearing down and restarting, so the new request
        // round sees it.
        setHighMemorySDK(isHighMemorySDK);
        close();
        if (adView == null) {
            adView = new RelativeLayout(ctx);
        }
        adView.setVisibility(View.VISIBLE);

        startRequestAd();
    }

    public void startRequestAd() {
        super.startRequestAd(0);
    }

    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClazz, DAUAdPlatDistribConfig adsConfig) {
        DAUBannerAdapter adAdapter = null;
        try {
            // Every adapter class must have a public constructor with exactly these five parameter
            // types. The current adView is passed in, so the container must exist before the base
            // controller builds adapters. Any reflection or cast failure is printed and yields
            // null.
            adAdapter = (DAUBannerAdapter) adapterClazz.getConstructor(ViewGroup.class, Context.class, DAUBannerConfig.class, DAUAdPlatDistribConfig.class, DAUBannerCoreListener.class).newInstance(adView, ctx, config, adsConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adAdapter;
    }

    public void resume(){
        // Only a timer that pause() shut down is rebuilt; after close() reqTimer is null and
        // nothing restarts here. A rebuilt timer runs a new ReqAdTask once after 5000 ms.
        if(reqTimer != null && reqTimer.isShutdown()){
            reqTimer = null;
            reqTimer = Executors.newScheduledThreadPool(1);

            if(task != null){
                task = null;
            }
            task = new ReqAdTask();
            reqTimer.schedule(task,5 * 1000,TimeUnit.MILLISECONDS);

        }

        if(adapter != null){
            ((DAUBannerAdapter)adapter).onResume();
        }

    }

    public void pause(){
        if(reqTimer != null){
            // The timer is shut down but kept, so resume() can detect the shutdown state and
            // rebuild it.
            reqTimer.shutdownNow();
        }

        if(adapter != null){
            ((DAUBannerAdapter)adapter).onPause();
        }


    }

    public void close() {
        if(adapter != null){
            // The listener is detached before finish(), so callbacks the adapter sends while
            // finishing no longer reach this controller.
            adapter.setReaAdListener(null);
            adapter.finish();
            adapter = null;
        }

        if(reqTimer != null){
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        if(task != null){
            task = null;
        }
        if (adView != null) {
            adView.removeAllViews();
            // The container is removed from whatever layout the app placed it in.
            ViewGroup mWaterFallContainer = (ViewGroup) adView.getParent();
            if (mWaterFallContainer != null) {
                mWaterFallContainer.removeView(adView);
            }
            adView = null;
        }
    }

    public void destroy(){
        close();
        // With ctx null, onShowAd ignores later adapters and no close button can be built.
        ctx = null;
    }

    public boolean onBackPressed() {
        if(adapter != null ){
            return adapter.onBackPressed();
        }
        return false;
    }

    /********************************************************************  以下为核心回调***********************************/

    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUBannerAdapter adapter,String msg) {
        // Only the failing adapter is finished; the app is not told here. In this class only
        // notifyReceiveAdFailed reports a failure to callbackListener.
        if(adapter != null ){
            adapter.setReaAdListener(null);
            adapter.finish();
        }

    }

    public void setTestPreference(Context context, String key, int obj) {
        // Values go to the private "TEST_BANNER" preferences file, and commit() writes them
        // synchronously.
        SharedPreferences sharedPreference = context.getSharedPreferences("TEST_BANNER",Context.MODE_PRIVATE);
        Editor editor = sharedPreference.edit();
        editor.putInt(key, obj);
        editor.commit();

    }

    public int getTestPreference(Context context, String key)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences("TEST_BANNER",Context.MODE_PRIVATE); // 0 - for private mode
        // Returns 0 for a key that was never stored.
        int num = sharedPreference.getInt(key, 0);

        return num;
    }

    @Override
    public void onShowAd(DAUBannerAdapter adapter ) {
        if (adView != null && ctx != null) {
            // The close button is added only when the adapter asks for one and the banner config
            // has closeBtn set to 1.
            if( adapter != null && adapter.showCloseBtn && ((DAUBannerConfig)config).closeBtn == 1){
                Button closeBtn = getCloseButton(ctx, adView);
                adView.addView(closeBtn);
            }
            DAULogger.LogDByDebug("onShowAd------"+"this.adapter : "+this.adapter);
            // The previously shown adapter is detached and finished before the new one becomes
            // current, so at most one adapter is kept as the shown one.
            if(this.adapter != null){
                this.adapter.setReaAdListener(null);
                this.adapter.finish();
                this.adapter = null;

            }
            this.adapter = adapter;
            callbackListener.onShowAd();

        }
    }

    @Override
    public void onClickAd(DAUBannerAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUBannerAdapter adapter) {
        callbackListener.onCloseAd();
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    private Button getCloseButton(Context context, View mWaterFallContainer){

        int closeResId = getResourcesID(context,"drawable","ic_ad_close");
        Drawable closeDrawable = context.getResources().getDrawable(closeResId);


        Button closeBtn = new Button(context);
        closeBtn.setBackgroundDrawable(closeDrawable);
        closeBtn.setPadding(0, 0, 0, 0);
        closeBtn.setOnClickListener(closeBtnClick);
        // The button is a 20 dp square, converted to pixels for the device density.
        int width = CommonUtil.dip2px(context, 20);
        int height = CommonUtil.dip2px(context, 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

        int id = mWaterFallContainer.getId();
        // A view without an id reports -1. The button then pins to its RelativeLayout parent's
        // top-right corner, with -1 given as the rule's true value. Otherwise it aligns its top
        // and right edges with the view having that id.
        if(id == -1){
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        }else{
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, id);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        }

        layoutParams.setMargins(0,0,0,0);
        closeBtn.setLayoutParams(layoutParams);

        return closeBtn;
    }
    private View.OnClickListener closeBtnClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            DAULogger.LogDByDebug("closeBtnClick------onClick : ");
            if(adView != null){
                adView.setVisibility(View.GONE);
                // banCloseTime is in seconds and is truncated to whole milliseconds, so 30 gives
                // 30000. Any result under 15 ms, such as 0.01 giving 10, is replaced by 60 ms.
                int closeTime = new Double((((DAUBannerConfig)config).banCloseTime) * 1000.0).intValue();
                closeTime = closeTime  < 15? 60 : closeTime;
                DAULogger.LogDByDebug("closeBtnClick------closeTime "+closeTime);
                // The Handler is bound to the looper of the thread handling the click, so the
                // delayed runnable runs on that same thread.
                new Handler().postDelayed(new Runnable(){
                    public void run() {

                        if(adView != null){
                            adView.setVisibility(View.VISIBLE);
                        }

                        // Requests restart only if the timer is still shut down. A new ReqAdTask
                        // is then run at once rather than after a delay.
                        if(reqTimer != null && reqTimer.isShutdown()){
                            reqTimer = null;
                            reqTimer = Executors.newScheduledThreadPool(1);
                            if(task != null){
                                task = null;
                            }
                            task = new ReqAdTask();
                            reqTimer.execute(task);
                        }


                    }
                }, closeTime);

            }

            // Requests stop while the banner is hidden, and the app hears onCloseAd immediately
            // rather than when the banner reappears.
            if(reqTimer != null){
                reqTimer.shutdownNow();
            }
            callbackListener.onCloseAd();

        }
    };


    private  int getResourcesID(Context mContext, String mResources ,String resName) {
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        Resources contextResources = mContext.getResources();
        // Looks up the resource by name in the app's own package, and returns 0 when no such
        // resource exists.
        int ret = contextResources.getIdentifier(resName, mResources,
                applicationInfo.packageName);
        return ret;
    }

}
