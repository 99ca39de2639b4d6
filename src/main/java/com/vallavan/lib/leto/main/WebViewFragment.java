/*
 * Fragment that runs an HTML5 game in a WebView, sets up the title bar and the more-games and
 * close buttons, and serves as the IMgcListener for calls the page makes through its JavaScript
 * bridge. The @Keep setters and package code must fill fields such as appId, url and the title
 * colours before onCreateView reads them. onCreateView registers with EventBus and openGames,
 * starts the game-info and statistic requests, and then loads the URL once. Payment, login and
 * favourites callbacks either send network requests or start AsyncTasks; their helper classes get
 * this fragment and write back into its package-visible fields. onDestroy reverses the
 * registration, tears down the WebView and reports the exit.
 */
package com.vallavan.lib.leto.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.api.bean.QueryOrderRequestBean;
import com.vallavan.lib.leto.api.bean.QueryOrderResultBean;
import com.vallavan.lib.leto.api.payment.IMgcListener;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.mgc.coin.CoinFloatView;
import com.vallavan.lib.leto.utils.BlackListUtil;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.WebLoadAssert;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.ReportTaskManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends Fragment implements View.OnClickListener, IMgcListener {
    final String tag = WebViewFragment.class.getName();
    // the games open in a fragment: a game started from one of them goes through its RestartGameEvent
    static final List<String> openGames = Collections.synchronizedList(new ArrayList<String>());

    WebView webView;
    TextView backText;
    ImageView returnIcon;
    private ImageView cancelIcon;
    TextView chargeTitle;
    private View topBar;
    private RelativeLayout functionLayout;
    ImageView favoriteIcon;
    View splitView;
    RelativeLayout closeLayout, moreLayout;

    TextView moreText;
    TextView moreNumber;
    TextView gameVersionText;
    TextView letoVersionText;
    ImageView iconView;

    int titleBgColor;
    int backIcon;
    int titleTextColor;
    String titleText;

    HttpParams httpParams;

    FrameLayout loadingPanel;

    private com.vallavan.lib.leto.api.payment.MgcJsBridge jsBridge;

    private String orientation;
    String appId;
    String parentAppId;
    GameModel gameModel;
    private String gameName;
    String iconUrl;
    int scene;
    private String clientKey;
    boolean hideClose;
    Dialog loadingDialog;
    /**
     * Defaults to 4. Values 1 and 3 show the function layout instead of the top bar.
     */
    private int windowType = 4;
    /**
     * A value of 1 makes loadGameUrl send a GET with the common params appended to the URL. Any
     * other value posts them as the request body.
     */
    private int httpMethod = 1;

    private int maxItems = 10;
    boolean showMoreGame = true;
    boolean showCloseButton = true;

    List<WebLoadAssert> webLoadAssets = com.vallavan.lib.leto.utils.WebLoadAssertUtil.getAsserts();

    String url;
    int clientType = 2;
    /**
     * Only channelMode 1 keeps the more-games button in setupGameCenter and lets it fetch the
     * channel black list.
     */
    int channelMode = 0;

    String pendingOrderId;
    String pendingToken;

    CoinFloatView coinFloatView;
    AppConfig appConfig;
    ReportTaskManager reportTaskManager;
    int compact;
    /**
     * onDownload compares this with DownloadEvent.downloadId, and only a match posts
     * DownloadStartedRunnable.
     */
    long downloadTaskId;
    /**
     * Gates the continue, suspend and exit statistics so none of them is sent before onCreateView
     * has finished its setup.
     */
    boolean gameStarted = false;
    boolean isLoaded = false;
    boolean urlLoaded = false;//游戏是否开始加载游戏

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at runtime through MResource. If a lookup below
        // finds no view, findViewById returns null and the next setter call on it throws.
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "mgc_sdk_activity_float_web"), container, false);
        LetoLog.error("zhangsan", "windowType="+windowType);

        // Values 1 and 2 pick the fullscreen style and 3 and 4 the app style. Any other value
        // leaves the activity theme as it is.
        switch (windowType) {
            case 1:
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_FullscreenTheme"));
                break;
            case 2:
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_FullscreenTheme"));
                break;
            case 3:
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_AppTheme"));
                break;
            case 4:
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_AppTheme"));
                break;
        }

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids the exception EventBus throws when one subscriber
            // registers twice.
            EventBus.getDefault().register(this);
        }
        // Pairs with the removal in onDestroy, so isOpen reports this appId while the fragment is
        // alive.
        openGames.add(appId);

        // Runs before setupGameCenter and updateMoreGameBadge, which read LoginControl values
        // later in this method.
        LoginControl.init(getActivity());
        // onDestroy passes appConfig to the exit statistic. clientKey can still be empty here,
        // because the timestamp fallback is only assigned further down.
        appConfig = new AppConfig(appId, LoginManager.getUserId(getContext()));
        appConfig.setOrientation(orientation);
        appConfig.setClientKey(clientKey);
        appConfig.setScene(scene);
        appConfig.setPackageType(0);
        appConfig.setMgcVersion("1.0.0");
        appConfig.setCompact(compact);

        webView = (WebView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_wv_content"));
        backText = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_tv_back"));
        returnIcon = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_iv_return"));
        cancelIcon = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_iv_cancel"));
        // The back controls start hidden, and onClick hides them again once the WebView has no
        // history left.
        cancelIcon.setVisibility(View.GONE);
        backText.setVisibility(View.INVISIBLE);
        returnIcon.setVisibility(View.INVISIBLE);

        chargeTitle = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_tv_charge_title"));
        topBar = view.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_rl_top"));
        functionLayout = (RelativeLayout) view.findViewById(MResource.getIdByName(getActivity(), "R.id.ll_function"));
        functionLayout.setVisibility(View.GONE);

        splitView = view.findViewById(MResource.getIdByName(getActivity(), "R.id.v_split"));
        favoriteIcon = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.iv_favorite"));
        favoriteIcon.setOnClickListener(this);
        favoriteIcon.setVisibility(View.GONE);
        closeLayout = (RelativeLayout) view.findViewById(MResource.getIdByName(getActivity(), "R.id.rl_close"));
        closeLayout.setOnClickListener(this);
        moreLayout = (RelativeLayout) view.findViewById(MResource.getIdByName(getActivity(), "R.id.rl_more"));
        moreLayout.setOnClickListener(this);
        moreText = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_more"));
        moreNumber = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_number"));
        moreNumber.setVisibility(View.GONE);

        backText.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        returnIcon.setOnClickListener(this);

        // This visibility choice does not survive the method, because functionLayout is set to
        // GONE again after setup.
        if (windowType == 1 || windowType == 3) {
            topBar.setVisibility(View.GONE);
            functionLayout.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            functionLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(titleText)) chargeTitle.setText(titleText);

        loadingPanel = (FrameLayout) view.findViewById(MResource.getIdByName(getActivity(), "R.id.loading_panel"));
        gameVersionText = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_game_version"));
        letoVersionText = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_leto_version"));
        iconView = (ImageView) view.findViewById(MResource.getIdByName(getActivity(), "R.id.iv_icon"));

        // Must run after moreText, moreNumber, iconView and the button layouts are bound, since it
        // writes to them directly.
        setupGameCenter();

        // A cached detail is applied at once only when its id matches appId. The network request
        // is sent every time and also gets the cached model, which may be null.
        GameModel tmp = GameUtil.getGameDetail(getActivity(), appId);
        if (null != tmp && appId.equals(String.valueOf(tmp.getId()))) applyGameDetail(tmp);
        com.pelnefen.game.base.request.GameInfoRequest.getGameInfo(getActivity(), appId, new GameDetailCallback(this, tmp));

        // 通知游戏开始
        if (!TextUtils.isEmpty(appId)) {
            // Without a client key from the caller, the current time in milliseconds is used, so
            // the start, continue and suspend logs all share one key through reportTaskManager.
            if (TextUtils.isEmpty(clientKey)) {
                clientKey = String.valueOf(System.currentTimeMillis());
            }
            reportTaskManager = new ReportTaskManager(getActivity());
            reportTaskManager.setClientKey(clientKey);
            reportTaskManager.setServiceKey(null);
            // The enum ordinal is sent as the event code, so reordering StatisticEvent changes
            // what gets reported.
            reportTaskManager.sendStartLog(getActivity(), appId, StatisticEvent.LETO_GAME_START.ordinal(), scene, null);
        }
        // Set even when appId is empty. The statistic callbacks also check appId, so nothing is
        // sent in that case.
        gameStarted = true;

        functionLayout.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Lets game audio and video start without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Page scripts see the bridge as mgc and the host activity as LetoJSCore. The bridge
        // passes page requests to this fragment as its IMgcListener. On API 17 and above, only
        // methods annotated with @JavascriptInterface can be called from the page.
        jsBridge = new com.vallavan.lib.leto.api.payment.MgcJsBridge(getActivity(), "", this);
        jsBridge.setAppId(appId);
        jsBridge.setParentAppId(parentAppId);
        webView.addJavascriptInterface(jsBridge, "mgc");
        webView.addJavascriptInterface(getActivity(), "LetoJSCore");
        webView.setWebViewClient(new FragmentWebViewClient(this));
        webView.setWebChromeClient(new TitleChromeClient(this));
        // The cache mode is picked once, from connectivity when the view is created. It does not
        // follow later network changes.
        applyCacheMode(webView);

        // Zero means "not set", so passing colour 0 (fully transparent) through the setter leaves
        // the layout's background unchanged.
        if (titleBgColor != 0) topBar.setBackgroundColor(titleBgColor);
        if (backIcon != 0) {
            returnIcon.setImageResource(backIcon);
        }

        if (titleTextColor != 0) {
            backText.setTextColor(titleTextColor);
            chargeTitle.setTextColor(titleTextColor);
        }
        // Called last, so the clients, the bridge and the cache mode are all in place before the
        // first request.
        loadGameUrl();

        return view;
    }

    /**
     * Requests url with the common SDK params at most once per instance. An empty url leaves
     * urlLoaded false, so a later call can still load the page. For example, url g.html?a=1 with
     * params ?k=v loads g.html?a=1&k=v, together with the header map.
     */
    final void loadGameUrl() {
        if (!urlLoaded && !TextUtils.isEmpty(url)) {
            httpParams = SdkApi.getCommonHttpParams("");
            StringBuilder builder = httpParams.getUrlParams();

            if (httpMethod == 1) {
                if (url.contains("?")) {
                    // 地址已带查询参数，公共参数的首字符换成&
                    builder = builder.replace(0, 1, "&");
                    webView.loadUrl(url + builder, httpParams.getHeaderMap());
                } else {
                    // With no query string in url, the params are appended as they are, first
                    // character included.
                    webView.loadUrl(url + builder, httpParams.getHeaderMap());
                }
                LetoLog.debug(tag, url + builder.toString() + "====>" + httpParams.getHeaderMap().toString());

            } else {
                // substring(1) drops the first character of the params string, so ?k=v is posted
                // as k=v. No custom headers are sent on this path.
                webView.postUrl(url, builder.substring(1).getBytes());
                LetoLog.error(tag, url + builder.toString() + "====>" + httpParams.getHeaderMap().toString());
            }
            LetoLog.error(tag, "request_url=" + url);

            // Only set after a request was issued, so an empty url can still be loaded on a later
            // call.
            urlLoaded = true;
        }
    }


    /**
     * Maps the two flags to four layouts. With both buttons, the split divider shows and both use
     * half-width backgrounds. With one button, the other is hidden and the shown one gets its
     * full-width background. With neither, all three views are hidden.
     */
    public final void updateButtons() {
        if (showMoreGame && showCloseButton) {
            splitView.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_close_half_selector"));
            moreLayout.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_more_half_selector"));
        } else if (showMoreGame && !showCloseButton) {
            splitView.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);

            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_more_selector"));
        } else if (!showMoreGame && showCloseButton) {
            splitView.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_close_selector"));
        } else {
            splitView.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
        }
    }

    //设置webview缓存策略
    static void applyCacheMode(WebView mWebView) {
        // Does nothing for a null view. When offline, a cached copy is served where one exists,
        // even if it is stale.
        if (null == mWebView) return;
        if (com.pelnefen.game.base.util.NetworkUtil.isNetworkAvailable(mWebView.getContext())) { //有网
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 没有网络 使用缓存
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Runs on an EventBus background thread and only handles events whose source game is this
     * appId. If a game restarts itself, the host activity is finished. In every handled case the
     * event's fields are copied into a GameRestartInfo and passed on to onRestartGame.
     * getSrcAppId() must not be null, or equals throws.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRestart(com.pelnefen.game.base.event.RestartGameEvent event) {
        LetoLog.debug(tag, "rece eventbus: " + new Gson().toJson(event).toString());
        LetoLog.debug(tag, "current game id:" + appId + "   gameName: " + gameName);
        LetoLog.debug(tag, "start game id:" + event.getAppId() + "   gameName: " + event.getName());
        if (event.getSrcAppId().equals(appId)) {
            if (event.getAppId().equals(appId)) {
                getActivity().finish();
            }
            com.pelnefen.game.base.event.GameRestartInfo appInfo = new com.pelnefen.game.base.event.GameRestartInfo(event.getOrientation(), event.getAppId());
            appInfo.setGameId(event.getAppId());
            appInfo.setSrcAppPath(event.getSrcAppPath());
            appInfo.setSrcAppId(event.getSrcAppId());
            appInfo.setSrcOrientation(event.getSrcOrientation());
            // The event itself is stored as the game model of the restart info.
            appInfo.setGameModel(event);
            appInfo.setScene(event.getScene());
            appInfo.setClientKey(event.getClientKey());

            Leto.getInstance().onRestartGame(appInfo);
        }

    }

    @Override
    public void onDestroy() {
        // Tear-down order is: the bridge, then the WebView, then EventBus and openGames, and
        // finally the exit statistic.
        super.onDestroy();

        if (jsBridge != null) {
            jsBridge.destroy();
        }
        if (webView != null) {
            webView.removeAllViews();
            // clearCache(true) clears the application-wide WebView cache, disk files included, not
            // just this view's entries.
            webView.clearCache(true);
            webView.destroy();
            // Nulling the field makes onPayment skip the payNotify call if it runs afterwards.
            webView = null;
        }

        /* 退出游戏统计 */

        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        openGames.remove(appId);
        if (!TextUtils.isEmpty(appId) && gameStarted) {
            // The coin count comes from coinFloatView when one exists, otherwise 0.
            GameStatisticManager.statisticExitGameLog(getContext(), appConfig, null == coinFloatView ? 0 : coinFloatView.getCoinCount(), compact);
        }
    }

    @Override
    public void onResume() {
        // onResume always follows onCreateView, so the first session logs both a start and a
        // continue entry.
        super.onResume();
        /* 回到游戏统计 */
        if (null != reportTaskManager && !TextUtils.isEmpty(appId) && gameStarted) {
            reportTaskManager.sendStartLog(getActivity(), appId, StatisticEvent.LETO_GAME_CONTINUE.ordinal(), scene, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the activity transition animation. The suspend log below mirrors the continue
        // log in onResume.
        getActivity().overridePendingTransition(0, 0);
        /* 暂停统计 */
        if (null != reportTaskManager && !TextUtils.isEmpty(appId) && gameStarted) {
            reportTaskManager.sendEndLog(getActivity(), appId, StatisticEvent.LETO_GAME_SUSPEND.ordinal(), scene);
        }
    }


    /**
     * True while a fragment for this appId sits between onCreateView and onDestroy.
     */
    public static boolean isOpen(String appId) {
        return openGames.contains(appId);
    }

    @Keep
    public void setAppId(String appId) {
        // Must be set before onCreateView. appId is added to openGames, sent in logs and compared
        // with events, and several of those comparisons throw if it is null.
        this.appId = appId;
    }


    @Override
    public void onClick(View v) {
        // Back steps through the WebView history. When there is none left, it only hides the back
        // controls and does not close the game.
        if (v.getId() == backText.getId() || v.getId() == returnIcon.getId()) {
            String currUrl = webView.getUrl();
            LetoLog.error(tag, "当前页面的url=" + currUrl);
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                backText.setVisibility(View.INVISIBLE);
                returnIcon.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == cancelIcon.getId()) {
            getActivity().finish();
        } else if (v.getId() == closeLayout.getId()) {
            // Only a game with is_collect 1 whose APK package is not installed shows ExitDialog.
            // Every other case closes the activity directly.
            if (null != gameModel && gameModel.getIs_collect() == 1) {
                if (BaseAppUtil.isInstallApp(getActivity(), gameModel.getApkpackagename())) {
                    getActivity().finish();
                } else {
                    com.vallavan.lib.leto.widget.ExitDialog dialog = new com.vallavan.lib.leto.widget.ExitDialog();
                    dialog.show(getActivity(), gameModel, new ExitDialogListener(this));
                }
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == moreLayout.getId()) {
            com.pelnefen.game.base.event.MoreGameEvent appEvent = new com.pelnefen.game.base.event.MoreGameEvent(appId, "");
            appEvent.setOrientation(orientation);
            // Leto is initialised on demand, so the more-games event still works if the host app
            // skipped init.
            if (null == Leto.getInstance()) {
                Leto.init(getActivity());
            }
            Leto.getInstance().onMoreGame(getActivity(), appEvent);
        } else if (v.getId() == favoriteIcon.getId()) {
            // The favourite icon starts with GONE and is made visible elsewhere, so this branch
            // runs only after that.
            new ApkDownloadClickListener(this).onClick(v);
        }
    }


    @Override
    public void paySuccess(String sdkOrderId, final String orderId, final float amount) {
        // Confirms the order with the server through queryOrder, passing 3 as the try count where
        // onPayment passes 2.
        queryOrder(sdkOrderId, orderId, amount, "pay success，order process", 3);
    }

    @Override
    public void payFail(int code, float amount, String errorMsg) {
        // A null or empty message falls back to the localized pay-fail string, looked up by name.
        if (TextUtils.isEmpty(errorMsg)) {
            ToastUtil.s(getActivity(), getActivity().getResources().getString(MResource.getIdByName(getActivity(), "R.string.leto_error_pay_fail")));
        } else {
            ToastUtil.s(getActivity(), errorMsg);
        }
    }

    @Override
    public void checkUser() {
        // Posts the stored user token to the user-status endpoint. HttpParamsBuild wraps the JSON
        // body, and its auth key goes to UserCheckCallback. The loading dialog cannot be
        // cancelled.
        BaseRequestBean bean = new BaseRequestBean();
        String user_token = LoginManager.getUserToken(getActivity());
        // Logs only whether a token exists, masking its value.
        LetoLog.debug(tag, "user token:" + (TextUtils.isEmpty(user_token) ? "" : "***"));
        bean.setUser_token(user_token);

        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        HttpCallbackDecode<LoginResultBean> callBack = new UserCheckCallback(this, getActivity(), builder.getAuthkey());
        callBack.setShowTs(true);
        callBack.setLoadingCancel(false);
        callBack.setShowLoading(true);
        callBack.setLoadMsg(getResources().getString(MResource.getIdByName(getActivity(), "R.string.loading")));
        new RxVolley.Builder()
                .url(SdkApi.checkUserStatus())
                .params(builder.getHttpParams())
                .httpMethod(1)
                .callback(callBack)
                .setTag(getActivity())
                .doTask();
    }


    /**
     * 校验用户是否合法
     */
    @Override
    public void verificationUser() {
        // If LoginManager has no token, the saved login info is tried instead, and a recovered
        // token is stored through LoginControl. The verify request is sent even when both sources
        // are empty.
        String token = LoginManager.getUserToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            LoginResultBean bean = GameUtil.loadUserInfo(getActivity());
            if (null != bean) {
                token = bean.getUser_token();
                if (!TextUtils.isEmpty(token)) LoginControl.saveUserToken(token);
            }
        }

        LetoLog.debug(tag, "user token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        com.pelnefen.game.base.request.UserTokenRequest.verify(getActivity(), token, new WebLoginCallback(this));
    }

    @Override
    public void getCode() {
        // Asks for a login code for this game, and GetCodeCallback handles the reply.
        com.pelnefen.game.base.request.LoginCodeRequest.getCode(getActivity(), appId, new GetCodeCallback(this));
    }

    @Override
    public void startGame(String gameId) {
        // Opens another game with this appId as its source and GAME as the scene.
        Leto.getInstance().jumpMiniGameWithAppId(getActivity(), appId, gameId, LetoScene.GAME);
    }

    /**
     * 添加收藏游戏
     */
    @Override
    public void addFavorites(final String favoriteId) {
        // Fetches the game info for the favourite first; FavoriteCallback2 gets both the id and
        // the result.
        com.pelnefen.game.base.request.GameInfoRequest.getGameInfo(getActivity(), favoriteId, new FavoriteCallback2(this, favoriteId));
    }

    /**
     * 取消收藏游戏
     */
    @Override
    public void cancelFavorites(final String gameId) {
        // Every call makes its own single-thread executor to run one task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new CancelFavoriteTask(this, gameId).executeOnExecutor(executor);
    }

    /**
     * 异步获取最近玩过游戏列表
     */
    @Override
    public void getRecentList() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task is started with an empty String array as its parameters.
        AsyncTask task = new RecentAppsLoadTask(this);
        task.executeOnExecutor(executor, new String[0]);
    }

    /**
     * 异步获取收藏游戏列表
     */
    @Override
    public void getFavoritesList() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        AsyncTask task = new FavoritesLoadTask(this);
        task.executeOnExecutor(executor, new String[0]);
    }

    @Override
    public void syncUserInfo() {
        String user_id = LoginManager.getUserId(getActivity());
        String user_token = LoginManager.getUserToken(getActivity());
        // UserSyncListener receives the reply for the current user id and token.
        com.pelnefen.game.base.request.UserSyncRequest.syncUserInfo(getActivity(), user_id, user_token, new UserSyncListener(this));
    }

    /**
     * 服务器查询订单
     */
    final void queryOrder(final String sdkOrderId, final String orderId, final float amount, final String errorMsg, final int tryTime) {
        // Only order_id goes into the request body. All the arguments are handed to
        // PayOrderQueryCallback, which can use them to query again or report, depending on
        // tryTime.
        QueryOrderRequestBean bean = new QueryOrderRequestBean();
        bean.setOrder_id(orderId);
        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        HttpCallbackDecode<QueryOrderResultBean> callBack = new PayOrderQueryCallback(this, getActivity(), builder.getAuthkey(), tryTime, sdkOrderId, orderId, amount, errorMsg);
        callBack.setShowTs(true);
        callBack.setLoadingCancel(false);
        callBack.setShowLoading(true);
        callBack.setLoadMsg(getResources().getString(MResource.getIdByName(getActivity(), "R.string.loading_query_order")));
        new RxVolley.Builder()
                .url(SdkApi.getQueryorder())
                .params(builder.getHttpParams())
                .httpMethod(1)
                .callback(callBack)
                .setTag(getActivity())
                .doTask();
    }

    /**
     * 下载apk,直接用系统浏览器下载
     */
    @Override
    public void downloadApk(String downloadUrl) {
        // Hands the URL to whatever activity handles a browsable VIEW intent. startActivity throws
        // ActivityNotFoundException if no activity does, and a null URL makes Uri.parse throw.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(downloadUrl));
        startActivity(intent);
    }

    /**
     * Runs on the main thread and ignores events for other games. Status 1 starts a server-side
     * order check; any other status tells the page through payNotify. For example, order abc with
     * amount 6.0 runs javascript:payNotify('abc','-1','6.0'). appId must not be null, or equals
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayment(com.pelnefen.game.base.event.PayResultEvent event) {
        LetoLog.debug(tag, "eventbus: onPayment");
        if (appId.equals(event.getGameId())) {
            if (event.getStatus() == 1) {
                queryOrder(event.getSdkOrderId(), event.getOrderId(), event.getAmount(), "pay success，order process...", 2);
            } else {
                if (null != webView)
                    webView.loadUrl("javascript:payNotify('" + event.getSdkOrderId() + "','" + "-1" + "','" + event.getAmount() + "')");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDownload(com.pelnefen.game.base.event.DownloadEvent event) {
        if (downloadTaskId == event.downloadId) {
            // The event arrives on a background thread, so the UI work is posted to the main
            // looper. Events with other download ids are ignored.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DownloadStartedRunnable(this));
        }
    }

    /**
     * showMoreGame is false when the game center is unsupported or channelMode is not 1; otherwise
     * it is true. When a channel name exists, the black list is fetched asynchronously, so
     * BlackListCallback may change showMoreGame after updateButtons has run. showCloseButton is
     * simply the inverse of hideClose.
     */
    final void setupGameCenter() {
        if (!TextUtils.isEmpty(iconUrl)) GlideUtil.loadRoundedCorner(getActivity(), iconUrl, iconView, 13);
        if (com.vallavan.lib.leto.GameCenterUtil.isSupported()) {
            LetoLog.debug(tag, "support gamecenter");
            showMoreGame = true;
            if (channelMode == 1) {
                showMoreGame = true;
                String channelName = LoginControl.getChannelName();
                if (!TextUtils.isEmpty(channelName)) {
                    // The stored city id is sent only if its update time falls on today. A zero or
                    // older timestamp sends an empty city.
                    String tmp = LoginControl.getCityId();
                    if (!TextUtils.isEmpty(tmp)) {
                        long updateTime = LoginControl.getCityUpdateTime(getActivity());
                        if (updateTime == 0 || !com.vallavan.lib.leto.utils.DateUtil.isSameDay(updateTime, System.currentTimeMillis()))
                            tmp = "";
                    }
                    BlackListUtil.fetchBlackList(getActivity(), channelName, tmp, new BlackListCallback(this));
                }
            } else showMoreGame = false;
        } else {
            LetoLog.debug(tag, "unsupport gamecenter");
            showMoreGame = false;
        }

        updateMoreGameBadge();
        if (hideClose) showCloseButton = false;
        else showCloseButton = true;
        updateButtons();
    }

    final void updateMoreGameBadge() {
        //红点提示更多游戏
        long timestamp = LoginControl.getMoreGameDate();
        if (0 == timestamp) {
            int number = BaseAppUtil.getNum(1, 9);
            moreNumber.setText(String.valueOf(number));
            moreNumber.setVisibility(View.VISIBLE);
            LoginControl.setMoreGameNumber(number);
            LoginControl.setMoreGameShow(false);
            LoginControl.setMoreGameDate(System.currentTimeMillis());
        } else {
            long date = System.currentTimeMillis();
            boolean isSameDay = com.vallavan.lib.leto.utils.DateUtil.isSameDay(timestamp, date);
            if (isSameDay) {
                boolean isShow = LoginControl.getMoreGameShow();
                if (isShow) {
                    moreNumber.setVisibility(View.INVISIBLE);
                    // The new params replace every layout rule moreText had, leaving only
                    // CENTER_IN_PARENT.
                    RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    moreText.setLayoutParams(textparams);
                } else {
                    int num = LoginControl.getMoreGameNumber();
                    moreNumber.setText(String.valueOf(num));
                    moreNumber.setVisibility(View.VISIBLE);
                }
            } else {
                int number = BaseAppUtil.getNum(1, 9);
                moreNumber.setText(String.valueOf(number));
                moreNumber.setVisibility(View.VISIBLE);
                LoginControl.setMoreGameNumber(number);
                LoginControl.setMoreGameShow(false);
                LoginControl.setMoreGameDate(date);
            }
        }
    }

    /**
     * Can be called from any thread. The update is always posted to the main looper, so it runs
     * after the current main-thread work even when called from that thread.
     */
    public final void applyGameDetail(GameModel gameModel) {
        // 不能直接访问UI线程
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new GameInfoUpdater(this, gameModel));
    }


    @Keep
    public void setTitleBackgroundColor(int titleBgColor) {
        // Read only in onCreateView, so it must be set before the view is created. Zero keeps the
        // layout's own background.
        this.titleBgColor = titleBgColor;
    }

    @Keep
    public void setBackIcon(int backIcon) {
        // Read only in onCreateView. Zero keeps the layout's own return icon.
        this.backIcon = backIcon;
    }

    @Keep
    public void setTitleTextColor(int titleTextColor) {
        // Read only in onCreateView. Zero keeps the layout's text colours for both the back text
        // and the title.
        this.titleTextColor = titleTextColor;
    }

    @Keep
    public void setTitleText(String titleText) {
        // Read only in onCreateView. A null or empty value keeps the layout's title.
        this.titleText = titleText;
    }

}
