package com.valdarix.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.net.NetUtil;

public class WebviewAct extends Activity{

	private WebView webView;
	private String onlineUrl;
	private String offlineUrl;
	private String url;
	private LinearLayout rootLayout;
	private LinearLayout progress;
	private final int progressHeight = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.argb(0xff, 0x1e, 0x1e, 0x1e));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams rookLayoutLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootLayout, rookLayoutLP);

		Bundle bundle = getIntent().getExtras();
		onlineUrl = bundle.getString("onlineUrl");
		offlineUrl = bundle.getString("offlineUrl");
		String netType = NetUtil.checkNetworkType(UserAppEnv.getAppMain());
		url = offlineUrl;
		if (!TextUtils.isEmpty(netType)
				&& !TextUtils.isEmpty(onlineUrl)) {
			url = onlineUrl;
		}
		initUIView(url);
	}

	private int screenWidth;
	private TextView tv_title;

	private void initUIView(String url) {
		screenWidth = BaseActivityHelper.getScreenWidth(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout rl_header = new RelativeLayout(this);
		rl_header.setPadding(15,15,15,15);
		rl_header.setBackgroundColor(Color.WHITE);
		rootLayout.addView(rl_header, params);
		// 返回按钮
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ImageView iv_back = new ImageView(this);

		iv_back.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "back"));
		rl_header.addView(iv_back, params1);
		iv_back.setOnClickListener(backLintenre);
		// title
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)(screenWidth*0.6),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		tv_title = new TextView(this);
		tv_title.setSingleLine();
		tv_title.setEllipsize(TextUtils.TruncateAt.END);
		tv_title.setGravity(Gravity.CENTER);//居中
		tv_title.setText("");
		tv_title.setTextColor(Color.parseColor("#333333"));

		rl_header.addView(tv_title, params3);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		TextView iv_close = new TextView(this);
		iv_close.setText("关闭");
		iv_close.setTextColor(Color.parseColor("#333333"));
		rl_header.addView(iv_close, params2);
		//附加关闭按钮
		iv_close.setOnClickListener(closeLintenre);


		// 进度条
		progress = new LinearLayout(this);
		progress.setBackgroundColor(Color.argb(0xff, 0x00, 0xe1, 0x00));
		ViewGroup.LayoutParams pgLayoutParams = new LinearLayout.LayoutParams(0, progressHeight);
		rootLayout.addView(progress, pgLayoutParams);

		// 初始化网页视图
		webView = new WebView(getApplicationContext());
		initWebViewSettings(webView);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(url);
		webView.setWebViewClient(client);

		webView.setWebChromeClient(chromeClient);

		ViewGroup.LayoutParams webViewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout.addView(webView, webViewLP);

	}

	private WebViewClient client = new WebViewClient() {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (TextUtils.isEmpty(url)) {
				UserApp.LogD("URL为空");
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressHeight));

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			loadOfflineUrl();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			loadOfflineUrl();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			
			if (request.isForMainFrame()) {
				loadOfflineUrl();
			}
		}

	};

	private WebChromeClient chromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			progress.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * (newProgress / 100f)), progressHeight));
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			tv_title.setText(title);
			super.onReceivedTitle(view, title);
		}

	};

	public void initWebViewSettings(WebView webView) {
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}
		settings.setLoadsImagesAutomatically(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	public static LayerDrawable getProgressBarLayerDrawable() {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(0);
		gradientDrawable.setColor(Color.rgb(83, 189, 76));
		ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.AXIS_PULL_BEFORE, ClipDrawable.HORIZONTAL);
		Drawable[] drawable = { clipDrawable };
		LayerDrawable layerDrawable = new LayerDrawable(drawable);
		return layerDrawable;
	}

	private void loadOfflineUrl() {
		if (webView != null
				&& !TextUtils.isEmpty(offlineUrl)) {
			if (!TextUtils.isEmpty(url)
					&& !url.equals(offlineUrl)) {
				url = offlineUrl;
				webView.loadUrl(offlineUrl);
				
				UserApp.showToast(this, "打开失败");
			}
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backCallBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void backCallBack() {
		int process = webView.getProgress();
		if (process < 100) {
			webView.stopLoading();
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	public void finish() {
		webView.clearHistory();
		webView.clearCache(true);
		super.finish();
	}
	
	View.OnClickListener backLintenre = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			backCallBack();
		}
       
	};

	/**
	 * 关闭按钮点击监听事件.
	 */
	View.OnClickListener closeLintenre = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
}
