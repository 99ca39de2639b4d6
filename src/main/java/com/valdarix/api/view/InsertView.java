/*
 * Shows an interstitial ad over a full-size, semi-transparent root that absorbs touches. HTML,
 * image and GIF creatives are scaled to fit within 80% of the screen's width and height while
 * keeping their aspect ratio. Image-text and text-only ads are refused with RequestFail. For
 * video, doVideo loads a VideoController and reports the load result. showView then starts
 * VideoAct with the controller's data in a Bundle, and onActivityResult turns that screen's
 * returned click and completion flags into ad statuses before closing. setClsBtn stores a
 * close-button position and width that the close-button getters read.
 */
package com.valdarix.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.valdarix.api.act.VideoAct;
import com.valdarix.api.base.BaseView;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.utils.Logger;
import com.valdarix.api.utils.RequestUtil;
import com.valdarix.api.video.VideoController;

public class InsertView extends BaseView {
    private final static String ADAPTERTYPE = "itst";
    /**
     * Close-button position from setClsBtn: 1 is inside the ad view, 2 is outside it, and any
     * other value uses the base default.
     */
    private int mClsPosition = 0;
    /**
     * Close-button width from setClsBtn. It is used as the width only when above 10, and it also
     * drives the height.
     */
    private int mWidth = 0;
    //视频控制器
    private VideoController mVideoController;

    public InsertView(Context context, int apiId, String apiKey, String positionType,
                      DBTDelegate dbtDelegate) {
        super(context, ADAPTERTYPE, apiId, apiKey, positionType, dbtDelegate);
    }

    @Override
    protected void addRootView(RelativeLayout view) {

        // interstitial: 横宽 * 纵高
        RelativeLayout.LayoutParams layParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        // ARGB black with alpha 0xb0, which dims the content behind the ad. The listener returns
        // true for every event, so touches on the dim area are consumed and never reach the views
        // beneath.
        rootView.setBackgroundColor(0xb0000000);
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }

        });

        addView(rootView, layParams);
    }

    /**
     * Video ads use the base layout. Other ads scale data's width and height to fit within 80% of
     * the screen, defaulting to 480x700 when either value is not positive. Example on a 1080x1920
     * screen: the bounds are 864x1536, scale 864/480 = 1.8 gives a height of 1260 < 1536, so width
     * wins and the webview is 864x1260.
     */
    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        RelativeLayout.LayoutParams layParams = null;

        if (data.getIsVideoAd()) {
            layParams = super.getHtmlLayoutParams();
        }
        else {
            int adWidth = data.getWidth();
            int adHeight = data.getHeight();

            if (adWidth <= 0 || adHeight <= 0) {
                adWidth = 480;
                adHeight = 700;
            }

            int maxWidth = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8); // 80%
            int maxHeight = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8); // 80%

            float zoomScale = -1.0f;

            // 宽度优先.
            if (((float) maxWidth / adWidth) * adHeight < maxHeight) {
                zoomScale = (float) maxWidth / adWidth;
            } else {
                // 高度优先
                zoomScale = (float) maxHeight / adHeight;
            }

            int width = (int) (adWidth * zoomScale);
            int height = (int) (adHeight * zoomScale);

            layParams =
                    new RelativeLayout.LayoutParams(width, height);
            layParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            layParams.setMargins(0, 0, 0, 0);

            Logger.LogD(ADAPTERTYPE, "html webview size:" + width + "-" + height);
        }

        return layParams;
    }

    /**
     * Uses the same 80% fit as getHtmlLayoutParams, but on the bitmap's own size. The image is
     * centred, FIT_XY stretches it to the computed box, and id 100 is the view handed to addLogo
     * and addCloseButton. Like BannerView, ctx must be an Activity for the finishing check.
     */
    @Override
    protected void addImages(Bitmap mBitmap) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        Logger.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");

        int bmpWidth = mBitmap.getWidth();
        int bmpHeight = mBitmap.getHeight();

        int maxWidth = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8); // 80%
        int maxHeight = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8); // 80%
        float zoomScale = -1f;
        // 宽度优先
        if (((float) maxWidth / bmpWidth) * bmpHeight < maxHeight) {
            zoomScale = (float) maxWidth / bmpWidth;
        } else {
            // 高度优先
            zoomScale = (float) maxHeight / bmpHeight;
        }
        int imgWidth = (int) (bmpWidth * zoomScale);
        int imgHeight = (int) (bmpHeight * zoomScale);

        RelativeLayout.LayoutParams imgLayParams =
                new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imgLayParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imgLayParams.setMargins(0, 0, 0, 0);

        ImageView imgView = new ImageView(ctx);
        imgView.setImageBitmap(mBitmap);
        imgView.setScaleType(ScaleType.FIT_XY);
        imgView.setId(100);
        imgView.setPadding(0, 0, 0, 0);
        rootView.addView(imgView, imgLayParams);

        if (data.getDbtApiResponse() != true) {
            addLogo(imgView);
        }

        addAdsFont();

        addCloseButton(imgView);

        imgView.setOnTouchListener(onTouchListener);

        super.addImages(null);
    }

    @Override
    protected void doImageTxt(Bitmap mBitmap) {
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用图文拼装广告");
    }

    @Override
    protected void doTxt() {
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用文本拼装广告");
    }

    //修改关闭按钮的位置和尺寸
    public void setClsBtn(int type, int width){
        mClsPosition = type;
        mWidth = width;
        Logger.LogD(ADAPTERTYPE, "mClsPosition : " + mClsPosition + " mWidth : " + mWidth);
    }

    @Override
    protected CloseButtomType getCloseButtomType() {
        CloseButtomType type = null;

        if (mClsPosition == 1) {
            type = CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        }
        else if (mClsPosition == 2) {
            type = CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
        }
        else {
            type = super.getCloseButtomType();
        }

        return type;
    }

    @Override
    protected int getCloseBtnWidth() {
        Logger.LogD(ADAPTERTYPE, "getCloseBtnWidth  : " + mWidth);
        // Widths of 10 or less count as unset, so the base width is used.
        if (mWidth > 10) {
            return mWidth;
        }

        return super.getCloseBtnWidth();
    }

    @Override
    protected int getCloseBtnHeight() {
        Logger.LogD(ADAPTERTYPE, "getCloseBtnHeight  : " + mWidth);
        // The outside-position height uses mWidth even when it is 10 or less and getCloseBtnWidth
        // fell back to the base width.
        if (mClsPosition == 1) {
            return mWidth > 10 ? mWidth : super.getCloseBtnHeight();
        }
        else if (mClsPosition == 2) {
            // The outside button is taller than wide in a 53:32 ratio, for example mWidth 32 gives
            // 53 and mWidth 64 gives 106. Integer division truncates.
            return mWidth * 53 / 32;
        }

        return super.getCloseBtnHeight();
    }

    /**
     * Decodes the GIF bytes only to read the size, then applies the same 80% aspect-preserving fit
     * as the image path. Returns null when BitmapFactory cannot decode the bytes.
     */
    @Override
    protected RelativeLayout.LayoutParams getGifParams(byte[] gifData) {
        Bitmap gifBitmap = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
        if (gifBitmap == null) {
            return null;
        }

        int gifWidth = gifBitmap.getWidth();
        int gifHeight = gifBitmap.getHeight();

        Logger.LogD(ADAPTERTYPE, "width : " + gifWidth + " height : " + gifHeight);

        int maxWidth = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8); // 80%
        int maxHeight = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8); // 80%
        float zoomScale = -1f;
        // 宽度优先
        if (((float) maxWidth / gifWidth) * gifHeight < maxHeight) {
            zoomScale = (float) maxWidth / gifWidth;
        } else {
            // 高度优先
            zoomScale = (float) maxHeight / gifHeight;
        }
        int imgWidth = (int) (gifWidth * zoomScale);
        int imgHeight = (int) (gifHeight * zoomScale);

        RelativeLayout.LayoutParams layParams =
                new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layParams.setMargins(0, 0, 0, 0);

        return layParams;
    }

    /**
     * Creating mVideoController here is what sends showView down the video path later. The request
     * status is set asynchronously from LoadSuccess: true gives RequestSuccess, and false gives
     * RequestFail.
     */
    @Override
    public void doVideo() {
        Logger.LogD(ADAPTERTYPE, "开始处理视频做插屏广告");
        //视频控制器实例化
        mVideoController = new VideoController(ctx);
        //设置广告数据，比如视频链接等
        mVideoController.setVideoData(data);

        //设置视频缓存状态回调函数
        mVideoController.setVideoStateListener(new VideoController.VideoStateListener() {
            @Override
            public void LoadSuccess(Boolean isSuc) {
                if (isSuc) {
                    setAdStatus(AdStatus.RequestSuccess);
                } else {
                    setAdStatus(AdStatus.RequestFail);
                }
            }
        });

        //缓存视频
        mVideoController.load();
    }

    @Override
    public void showView(){
        Logger.LogD(ADAPTERTYPE, "showView");
        // An image creative (no doVideo) is shown as BaseView shows it.
        if (mVideoController == null) {
            super.showView();
            return;
        }
        //启动视频
        Bundle bd = new Bundle();
        bd.putString("videoPath", mVideoController.getFilePath());
        bd.putInt("videoDura", mVideoController.getVideoDura());
        bd.putSerializable("videoPgtMap", mVideoController.getPgtMap());
        bd.putSerializable("videoEvtMap", mVideoController.getEvtMap());
        bd.putString("cadStart", mVideoController.getCadStartFile());
        bd.putString("cadEnd", mVideoController.getCadEndFile());
        bd.putString("dpUrl", mVideoController.getDeepLink());
        bd.putInt("urlAtt", mVideoController.getUrlAtt());
        bd.putString("urlAtu", mVideoController.getUrlAtu());
        bd.putInt("clickPosType", mVideoController.getClickPosType());
        bd.putSerializable("trackMap", mVideoController.getTrackMap());
        bd.putString("positionType", positionType);
        bd.putInt("apiId", mApiID);
        bd.putString("dlpkg", mVideoController.getDlPkg());
        bd.putInt("keep", mVideoController.getKeepTime());

        // The player is launched first, and then the base showView runs for this view as well.
        ClassUtil.startActivityForResult(ctx, VideoAct.class,
                false, bd);

        super.showView();
    }

    @Override
    public void removeVideo() {
        Logger.LogD(ADAPTERTYPE, "removeVideo");
        super.removeVideo();
    }

    //播放视频返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Logger.LogD(ADAPTERTYPE, "onActivityResult"
                + "  requestCode : " + requestCode
        + "  resultCode : " + resultCode
        + "  data : " + data);
        int apiId = data.getIntExtra("api_id", -1);
        String posType = data.getStringExtra("position_type");
        if (resultCode == Activity.RESULT_OK && mApiID == apiId && TextUtils.equals(posType, ADAPTERTYPE)) {
            Boolean click = data.getBooleanExtra("video_click", false);
            Boolean complete = data.getBooleanExtra("video_complete", false);

            if (click) {
                setAdStatus(AdStatus.ClickAPI, "");
            }
            if (complete) {
                setAdStatus(AdStatus.Complete);
            }
            close();
        }
    }

}
