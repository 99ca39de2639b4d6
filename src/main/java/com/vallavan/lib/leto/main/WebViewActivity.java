package com.vallavan.lib.leto.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.WebLoadAssert;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.event.DownloadEvent;
import com.pelnefen.game.base.event.MoreGameEvent;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.request.LoginCodeRequest;
import com.pelnefen.game.base.request.UserSyncRequest;
import com.pelnefen.game.base.request.UserTokenRequest;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.GameCenterUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.api.bean.QueryOrderRequestBean;
import com.vallavan.lib.leto.api.payment.IMgcListener;
import com.vallavan.lib.leto.api.payment.MgcJsBridge;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.mgc.coin.CoinFloatView;
import com.vallavan.lib.leto.utils.BlackListUtil;
import com.vallavan.lib.leto.utils.WebLoadAssertUtil;
import com.vallavan.lib.leto.widget.ExitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Runs an H5 game started from the host app: the game's page with the "mgc" bridge, the game's
 * detail and the more-games, favorite (download) and close buttons.
 */
public class WebViewActivity extends Activity implements IMgcListener {
    final String TAG = "WebViewActivity";
    WebView webView;
    TextView titleView;
    String defaultTitle;
    boolean showLoading = true;
    View loadingView;
    List<WebLoadAssert> loadAsserts = WebLoadAssertUtil.getAsserts();
    GameModel gameModel;
    String appId;
    String srcAppId;
    long downloadId;
    ImageView favoriteButton;
    Dialog loginDialog;
    boolean channelAllowed;
    boolean reportExit = true;
    boolean refreshOnDetail;
    AppConfig adConfig;
    int statisticParam;
    CoinFloatView gameHelper;
    String apkUrl;
    String apkPackageName;
    int isMore;
    int isCollect;
    TextView versionView;
    TextView sdkVersionView;
    ImageView iconView;
    String iconUrl;
    View moreButton;
    MgcJsBridge jsBridge;
    boolean urlLoaded;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.mgc_sdk_activity_float_web"));
        Intent intent = getIntent();
        appId = intent.getStringExtra("app_id");
        srcAppId = intent.getStringExtra("src_app_id");
        defaultTitle = intent.getStringExtra("name");
        iconUrl = intent.getStringExtra("icon");
        adConfig = new AppConfig(appId, LoginManager.getUserId(this));
        adConfig.setOrientation(intent.getStringExtra("orientation"));
        adConfig.setScene(intent.getIntExtra("scene", 0));
        adConfig.setClientKey(intent.getStringExtra("client_key"));
        webView = (WebView) findViewById(MResource.getIdByName(this, "R.id.mgc_sdk_wv_content"));
        titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.mgc_sdk_tv_charge_title"));
        titleView.setText(defaultTitle);
        loadingView = findViewById(MResource.getIdByName(this, "R.id.loading_panel"));
        favoriteButton = (ImageView) findViewById(MResource.getIdByName(this, "R.id.iv_favorite"));
        favoriteButton.setOnClickListener(new DownloadClickListener2(this));
        versionView = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_game_version"));
        sdkVersionView = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_leto_version"));
        iconView = (ImageView) findViewById(MResource.getIdByName(this, "R.id.iv_icon"));
        moreButton = findViewById(MResource.getIdByName(this, "R.id.rl_more"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreGameEvent event = new MoreGameEvent(appId, "");
                event.setOrientation(adConfig.getRequestedOrientation());
                Leto.getInstance().onMoreGame(WebViewActivity.this, event);
            }
        });
        findViewById(MResource.getIdByName(this, "R.id.rl_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        EventBus.getDefault().register(this);
        LoginControl.init(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        jsBridge = new MgcJsBridge(this, "", this);
        jsBridge.setAppId(appId);
        jsBridge.setParentAppId(srcAppId);
        webView.addJavascriptInterface(jsBridge, "mgc");
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityWebChromeClient(this));
        WebViewFragment.applyCacheMode(webView);
        GameModel cached = GameUtil.getGameDetail(this, appId);
        if (cached != null) updateGameInfo(cached);
        GameInfoRequest.getGameInfo(this, appId, new GameDetailCallback3(this, cached));
    }

    static void afterPageFinished(WebView webView) {
        WebViewFragment.applyCacheMode(webView);
    }

    void updateGameInfo(GameModel model) {
        gameModel = model;
        runOnUiThread(new GameInfoUpdateRunnable(this, model));
        refreshGameInfo();
        boolean canDownload = !TextUtils.isEmpty(model.getApkurl()) && !BaseAppUtil.isInstallApp(this, model.getApkpackagename());
        favoriteButton.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        if (!urlLoaded && !TextUtils.isEmpty(model.getPackageurl())) {
            urlLoaded = true;
            String url = model.getPackageurl();
            HttpParams params = SdkApi.getCommonHttpParams(LoginManager.getUserToken(this));
            webView.loadUrl(url + (url.contains("?") ? "&" : "?") + params.getUrlParams().substring(1), params.getHeaderMap());
        }
    }

    /** Shows the more-games entry where the game asks for it and the platform allows the channel. */
    void refreshGameInfo() {
        channelAllowed = false;
        if (GameCenterUtil.isSupported() && isMore == 1) {
            BlackListUtil.fetchBlackList(this, LoginControl.getChannelName(), LoginControl.getCityId(), new BlackListCallback2(this));
        } else {
            onBlackListChecked();
        }
    }

    void onChannelAllowed() {
        moreButton.setVisibility(View.VISIBLE);
    }

    void onBlackListChecked() {
        if (!channelAllowed) moreButton.setVisibility(View.GONE);
    }

    void exitGame() {
        new ExitCallback(this).onExit();
    }

    void close() {
        if (gameModel != null && isCollect == 1 && !BaseAppUtil.isInstallApp(this, apkPackageName)) {
            new ExitDialog().show(this, gameModel, new BackExitListener(this));
        } else {
            exitGame();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownloadEvent event) {
        if (downloadId == event.downloadId) new FavoriteUpdateRunnable(this).run();
    }

    void queryOrder(String sdkOrderId, String orderId, float amount, int tryTime) {
        QueryOrderRequestBean bean = new QueryOrderRequestBean();
        bean.setOrder_id(orderId);
        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        QueryOrderCallback callback = new QueryOrderCallback(this, this, tryTime, sdkOrderId, orderId, amount);
        callback.setShowLoading(true);
        callback.setLoadMsg(getString(MResource.getIdByName(this, "R.string.loading_query_order")));
        new RxVolley.Builder().url(SdkApi.getQueryorder()).params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST).callback(callback).setTag(this).doTask();
    }

    @Override
    public void paySuccess(String sdkOrderId, String orderId, float amount) {
        queryOrder(sdkOrderId, orderId, amount, 3);
    }

    @Override
    public void payFail(int code, float amount, String errorMsg) {
        ToastUtil.s(this, TextUtils.isEmpty(errorMsg) ? getString(MResource.getIdByName(this, "R.string.leto_error_pay_fail")) : errorMsg);
    }

    @Override
    public void checkUser() {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setUser_token(LoginManager.getUserToken(this));
        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        UserCheckCallback2 callback = new UserCheckCallback2(this, this, builder.getAuthkey());
        callback.setShowLoading(true);
        callback.setLoadMsg(getString(MResource.getIdByName(this, "R.string.loading")));
        new RxVolley.Builder().url(SdkApi.checkUserStatus()).params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST).callback(callback).setTag(this).doTask();
    }

    @Override
    public void verificationUser() {
        UserTokenRequest.verify(this, LoginManager.getUserToken(this), new VerificationCallback(this));
    }

    @Override
    public void getCode() {
        LoginCodeRequest.getCode(this, appId, new CodeCallback(this));
    }

    @Override
    public void startGame(String gameId) {
        Leto.getInstance().jumpMiniGameWithAppId(this, appId, gameId, LetoScene.GAME);
    }

    @Override
    public void addFavorites(String gameId) {
        GameInfoRequest.getGameInfo(this, gameId, new FavoriteCallback(this, gameId));
    }

    @Override
    public void cancelFavorites(String gameId) {
        String userId = LoginManager.getUserId(this);
        List<GameModel> list = GameUtil.loadGameList(this, userId, 2);
        int status = 2;
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.get(i).getId()).equalsIgnoreCase(gameId)) {
                list.remove(i);
                GameUtil.saveGameList(this, userId, 2, new Gson().toJson(list));
                status = 1;
                break;
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("appId", gameId).put("status", status).put("msg", getString(MResource.getIdByName(this,
                    status == 1 ? "R.string.leto_message_cancel_success" : "R.string.leto_message_cancel_fail")));
        } catch (JSONException ignored) {
        }
        webView.loadUrl("javascript:syncCancelFavorites(" + JSONObject.quote(result.toString()) + ")");
    }

    @Override
    public void getRecentList() {
        pushGameList("syncRecentList", 1);
    }

    @Override
    public void getFavoritesList() {
        pushGameList("syncFavoritesList", 2);
    }

    private void pushGameList(String function, int type) {
        List<GameModel> list = GameUtil.loadGameList(this, LoginManager.getUserId(this), type);
        if (!list.isEmpty()) webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(new Gson().toJson(list)) + ")");
    }

    @Override
    public void syncUserInfo() {
        UserSyncRequest.syncUserInfo(this, LoginManager.getUserId(this), LoginManager.getUserToken(this), new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResult) {
                LoginManager.saveLoginInfo(WebViewActivity.this, loginResult);
                if (webView != null) webView.loadUrl("javascript:syncUserNotify(" + JSONObject.quote(new Gson().toJson(loginResult)) + ")");
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @Override
    public void downloadApk(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        jsBridge.destroy();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
