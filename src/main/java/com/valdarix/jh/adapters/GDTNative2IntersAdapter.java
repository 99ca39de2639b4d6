/*
 * Shows an interstitial ad built from a single native ad. It loads one ad through the native
 * unified ad SDK, downloads that ad's image with Volley, and only then reports the request as
 * successful. The appId and placement id come from the comma-separated adIdVals of the platform
 * config. startRequestAd must run first; its callbacks fill mAdData, mImgBitmap and
 * isRquestSuccess, which startShowAd turns into a dimmed full-screen overlay with the image and a
 * close button. The asynchronous ad and image callbacks return early once isTimeOut is set or the
 * Activity is finishing, and onFinishClearCache tears down the views and SDK objects.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 广点通，原生广告2.0 插屏广告
 */
public class GDTNative2IntersAdapter extends DAUInterstitialAdapter {
    // 平台ID
    public final static int ADPLAT_ID = 667;
    /**
     * TAG starts from the constant ADPLAT_ID, but log() rebuilds it from the configured platId
     * before every message.
     */
    private static String TAG = ADPLAT_ID + "------" + "GDT Native 2.0 Inters ";
    /**
     * Start of the request in milliseconds, set in startRequestAd and used to log how long the
     * image download took.
     */
    private long time = 0;
    private NativeUnifiedADData mAdData;
    private NativeAdContainer mContainer;
    private ImageRequest imageRequest;
    private NativeUnifiedAD mAdManager;
    private Bitmap mImgBitmap;
    private VolleySingleton singleton;
    private Size picSize;  // 图片尺寸
    private RelativeLayout intersRootView = null;
    private ImageView picView = null;
    /**
     * Set true only after both the ad data and its image have arrived; cleared on any failure, on
     * close and on cache clear, and returned by isLoaded.
     */
    private boolean isRquestSuccess = false; // 请求广告是否成功
    /**
     * Resource id of the close icon; -1 means it was not found, and the request is then refused.
     */
    private int closePicId = -1;

    public GDTNative2IntersAdapter(Context context, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adsPlatConfig, DAUInterstitialCoreListener adListener) {
        super(context, adPlatConfig, adsPlatConfig, adListener);
    }

    /**
     * 广告请求，开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Reset first so a success from an earlier request cannot make isLoaded true while this
        // one is pending.
        isRquestSuccess = false;

        closePicId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable//ic_ad_close");
        if (-1 == closePicId) {
            log("未找到关闭按钮");
            return false;
        }

        // adIdVals is read as "appId,placementId": "123,456" gives appId "123" and pid "456",
        // while a value with no comma gives one element and the method returns false without
        // requesting.
        String[] ids = adPlatConfig.adIdVals.split(",");
        time = System.currentTimeMillis();

        if (ids.length >= 2) {
            String appId = ids[0];
            String pid = ids[1];
            // Both ids must be non-empty and the context must be an Activity that is not
            // finishing, since it is cast to Activity here and in every callback.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pid) && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" appid : " + appId);
                log(" pid : " + pid);

                singleton = VolleySingleton.getInstance(UserApp.curApp());
                singleton = VolleySingleton.getInstance(UserApp.curApp());
                mAdManager = new NativeUnifiedAD(ctx, appId, pid, mNativeADUnifiedListener);
                // Asks for exactly one ad; the result arrives in mNativeADUnifiedListener, and
                // returning true only means the request was started.
                mAdManager.loadData(1);

                return true;
            }
        }
        return false;
    }

    /**
     * Receives the SDK result; a loaded ad is not reported yet, because its image must still be
     * fetched before success is signalled.
     */
    NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> ads) {
            // A result arriving after the timeout, or after the Activity started finishing, is
            // dropped with no success or failure notification.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                if (ads == null || ads.size() == 0) {
                    log(" ads is null or size = 0");
                    isRquestSuccess = false;
                    notifyRequestAdFail("ads is null or size = 0");
                } else {
                    log("广告成功  ads.size() : " + ads.size());
                    // Only the first ad is used even if the SDK returned more.
                    mAdData = ads.get(0);
                    String imgUrl = mAdData.getImgUrl();
                    // The two zero sizes ask Volley not to downscale the image, and RGB_565
                    // decodes it without alpha at two bytes per pixel.
                    imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // A null bitmap is ignored without a failure notification, so such a
                            // request ends only through the timeout.
                            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing() || response == null) {
                                return;
                            }
                            log("网络图片请求成功，耗时：" + (System.currentTimeMillis() - time));
                            isRquestSuccess = true;
                            notifyRequestAdSuccess();
                            mImgBitmap = response;
                        }
                    }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565
                            , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            String msg = "网络图片请求失败";
                            log(msg);
                            isRquestSuccess = false;
                            notifyRequestAdFail(msg);

                        }
                    });

                    // Uses the queue fetched in startRequestAd, so this listener depends on that
                    // method having run first.
                    singleton.addToRequestQueue(imageRequest);
                }
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // The SDK error code and message become the failure reason passed to the core
            // listener.
            String msg = String.format("fail code:%s, msg:%s", adError.getErrorCode(), adError.getErrorMsg());
            log(msg);
            isRquestSuccess = false;
            notifyRequestAdFail(msg);

        }
    };

    /**
     * 是否请求的广告的缓存
     */
    @Override
    public boolean isLoaded() {
        return isRquestSuccess;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        // The overlay is rebuilt on each call from the bitmap kept by the image callback.
        initIntersView(mImgBitmap);

        Activity activity = (Activity) ctx;
        if (activity != null && !activity.isFinishing() && intersRootView != null) {
            if (isRquestSuccess) {
                log(" 展示广告");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Detaches the overlay from any earlier parent, because addContentView rejects a
                // view that already has a parent.
                ViewGroup intersRootViewParent = (ViewGroup) intersRootView.getParent();
                if (intersRootViewParent != null) {
                    intersRootViewParent.removeView(intersRootView);
                }
                activity.addContentView(intersRootView, params);
                // Binding comes after the overlay is attached, so the SDK gets a container that is
                // already in the window.
                addClickView();
            }
        }
    }

    private void addClickView() {
        List<View> clickableViews = new ArrayList<View>();
        ViewGroup container = mContainer;

        // Every direct child of the container, here only the picture view, becomes a clickable
        // area; the close button is a sibling of the container, so its taps are not reported as ad
        // clicks.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            clickableViews.add(child);
        }

        mAdData.bindAdToView(ctx, mContainer, null, clickableViews);

        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADStatusChanged() {

                log("onADStatusChanged");
            }

            @Override
            public void onADExposed() {
                // Display is reported to the core listener on the SDK's exposure event, not when
                // the view is added.
                notifyShowAd();
                log("onADExposed");
            }

            @Override
            public void onADError(AdError error) {
                log("onADError");
            }

            @Override
            public void onADClicked() {
                notifyClickAd();
                log("onADClicked");
            }
        });

    }

    // 初始化插屏视图，添加布局
    private void initIntersView(Bitmap bitmap) {
        log("网络图片请求成功");
        intersRootView = new RelativeLayout(ctx);
        // Alpha 160 of 255 gives a semi-transparent black backdrop over the whole screen.
        intersRootView.setBackgroundColor(Color.argb(160, 0x00, 0x00, 0x00));
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;// 重要 不在向整个父布局传递事件，只处理自己的点击事件
            }
        });

        // 获取图片尺寸
        picSize = getPictureParams(ctx, bitmap, false);
        // 创建相对布局
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
        // The container is centred and sized to picSize, the bitmap scaled by getPictureParams.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);


        // 添加图片背景
        picView = new ImageView(ctx);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setImageBitmap(bitmap);

        mContainer = new NativeAdContainer(ctx);

        // The fixed id lets the close button's layout rules below refer to the container.
        mContainer.setId(1000);
        mContainer.addView(picView);

        if (intersRootView != null) {
            intersRootView.addView(mContainer, params);
        }


        // 将关闭按钮添加到插屏中
        Drawable oDraw = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close_outview"));
        int w_close = oDraw.getIntrinsicWidth();
        int h_close = oDraw.getIntrinsicHeight();
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(w_close, h_close);
        // Places the close button directly above the container, with its right edge aligned to the
        // container's right edge.
        closeParams.addRule(RelativeLayout.ABOVE, mContainer.getId());
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT, mContainer.getId());


        Button oClose = new Button(ctx);
        oClose.setBackgroundDrawable(oDraw);
        oClose.setId(2);
        oClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (intersRootView != null) {
                    ((ViewGroup) (intersRootView.getParent())).removeView(intersRootView);
                }
                // Reports the close, then clears isRquestSuccess so isLoaded reports nothing ready
                // until a new request succeeds.
                notifyCloseAd();
                isRquestSuccess = false;
            }
        });

        if (intersRootView != null) {
            intersRootView.addView(oClose, closeParams);
        }

    }

    /**
     * 获取图片尺寸
     *
     * @param context    应用上下文
     * @param bitmap     图片
     * @param isFullView 是否为全屏广告 (是：充满屏幕=true. 否：宽度90%，高度自适应=false)
     * @return 广告尺寸
     */
    private Size getPictureParams(final Context context, final Bitmap bitmap,
                                  boolean isFullView) {
        // 获取屏幕尺寸
        final float ScreenWidth = BaseActivityHelper.getScreenWidth(context);
        final float ScreenHeight = BaseActivityHelper.getScreenHeight(context);

        float width, height;
        float photoWidth, photoHeight;
        photoWidth = (float) bitmap.getWidth();
        photoHeight = (float) bitmap.getHeight();
        // initIntersView passes false, so the scaled branch is the one used here.
        if (isFullView) {
            // 全屏
            width = (int) ScreenWidth;
            height = (int) ScreenHeight;
        } else {
            // 图片宽度占屏幕宽度90%
            width = ScreenWidth * 0.9f;
            height = ScreenHeight * 0.9f;

            float scaleW = width / photoWidth;
            float scaleH = height / photoHeight;
            float scale;

            // Example on a 1080x1920 screen with a 1280x720 image: the limits are 972x1728, scaleW
            // is 0.759 and scaleH is 2.4, so scaleW is used and the image becomes 972x546.
            if (scaleH > scaleW) { // 按比例小的缩放
                scale = scaleW;
            } else {
                // When height is the tighter limit, 50dp is taken off the height first, leaving
                // room for the close button above. For a 600x1200 image on the same screen, with
                // 50dp as 150px, scale is (1728-150)/1200 = 1.315, giving 789x1578.
                scale = (height - CommonUtil.dip2px(context, 50)) / photoHeight;
            }

            width = (int) (photoWidth * scale);
            height = (int) (photoHeight * scale);
        }
        // 定义size存图片的宽高
        Size size = new Size();
        size.width = (int) width;
        size.height = (int) height;
        return size;
    }

    /**
     * 常用在缓存清理
     * 可能的清理代码在此
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Cleared first so isLoaded turns false even if the teardown below stops partway.
        isRquestSuccess = false;
        if (imageRequest != null) {
            // Cancelling the pending download keeps its callback from reporting success after
            // cleanup.
            imageRequest.cancel();
        }
        if (intersRootView != null) {
            // Empties the overlay and removes it from the screen, so a later startShowAd builds a
            // new one.
            intersRootView.removeAllViews();
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }

            intersRootView = null;
        }
        // The listener and mAdManager are only dropped as references, while the ad data is
        // released through destroy().
        if (mNativeADUnifiedListener != null) {
            mNativeADUnifiedListener = null;
        }
        if (mAdData != null) {
            mAdData.destroy();
        }
        if (mAdManager != null) {
            mAdManager = null;
        }

    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------" + "GDT Native 2.0 Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    // 广告尺寸
    class Size {
        public int width; // 宽度
        public int height; // 高度
    }

    /**
     * 超时结束回调
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Ends the adapter through the base class finish(); later callbacks check isTimeOut and
        // return without notifying.
        finish();
    }

}
