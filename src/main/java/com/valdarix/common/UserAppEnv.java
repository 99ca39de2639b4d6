package com.valdarix.common;

import android.content.Context;

/** The application context kept statically for code that has none at hand. */
public class UserAppEnv {
    public static Context appContext;

    public static void initStaticLibrary(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    public static Context getAppMain() {
        return appContext;
    }
}
