/*
 * Process-wide holder for two parsed ad configurations: the active one and a backup fetched from
 * the server. initSDK must run first; it sets up the request helper, parses the active file,
 * prepares the asset zip, registers a download-complete listener and schedules ReqTask. ReqTask
 * requests a new config and checks the stored backup against the active one, starting resource zip
 * downloads when needed. When DownLoaderUtil reports completion, the backup file is copied over
 * the active path and the in-memory backup becomes active. The two static configs are shared by
 * the executor thread, Volley callbacks and the download callback.
 */
package com.valdarix.api.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.valdarix.api.config.bean.AdsList;
import com.valdarix.api.config.bean.ConfigRootBean;
import com.valdarix.api.file.ComAssetsFile;
import com.valdarix.api.file.DownLoaderUtil;
import com.valdarix.api.utils.Logger;
import com.valdarix.api.utils.RequestUtil;
import com.valdarix.common.UserApp;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DobestAdsManager {
    private static final String TAG = "API DobestAdsManager";
    private static String ApiConfigPath = "DbtAdsCfg.json";
    private static String ApiBackupConfigPath = "DbtAdsCfg_backup.json";
    /**
     * Static, so both configs are shared by every caller of getInstance and stay null until
     * initSDK or ReqTask loads them.
     */
    private static ConfigRootBean mApiConfig = null;
    private static ConfigRootBean mApiBackupConfig = null;

    private static final String KEY_API_FIRST_LOAD = "key_api_first_load";
    private static final String KEY_API_UPDATE_VERSION = "key_api_update_version";


    private static DobestAdsManager instance;

    DownLoaderUtil mDownLoaderUtil;
    /**
     * A single worker thread, so ReqTask's file reads and request setup run off the thread that
     * calls initSDK.
     */
    ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
    RequestUtil dbtRequestUtil;

    /**
     * Created lazily on first call; every caller then shares the same configs and downloader.
     */
    public static DobestAdsManager getInstance() {
        if (instance == null) {
            synchronized (DobestAdsManager.class) {
                if (instance == null) {
                    instance = new DobestAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: requestConfig needs dbtRequestUtil, and checkBackupConfig and loadApiZip need
     * mDownLoaderUtil. Both are set before ReqTask is submitted.
     */
    public void initSDK(Context ctx) {
        initRequestUtil(ctx);
        initConfig(ctx);
        initLocalImg(ctx);
        initBackupDowload(ctx);
        service.execute(new ReqTask(ctx));
    }

    private void initRequestUtil(Context ctx) {
        dbtRequestUtil = new RequestUtil();
        dbtRequestUtil.initParams(ctx);
    }

    //初始化配置文件
    private void initConfig(Context ctx) {
        mApiConfig = readApiConfig(ctx, ApiConfigPath);
    }

    private void initLocalImg(Context ctx) {
        ComAssetsFile.initZipFile(ctx);
    }

    private void initBackupDowload(final Context ctx) {
        mDownLoaderUtil = new DownLoaderUtil(ctx);
        mDownLoaderUtil.setCompleteListener(new DownLoaderUtil.CompleteListener() {
            @Override
            public void onComplete() {
                boolean copyConfigSuccess = false;
                try {
                    String content = ComAssetsFile.readFileContent(ctx, ApiBackupConfigPath);
                    // Overwrites the active config file with the backup's text, so the next
                    // initConfig reads the new config from disk.
                    copyConfigSuccess = ComAssetsFile.writeFileContent(ApiConfigPath, content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.LogD(TAG, "download copyConfigSuccess=" + copyConfigSuccess);
                if (copyConfigSuccess) {
                    // The in-memory swap happens only after a successful write, keeping memory and
                    // file in step.
                    mApiConfig = mApiBackupConfig;
                }
            }
        });
    }

    class ReqTask implements Runnable {
        private Context ctx;

        public ReqTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {
            try {
                // requestConfig only queues the request, so checkBackupConfig runs without waiting
                // for it and compares against whatever backup file is already on disk.
                requestConfig(ctx);
                checkBackupConfig(ctx);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogD(TAG, "ReqTask Exception e : " + e.getMessage());
            }
        }
    }

    /**
     * Example: active version 3 and backup 5 trigger a download; equal versions with download
     * value "8" do nothing. If either config is null, nothing happens.
     */
    private void checkBackupConfig(final Context ctx) {
        mApiBackupConfig = readApiConfig(ctx, ApiBackupConfigPath);

        if (mApiBackupConfig != null && mApiConfig != null) {
            Logger.LogD(TAG, "checkBackupConfig config ver : " + mApiConfig.getAdsVer());
            Logger.LogD(TAG, "checkBackupConfig backup ver : " + mApiBackupConfig.getAdsVer());
            Logger.LogD(TAG, "checkBackupConfig download value : " + mDownLoaderUtil.getDownLoadValue());
            // 备份配置版本更新，或下载状态不为 "8" 时重新下载资源
            if (mApiConfig.getAdsVer() < mApiBackupConfig.getAdsVer()
                    || !TextUtils.equals("8", mDownLoaderUtil.getDownLoadValue())) {
                loadApiZip(ctx);
            }
        }
    }

    /**
     * ctx is ignored; returns null until initSDK has parsed the active file.
     */
    public ConfigRootBean getConfig(Context ctx) {
        return mApiConfig;
    }

    public ConfigRootBean getBackupConfig(Context ctx) {
        return mApiBackupConfig;
    }

    public String getConfigPath() {
        return ApiConfigPath;
    }

    public String getBackupConfigPath() {
        return ApiBackupConfigPath;
    }

    /**
     * Any exception, such as a missing file or malformed JSON, yields null. Empty content also
     * ends as null because Gson returns null for it.
     */
    private ConfigRootBean readApiConfig(Context ctx, String configPath) {
        ConfigRootBean configRootBean = null;
        try {
            String content = ComAssetsFile.readFileContent(ctx, configPath);
            Gson gson = new Gson();
            configRootBean = gson.fromJson(content, ConfigRootBean.class);
        } catch (Exception e) {
            Logger.LogD(TAG, "readApiConfig e : " + e.getMessage());
        }
        return configRootBean;
    }

    private void requestConfig(final Context ctx) throws Exception {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.LogD(TAG, "配置结果返回 data : " + s);
                ConfigRootBean configRootBean=null;
                try {
                    Gson gson = new Gson();
                    configRootBean = gson.fromJson(s, ConfigRootBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.LogD(TAG, "Exception e : " + s);
                }

                // Only a response whose status is "success" is persisted; anything else leaves the
                // backup file and mApiBackupConfig unchanged.
                if (configRootBean != null && TextUtils.equals(configRootBean.getStatus(), "success")){
                    boolean isSuccess = false;
                    try {
                        isSuccess = ComAssetsFile.writeFileContent(ApiBackupConfigPath, s);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.LogD(TAG, "IOException e : " + e);
                    }
                    Logger.LogD(TAG, "配置结果返回 isSuccess : " + isSuccess);
                    if (isSuccess) {
                        // The config is re-read from the file just written, so the in-memory
                        // backup matches the disk copy that the download listener will later
                        // promote.
                        mApiBackupConfig = readApiConfig(ctx, ApiBackupConfigPath);
                        loadApiZip(ctx);
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Logger.LogD(TAG, "requestConfig onErrorResponse getMessage: " + arg0.getMessage());
            }
        };
        // getConfigURL
        String apiUrl = dbtRequestUtil.getConfigURL(ctx, "splash", 21, "1", "1");
        Logger.LogD(TAG, "requestConfig url : " + apiUrl);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(apiUrl, listener, errorListener);
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);
    }


    private void loadApiZip(Context ctx) {
        // Callers check or set mApiBackupConfig before calling this, since its ads list is read
        // directly.
        List<AdsList> dataList = mApiBackupConfig.getAdsList();
        if (dataList != null && dataList.size() >= 1) {
            // Resetting the value to 0 means checkBackupConfig keeps requesting downloads until
            // DownLoaderUtil sets it to "8" again.
            mDownLoaderUtil.setDownLoadValue(0);
            for (int i = 0; i < dataList.size(); i++) {
                AdsList da = dataList.get(i);
                // Each ad type gets two archives, one from the Chinese resource URL and one from
                // the English, named with the ad type plus a ComAssetsFile suffix.
                mDownLoaderUtil.unPackLoadZip(ctx, da.getResUrlCn(), da.getAdType() + ComAssetsFile._ZH);
                mDownLoaderUtil.unPackLoadZip(ctx, da.getResUrlEn(), da.getAdType() + ComAssetsFile._EN);
            }
        }
    }

    // 返回true 为审核模式
    private boolean isShenheOpen(Context context) {
        // Same rule as in BaseData: only a non-null context with design mode 1 counts as on.
        if (context != null && UserApp.getDesignMode(context) == 1) {
            Logger.LogD(TAG, "isShenheOpen shenhe 1 ");
            return true;
        }
        return false;
    }
}
