/*
 * Loads one native ad from the native ad SDK and turns it into a banner built in code: a white
 * panel holding an optional picture on the left, a title and a description beside it, and a
 * platform logo in the bottom right corner. startRequestAd reads the app id and placement id,
 * measures screen density and starts the load on the UI thread. mNativeAdListener receives the
 * result, optionally fetches the icon through the shared Volley queue, then reports success and
 * calls initBannerView. The fields density, bannerRootView and nativeData are set during the
 * request and read later when the view is built and clicked.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTNativeBannerAdapter extends DAUBannerAdapter {

    /**
     * Static tag that log() rebuilds from the configured platform id on every call, so this
     * starting value is only a default.
     */
    private static String TAG = "102------GDT Native Banner ";
    public static final int ADPLAT_ID = 102;
    private VolleySingleton singleton;
    private NativeAD nativeAD;
    private RelativeLayout bannerRootView = null;
    /**
     * Screen density, 0 until startRequestAd measures it; every pixel height in the layout is
     * derived from it.
     */
    private float density = 0;
    /**
     * First ad returned by the SDK, set in onADLoaded and later read by initBannerView and the
     * click handler.
     */
    private NativeADDataRef nativeData =null;

    public GDTNativeBannerAdapter(ViewGroup rlcontbanner,
                          Context context, DAUBannerConfig adSenseConfig,
                          final DAUAdPlatDistribConfig pConfig,
                          DAUBannerCoreListener rollCoreListener) {
        super(rlcontbanner, context, adSenseConfig, pConfig, rollCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals must hold at least two comma-separated parts: the app id first, then the
        // placement id; anything after the second part is ignored.
        final String[] adIds = adPlatConfig.adIdVals.split(",");
        final long beginTime = System.currentTimeMillis();
        if (adIds.length >= 2) {
            final String appid = adIds[0];
            final String pid = adIds[1];
            if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid))
                return false;
            // ctx is cast to Activity here and in later steps, so it has to be an Activity. A
            // finishing Activity aborts the request before any work is queued.
            if (ctx==null || ((Activity)ctx).isFinishing())
                return false;

            singleton = VolleySingleton.getInstance(UserApp.curApp());
            //获取手机分辨率
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            density = dm.density;

            // The root is created now, but it is only sized and filled once an ad has arrived.
            bannerRootView = new RelativeLayout(ctx);

            ((Activity)ctx).runOnUiThread(new Runnable() {
                public void run() {
                    // The SDK object is created and loaded on the UI thread, so startRequestAd
                    // returns true before the outcome is known; the result arrives through
                    // mNativeAdListener.
                    nativeAD = new NativeAD(ctx, appid, pid, mNativeAdListener);
                    nativeAD.setBrowserType(BrowserType.Default);
                    nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                    // Asks for a single ad, which matches onADLoaded reading only element 0.
                    nativeAD.loadAD(1);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Builds the banner from nativeData and an optional bitmap, attaches it with addAdView and
     * then reports the impression. It must run after onADLoaded has set nativeData. It does
     * nothing if the request has timed out or the Activity is finishing.
     */
    private void initBannerView(final Bitmap pictureBitmap) {
        if (isTimeOut || ctx==null || ((Activity)ctx).isFinishing())
            return;

        // Banner height is half of 100 density units, rounded: at density 3, 100*3/2+0.5 = 150.5,
        // which becomes 150 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(100*density/2.0f + 0.5f));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if(bannerRootView != null)
            bannerRootView.setLayoutParams(layoutParams);

        RelativeLayout rootContain = new RelativeLayout(ctx);
        rootContain.setBackgroundColor(Color.WHITE);
        // The whole white panel is the click target; the click is forwarded to the SDK first and
        // only then reported to the listener.
        rootContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeData != null) {
                    nativeData.onClicked(v);
                    notifyClickAd();
                }
            }
        });

        if(bannerRootView != null)
            bannerRootView.addView(rootContain, layoutParams);

        ImageView pictureView = new ImageView(ctx);
        // The fixed id 1 lets the title and description be placed to the right of the picture
        // through RIGHT_OF rules.
        pictureView.setId(1);
        pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootContain.addView(pictureView);

        // With a null bitmap the picture view stays empty with default size, and the text starts
        // at the left edge.
        if(pictureBitmap != null){
            RelativeLayout.LayoutParams pictureParams = getPictureParams(ctx,pictureBitmap,false);

            pictureParams.setMargins(12, 0, 0, 0);

            pictureView.setImageBitmap(pictureBitmap);
            pictureView.setLayoutParams(pictureParams);
        }

        String title = nativeData.getTitle();
        String desc = nativeData.getDesc();
        //title
        if (title != null && !title.isEmpty()) {
            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            titleView.setTextSize(15);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(Color.BLACK);
            titleView.getPaint().setFakeBoldText(true);
            // Each text row is half the banner height, for example 75 px at density 3. With the
            // title aligned to the top and the description to the bottom, the two rows stack
            // inside the 150 px banner without overlapping.
            RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) (50 * density / 2.0f + 0.5f));
            textParam.addRule(RelativeLayout.RIGHT_OF,pictureView.getId());
            textParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            titleView.setLayoutParams(textParam);
            textParam.setMargins(12, 0, 0, 0);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            rootContain.addView(titleView);
        }
        //desc
        if (desc != null && !desc.isEmpty()) {
            TextView descView = new TextView(ctx);
            descView.setText(desc);
            descView.setTextSize(10);
            descView.setTextColor(Color.BLACK);
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams descTextParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) (50 * density / 2.0f + 0.5f));
            descTextParam.addRule(RelativeLayout.RIGHT_OF,pictureView.getId());
            descTextParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            descTextParam.setMargins(12, 0, 0, 0);
            descView.setLayoutParams(descTextParam);
            descView.setGravity(Gravity.CENTER_VERTICAL);
            rootContain.addView(descView);
        }

        // A result of -1 means the logo drawable was not found; the banner is still shown, just
        // without the logo.
        int L_logo_gdt_id = CtUrlHelper.getIdByName("drawable", "logo_gdt");
        if(-1 != L_logo_gdt_id){
            Bitmap bmGDT = BitmapFactory.decodeResource(ctx.getResources(), L_logo_gdt_id);
            RelativeLayout.LayoutParams paramLogo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            paramLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

            ImageView gdt_logo = new ImageView(ctx);
            gdt_logo.setBackgroundDrawable(new BitmapDrawable(bmGDT));
            rootContain.addView(gdt_logo,paramLogo);
        }else {
            log("未获取到gtd Logo");
        }
        // The view is attached before onExposured is called, so the impression is reported for a
        // panel that is already in the hierarchy.
        addAdView(bannerRootView);

        nativeData.onExposured(rootContain);

    }

    /**
     * Scales the bitmap to the full display width, unless that would make it taller than the
     * banner, in which case it is scaled to the banner height. For example, at display width 1080
     * and density 3, a 200x200 icon gives ratio 5.4 and height 1080. That is over the 150 px cap,
     * so the ratio becomes 150.5/200 = 0.7525 and the picture is 150x150.
     */
    private  RelativeLayout.LayoutParams getPictureParams(Context c, Bitmap bitmap, boolean horizontal) {
        RelativeLayout.LayoutParams pictureParams = null;
        DisplayMetrics dm = new DisplayMetrics();
        float mHeight = 0f;
        float mWidth = 0f;

        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(dm);

        float mDisplayWidth = dm.widthPixels;

        int mBitmapWidth = bitmap.getWidth();
        int mBitmapHeight = bitmap.getHeight();

        float mRatio = mDisplayWidth / mBitmapWidth;

        // The comparison uses the height truncated to an integer, but the new ratio uses the
        // unrounded value plus 0.5, so the result can be a fraction over the truncated cap before
        // the final cast.
        if(mBitmapHeight * mRatio > (int) (100 * dm.density /2.0f + 0.5f)){
            mRatio = ( (100 * dm.density /2.0f + 0.5f))/mBitmapHeight;
        }

        mWidth = mBitmapWidth * mRatio;
        mHeight = mBitmapHeight * mRatio;

        pictureParams = new RelativeLayout.LayoutParams( (int)mWidth, (int) mHeight);

        pictureParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        return pictureParams;
    }

/*
    加载普通广告条时候的回调
     */
    private NativeAD.NativeAdListener mNativeAdListener = new NativeAD.NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
            // After a timeout or once the Activity is finishing, late callbacks are dropped so
            // that nothing is reported twice.
            if (isTimeOut || ctx==null || ((Activity)ctx).isFinishing())
                return;
            log("请求成功  ");
            if(nativeADDataRefs==null || nativeADDataRefs.size()==0) {
                log("request failed");
                notifyRequestAdFail("gdt native banner request failed");
                return;
            }
            log("request success");
            nativeData = nativeADDataRefs.get(0);

            String title = nativeData.getTitle();
            String desc = nativeData.getDesc();
            String iconUrl = nativeData.getIconUrl();
            // At least one of title or description must be present, since those are the only parts
            // of the layout that show the ad's content.
            if ((title == null || title.isEmpty()) && (desc == null || desc.isEmpty())) {
                log("文本为空，没法渲染");
                notifyRequestAdFail("gdt native banner 文本为空，没法渲染");
                return;
            }
            // Without an icon URL the banner is built with text only, and success is reported
            // right away on that path.
            if (iconUrl!=null && !iconUrl.isEmpty()) {
                log("开始请求网络图片");
                // With max width and height 0 the image is decoded at its own size, and RGB_565
                // uses 2 bytes per pixel. Success is reported only after a non-null bitmap
                // arrives; a network error or a null bitmap reports failure.
                ImageRequest imgRequest = new ImageRequest(
                        iconUrl,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                if (ctx==null || ((Activity)ctx).isFinishing())
                                    return;
                                if (response != null) {
                                    log("网络图片请求成功");
                                    // 到此已经成功了
                                    notifyRequestAdSuccess();
                                    initBannerView(response);
                                } else {
                                    log("Icon请求失败");
                                    notifyRequestAdFail("gdt native inters request failed");
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                               log("网络图片请求失败");
                                notifyRequestAdFail("gdt native banner request 网络图片请求失败");
                            }
                        });
                singleton.addToRequestQueue(imgRequest);
            }else {
                notifyRequestAdSuccess();
                initBannerView(null);
            }

        }

        @Override
        public void onNoAD(AdError adError) {
            if (isTimeOut || ctx==null || ((Activity)ctx).isFinishing())
                return;
            // The SDK's error code and message are combined into one string so that the failure
            // report carries both.
            String error = String.format("gdt fail code:%s, msg:%s", adError.getErrorCode(),
                    adError.getErrorMsg());
            log("请求失败  msg " + error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        }

        @Override
        public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
            // Only logged: this callback neither fails nor finishes the request.
            log("onADError paramAdError : " + adError.toString() );
        }
    };

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Drops the built views and the listener, so any SDK callback that arrives later can no longer
     * reach this adapter.
     */
    @Override
    public void onFinishClearCache() {

        if (bannerRootView!=null) {
            bannerRootView.removeAllViews();
            bannerRootView=null;
        }
        if (mNativeAdListener != null){
            mNativeAdListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // The request is abandoned through finish(). Once isTimeOut is set, the checks in the
        // listener and in initBannerView ignore any result that arrives late.
        finish();
    }


    private void log(String msg) {
        TAG = adPlatConfig.platId+"------GDT Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
