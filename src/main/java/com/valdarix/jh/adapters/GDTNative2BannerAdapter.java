/*
 * Loads one native ad through the SDK's NativeUnifiedAD and renders it as a banner: its image on
 * the left, and title and description to the right in a white strip about 50dp tall.
 * startRequestAd checks the comma-separated id pair, records the start time and screen density,
 * then starts loadData. mNativeADUnifiedListener downloads the ad image with Volley. A successful
 * download reports success, then initBannerView builds the layout, adds it to the host through
 * addAdView and binds it right away in addClickView. Each async callback first checks isTimeOut
 * and the activity state, and onFinishClearCache cancels the download and destroys the ad data.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTNative2BannerAdapter extends DAUBannerAdapter {
	public static final int ADPLAT_ID = 667;// 广告平台id
	private static String TAG = "667------GDT Native 2.0 Banner ";
	private NativeUnifiedAD mAdManager;
	private NativeUnifiedADData mAdData;
	private NativeAdContainer mContainer;
	/**
	 * Start of the request in milliseconds, used to log how long the image took to arrive.
	 */
	private long time = 0;
	private ImageRequest imageRequest;
	private VolleySingleton singleton;
	/**
	 * Stays 0 until startRequestAd reaches the load branch; every height in initBannerView is
	 * derived from it.
	 */
	private float density = 0;

	public GDTNative2BannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig,
	                               DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
		super(viewGroup, context, adzConfig, adPlatConfig, listener);
	}

	/**
	 * Returns false without loading when adIdVals has fewer than two parts, either id is empty,
	 * ctx is null or the activity is finishing. The cast requires ctx to be an Activity. A true
	 * result only means loadData was called.
	 */
	@Override
	public boolean startRequestAd() {
		log("广告开始");
		boolean isSuc = true;
		String[] adId = this.adPlatConfig.adIdVals.split(",");
		time = System.currentTimeMillis();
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
				DisplayMetrics dm = new DisplayMetrics();
				((WindowManager) this.ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
				density = dm.density;
				singleton = VolleySingleton.getInstance(UserApp.curApp());
				mAdManager = new NativeUnifiedAD(this.ctx, appId, unionAdId, mNativeADUnifiedListener);
				// 拉取广告数据
				mAdManager.loadData(1);
			}
		}
		return isSuc;
	}

	NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {
		@Override
		public void onADLoaded(List<NativeUnifiedADData> ads) {
			// Late results after a timeout or on a finishing activity are ignored without any
			// notification.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
			} else {
				if (ads == null || ads.size() == 0) {
					log(" ads is null or size = 0");
					notifyRequestAdFail("ads is null or size = 0");
					return;
				}

				log("广告成功  ads.size() : " + ads.size());
				mAdData = ads.get(0);
				// The banner always uses the main image, never the icon.
				String url = mAdData.getImgUrl();
				imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
						} else {
							// A null bitmap ends the request without notifying success or failure.
							if (response == null) {
								return;
							}
							log("网络图片请求成功，耗时：" + (System.currentTimeMillis() - time));
							// Success is reported before the view is built and added by
							// initBannerView.
							notifyRequestAdSuccess();
							initBannerView(response);
						}
					}
				}, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
						} else {
							log("网络图片请求失败");
							notifyRequestAdFail("网络图片请求失败");
						}
					}
				});
				singleton.addToRequestQueue(imageRequest);
			}
		}

		@Override
		public void onNoAD(AdError error) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
			} else {
				String mErrorCode = String.format(TAG + "fail code:%s, msg:%s", error.getErrorCode(),
					error.getErrorMsg());
				log(mErrorCode);
				notifyRequestAdFail(mErrorCode);
			}
		}
	};

	private void initBannerView(Bitmap bit) {
		// 100 * density / 2 rounded is 50dp in pixels; at density 3.0 that is 150.5, truncated to
		// 150px.
		int contentHeight = (int) (100 * density / 2 + 0.5f);// 内容高度
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
			contentHeight);
		bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		RelativeLayout bannerView = new RelativeLayout(this.ctx);
		bannerView.setBackgroundColor(Color.WHITE);
		bannerView.setLayoutParams(bannerLayoutParams);
		//图片
		ImageView presentImage = new ImageView(this.ctx);
		// The fixed id lets both text views position themselves with RIGHT_OF.
		presentImage.setId(1);
		presentImage.setScaleType(ImageView.ScaleType.FIT_XY);
		bannerView.addView(presentImage);
		if (null != bit) {
			// Sizes the image to fit the screen width, capped at the banner height, and pins it
			// left with a 12px left margin.
			RelativeLayout.LayoutParams layoutParams = this.getPictureParams(this.ctx, bit, false);
			layoutParams.setMargins(12, 0, 0, 0);
			presentImage.setImageBitmap(bit);
			presentImage.setLayoutParams(layoutParams);
		}

		// Title and description are each optional; an absent or empty one simply adds no text
		// view.
		String title = mAdData.getTitle();
		String desc = mAdData.getDesc();

		// 文字
		if (null != title && !title.isEmpty()) {
			TextView tv = new TextView(this.ctx);
			tv.setText(title);   //文字内容
			tv.setTextSize(15);        //大小
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextColor(Color.BLACK);
			tv.getPaint().setFakeBoldText(true);
			// Each text row is 25dp tall; the title aligns to the top and the description to the
			// bottom, so together they fill the 50dp banner.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * density / 2 + 0.5f));
			layoutParams.addRule(RelativeLayout.RIGHT_OF, presentImage.getId());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
			tv.setLayoutParams(layoutParams);
			// The view holds this same params object, so margins set after setLayoutParams still
			// apply at layout.
			layoutParams.setMargins(12, 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);    //垂直

			bannerView.addView(tv);
		}

		// 文字
		if (null != desc && !desc.isEmpty()) {
			TextView tv = new TextView(this.ctx);
			tv.setText(desc);   //文字内容
			tv.setTextSize(10);        //大小
			tv.setTextColor(Color.BLACK);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (50 * density / 2 + 0.5f));
			layoutParams.addRule(RelativeLayout.RIGHT_OF, presentImage.getId());
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
			layoutParams.setMargins(12, 0, 0, 0);
			tv.setLayoutParams(layoutParams);
			tv.setGravity(Gravity.CENTER_VERTICAL);    //垂直

			bannerView.addView(tv);
		}


		// 把广告视图放入 NativeAdContainer
		mContainer = new NativeAdContainer(this.ctx);
		mContainer.addView(bannerView);

		// The container is added to the host before binding, so the view is already in the
		// hierarchy when the ad is bound.
		addAdView(mContainer);
		addClickView();

	}

	/**
	 * The clickable views are mContainer's direct children, which here is only bannerView, so the
	 * whole banner is clickable. Clicks are forwarded with notifyClickAd, while exposure is only
	 * logged.
	 */
	private void addClickView() {
		List<View> clickableViews = new ArrayList<View>();
		ViewGroup parent = mContainer;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			clickableViews.add(view);
		}
		mAdData.bindAdToView(ctx, mContainer, null, clickableViews);

		mAdData.setNativeAdEventListener(new NativeADEventListener() {// 注册广告数据的状态变化监听

			@Override
			public void onADStatusChanged() {
				log("onADStatusChanged");
			}

			@Override
			public void onADExposed() {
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

	/**
	 * Scales the bitmap by screen width / bitmap width, and if the height would then exceed the
	 * 50dp cap, rescales by cap / bitmap height instead. Example: a 1080px-wide screen at density
	 * 3 with a 1280x720 bitmap gives 0.84375 and a height of 607.5 > 150, so the factor becomes
	 * 150.5/720 ≈ 0.209, giving 267x150.
	 */
	private RelativeLayout.LayoutParams getPictureParams(Context paramContext, Bitmap bitmap, boolean paramBoolean) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((Activity) paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		float w = localDisplayMetrics.widthPixels;
		int bitW = bitmap.getWidth();
		int bitH = bitmap.getHeight();
		float wF = w / (float) bitW;
		int max_h = (int) (localDisplayMetrics.density * 100 / 2 + 0.5f);
		if (bitH * wF > max_h) {
			// Divides by the unrounded cap of 150.5 rather than max_h, so the truncated height
			// lands on max_h.
			wF = (localDisplayMetrics.density * 100 / 2 + 0.5f) / (float) bitH;
		}
		int dstHeight = (int) (((float) bitH) * wF);
		int rw = (int) (((float) bitW) * wF);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rw, dstHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		return params;
	}

	@Override
	public void onPause() {
	}

	/**
	 * Resumes the SDK ad only if one has been loaded.
	 */
	@Override
	public void onResume() {
		if (mAdData != null) {
			mAdData.resume();
		}
	}


	/**
	 * Cancelling the pending image keeps a late bitmap from reporting success or building a view
	 * after cleanup; then the container is emptied and the ad data destroyed.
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
		log(" requestTimeOut");
		finish();
	}

	private void log(String msg) {
		// Rebuilds the tag with the configured platId before each log line.
		TAG = adPlatConfig.platId + "------GDT Native 2.0 Banner ";
		DAULogger.LogDByDebug(TAG + msg);
	}

}
