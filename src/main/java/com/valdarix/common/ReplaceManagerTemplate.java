package com.valdarix.common;

import android.support.annotation.Keep;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@Keep
public class ReplaceManagerTemplate {

    public static ReplaceManagerTemplate instance;

    public static ReplaceManagerTemplate getInstance() {
        ReplaceManagerTemplate obj;
        try {
            Class<?> Replace = Class.forName("com.pdragon.ad.ReplaceManager");

            Method instance = Replace.getMethod("getInstance");

            obj = (ReplaceManagerTemplate) instance.invoke(null);

        } catch (Exception e) {
            e.printStackTrace();
            if (instance == null) {
                synchronized (ReplaceManagerTemplate.class) {
                    if (instance == null) {
                        instance = new ReplaceManagerTemplate();
                    }
                }
            }
            obj = instance;
        }
        return obj;
    }

    public Set<String> getPermissions() {
        Set<String> set = new HashSet<String>();
        set.add("android.permission.READ_PHONE_STATE");
        set.add("android.permission.READ_EXTERNAL_STORAGE");
        set.add("android.permission.WRITE_EXTERNAL_STORAGE");
        return set;
    }
}
