package com.valdarix.jh.adapters;

import android.app.Application;

import com.valdarix.api.config.DobestAdsManager;

/** App hook of the DBT self-served ads: starts their SDK (config, local ads) as the mediation starts. */
public class DBTApiApp extends DAUAdsApp {

    @Override
    public void initApp(Application application) {
        DobestAdsManager.getInstance().initSDK(application);
    }
}
