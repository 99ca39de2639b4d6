package com.zennora.openapi.common;

import android.app.Application;
import android.content.Context;

/**
 * The settings given to WKConfig, read by every module of the SDK.
 */
public class WKCommon {
    private static final WKCommon INSTANCE = new WKCommon();
    private Application application;
    private String appId;
    private String aesKey;
    private String aesIv;
    private String md5Key;
    private String channel;
    private boolean overSea;

    public static WKCommon getInstance() {
        return INSTANCE;
    }

    public synchronized void set(Context context, String appId, String aesKey, String aesIv, String md5Key, String channel) {
        this.application = (Application) context.getApplicationContext();
        this.appId = appId;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
        this.md5Key = md5Key;
        this.channel = channel;
    }

    public void setOverSea(boolean overSea) {
        this.overSea = overSea;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public boolean isOverSea() {
        return overSea;
    }
}
