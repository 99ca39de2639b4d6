package com.vallavan.lib.leto.config;

import android.content.Context;

import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.page.PageManager;
import com.vallavan.lib.leto.websocket.WebSocketAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Settings of one running mini-game, and where its files are: "wdfile://" names a file of the
 * game's store, "wdtmp://" a temporary file, anything else a file of the game's package. Its app
 * path is the game's page that a game started from it returns to.
 */
public class AppConfig {
    public static final String STORE_SCHEME = "wdfile://";

    private final String appId;
    private final String userId;
    private String orientation = "portrait";
    private String clientKey;
    private int scene;
    private int packageType;
    private String mgcVersion;
    private int compact;
    private boolean adEnabled;
    private int highrewardcoin;
    private String appPath = "";
    private String srcAppId;
    private String srcAppPath;
    private boolean srcInGameBox;
    private int morePos;
    private String gameName;
    private String iconUrl;
    private String apkUrl;
    private String packageName;
    private boolean standaloneGame;
    private final PageManager pageManager = new PageManager();

    public AppConfig(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    public String getAppId() { return appId; }
    public String getUserId() { return userId; }
    public String getRequestedOrientation() { return orientation; }
    public void setOrientation(String orientation) { if (orientation != null) this.orientation = orientation; }
    public String getClientKey() { return clientKey; }
    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
    public int getScene() { return scene; }
    public void setScene(int scene) { this.scene = scene; }
    public int getPackageType() { return packageType; }
    public void setPackageType(int packageType) { this.packageType = packageType; }
    public String getMgcGameVersion() { return mgcVersion; }
    public void setMgcVersion(String mgcVersion) { this.mgcVersion = mgcVersion; }
    public int getCompact() { return compact; }
    public void setCompact(int compact) { this.compact = compact; }
    public boolean isAdEnabled() { return adEnabled; }
    public void setAdEnabled(boolean adEnabled) { this.adEnabled = adEnabled; }
    public void setHighrewardcoin(int highrewardcoin) { this.highrewardcoin = highrewardcoin; }
    public String getAppPath() { return appPath; }
    public void setAppPath(String appPath) { this.appPath = appPath; }
    public String getSrcAppId() { return srcAppId; }
    public void setSrcAppId(String srcAppId) { this.srcAppId = srcAppId; }
    public String getSrcAppPath() { return srcAppPath; }
    public void setSrcAppPath(String srcAppPath) { this.srcAppPath = srcAppPath; }
    public boolean isSrcInGameBox() { return srcInGameBox; }
    public int getMorePos() { return morePos; }
    public PageManager getPageManager() { return pageManager; }
    public WebSocketAdapter getWXWebSocketAdapter() { return new WebSocketAdapter(); }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getApkUrl() { return apkUrl; }
    public void setApkUrl(String apkUrl) { this.apkUrl = apkUrl; }
    /** The package name of the game's own app. */
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    /** A game shipped in the host app's assets. */
    public boolean isStandaloneGame() { return standaloneGame; }
    public void setStandaloneGame(boolean standaloneGame) { this.standaloneGame = standaloneGame; }

    /** What a game is told of its launch (onAppShow). */
    public JSONObject getLaunchInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("scene", scene);
            info.put("query", new JSONObject());
            info.put("referrerInfo", new JSONObject().put("appId", srcAppId == null ? "" : srcAppId));
        } catch (JSONException ignored) {
        }
        return info;
    }

    public String getMiniAppStorePath(Context context) {
        File dir = new File(context.getFilesDir(), "leto/store/" + appId);
        dir.mkdirs();
        return dir.getPath();
    }

    public String getMiniAppTempPath(Context context) {
        return StorageUtil.getTempDir(context).getPath();
    }

    public String resolveRealPath(Context context, String path) {
        if (path.startsWith(STORE_SCHEME)) return within(new File(getMiniAppStorePath(context)), path.substring(STORE_SCHEME.length()));
        if (path.startsWith(StorageUtil.TEMP_SCHEME)) return within(new File(getMiniAppTempPath(context)), path.substring(StorageUtil.TEMP_SCHEME.length()));
        return within(StorageUtil.getGameDir(context, appId), path);
    }

    private static String within(File base, String child) {
        File file = new File(base, child);
        try {
            String root = base.getCanonicalPath();
            String real = file.getCanonicalPath();
            if (real.equals(root) || real.startsWith(root + File.separator)) return file.getPath();
        } catch (IOException ignored) {
        }
        throw new IllegalArgumentException("path outside game directory: " + child);
    }

    public File resolveRealFile(Context context, String path) {
        return new File(resolveRealPath(context, path));
    }

    public String resolveRealPathUrl(Context context, String path) {
        return "file://" + resolveRealPath(context, path);
    }
}
