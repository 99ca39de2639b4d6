package com.valdarix.api.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.valdarix.api.file.DownLoaderUtil;
import com.valdarix.api.utils.BaseDataDelegate;
import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.utils.Position;
import com.valdarix.api.utils.RequestUtil;
import com.valdarix.api.utils.ResponseData;
import com.valdarix.api.utils.SDKCommonFunc;
import com.valdarix.api.utils.TrackUtils;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;

import java.util.List;

/**
 * Base of the self-served ad views. load() requests an ad for the position (apiId 21: the local
 * platforms of DbtAdsCfg.json; else the ad server) and lays out its creative: image, image with
 * text, text, HTML, GIF or video. showView() reports the show; a touch reports the click and opens
 * the deep link or the action URL; the close button closes. Each outcome reaches the DBTDelegate.
 */
public abstract class BaseView extends RelativeLayout {
    public enum AdStatus {
        RequestSuccess, RequestFail, Show, ClickAPI, Close, Complete
    }

    public enum CloseButtomType {
        CLOSEBUTTONTYPE_HIDDEN, CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW, CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW
    }

    protected Context ctx;
    protected RelativeLayout rootView;
    protected ResponseData data;
    protected VolleySingleton volleySingleton;
    protected int mApiID;
    protected String positionType;
    private final String apiKey;
    private final DBTDelegate dbtDelegate;
    private final TrackUtils trackUtils;
    private final Position position = new Position();

    protected OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                position.down_x = event.getX();
                position.down_y = event.getY();
                position.down_r_x = Math.round(event.getX());
                position.down_r_y = Math.round(event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                position.up_x = event.getX();
                position.up_y = event.getY();
                position.up_r_x = Math.round(event.getX());
                position.up_r_y = Math.round(event.getY());
                clickAd();
            }
            return true;
        }
    };

    public BaseView(Context context, String adapterType, int apiId, String apiKey, String positionType, DBTDelegate dbtDelegate) {
        super(context);
        this.ctx = context;
        this.mApiID = apiId;
        this.apiKey = apiKey;
        this.positionType = positionType;
        this.dbtDelegate = dbtDelegate;
        volleySingleton = VolleySingleton.getInstance(context);
        trackUtils = new TrackUtils(context, volleySingleton, apiId, positionType);
        rootView = new RelativeLayout(context);
        addRootView(rootView);
    }

    /** Requests one ad and lays it out; RequestSuccess or RequestFail follows. */
    public void load() {
        BaseData baseData = new BaseData(ctx, positionType);
        BaseDataDelegate delegate = new BaseDataDelegate() {
            @Override
            public void onRecieveSuccess(ResponseData responseData) {
                data = responseData;
                layoutAd();
            }

            @Override
            public void onRecieveSuccess(List<ResponseData> dataList) {
                if (dataList == null || dataList.isEmpty() || dataList.get(0) == null) {
                    setAdStatus(AdStatus.RequestFail, "没有广告数据");
                } else {
                    onRecieveSuccess(dataList.get(0));
                }
            }

            @Override
            public void onRecieveFailed(String msg) {
                setAdStatus(AdStatus.RequestFail, msg);
            }
        };
        if (mApiID == 21) {
            baseData.requestFeed(mApiID, apiKey, UserApp.getAppKey(ctx), delegate);
        } else {
            baseData.request(mApiID, apiKey, UserApp.getAppKey(ctx),
                    RequestUtil.getDobestTrackURL(ctx, positionType, "Track_request", mApiID), delegate);
        }
    }

    private void layoutAd() {
        if (data.getDbtApiResponse()) {
            Bitmap img = data.getImgView() != null ? data.getImgView() : data.getIconView();
            if (img == null) {
                setAdStatus(AdStatus.RequestFail, "本地广告图片不存在");
            } else {
                addImages(img);
            }
        } else if (data.getIsVideoAd()) {
            doVideo();
        } else if ("img".equals(data.getAdType())) {
            volleySingleton.addToRequestQueue(new ImageRequest(data.getUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    addImages(bitmap);
                }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, failListener("图片广告请求错误")));
        } else if ("img_txt".equals(data.getAdType())) {
            doImageTxt(null);
        } else if ("txt".equals(data.getAdType())) {
            doTxt();
        } else if ("html".equals(data.getAdType())) {
            addWebView(getHtmlLayoutParams(), data.getHtmlUrl());
        } else if ("gif".equals(data.getAdType())) {
            volleySingleton.addToRequestQueue(new DownLoaderUtil.BytesRequest(data.getUrl(), new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] gif) {
                    LayoutParams params = getGifParams(gif);
                    if (params == null) {
                        setAdStatus(AdStatus.RequestFail, "GIF广告解码错误");
                    } else {
                        addWebView(params, "<html><body style=\"margin:0\"><img width=\"100%\" height=\"100%\" src=\"data:image/gif;base64,"
                                + Base64.encodeToString(gif, Base64.NO_WRAP) + "\"/></body></html>");
                    }
                }
            }, failListener("GIF广告请求错误")));
        } else {
            setAdStatus(AdStatus.RequestFail, "不支持的广告类型:" + data.getAdType());
        }
    }

    private Response.ErrorListener failListener(final String msg) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setAdStatus(AdStatus.RequestFail, msg + ":" + error.getMessage());
            }
        };
    }

    private void addWebView(LayoutParams params, String html) {
        rootView.removeAllViews();
        WebView webView = new WebView(ctx);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.setOnTouchListener(onTouchListener);
        webView.setId(100);
        rootView.addView(webView, params);
        addAdsFont();
        addCloseButton(webView);
        setAdStatus(AdStatus.RequestSuccess);
    }

    protected abstract void addRootView(RelativeLayout view);

    protected abstract void doImageTxt(Bitmap bitmap);

    protected abstract void doTxt();

    protected abstract LayoutParams getGifParams(byte[] gifData);

    protected LayoutParams getHtmlLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT, -1);
        return params;
    }

    /** A subclass lays out the bitmap and then calls this with null: the ad is ready. */
    protected void addImages(Bitmap bitmap) {
        if (bitmap == null) {
            setAdStatus(AdStatus.RequestSuccess);
        }
    }

    protected void addIcon(Bitmap bitmap) {
    }

    protected void addText(View previousView, String title, String text) {
    }

    /** Video is played by the interstitial only. */
    public void doVideo() {
        setAdStatus(AdStatus.RequestFail, "该广告位不支持视频广告");
    }

    public void removeVideo() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    protected CloseButtomType getCloseButtomType() {
        return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
    }

    protected int getCloseBtnWidth() {
        return RequestUtil.changeDensity(ctx, data.getCloseBtnWdith() > 0 ? data.getCloseBtnWdith() : 30);
    }

    protected int getCloseBtnHeight() {
        return RequestUtil.changeDensity(ctx, data.getCloseBtnHeight() > 0 ? data.getCloseBtnHeight() : 30);
    }

    /** Shows the ad: reports the show to its tracking and to the delegate. */
    public void showView() {
        trackUtils.doTrack(data, "Track_Show");
        setAdStatus(AdStatus.Show);
    }

    /** The ad platform's logo (LogoUrl) at the lower right of anchor. */
    protected void addLogo(View anchor) {
        if (TextUtils.isEmpty(data.getLogoUrl())) {
            return;
        }
        final ImageView logo = new ImageView(ctx);
        rootView.addView(logo, alignTo(anchor, new LayoutParams(RequestUtil.changeDensity(ctx, 24), RequestUtil.changeDensity(ctx, 12)),
                ALIGN_BOTTOM, ALIGN_RIGHT, ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT));
        volleySingleton.addToRequestQueue(new ImageRequest(data.getLogoUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                logo.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, null));
    }

    /** The "广告" (ad) label at the lower left. */
    protected void addAdsFont() {
        TextView label = new TextView(ctx);
        label.setText("广告");
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x80000000);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM, -1);
        params.addRule(ALIGN_PARENT_LEFT, -1);
        rootView.addView(label, params);
    }

    /** The close button at the upper right, inside or above anchor as getCloseButtomType says. */
    protected void addCloseButton(View anchor) {
        CloseButtomType type = getCloseButtomType();
        if (type == CloseButtomType.CLOSEBUTTONTYPE_HIDDEN) {
            return;
        }
        ImageView closeView = new ImageView(ctx);
        closeView.setImageResource(CtUrlHelper.getIdByName("drawable", "dbt_api_close"));
        closeView.setScaleType(ImageView.ScaleType.FIT_XY);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        LayoutParams params = new LayoutParams(getCloseBtnWidth(), getCloseBtnHeight());
        if (type == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW && anchor != null) {
            params.addRule(ABOVE, anchor.getId());
            params.addRule(ALIGN_RIGHT, anchor.getId());
        } else {
            alignTo(anchor, params, ALIGN_TOP, ALIGN_RIGHT, ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT);
        }
        rootView.addView(closeView, params);
    }

    private static LayoutParams alignTo(View anchor, LayoutParams params, int vertical, int horizontal, int parentVertical, int parentHorizontal) {
        if (anchor != null) {
            params.addRule(vertical, anchor.getId());
            params.addRule(horizontal, anchor.getId());
        } else {
            params.addRule(parentVertical, -1);
            params.addRule(parentHorizontal, -1);
        }
        return params;
    }

    private void clickAd() {
        trackUtils.doTrack(data, "Track_Click", position);
        setAdStatus(AdStatus.ClickAPI);
        String atu = data.getUrlAction() == null ? null : (String) data.getUrlAction().get("atu");
        if (SDKCommonFunc.deepLink(ctx, data.getAdDeepLink()) != 1 && !TextUtils.isEmpty(atu)) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(atu)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (data.getIsClickClose()) {
            close();
        }
    }

    protected void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    protected void setAdStatus(AdStatus status, String msg) {
        if (dbtDelegate == null) {
            return;
        }
        switch (status) {
            case RequestSuccess:
                dbtDelegate.onRecieveSuccess();
                break;
            case RequestFail:
                dbtDelegate.onRecieveFailed(msg);
                break;
            case Show:
                dbtDelegate.onShow();
                break;
            case ClickAPI:
                dbtDelegate.onClick();
                break;
            case Close:
                dbtDelegate.onClose();
                break;
            case Complete:
                dbtDelegate.onComplete();
                break;
        }
    }

    /** Takes the view off the screen and reports the close. */
    public void close() {
        removeVideo();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        trackUtils.clear();
        setAdStatus(AdStatus.Close);
    }
}
