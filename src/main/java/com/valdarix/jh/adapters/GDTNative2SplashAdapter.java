/*
 * Loads one native ad from the ad SDK, downloads its main image with Volley, and shows it
 * full-screen inside rootView as a splash, with an optional countdown and skip overlay.
 * startRequestAd reads "appid,pid" from adIdVals and starts the load. The load listener keeps the
 * first ad and queues an image request. Only when the bitmap arrives is success reported and the
 * views built, and exposure and clicks then come back through the event listener bound in
 * addClickView. The load and image callbacks drop results once isTimeOut is set or the activity is
 * finishing, and onFinishClearCache cancels the countdown and image request and destroys the ad
 * data.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GDTNative2SplashAdapter extends DAUSplashAdapter {

    public static final int ADPLAT_ID = 667;//广告平台id
    /**
     * Static and rebuilt by log() from the configured platId, so ADPLAT_ID only shows here until
     * the first log call.
     */
    private static String TAG = ADPLAT_ID+"------GDT Native 2.0 Splash ";//log tag
    /**
     * Start of the request in milliseconds, used only to log how long the image took to arrive.
     */
    private long time = 0;
    private TimerTask skipTimerTask;
    /**
     * Seconds left on the countdown. showSkipButton overwrites it from showMaxTime, and only the
     * UI thread decrements it.
     */
    private int timeNumber = 5;
    private VolleySingleton singleton;
    private ImageRequest imageRequest;
    /**
     * The SDK's container around the image view; bindAdToView needs this container to track the
     * ad.
     */
    private NativeAdContainer mContainer;
    /**
     * The first ad of the loaded list. addClickView binds it and onFinishClearCache destroys it.
     */
    private NativeUnifiedADData mAdData;
    private NativeUnifiedAD mAdManager;

    public GDTNative2SplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig,
            DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener adzCoreListener) {
        super(rootView, ctx, adzConfig, adPlatConfig, adzCoreListener);
    }

    /**
     * Returns false when adIdVals does not split into at least two parts, either part is empty, or
     * the activity is gone. For example "a" alone gives one part and returns false, while "a,b"
     * starts a load and returns true. The outcome arrives later through mNativeADUnifiedListener.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] params = adPlatConfig.adIdVals.split(",");

        // Stamped before validation, so the logged time covers the whole request.
        time = System.currentTimeMillis();

        if(params.length >= 2){
            String appid = params[0];
            String pid = params[1];

            if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
                return false;
            }

            // ctx must be an Activity here; the cast throws for any other Context.
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return false;
            }

            log(" appid : "+appid);
            log(" pid : "+pid);

            singleton= VolleySingleton.getInstance(UserApp.curApp());
            singleton= VolleySingleton.getInstance(UserApp.curApp());
            mAdManager = new NativeUnifiedAD(ctx, appid, pid, mNativeADUnifiedListener);
            // Asks for a single ad, matching the use of only ads.get(0) below.
            mAdManager.loadData(1);
            return true;
        }
        return false;
    }

    NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {
        // The bitmap is decoded after the activity check, so an ad that arrives after timeout or
        // teardown starts no image download.
        @Override
        public void onADLoaded(List<NativeUnifiedADData> ads) {

            if(isTimeOut){
                return;
            }

            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            // A null or empty list is reported as a failure and no image is requested.
            if (ads == null || ads.size() == 0) {
                log(" ads is null or size = 0");
                notifyRequestAdFail("ads is null or size = 0");
            }else {
                log("广告成功  ads.size() : " + ads.size());
                mAdData = ads.get(0);
                String imgUrl = mAdData.getImgUrl();


                // Success is not reported when the ad loads, only once its image decodes, so an ad
                // whose image fails counts as a failed request. With max width and height 0 Volley
                // keeps the image's full size, and RGB_565 uses two bytes per pixel.
                imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {

                        //请求超时了
                        if(isTimeOut){
                            return;
                        }

                        if(ctx == null || ((Activity)ctx).isFinishing()){
                            return;
                        }

                        // A null bitmap returns before either success or failure is reported.
                        if(bitmap==null){
                            return;
                        }
                        log("网络图片请求成功，耗时："+(System.currentTimeMillis() - time));
                        // Success is reported before the views are built and bound.
                        notifyRequestAdSuccess();

                        initSplashView(bitmap);

                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        //请求超时了
                        if(isTimeOut){
                            return;
                        }

                        if(ctx == null || ((Activity)ctx).isFinishing()){
                            return;
                        }

                        log("网络图片请求失败");
                        notifyRequestAdFail("网络图片请求失败");
                    }
                });

                // Kept in a field so onFinishClearCache can cancel it if the splash is torn down
                // while the download is running.
                singleton.addToRequestQueue(imageRequest);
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

            String errMsg = String.format(TAG + "fail code:%s, msg:%s", error.getErrorCode(),
                    error.getErrorMsg());

            log(errMsg);
            notifyRequestAdFail(errMsg);

        }

    };

    /**
     * Wraps the image in a NativeAdContainer and adds it to rootView. The skip overlay is added
     * after it so it draws on top, and binding comes last because addClickView collects the
     * container's children as the clickable views.
     */
    private void initSplashView(Bitmap bitmap){

        ImageView ad_sponsor = new ImageView(ctx);
        ad_sponsor.setId(1);
        ad_sponsor.setScaleType(ImageView.ScaleType.FIT_XY);
        ad_sponsor.setImageBitmap(bitmap);

        mContainer = new NativeAdContainer(ctx);
        mContainer.setId(1000);
        mContainer.addView(ad_sponsor);
        if (rootView!=null){
            rootView.addView(mContainer, getPictureParams(ctx,bitmap,true));
        }
        if(((DAUSplashConfig)adzConfig).skipBtn == 1){
            showSkipButton();
        }
        addClickView();
    }

    /**
     * Every child of the container, here only the image view, is registered as clickable. Exposure
     * maps to notifyShowAd and a click to notifyClickAd, while status changes and errors are only
     * logged.
     */
    private void addClickView(){
        List<View> clickableViews = new ArrayList<View>();
        ViewGroup mContainer = this.mContainer;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            clickableViews.add(view);
        }
        mAdData.bindAdToView(ctx, this.mContainer, null, clickableViews);
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADStatusChanged() {
                log("onADStatusChanged");
            }

            @Override
            public void onADExposed() {
                notifyShowAd();
                log("onADExposed");
            }

            @Override
            public void onADError(AdError adError) {
                log("onADError");
            }

            @Override
            public void onADClicked() {
                notifyClickAd();
                log("onADClicked");
            }
        });
    }

    /**
     * Does nothing when the ic_ad_skip drawable cannot be found (id -1), so in that case there is
     * neither a countdown nor an automatic close. Otherwise it builds a panel the size of the
     * drawable at the top right of rootView, with the countdown on its left and the skip label on
     * its right.
     */
    private void showSkipButton(){
        int id = CtUrlHelper.getIdByName("drawable", "ic_ad_skip");
        final TextView tv_countDown = new TextView(ctx);
        if (-1 != id) {
            Drawable skip_drawabel = ctx.getResources().getDrawable(id);
            RelativeLayout rl = new RelativeLayout(ctx);
            rl.setBackgroundDrawable(skip_drawabel);
            rl.setPadding(0, 0, 0, 0);
            int pic_w = skip_drawabel.getIntrinsicWidth();
            int pic_h = skip_drawabel.getIntrinsicHeight();
            RelativeLayout.LayoutParams lp_rl = new RelativeLayout.LayoutParams(
                    pic_w, pic_h);
            lp_rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp_rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            // Margins are raw pixels: 20 from the top, 40 from the right.
            lp_rl.setMargins(0, 20, 40, 0);
            if (rootView != null) {
                rootView.addView(rl, lp_rl);
            }
            /*记录时间那一栏*/
            RelativeLayout.LayoutParams lpcdt = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpcdt.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lpcdt.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The countdown sits 15% of the panel width from its left edge; a 200px wide drawable
            // gives 30px.
            lpcdt.setMargins((int) (pic_w * 0.15f), 0, 0, 0);
            // intValue truncates, so a showMaxTime of 5.9 counts down from 5.
            Double countTime = new Double(((DAUSplashConfig)adzConfig).showMaxTime);
            timeNumber = countTime.intValue();
            tv_countDown.setText(Integer.toString(timeNumber));
            tv_countDown.setTextSize(16);
            tv_countDown.setTextColor(Color.WHITE);
            rl.addView(tv_countDown, lpcdt);

            /*跳过那一栏*/
            RelativeLayout.LayoutParams lp_sp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_sp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp_sp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp_sp.setMargins(0, 0, (int) (pic_w * 0.14f), 0);

            // First tick after one second, then one per second. The task runs on the Timer thread,
            // so text updates and closing are posted to the UI thread.
            final Timer timer = new Timer();
            skipTimerTask = new TimerTask() {
                @Override
                public void run(){
                    // If the activity is finishing the timer stops without calling closeAd.
                    if(ctx == null || ((Activity)ctx).isFinishing()){
                        timer.cancel();
                        return;
                    }

                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With timeNumber 5 the label shows 4, 3, 2, 1, 0 on successive ticks.
                            // At 0, about five seconds in, the timer is cancelled and the ad
                            // closes.
                            timeNumber--;
                            if(tv_countDown != null) {
                                tv_countDown.setText(String.valueOf(timeNumber));
                            }
                            if (timeNumber <= 0) {
                                timer.cancel();
                                closeAd();
                            }
                        }
                    });
                }
            };
            timer.schedule(skipTimerTask, 1000, 1000);

            TextView tv_skip = new TextView(ctx);
            tv_skip.getPaint().setFakeBoldText(true);
            tv_skip.setText("跳过");
            tv_skip.setTextSize(16);
            tv_skip.setTextColor(Color.WHITE);
            rl.addView(tv_skip, lp_sp);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" tv_skip onClick");
                    // Tapping skip closes the ad at once, without waiting for the countdown.
                    closeAd();
                }
            });
        }
    }

    /**
     * Removes every child of rootView, not only this ad's views, hides it, then reports the close.
     * Does nothing while the activity is finishing.
     */
    private void closeAd() {
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }

        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
        }

        log(" 关闭广告");
        notifyCloseAd();
    }

    private RelativeLayout.LayoutParams getPictureParams(Context ctx, Bitmap bitmap, boolean fullscreen) {
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float width = (float) dm.widthPixels;
        float height = (float) dm.heightPixels;
        int new_w = 0, new_h = 0;

        if (fullscreen) {
            new_w = (int) width;
            new_h = (int) height;
        } else {
            int picW = bitmap.getWidth();
            int picH = bitmap.getHeight();
            float wRatio = (float) (width * 0.8 / picW);
            if (picH * wRatio >= height * 0.8) {
                wRatio = (float) (height * 0.8 / picH);
            }

            new_w = (int) (picW * wRatio);
            new_h = (int) (picH * wRatio);
        }

        // The returned params fill the parent and center the container, so the image covers the
        // whole root view.
        RelativeLayout.LayoutParams lp_pic = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_pic.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp_pic;
    }

    /**
     * Cancels the countdown task and any pending image download, clears and hides rootView, then
     * destroys the loaded ad data.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if(skipTimerTask != null){
            skipTimerTask.cancel();
            skipTimerTask = null;
        }

        if(imageRequest != null){
            imageRequest.cancel();
        }

        if (rootView != null) {
            rootView.removeAllViews();
            rootView.setVisibility(View.GONE);
        }

        if(mNativeADUnifiedListener != null){
            mNativeADUnifiedListener = null;
        }

        if(mAdData != null){
            mAdData.destroy();
        }
        if(mAdManager != null){
            mAdManager = null;
        }
    }

    /**
     * Delegates teardown to the base class's finish().
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * 显示adapter的log
     * @param log 要显示的log
     * */
    private void log(String log){
        // Rebuilt on every call so the prefix carries the configured platId.
        TAG = adPlatConfig.platId+"------GDT Native 2.0 Splash ";
        DAULogger.LogDByDebug(TAG+log);
    }
}
