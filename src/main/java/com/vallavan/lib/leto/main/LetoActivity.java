package com.vallavan.lib.leto.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.BaseActivity;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.event.DownloadEvent;
import com.pelnefen.game.base.event.MoreGameEvent;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.StorageUtil;
import com.pelnefen.game.base.util.ZipUtil;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.GameCenterUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.coin.CoinFloatView;
import com.vallavan.lib.leto.network.NetworkMonitor;
import com.vallavan.lib.leto.page.Page;
import com.vallavan.lib.leto.utils.BlackListUtil;
import com.vallavan.lib.leto.widget.ExitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a packaged mini-game: its zip (from the app's assets for a standalone game, else from its
 * package url) is unpacked, then its service (service.html) and first page (index.html) load,
 * each in a Page.
 */
public class LetoActivity extends BaseActivity implements ILetoContainer, Page.ApiInvoker {
    AppConfig game;
    GameModel gameModel;
    long downloadId;
    ImageView iconView;
    String iconUrl;
    String parentAppId;
    String orientation;
    int clientType;
    int channelMode;
    String url = "index.html";
    Dialog loader;
    CoinFloatView coinManager;
    Page appService;
    Page page;
    boolean channelAllowed;
    File gameDir;
    FrameLayout pageContainer;
    FrameLayout adContainer;
    TextView moreButton;
    ImageView downloadButton;
    NetworkMonitor networkMonitor;
    ApiContainer apiContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String appId = intent.getStringExtra("app_id");
        parentAppId = intent.getStringExtra("src_app_id");
        orientation = intent.getStringExtra("orientation");
        iconUrl = intent.getStringExtra("icon");
        game = new AppConfig(appId, LoginManager.getUserId(this));
        game.setOrientation(orientation);
        game.setScene(intent.getIntExtra("scene", 0));
        game.setClientKey(intent.getStringExtra("client_key"));
        game.setSrcAppId(parentAppId);
        game.setSrcAppPath(intent.getStringExtra("src_app_path"));
        game.setGameName(intent.getStringExtra("name"));
        game.setIconUrl(iconUrl);
        gameDir = StorageUtil.getGameDir(this, appId);
        game.setAppPath(url);
        game.setStandaloneGame(isAssetGame(appId));
        apiContainer = new ApiContainer(this, game);
        setContentView(buildViews());
        loader = ProgressDialog.show(this, null, getString(MResource.getIdByName(this, "R.string.loading")));
        LoginControl.init(this);
        EventBus.getDefault().register(this);
        GameModel cached = GameUtil.getGameDetail(this, appId);
        if (cached != null) applyGameDetail(cached);
        GameInfoRequest.getGameInfo(this, appId, new GameDetailCallback2(this, cached));
        unzipGame(intent.getStringExtra("package_url"));
        networkMonitor = NetworkMonitor.Factory.create();
        networkMonitor.start(this, new NetworkStatusListener(this));
    }

    private View buildViews() {
        FrameLayout root = new FrameLayout(this);
        pageContainer = new FrameLayout(this);
        adContainer = new FrameLayout(this);
        root.addView(pageContainer, new FrameLayout.LayoutParams(-1, -1));
        root.addView(adContainer, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.argb(128, 0, 0, 0));
        iconView = new ImageView(this);
        downloadButton = new ImageView(this);
        downloadButton.setImageResource(MResource.getIdByName(this, "R.drawable.leto_favorite"));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        downloadButton.setVisibility(View.GONE);
        moreButton = barButton("R.string.leto_more");
        moreButton.setVisibility(GameCenterUtil.isSupported() ? View.VISIBLE : View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreGameEvent event = new MoreGameEvent(game.getAppId(), page == null ? "" : page.getPagePath());
                event.setOrientation(orientation);
                Leto.getInstance().onMoreGame(LetoActivity.this, event);
            }
        });
        TextView closeButton = barButton("R.string.leto_close");
        closeButton.setOnClickListener(new CoinClickListener(this));
        for (View v : Arrays.asList(iconView, downloadButton, moreButton, closeButton)) bar.addView(v, new LinearLayout.LayoutParams(-2, -2));
        root.addView(bar, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    private TextView barButton(String text) {
        TextView button = new TextView(this);
        button.setText(MResource.getIdByName(this, text));
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 12, 24, 12);
        return button;
    }

    private boolean isAssetGame(String appId) {
        try {
            getAssets().open("leto/games/" + appId + ".zip").close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Unpacks the game off the main thread, then reports to UnzipCallback on it. */
    private void unzipGame(final String packageUrl) {
        final UnzipCallback callback = new UnzipCallback(this);
        new Thread(new Runnable() {
            public void run() {
                File zip = new File(getCacheDir(), game.getAppId() + ".zip");
                boolean ok;
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = game.isStandaloneGame() ? getAssets().open("leto/games/" + game.getAppId() + ".zip")
                            : download(packageUrl);
                    out = new FileOutputStream(zip);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    ok = ZipUtil.unzip(zip.getPath(), gameDir.getPath()) && new File(gameDir, "service.html").exists();
                } catch (IOException | IllegalArgumentException e) {
                    ok = false;
                } finally {
                    IOUtil.closeQuietly(in, out);
                }
                final boolean result = ok;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) callback.onUnzipResult(result);
                    }
                });
            }
        }).start();
    }

    private static InputStream download(String url) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
        return response.body().byteStream();
    }

    /** Loads the game's service and its first page. */
    void loadPage(String url) {
        appService = new Page(this, gameDir, 0, this);
        appService.load("service.html", null);
        page = new Page(this, gameDir, 1, this);
        pageContainer.addView(page.refreshLayout, new FrameLayout.LayoutParams(-1, -1));
        game.getPageManager().setCurrentPage(page);
        page.load(url, null);
        loader.dismiss();
        if (processService != null) processService.startTask(game.getAppId());
    }

    /** The game's task starts in the process service once both the game and the service are up. */
    @Override
    protected void onProcessServiceConnected() {
        if (page != null) processService.startTask(game.getAppId());
    }

    @Override
    public void invoke(String event, String params, IApiCallback callback) {
        apiContainer.invoke(event, params, callback);
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String params, int pageId) {
        if (appService != null) appService.dispatchEvent(event, params, pageId);
    }

    void applyGameDetail(GameModel model) {
        gameModel = model;
        game.setGameName(model.getName());
        game.setIconUrl(model.getIcon());
        game.setApkUrl(model.getApkurl());
        game.setPackageName(model.getApkpackagename());
        game.setAdEnabled(model.is_open_ad == 1);
        game.setHighrewardcoin(model.getHighrewardcoin());
        channelMode = model.getIs_more();
        clientType = model.getIs_collect();
        boolean canDownload = !TextUtils.isEmpty(model.getApkurl()) && !BaseAppUtil.isInstallApp(this, model.getApkpackagename());
        downloadButton.setVisibility(canDownload ? View.VISIBLE : View.GONE);
    }

    /** A standalone game shows the more-games entry only where the platform allows its channel. */
    void onStandaloneDetailLoaded() {
        if (GameCenterUtil.isSupported() && channelMode == 1) {
            BlackListUtil.fetchBlackList(this, LoginControl.getChannelName(), LoginControl.getCityId(), new BlackListCallback(this));
        } else {
            channelAllowed = false;
            onBlackListChecked();
        }
    }

    void onChannelAllowed() {
        moreButton.setVisibility(View.VISIBLE);
    }

    void onBlackListChecked() {
        if (!channelAllowed) moreButton.setVisibility(View.GONE);
    }

    void handleClose() {
        if (gameModel != null && gameModel.getIs_collect() == 1 && !BaseAppUtil.isInstallApp(this, gameModel.getApkpackagename())) {
            new ExitDialog().show(this, gameModel, new BackPressCallback(this));
        } else {
            exitGame();
        }
    }

    void exitGame() {
        GameStatisticManager.statisticExitGameLog(this, game, coinManager == null ? 0 : coinManager.getCoinCount(), 0);
        finish();
    }

    /** The download from the download button has started: the button shows it, and the download is counted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownloadEvent event) {
        if (downloadId != event.downloadId) return;
        downloadButton.setImageResource(MResource.getIdByName(this, "R.drawable.leto_favorite_selected"));
        downloadButton.setOnClickListener(null);
        downloadButton.setEnabled(false);
        downloadId = 0;
        GameStatisticManager.staticGameDownload(game.getSrcAppId(), game.getAppId(), LoginManager.getUserId(this));
    }

    @Override
    public void onBackPressed() {
        handleClose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) page.onResume();
        apiContainer.onResume();
        notifyServiceSubscribeHandler("onAppShow", game.getLaunchInfo().toString(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) page.onPause();
        apiContainer.onPause();
        notifyServiceSubscribeHandler("onAppHide", "{}", 0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        networkMonitor.stop();
        apiContainer.onDestroy();
        if (loader.isShowing()) loader.dismiss();
        if (page != null) page.destroy();
        if (appService != null) appService.destroy();
        super.onDestroy();
    }
}
