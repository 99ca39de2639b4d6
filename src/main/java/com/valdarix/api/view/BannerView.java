/*
 * Shows a banner ad in a full-width strip whose height is RequestUtil.changeDensity(ctx, 100),
 * filling the rootView and data inherited from BaseView. addImages places an image ad sized by
 * SDKCommonFunc.getBannerSize. On a portrait screen, an image no wider than half the screen is
 * dropped and doImageTxt fetches the icon URL with Volley instead. The icon callbacks go to
 * addIcon, or to doTxt when the icon is null or fails. Both routes end in addText, which lays out
 * one or two text lines, adds logo, ad label and close button, and sets RequestSuccess. The close
 * button stays hidden unless showClose(true) was called.
 */
package com.valdarix.api.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.valdarix.api.base.BaseView;
import com.valdarix.api.utils.AdSize;
import com.valdarix.api.utils.DBTDelegate;
import com.valdarix.api.utils.Logger;
import com.valdarix.api.utils.RequestUtil;
import com.valdarix.api.utils.SDKCommonFunc;

public class BannerView extends BaseView {
    private final static String ADAPTERTYPE = "ban";

    private boolean showClose = false;

    /**
     * Volley success callback for the icon request made in doImageTxt. ctx is cast to Activity, so
     * it must be an Activity. The result is dropped once that Activity is finishing, so no views
     * are built for a closing screen.
     */
    private Response.Listener<Bitmap> doIconSuccess = new Response.Listener<Bitmap>() {
        @Override
        public void onResponse(Bitmap iconBitmap) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (iconBitmap == null) {
                Logger.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.");
                doTxt();
            } else {
                addIcon(iconBitmap);
            }
        }
    };

    /**
     * Any icon download error drops to a text-only ad rather than failing the whole request.
     */
    private Response.ErrorListener doIconFail = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            Logger.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.请求错误:" + error.getMessage());
            doTxt();
        }
    };

    public BannerView(Context context, int apiId, String apiKey, String positionType,
                      DBTDelegate dbtDelegate) {
        super(context, ADAPTERTYPE, apiId, apiKey, positionType, dbtDelegate);
    }

    /**
     * rootView is detached from any earlier parent first, because Android throws
     * IllegalStateException when a view that still has a parent is added again.
     */
    @Override
    protected void addRootView(RelativeLayout view) {
        // banner: 横宽 * 100dp(纵高)
        if (rootView.getParent() != null) {
            ((ViewGroup) (rootView.getParent())).removeView(rootView);
        }
        RelativeLayout.LayoutParams layParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RequestUtil.changeDensity(
                        ctx, 100));

        addView(rootView, layParams);
    }

    /**
     * Sizes the HTML webview. The height is fixed at the 100 passed through changeDensity. The
     * width is the screen width in portrait, but in landscape (width > height) it is replaced by
     * changeDensity(ctx, 720), so a wide screen does not stretch the banner. The -1 rule value is
     * RelativeLayout.TRUE.
     */
    @Override
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        int screenWidth = RequestUtil.getDeviceSceenWidth(ctx);
        int screenHeight = RequestUtil.getDeviceSceenHeight(ctx);

        if (screenWidth > screenHeight) {
            screenWidth = RequestUtil.changeDensity(ctx, 720);
        }

        RelativeLayout.LayoutParams layParams =
                new RelativeLayout.LayoutParams(screenWidth, RequestUtil.changeDensity(ctx, 100));
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layParams.setMargins(0, 0, 0, 0);

        Logger.LogD(ADAPTERTYPE, "html webview size:" + screenWidth + "-" + 100);
        return layParams;
    }

    /**
     * Either places the bitmap as a full banner or reroutes to an image-text ad. Existing children
     * are cleared first so a previous creative is replaced, not stacked.
     */
    @Override
    protected void addImages(Bitmap mBitmap) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        rootView.removeAllViews();
        int bmpWidth = mBitmap.getWidth();
        int bmpHeight = mBitmap.getHeight();

        AdSize adSize = SDKCommonFunc.getBannerSize(
                ctx, bmpWidth, bmpHeight);

        // Fallback case: portrait screen and a computed width of at most half the screen. For
        // example, on a 1080-wide portrait screen, an adSize.width of 540 goes to image-text,
        // while 541 is shown as an image.
        if (RequestUtil.getDeviceSceenWidth(ctx) <
                RequestUtil.getDeviceSceenHeight(ctx) &&
                adSize.width <= RequestUtil.getDeviceSceenWidth(ctx) / 2) {
            Logger.LogD(ADAPTERTYPE, String.format("当前Banner图片宽高:(%d, %d), 不适合作为Banenr, 转为图文广告处理。",
                    bmpWidth, bmpHeight));
            // The ad type is set to "img_txt" before doImageTxt(null), which then loads the icon
            // from data.getIconUrl().
            data.setAdType("img_txt");
            doImageTxt(null);
        } else {
            Logger.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");


            RelativeLayout.LayoutParams imgLayParams =
                    new RelativeLayout.LayoutParams(adSize.width, adSize.height);
            imgLayParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            imgLayParams.setMargins(0, 0, 0, 0);

            ImageView imgView = new ImageView(ctx);
            imgView.setImageBitmap(mBitmap);
            imgView.setScaleType(ScaleType.FIT_XY);
            // Id 100 is the id that addLogo and addCloseButton receive through imgView. In the
            // image-text path, addIcon gives the icon view the same id, and the text views are
            // placed RIGHT_OF it.
            imgView.setId(100);
            imgView.setPadding(0, 0, 0, 0);
            rootView.addView(imgView, imgLayParams);

            // The logo is added only when getDbtApiResponse() is not true.
            if (data.getDbtApiResponse() != true) {
                addLogo(imgView);
            }

            addAdsFont();

            addCloseButton(imgView);
            imgView.setOnTouchListener(onTouchListener);

            // Passes null to the base version, because the bitmap has already been placed in
            // imgView above.
            super.addImages(null);
        }
    }

    /**
     * With a null bitmap, the icon is fetched asynchronously and the layout happens later in
     * doIconSuccess or doIconFail. With a bitmap already in hand, addIcon runs at once. maxWidth
     * and maxHeight of 0 ask Volley for the full decoded size, and RGB_565 stores pixels without
     * alpha.
     */
    @Override
    protected void doImageTxt(Bitmap mBitmap) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        rootView.removeAllViews();

        Logger.LogD(ADAPTERTYPE, "开始处理图文广告");
        if (mBitmap == null) {
            String imageString = data.getIconUrl();

            Logger.LogD(ADAPTERTYPE, "图文广告URL:" + imageString);
            ImageRequest request =
                    new ImageRequest(imageString, doIconSuccess,
                            0, 0, ScaleType.FIT_XY, Config.RGB_565, doIconFail);
            volleySingleton.addToRequestQueue(request);
        } else {
            addIcon(mBitmap);
        }
    }

    @Override
    protected void doTxt() {
        Logger.LogD(ADAPTERTYPE, "开始处理文本广告");
        addText(null, data.getTitle(), data.getText());
        rootView.setOnTouchListener(onTouchListener);
    }

    //有icon的文字广告和图文广告有相同处理
    @Override
    protected void addIcon(Bitmap mBitmap) {
        // ADAPTERTYPE is the constant "ban" in this class.
        if (!ADAPTERTYPE.equals("ban")) {
            Logger.LogW(ADAPTERTYPE, "图文广告只适配banner广告位。");

            data.setAdType("txt");
            setAdStatus(AdStatus.RequestFail);

            return;
        }

        // The icon view takes its width and height from the resized bitmap itself, not from fixed
        // values.
        Bitmap resizeBitmap = SDKCommonFunc.resizeImage(ctx, mBitmap, 100);

        int bmpWidth = resizeBitmap.getWidth();
        int bmpHeight = resizeBitmap.getHeight();

        Logger.LogD(ADAPTERTYPE, "图文广告获取成功,开始填充图文广告");


        RelativeLayout.LayoutParams iconLayParams =
                new RelativeLayout.LayoutParams(bmpWidth, bmpHeight);
        iconLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        iconLayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // A 10-pixel left margin, with the text later placed to the right of this view through its
        // id.
        iconLayParams.setMargins(10, 0, 0, 0);

        ImageView iconView = new ImageView(ctx);
        iconView.setImageBitmap(resizeBitmap);
        iconView.setScaleType(ScaleType.FIT_XY);
        iconView.setId(100);
        iconView.setPadding(0, 0, 0, 0);
        rootView.addView(iconView, iconLayParams);

        addText(iconView, data.getTitle(), data.getText());

        rootView.setOnTouchListener(onTouchListener);
    }


    /**
     * An ad with no title and no text fails with RequestFail. With exactly one of the two present,
     * that string is shown through setTextOnlyOneLine. With both present, setTextTwoLine is used.
     * Empty means null or zero length. Only a success path reaches the white background and
     * RequestSuccess at the end.
     */
    @Override
    protected void addText(View previousView, String title, String text) {
        if ((title == null || title.length() == 0)
                && (text == null || text.length() == 0)) {
            setAdStatus(AdStatus.RequestFail, "文本(图文)广告请求错误,文本内容为空");
            return;
        }
        //标题为空，文本内容不为空
        if (
                ((title == null || title.length() == 0) &&
                        (text != null && text.length() > 0))) {
            setTextOnlyOneLine(previousView, text);
        }
        //标题不为空，文本内容为空
        else if (
                title != null && title.length() > 0 &&
                        (text == null || text.length() == 0)) {
            setTextOnlyOneLine(previousView, title);
        }
        //标题不为空，文本内容不为空
        else {
            setTextTwoLine(previousView, title, text);
        }
        addLogo(null);
        addAdsFont();
        addCloseButton(null);

        rootView.setBackgroundColor(Color.WHITE);
        setAdStatus(AdStatus.RequestSuccess);
    }


    //放置一行的文本
    private void setTextOnlyOneLine(View previousView, String text) {
        // Despite the single-line role, this view wraps to at most two lines and then ellipsizes
        // at the end, in bold 16sp text.
        TextView txtView = new TextView(ctx);
        txtView.setText(text);
        txtView.setTextSize(16);
        txtView.setGravity(Gravity.CENTER_VERTICAL);
        txtView.getPaint().setFakeBoldText(true);
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        txtView.setMaxLines(2);
        txtView.setTextColor(Color.parseColor("#333333"));
        int previousId = -1;
        // With no previous view, this is the text-only case, so rootView is cleared. With an icon
        // present, the icon is kept and the text goes RIGHT_OF its id.
        if (previousView != null) {
            previousId = previousView.getId();
        } else {
            rootView.removeAllViews();
        }
        RelativeLayout.LayoutParams txtLayParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 根据广告图片在左上,确定文字的位置.
        if (previousId != -1) {
            txtLayParams.addRule(RelativeLayout.RIGHT_OF, previousId);
        }
        txtLayParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        txtLayParams.setMargins(15, 2, 0, 0);
        rootView.addView(txtView, txtLayParams);
    }


    //放置两行的文本
    private void setTextTwoLine(View previousView, String title, String text) {

        // The title is one bold 16sp line pinned to the parent's top. The body is one 12sp line
        // pinned to the bottom. Both are ellipsized at the end and both sit RIGHT_OF the icon when
        // there is one.
        TextView title_txtView = new TextView(ctx);
        title_txtView.setText(title);
        title_txtView.setTextSize(16);
        title_txtView.setGravity(Gravity.CENTER_VERTICAL);
        title_txtView.getPaint().setFakeBoldText(true);
        title_txtView.setEllipsize(TextUtils.TruncateAt.END);
        title_txtView.setSingleLine();
        title_txtView.setTextColor(Color.parseColor("#333333"));




        TextView text_txtView = new TextView(ctx);
        text_txtView.setTextSize(12);
        if (text == null || text.length() == 0) {
            text_txtView.setText(title);
        } else {
            text_txtView.setText(text);
        }
        text_txtView.setGravity(Gravity.CENTER_VERTICAL);
        text_txtView.setEllipsize(TextUtils.TruncateAt.END);
        text_txtView.setSingleLine();
        text_txtView.setTextColor(Color.parseColor("#333333"));

        int previousId = -1;
        if (previousView != null) {
            previousId = previousView.getId();
        } else {
            // As in setTextOnlyOneLine, rootView is cleared only when there is no icon to keep.
            rootView.removeAllViews();
        }

        RelativeLayout.LayoutParams title_txtLayParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (previousId != -1) {
            title_txtLayParams.addRule(RelativeLayout.RIGHT_OF, previousId);
        }

        title_txtLayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        title_txtLayParams.setMargins(15, 2, 0, 0);

        RelativeLayout.LayoutParams text_txtLayParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (previousId != -1) {
            text_txtLayParams.addRule(RelativeLayout.RIGHT_OF,
                    previousId);
        }
        text_txtLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        text_txtLayParams.setMargins(15, 0, 0, 2);

        rootView.addView(title_txtView, title_txtLayParams);
        rootView.addView(text_txtView, text_txtLayParams);

    }



    /**
     * Reads the flag set by showClose: false gives a hidden button, true gives the normal button
     * inside the ad view.
     */
    @Override
    protected CloseButtomType getCloseButtomType() {
        CloseButtomType type = null;

        if (showClose == false) {
            type = CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
        }
        else {
            type = CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        }

        return type;
    }

    /**
     * Only stores the flag for getCloseButtomType. No views are changed here.
     */
    public void showClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * Decodes the GIF bytes with BitmapFactory just to read the dimensions, which then go through
     * the same getBannerSize as image ads. Returns null when the bytes cannot be decoded.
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

        AdSize adSize = SDKCommonFunc.getBannerSize(
                ctx, gifWidth, gifHeight);

        RelativeLayout.LayoutParams layParams =
                new RelativeLayout.LayoutParams(adSize.width, adSize.height);
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layParams.setMargins(0, 0, 0, 0);

        return layParams;
    }
}
