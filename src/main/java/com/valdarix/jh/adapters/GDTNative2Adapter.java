/*
 * Requests one native ad through the SDK's NativeUnifiedAD, downloads its large image or icon with
 * Volley, and wraps the bitmap with a small label into one DAUNativeAdsInfo for the native core
 * listener. startRequestAd checks the comma-separated id pair and starts loadData.
 * mNativeADUnifiedListener receives the result and queues the image request, whose response calls
 * initView, and initView reports success. When the host later shows the view, NativeAdEvents binds
 * the ad data to mContainer on the UI thread so exposures and clicks are forwarded. Every async
 * callback first checks isTimeOut and the activity state, and onFinishClearCache cancels the image
 * request and destroys the ad data.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.listenser.DAUNativeCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GDTNative2Adapter extends DAUNativeAdapter {
    public static final int ADPLAT_ID = 667;
    /**
     * Static, and rewritten by log() from the configured platId on every call, so this initial
     * value is only seen before the first log or by onNoAD if nothing was logged yet.
     */
    private static String TAG = "667------GDT Native 2.0 ";
    /**
     * Kept so onFinishClearCache can cancel a download still in flight.
     */
    private ImageRequest imageRequest;
    private VolleySingleton singleton;
    /**
     * Set to the first loaded ad in onADLoaded; NativeAdEvents binds it and onFinishClearCache
     * destroys it.
     */
    private NativeUnifiedADData mAdData;
    private NativeUnifiedAD mAdManager;
    /**
     * Created in initView and read by NativeAdEvents, so binding requires initView to have run
     * first.
     */
    private NativeAdContainer mContainer;

    public GDTNative2Adapter(Context context, DAUNativeConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    /**
     * Returns true only when a load was started; the real outcome arrives later through
     * mNativeADUnifiedListener. For example, "123,456" gives appId "123" and unionAdId "456",
     * while "123" alone splits to one part and returns false without loading. requestCount is only
     * logged.
     */
    @Override
    public boolean startRequestAd(int requestCount) {
        log("广告开始");
        boolean isSuc = true;
        // Parts after the second are ignored.
        String[] adId = this.adPlatConfig.adIdVals.split(",");
        if (adId.length < 2) {
            isSuc = false;
        } else {
            String appId = adId[0];
            String unionAdId = adId[1];
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unionAdId)) {
                isSuc = false;
            } else if (this.ctx == null) {
                isSuc = false;
            } else if (((Activity) this.ctx).isFinishing()) {
                isSuc = false;
            } else {
                log(" appid : " + appId);
                log(" pid : " + unionAdId);
                log(" reqCount : " + requestCount);
                singleton = VolleySingleton.getInstance(UserApp.curApp());
                mAdManager = new NativeUnifiedAD(this.ctx, appId, unionAdId, mNativeADUnifiedListener);
                // Asks for a single ad; onADLoaded still guards against an empty list and uses
                // only index 0.
                mAdManager.loadData(1);
            }
        }
        return isSuc;
    }

    NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> ads) {
            // Results that arrive after a timeout or once the activity is finishing are dropped
            // without notifying success or failure.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            } else {
                if (ads == null || ads.size() == 0) {
                    log(" ads is null or size = 0");
                    notifyRequestAdFail("ads is null or size = 0");
                    return;
                }

                log("广告成功  ads.size() : " + ads.size());
                mAdData = ads.get(0);

                String url = "";

                // NATIVE_BIG uses the main image, NATIVE_OVER the icon, and any other zone code
                // leaves url as the empty string set above.
                if (adzConfig.adzCode.equals("NATIVE_BIG")) {
                    url = mAdData.getImgUrl();
                } else if (adzConfig.adzCode.equals("NATIVE_OVER")) {
                    url = mAdData.getIconUrl();
                }

                // Max width and height of 0 ask Volley not to downscale, and RGB_565 decodes at 2
                // bytes per pixel instead of 4.
                imageRequest = new ImageRequest(
                        url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                } else {
                                    // A null bitmap reports neither success nor failure.
                                    if (response != null) {
                                        initView(response);
                                    }
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                } else {
                                    log("网络图片请求失败");
                                    notifyRequestAdFail("网络图片请求失败");
                                }
                            }
                        }
                );
                singleton.addToRequestQueue(imageRequest);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            } else {
                // Prefixes the SDK's error code and message with TAG so the failure reason passed
                // on identifies this platform.
                String mErrorCode = String.format(TAG + "fail code:%s, msg:%s", error.getErrorCode(),
                        error.getErrorMsg());
                log(mErrorCode);
                notifyRequestAdFail(mErrorCode);
            }
        }
    };

    /**
     * Builds a full-size image with a label pinned to the top right, wraps it in mContainer, and
     * reports success with a one-element list. The ad is not bound here; binding waits for the
     * show callback on the returned DAUNativeAdsInfo.
     */
    private void initView(Bitmap bit) {
        RelativeLayout bannerView = new RelativeLayout(this.ctx);
        ImageView contentImages = new ImageView(this.ctx);
        contentImages.setId(1001);
        contentImages.setImageBitmap(bit);
        bannerView.addView(contentImages, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(this.ctx);
        // Alpha 180 of 255 makes the label background about 70% opaque dark grey.
        logo.setBackgroundColor(Color.argb(180, 30, 30, 30));
        logo.setTextColor(Color.WHITE);


        // setTextSize(float) is in sp, so the label is 9sp on NATIVE_BIG and 4sp on every other
        // zone code.
        if (!adzConfig.adzCode.equals("NATIVE_BIG")) {
            logo.setTextSize(4);
        } else {
            logo.setTextSize(9);
        }

        logo.setText("广告");

        // -2 is WRAP_CONTENT and the -1 passed to addRule is RelativeLayout.TRUE; the 4px margins
        // keep the label off the top and right edges.
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        logoLayoutParams.setMargins(0, 4, 4, 0);
        bannerView.addView(logo, logoLayoutParams);


        // 把广告视图放入 NativeAdContainer
        mContainer = new NativeAdContainer(this.ctx);
        // bannerView must stay the container's only child because NativeAdEvents reads it back
        // with getChildAt(0).
        mContainer.addView(bannerView);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ration_name", "广点通");
        List<DAUNativeAdsInfo> list = new ArrayList<>();
        DAUNativeAdsInfo adsInfo =
                new DAUNativeAdsInfo(
                        new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {

                            @Override
                            public void onShowNativeAd(View adView) {
                                log(" onShowNativeAd");
                                // Binding happens only once the host reports the view as shown,
                                // using the ad kept in mAdData.
                                NativeAdEvents(mAdData, adView);
                            }

                            @Override
                            public void onClickNativeAd(View adView) {
                                log(" onClickNativeAd");
                            }

                            @Override
                            public void onRemoveNativeAd(View adView) {
                                log(" onRemoveNativeAd");
                            }
                        });
        adsInfo.setContent(hashMap);
        list.add(adsInfo);
        log("request success");
        notifyRequestAdSuccess(list);
    }

    /**
     * Collects the children of bannerView (the image and the label) as clickable views, binds the
     * ad to mContainer, and registers a listener that forwards exposure to notifyShowAd and clicks
     * to notifyClickAd.
     */
    private void NativeAdEvents(final NativeUnifiedADData adData, View adView) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<View> clickableViews = new ArrayList<View>();
                ViewGroup parent = (ViewGroup) mContainer.getChildAt(0);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    clickableViews.add(view);
                }

                adData.bindAdToView(ctx, mContainer, null, clickableViews);

                adData.setNativeAdEventListener(new NativeADEventListener() {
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
        });
    }


    /**
     * Cancelling the image request keeps Volley from delivering a late bitmap to initView, and
     * destroying mAdData releases the SDK ad.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (imageRequest != null) {
            imageRequest.cancel();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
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

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        // Rebuilds the tag from platId so log lines carry the configured platform id rather than
        // the fixed 667.
        TAG = adPlatConfig.platId + "------GDT Native 2.0 ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
