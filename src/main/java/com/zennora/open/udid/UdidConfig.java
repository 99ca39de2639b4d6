package com.zennora.open.udid;

import android.content.Context;

public final class UdidConfig {
    private static final UdidConfig INSTANCE = new UdidConfig();
    public Context mContext;
    public String appId;
    public String aesKey;
    public String aesIv;
    public String md5Key;

    public static UdidConfig getInstance() {
        return INSTANCE;
    }
}
