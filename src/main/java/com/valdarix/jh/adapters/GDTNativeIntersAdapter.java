/*
 * Loads one GDT native ad and shows it as a full-screen interstitial overlay built entirely in
 * code. startRequestAd checks the config, then on the UI thread creates the NativeAD and asks it
 * for a single ad. The listener keeps the first ad and downloads its main image with Volley; only
 * when that arrives does it download the icon, and only the icon's success sets isRquestSuccess
 * and reports success. startShowAd then builds a dimmed root with the scaled picture, a close
 * button and a white info strip, adds it to the activity's content and reports exposure. Closing
 * the overlay and onFinishClearCache both clear the success flag, so isLoaded turns false.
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
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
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
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Relies on the inherited ctx, adPlatConfig, isTimeOut and notify methods of
 * DAUInterstitialAdapter; ctx is cast to Activity throughout, so it must be one.
 */
public class GDTNativeIntersAdapter extends DAUInterstitialAdapter {
    public final static int ADPLAT_ID = 102;
    /**
     * Only the starting value: log rebuilds TAG from adPlatConfig.platId on every call.
     */
    private static String TAG = ADPLAT_ID+"------GDT Native Inters ";
    private RelativeLayout intersRootView = null;
    /**gdt原生对象*/
    private NativeAD nativeAD = null;
    /**gdt原生数据*/
    private NativeADDataRef nativeData = null;
    /**中间图片ImageView*/
    private ImageView picView = null;
    /** 图片资源 */
    private ImageRequest imageRequest;
    /** 图片位图 */
    private Bitmap mImgBitmap;
    /** 请求是否成功 */
    private boolean isRquestSuccess = false;
    private VolleySingleton singleton;
    /**
     * -1 means the close icon resource was not found, which makes startRequestAd refuse to
     * request; the drawable itself is looked up again by name in initView.
     */
    private int closePicId = -1;// 关闭按钮ID

    /** 布局间隔 */
    private int paddingLenght;

    private RelativeLayout iconRootView;
    private ImageRequest iconRequest;
    private Bitmap mIconBitmap;

    /**
     * Height of the info strip under the picture, 70dp, set in startRequestAd; getPictureParams
     * and the picture's top margin both subtract it.
     */
    private int iconLayoutHeight;

    /**
     * Written by initView and read by initIconView for the text widths, so initView must run
     * first.
     */
    private Size picSize;

    public GDTNativeIntersAdapter(Context context, DAUInterstitialConfig extra,DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(context, extra,adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // Reset before any early return, so a request that fails to start leaves isLoaded false.
        isRquestSuccess = false;
        log("广告开始");
        closePicId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable//ic_ad_close");
        if (-1 == closePicId) {
            log(" 未找到关闭按钮");
            return false;
        }
        // adIdVals is expected to hold "appId,placementId"; any further values are ignored.
        // String.split drops trailing empty strings, so "abc," gives one element and fails here.
        final String[] valueArr = adPlatConfig.adIdVals.split(",");
        if (valueArr.length < 2) {
            return false;
        }
        final String appID = valueArr[0];
        final String placementId = valueArr[1];

        // A value such as ",pid" yields an empty appID and is rejected.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(placementId)) {
            return false;
        } else {
            if (ctx != null && !((Activity)ctx).isFinishing()) {

                // The dp sizes are computed here, so the layout methods depend on a request having
                // started.
                paddingLenght = CommonUtil.dip2px(ctx, 10);
                iconLayoutHeight = CommonUtil.dip2px(ctx, 70);

                ((Activity)ctx).runOnUiThread(new Runnable() {
            
                    @Override
                    public void run() {
                        // singleton must be set before loadAD, because the listener's image
                        // callbacks queue their Volley requests on it.
                        singleton = VolleySingleton.getInstance(UserApp.curApp());
                        nativeAD = new NativeAD(ctx, appID, placementId,mNativeAdListener);
                        nativeAD.setBrowserType(BrowserType.Default);
                        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                        // Asks for one ad; onADLoaded only ever uses the first entry.
                        nativeAD.loadAD(1);
                    }
                });
                // true only means the request was started; the outcome arrives later through the
                // listener's notify calls.
                return true;
            } else {
                return false;
            }

        }
    }

    @Override
    public void startShowAd() {
        // Nothing is shown unless both bitmaps have arrived.
        if (!isRquestSuccess) {
            return;
        }
        // The views are rebuilt from the cached bitmaps on each show; initIconView needs
        // intersRootView, picView and picSize from initView, so this order is fixed.
        initView(mImgBitmap);
        initIconView(mIconBitmap);
        Activity activity = (Activity) ctx;
        if (activity == null || activity.isFinishing() || intersRootView == null) {
            return;
        }
        if (!isRquestSuccess) {
            return;
        }
        log(" 展示广告");
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // addContentView throws if the view already has a parent, so any earlier attachment is
        // removed first.
        ViewGroup parent = (ViewGroup) intersRootView.getParent();
        if (parent != null) {
            parent.removeView(intersRootView);
        }
        activity.addContentView(intersRootView, layoutParams);
        // 可放置原生广告容器中的组件，调用曝光接口
        if (null != nativeData) {
            // Exposure is reported against the picture view once the overlay has been attached.
            nativeData.onExposured(picView);
        }

        notifyShowAd();
    }

    @Override
    public boolean isLoaded() {
        return isRquestSuccess;
    }

    /**
     * 初始化布局内容
     */

    private void initView(Bitmap bitmap) {
        log("网络图片请求成功");
        // A new root replaces any earlier one on every call.
        intersRootView = new RelativeLayout(ctx);
        if (null != intersRootView) {
            // Black at alpha 160 of 255 makes a scrim of about 63% opacity.
            intersRootView.setBackgroundColor(Color.argb(160, 0, 0, 0));
            // 防止点击下方Layout
            intersRootView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Consuming every touch keeps taps from reaching the activity under the
                    // overlay.
                    return true;
                }
            });
        }

        // 展示的图片的宽高比例与作为广告的图片的宽高比例不相符，需要对图片进行缩放后再显示。
        picSize = getPictureParams(ctx, bitmap, false);

        // 添加中间图片
        LayoutParams picLayoutParams = new LayoutParams(picSize.width, picSize.height);
        picLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centres picture and strip together vertically. Example: a 1920px screen, a 210px strip
        // and a 1000px picture give (1920 - 210 - 1000) / 2 = 355px.
        picLayoutParams.topMargin = (BaseActivityHelper
                .getScreenHeight(ctx) - iconLayoutHeight - picSize.height)/2;

        picView = new ImageView(ctx);
        // Id 1 is the anchor for the close button and strip layout rules below.
        picView.setId(1);
        // picSize keeps the bitmap's aspect ratio, so FIT_XY only scales the image and barely
        // distorts it (width and height are each truncated to int).
        picView.setScaleType(ScaleType.FIT_XY);
        picView.setImageBitmap(bitmap);
        picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //可放置原生广告的图片/标题/详情等容器，调用点击接口
                    if (null != nativeData) {
                        // The click goes to the SDK first, then to the adapter's listener.
                        nativeData.onClicked(v);
                    }
                    notifyClickAd();
                }
        });
        if (null != intersRootView) {
            intersRootView.addView(picView, picLayoutParams);
        }

        // 添加中间关闭按钮
        Drawable closeBtnDrawable = (Drawable) ctx.getResources().getDrawable(
                CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
        // The close icon's intrinsic size is the default; a configured size below can replace it.
        int width = closeBtnDrawable.getIntrinsicWidth();
        int height = closeBtnDrawable.getIntrinsicHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);

        // The density converts the configured close-button size from dp to pixels.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        // 关闭按钮位图并根据关闭按钮坐标设置关闭按钮样式
        Drawable closeBtnBGDrawable = closeBtnDrawable;

        log(" adPlatConfig.clsbtnPosition : "+adPlatConfig.clsbtnPosition);
        // Position 1 uses the normal close icon, 2 uses the outside-view icon, and any other value
        // keeps the icon loaded above.
        if (adPlatConfig.clsbtnPosition == 1) {
            closeBtnBGDrawable = (Drawable) ctx.getResources().getDrawable(
                    CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
        } else if (adPlatConfig.clsbtnPosition == 2) {
            closeBtnBGDrawable = (Drawable) ctx.getResources().getDrawable(
                    CtUrlHelper.getIdByName("drawable", "ic_ad_close_outview"));
        }



        //如果后台有设置关闭按钮大小,则根据后台配置的大小显示关闭按钮
        String clsbtnSize = adPlatConfig.clsbtnSize;
        log(" clsbtnSize : "+clsbtnSize);
        // With position 0 the configured size is ignored.
        if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
            String[] sizes = clsbtnSize.split(",");

            try {
                // Only the first comma-separated value counts. Example: "30" at density 3 gives
                // width (int)(90.5) = 90, and height 144 for position 2 (1.6 times) or 90
                // otherwise. A value of 0 or one that fails to parse keeps the intrinsic size.
                double parseDouble = Double.parseDouble(sizes[0]);
                log(" density : "+density);
                if (parseDouble != 0) {
                    width = (int) (density * parseDouble + 0.5);
                    if (adPlatConfig.clsbtnPosition == 2) {
                        height = (int) (width * 1.6);
                    }else{
                        height = width;
                    }
                    log(" width : "+width);
                    log(" height : "+height);
                }

            } catch (NumberFormatException e) {
                log(" parseDouble failed"+e);
            }
        }


        LayoutParams closeButtonLayoutParams = new LayoutParams(width,height);
        // Position 2 puts the button just above the picture; otherwise it overlaps the picture's
        // top edge. In both cases it is right-aligned with the picture.
        if (adPlatConfig.clsbtnPosition == 2) {
            closeButtonLayoutParams.addRule(RelativeLayout.ABOVE,picView.getId());
        }else{
            closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_TOP,picView.getId());
        }
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,picView.getId());
        Button closeButton = new Button(ctx);
        closeButton.setBackgroundDrawable(closeBtnBGDrawable);
        closeButton.setId(2);
        closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing detaches the overlay, reports the close and clears the flag, so
                    // isLoaded is false and startShowAd does nothing until a new request succeeds.
                    if (intersRootView != null) {
                        ViewGroup parent = (ViewGroup) intersRootView.getParent();
                        parent.removeView(intersRootView);
                    }
                    notifyCloseAd();
                    isRquestSuccess = false;
                }
        });
        if (null != intersRootView) {
            intersRootView.addView(closeButton, closeButtonLayoutParams);
        }

        // The strip is as wide as the picture, iconLayoutHeight tall and sits directly below the
        // picture.
        LayoutParams iconlayoutParams = new LayoutParams(
                picSize.width,
                iconLayoutHeight);
        iconlayoutParams.addRule(RelativeLayout.BELOW, picView.getId());
        // -1 is RelativeLayout.TRUE for this verb-only rule.
        iconlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        iconRootView = new RelativeLayout(ctx);
        iconRootView.setBackgroundColor(Color.argb(255, 255, 255, 255));
        // Padding is applied only on the left and top.
        iconRootView.setPadding(paddingLenght, paddingLenght, 0, 0);
        // Hidden until initIconView fills it.
        iconRootView.setVisibility(View.GONE);
        if (null != intersRootView) {
            intersRootView.addView(iconRootView, iconlayoutParams);
        }

    }

    /**
     * 设置展示的位图是是否充满全屏
     * @param matchFullScreen true表示充满全屏，false表示按照相等比例缩放充满全屏
     */
    private Size getPictureParams(Context context, Bitmap bitmap, boolean matchFullScreen) {
        // 屏幕宽高
        float screenWidth = BaseActivityHelper.getScreenWidth(context);
        // matchFullScreen true just returns the screen size. With false, the only value passed
        // here, the bitmap is scaled to fit 90% of the screen less the strip height, keeping its
        // aspect ratio; small images are scaled up as well.
        float screenHeight = BaseActivityHelper.getScreenHeight(context);
        // 图片宽高
        float picWidth = bitmap.getWidth();
        float picHeight = bitmap.getHeight();
        float ratio = 1.0f;
        if (matchFullScreen) {
            picWidth = (int) screenWidth;
            picHeight = (int) screenHeight;
        } else {
            // === start === 图片保持相等的宽高比例，按照屏幕的最短边显示
            screenWidth *= 0.9f;
            screenHeight *= 0.9f;
            screenHeight -= iconLayoutHeight;
            // The smaller of the two scale factors is chosen. Example: a 1080x1920 screen with a
            // 210px strip leaves 972x1518; for a 1200x600 image, 1518/600 = 2.53 > 972/1200 =
            // 0.81, so the width factor gives 972x486.
            if (screenHeight / picHeight > screenWidth / picWidth) {
                // 使用宽度缩放比例
                ratio = screenWidth / picWidth;
            } else {
                // 使用高度缩放比例
                ratio = screenHeight / picHeight;
            }
            // Both sides are truncated to whole pixels.
            picWidth = (int) (ratio * picWidth);
            picHeight = (int) (ratio * picHeight);
            // === end ===
        }
        Size picSize = new Size();
        picSize.width = (int) picWidth;
        picSize.height = (int) picHeight;
        return picSize;
    }

    /**
     * A mutable width and height pair returned by getPictureParams.
     */
    class Size {
        public int width;
        public int height;
    }

    /**
     * Every callback that reports quits once the request has timed out or the activity is
     * finishing, so late results are dropped.
     */
    private NativeAD.NativeAdListener mNativeAdListener = new NativeAD.NativeAdListener() {
            @Override
            public void onNoAD(AdError error) {
                if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                log("请求失败 ");
                // The SDK's code and message become the failure reason.
                String eStr = String.format("gdt fail code:%s, msg:%s",error.getErrorCode(),error.getErrorMsg());
                DAULogger.LogDByDebug(eStr);
                notifyRequestAdFail(eStr);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef dataRef) {
            }

            @Override
            public void onADLoaded(List<NativeADDataRef> adList) {
                if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                if (null != adList && adList.size() != 0) {
                    log("请求成功");
                    // The first ad is kept for clicks, exposure, description and title.
                    nativeData = adList.get(0);

                   String imgUrl = nativeData.getImgUrl();
                    // A missing or empty image URL ends the request as a failure.
                    if (imgUrl != null && !imgUrl.isEmpty()) {
                        //根据imgUrl请求图片,这里使用volley来请求图片
                        imageRequest = new ImageRequest(imgUrl, new Listener<Bitmap>() {

                            @Override
                            public void onResponse(Bitmap response) {
                                if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                                    return;
                                }

                                // The main image is cached, then the icon download starts, so the
                                // two run one after the other, not in parallel.
                                mImgBitmap = response;
                                requestIcon();

                            }

                        }, 0, 0, ScaleType.FIT_XY, Bitmap.Config.RGB_565,

                        new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    log("网络图片请求失败");
                                    notifyRequestAdFail("gdt native inters request failed");
                                }
                        });
                        // Queueing starts the download. The 0, 0 maximum sizes passed above make
                        // Volley decode at full size, in RGB_565, which has no alpha.
                        if (imageRequest != null) {
                            singleton.addToRequestQueue(imageRequest);
                        }

                    } else {
                        log(" imgUrl 为空");
                        notifyRequestAdFail("gdt native inters request failed");
                    }
                } else {
                    log(" request failed");
                    notifyRequestAdFail("GDT native inters request failed");
                }
            }
            @Override
            public void onADError(NativeADDataRef dataRef, AdError error) {
            }
        };

    private void requestIcon() {
        // Second stage of the chain, reached only after the main image has arrived.
        iconRequest = new ImageRequest(nativeData.getIconUrl(), new Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap response) {
                    if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                        return;
                    }
                    if (response != null) {
                        // This is the only place success is reported, with both bitmaps in hand.
                        isRquestSuccess = true;
                        notifyRequestAdSuccess();
                        mIconBitmap = response;

                    } else {
                        log(" Icon请求失败");
                        notifyRequestAdFail("gdt native inters request failed");
                    }
                }

        }, 0, 0, ScaleType.FIT_XY, Bitmap.Config.RGB_565,

        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                log(" Icon请求失败");
                notifyRequestAdFail("gdt native inters request failed");
            }
        });
        if (iconRequest != null) {
            singleton.addToRequestQueue(iconRequest);
        }
    }

    private void initIconView(Bitmap bitmap) {
        log(" initIconView isTimeOut "+isTimeOut);

        // Without the root or the picture built by initView there is nothing to fill.
        if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing() || intersRootView == null|| picView == null){
            return;
        }
        log("Icon请求成功");

        // The strip created hidden in initView is shown now that it gets content.
        iconRootView.setVisibility(View.VISIBLE);

        //添加图标
        LayoutParams favorPicLayoutParams = new LayoutParams(
                CommonUtil.dip2px(ctx, 50),
                CommonUtil.dip2px(ctx, 50));
        // A 50dp square icon sits at the strip's left edge.
        favorPicLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        ImageView favorPicImageView = new ImageView(ctx);
        Drawable favorPicDrawable = new BitmapDrawable(bitmap);
        favorPicImageView.setBackgroundDrawable(favorPicDrawable);
        // Ids 996 and 997 anchor the RIGHT_OF and BELOW rules of the two text views.
        favorPicImageView.setId(996);
        iconRootView.addView(favorPicImageView, favorPicLayoutParams);


        // 添加描述的显示
        LayoutParams descLayoutParams = new LayoutParams(
                picSize.width - CommonUtil.dip2px(ctx, 50) - 3 * paddingLenght,
                CommonUtil.dip2px(ctx, 25));
        // Text width is the picture width less the icon and three paddings. Example: 972px at
        // density 3 gives 972 - 150 - 90 = 732px.
        descLayoutParams.addRule(RelativeLayout.RIGHT_OF,
                favorPicImageView.getId());
        descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        descLayoutParams.leftMargin = paddingLenght / 2;
        TextView descTextView = new TextView(ctx);
        // The description goes on the top row, ellipsized at the end; the title sits below it in
        // bold.
        descTextView.setText(nativeData.getDesc());
        descTextView.setTextColor(Color.parseColor("#333333"));
        descTextView.setSingleLine();
        descTextView.setEllipsize(TruncateAt.END);
        descTextView.setId(997);
        iconRootView.addView(descTextView, descLayoutParams);

        // 添加标题的显示
        LayoutParams titleLayoutParams = new LayoutParams(
                picSize.width - CommonUtil.dip2px(ctx, 50) - 3 * paddingLenght,
                CommonUtil.dip2px(ctx, 25));
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF,
                favorPicImageView.getId());
        titleLayoutParams.addRule(RelativeLayout.BELOW, descTextView.getId());
        titleLayoutParams.leftMargin = paddingLenght / 2;
        TextView titleTextView = new TextView(ctx);
        titleTextView.setText(nativeData.getTitle());
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setSingleLine();
        titleTextView.setTextColor(Color.parseColor("#333333"));
        iconRootView.addView(titleTextView, titleLayoutParams);

        // 添加GDT logo图标
        int gdt_logo = CtUrlHelper.getIdByName("drawable", "logo_gdt");
        // The GDT logo is optional; if it is missing, this is only logged.
        if (-1 != gdt_logo) {
            Bitmap mBitmap = BitmapFactory.decodeResource(ctx.getResources(),
                    gdt_logo);
            LayoutParams sourcePicLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sourcePicLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            // The logo is pinned to the strip's bottom-right corner.
            sourcePicLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            ImageView sourcePicImageView = new ImageView(ctx);
            Drawable sourceDrawable = new BitmapDrawable(mBitmap);
            sourcePicImageView.setBackgroundDrawable(sourceDrawable);
            iconRootView.addView(sourcePicImageView, sourcePicLayoutParams);
        } else {
            log("未获取到gtd Logo");
        }
    }

    @Override
    public void onFinishClearCache() {
        // Drops the overlay and the SDK objects, and cancels pending downloads so Volley delivers
        // no late bitmaps.
        isRquestSuccess = false;
        if (intersRootView != null) {
            intersRootView.removeAllViews();
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
            intersRootView = null;
        }
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        if (nativeAD != null) {
            nativeAD = null;
        }
        if (imageRequest != null) {
            imageRequest.cancel();
        }

        if (iconRequest != null) {
            iconRequest.cancel();
        }
    }

    private void log(String s) {
        // Rebuilt on each call, so the ADPLAT_ID prefix is replaced by the configured platId.
        TAG=adPlatConfig.platId+"------GDT Native Inters ";
        DAULogger.LogDByDebug(TAG + s);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout hands off to the inherited finish; the isTimeOut checks in the callbacks stop
        // any late result from being reported.
        finish();
    }
}
