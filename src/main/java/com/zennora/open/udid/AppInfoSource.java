package com.zennora.open.udid;

public interface AppInfoSource {
    void load(AppInfoList appInfoList);

    void save(AppInfoList appInfoList);
}
