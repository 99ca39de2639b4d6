/*
 * Loads one native ad from the ad SDK, downloads its image with Volley, and draws it full-screen
 * into the splash container as a clickable ImageView, with an optional skip button and countdown.
 * startRequestAd checks the two comma-separated ids and starts the load on the UI thread.
 * onADLoaded takes the first ad and queues the image request. The image response reports success
 * and calls initView, which adds the views and reports exposure. The load, failure and image
 * callbacks first check isTimeOut and whether the Activity is finishing, so nothing is reported
 * late. The countdown, the skip tap and onFinishClearCache share timeNumber, splashRootView and
 * skipTimerTask.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * gdt
 */
public class GDTNativeSplashAdapter extends DAUSplashAdapter {
    public static final int ADPLAT_ID = 102;// 广告平台id

    /**
     * Only a starting value: log() rebuilds TAG from adPlatConfig.platId on every call.
     */
    private static String TAG = ADPLAT_ID + "------GDT Native Splash ";

    private NativeAD nativeAD;// 第三方的开屏广告对象

    private VolleySingleton singleton; // 网络图片加载器

    private RelativeLayout splashRootView = null;

    private TimerTask skipTimerTask;

    private NativeADDataRef nativeData = null;

    /**
     * Seconds left on the countdown; reset from showMaxTime on each request and decremented once
     * per timer tick on the UI thread.
     */
    private int timeNumber = 5;

    public GDTNativeSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener mCoreListener) {
        super(viewGroup, context, config, adPlatConfig, mCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // The double is truncated toward zero, so a showMaxTime of 5.9 gives a 5-second countdown.
        timeNumber = new Double(((DAUSplashConfig) adzConfig).showMaxTime).intValue();
        // adIdVals is read as "appid,pid", e.g. "123,456" gives appid "123" and pid "456"; extra
        // fields are ignored, and because split drops trailing empty strings, "123," has length 1
        // and the method returns false.
        String[] splitIds = adPlatConfig.adIdVals.split((","));
        if (splitIds.length >= 2) {
            String appid = splitIds[0];
            String pid = splitIds[1];
            log("appid : " + appid);
            log("pid : " + pid);

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false; // adIdVals配置错误
            }

            // ctx is cast to Activity here and in every callback, so the adapter must be built
            // with an Activity context.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // The image loader is built on the application context, not the Activity.
            singleton = VolleySingleton.getInstance(UserApp.curApp()); // 网络图片加载器
            nativeAD = new NativeAD(ctx, appid, pid, new NativeAD.NativeAdListener() {
                @Override
                public void onNoAD(AdError adError) {
                    // Failures after a timeout or after the Activity starts finishing are dropped
                    // so the caller gets no late result.
                    if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                        String errorMsg = String.format("gdt fail code:%s, msg:%s",adError.getErrorCode(),adError.getErrorMsg());
                        DAULogger.LogDByDebug(errorMsg);
                        notifyRequestAdFail(errorMsg);
                    }
                }

                @Override
                public void onADLoaded(List<NativeADDataRef> refs) {
                    if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                        if (refs == null || refs.size() == 0) {
                            log("refs = 0");
                            notifyRequestAdFail("gdt native splash refs = 0");
                            return;
                        }

                        // Only the first ad is used; loadAD(1) below asks for a single one.
                        nativeData = refs.get(0);
                        log("开始请求网络图片");
                        String imgUrl = nativeData.getImgUrl();
                        if (imgUrl == null || imgUrl.isEmpty()) {
                            log("URL为空");
                            notifyRequestAdFail("gdt native splash URL为空");
                            return;
                        }

                        // Max width and height of 0 ask Volley not to downscale, and RGB_565
                        // decodes at 2 bytes per pixel.
                        ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                                    // Success is reported before the views are built, then
                                    // initView draws the ad.
                                    notifyRequestAdSuccess();
                                    initView(bitmap);// 用网络图片初始化自己定义的广告view，并添加到设备上
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                                    log("网络图片请求失败");
                                    notifyRequestAdFail("gdt native splash 网络图片请求失败");
                                }

                            }
                        });
                        singleton.addToRequestQueue(imgRequest);
                    }
                }

                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                }

                @Override
                public void onADError(NativeADDataRef adData, AdError error) {
                }
            });


            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Configuration and the load call run on the UI thread; the method returns
                    // before any result, which arrives through the listener above.
                    nativeAD.setBrowserType(BrowserType.Default);// 设置广告打开方式
                    nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                    nativeAD.loadAD(1);
                }
            });

            // True means only that the request was started; success or failure comes later through
            // the notify calls.
            return true;
        }

        return false;
    }

    /*
    * 用网络图片初始化自己定义的广告view，并添加到设备上
    * */
    private void initView(Bitmap pic) {
        log("网络图片请求成功,展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // The ad is drawn into the splash container handed to this adapter.
        splashRootView = (RelativeLayout) rootView;

        // The fixed id lets the logo be aligned to this image with ALIGN_BOTTOM and ALIGN_RIGHT.
        ImageView iv = new ImageView(ctx);
        iv.setId(1);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageBitmap(pic);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeData != null) {
                    nativeData.onClicked(v);//原生广告被点击之后需要让sdk感知到并处理
                }
                notifyClickAd();
            }
        });

        // The image is added first so the skip button and logo, added later to the RelativeLayout,
        // draw on top of it.
        if (splashRootView != null) {
            splashRootView.addView(iv, getPictureParams(ctx, pic, true));
        }

        // Any value other than 1 shows no skip button and starts no countdown timer.
        if (((DAUSplashConfig) adzConfig).skipBtn == 1) {
            showSkipButton(iv);
        }

        // GDT Logo
        int idGDTLogo = CtUrlHelper.getIdByName("drawable", "logo_gdt");
        // A result of -1 means the drawable was not found; otherwise the logo sits over the
        // image's bottom-right corner.
        if (idGDTLogo != -1) {
            Bitmap bitmapGDT = BitmapFactory.decodeResource(ctx.getResources(), idGDTLogo);
            RelativeLayout.LayoutParams gdtParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            gdtParams.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
            gdtParams.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
            ImageView ivGDT = new ImageView(ctx);
            ivGDT.setBackgroundDrawable(new BitmapDrawable(bitmapGDT));
            if (splashRootView != null) {
                splashRootView.addView(ivGDT, gdtParams);
            }
        } else {
            log("未获取到gtd Logo");
        }

        // 曝光开始
        notifyShowAd();
        // nativeData is set before the image request is queued, so it is present here; exposure is
        // reported only after the views are added.
        nativeData.onExposured(iv); // 原生广告曝光需要让sdk感知到并处理
    }

    /**
     * Builds the countdown and skip button in the top-right corner and starts a one-second timer.
     * If the ic_ad_skip drawable is missing, nothing is shown and no timer runs.
     */
    private void showSkipButton(ImageView parent) {
        int idSkipBtn = CtUrlHelper.getIdByName("drawable", "ic_ad_skip");
        final TextView tv_countDown = new TextView(ctx);
        if (idSkipBtn != -1) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager fd = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            fd.getDefaultDisplay().getMetrics(dm);
            float scale = dm.density;

            //跳过按钮背景
            Drawable countDownBackground = ctx.getResources().getDrawable(idSkipBtn);
            //跳过按钮
            RelativeLayout countDownRootLayout = new RelativeLayout(ctx);
            countDownRootLayout.setBackgroundDrawable(countDownBackground);
            countDownRootLayout.setPadding(0, 0, 0, 0);

            // The background's intrinsic size in pixels sets both the inner layout size and the
            // text margins below.
            int X = countDownBackground.getIntrinsicWidth();
            int Y = countDownBackground.getIntrinsicHeight();

            RelativeLayout.LayoutParams vipLayout = new RelativeLayout.LayoutParams(X, Y);
            vipLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // 外层布局比按钮背景大，扩大点击范围
            RelativeLayout CommitLayout = new RelativeLayout(ctx);
            CommitLayout.setOnClickListener(closeClick);
            // The touch area is 20dp wider and 40dp taller than the background, e.g. at density 2
            // with a 100x40 background it is 140x120 pixels.
            RelativeLayout.LayoutParams CommitParams = new RelativeLayout.LayoutParams((int) (20 * scale) + X, Y + (int) (40 * scale));
            CommitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            CommitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            CommitLayout.addView(countDownRootLayout, vipLayout);
            // Places the button 10dp below the top edge and 20dp in from the right edge.
            CommitParams.setMargins(0, (int) (10 * scale), (int) (scale * 20), 0);
            if (splashRootView != null) {
                splashRootView.addView(CommitLayout, CommitParams);
            }

            //倒计数字
            RelativeLayout.LayoutParams mLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mLeftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The number sits 15% of the background width from its left edge; the "跳过" text uses a
            // 14% right margin.
            mLeftParams.setMargins((int) (X * 0.15f), 0, 0, 0);
            tv_countDown.setText(Integer.toString(timeNumber));
            tv_countDown.setTextSize(16);
            tv_countDown.setTextColor(Color.WHITE);
            countDownRootLayout.addView(tv_countDown, mLeftParams);

            //跳过文字
            RelativeLayout.LayoutParams mRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mRightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mRightParams.setMargins(0, 0, (int) (X * 0.14f), 0);
            // One Timer per shown ad; its task cancels it when the countdown reaches zero or the
            // Activity is finishing.
            final Timer timer = new Timer();
            skipTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs on its own thread; once the Activity finishes the timer is
                    // cancelled, and UI changes are posted to the UI thread.
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        timer.cancel();
                        return;
                    }

                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The decrement runs on the UI thread, so timeNumber is changed only
                            // there once the countdown starts.
                            timeNumber--;
                            if (tv_countDown != null) {
                                tv_countDown.setText(String.valueOf(timeNumber));
                            }
                            // Using <= also closes on the first tick when the countdown starts at
                            // 0 or below.
                            if (timeNumber <= 0) {
                                timer.cancel();
                                closeAd();
                            }
                        }
                    });
                }
            };
            // First tick after 1 s, then every 1 s: starting at 5, the label goes 4, 3, 2, 1, 0
            // and closeAd runs on the fifth tick, about 5 s after display.
            timer.schedule(skipTimerTask, 1000, 1000);
            final TextView tv_right = new TextView(ctx);
            tv_right.getPaint().setFakeBoldText(true);
            tv_right.setText("跳过");
            tv_right.setTextSize(16);
            tv_right.setTextColor(Color.WHITE);
            countDownRootLayout.addView(tv_right, mRightParams);
            // Both the "跳过" text and the enlarged outer layout close the ad through the same
            // listener.
            tv_right.setOnClickListener(closeClick);
        }
    }

    /**
     * tv_skip监听
     */
    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log("tv_skip onClick");
            closeAd();
        }
    };

    /*
    * 点击后关闭广告的操作
    * */
    private void closeAd() {
        // Without an Activity or a drawn ad there is nothing to close, so a tap or tick before
        // initView ran reports no close.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        if (splashRootView == null) {
            return;
        }
        log("关闭广告");
        notifyCloseAd();
    }

    /*
    * 获取展示图片的位置参数
    * */
    private RelativeLayout.LayoutParams getPictureParams(Context context, Bitmap pic, boolean needFull) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        int imgLayoutWidth;
        int imgLayoutHeight;
        if (needFull) {
            imgLayoutWidth = (int) screenWidth;
            imgLayoutHeight = (int) screenHeight;
        } else {
            int width = pic.getWidth();
            int height = pic.getHeight();
            float wRatio = (float) (screenWidth * 0.8 / width);
            if (height * wRatio >= screenHeight * 0.80) {
                wRatio = (float) (screenHeight * 0.8 / height);
            }
            imgLayoutWidth = (int) (width * wRatio);
            imgLayoutHeight = (int) (height * wRatio);
        }
        // The returned params fill the parent and center the image, which matches the FIT_XY scale
        // type set on the view.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return rllp;
    }

    @Override
    public void onFinishClearCache() {
        // Removes every child of the shared container, not only the views this adapter added.
        if (splashRootView != null) {
            splashRootView.removeAllViews();
        }

        // Cancelling the task stops further ticks, so closeAd is not reached from the countdown
        // after cleanup.
        if (skipTimerTask != null) {
            skipTimerTask.cancel();
            skipTimerTask = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /**
     * 打印日志
     */
    private void log(String msg) {
        // platId replaces the fixed ADPLAT_ID prefix so log lines show the configured platform.
        TAG = adPlatConfig.platId + "------GDT Native Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
