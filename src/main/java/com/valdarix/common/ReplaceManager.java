package com.valdarix.common;

import android.support.annotation.Keep;

import java.util.Set;

@Keep
public class ReplaceManager extends ReplaceManagerTemplate {

    private static ReplaceManager replacemanager;

    public static ReplaceManagerTemplate getInstance() {
        return getInstance_2();
    }

    public static ReplaceManager getInstance_2() {
        if (replacemanager == null) {
            synchronized (ReplaceManager.class) {
                if (replacemanager == null) {
                    replacemanager = new ReplaceManager();
                }
            }
        }
        return replacemanager;
    }

    @Override
    public Set<String> getPermissions() {
        return super.getPermissions();
    }
}
