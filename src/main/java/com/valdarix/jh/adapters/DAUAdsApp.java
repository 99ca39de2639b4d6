/*
 * Instantiates each class listed under "app" in DAUAdzManager's adapter map through its public
 * no-argument constructor and calls initApp on it. It keeps the instances so that resume can
 * forward to each one's onResume. Subclasses override initApp and onResume, which do nothing on
 * this base.
 */
package com.valdarix.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class DAUAdsApp {
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    static DAUAdsApp instance;
    private static String TAG = "DAUAdsApp";

    private List<DAUAdsApp> mDAUAdsAppList = new ArrayList<>();

    public static DAUAdsApp getInstance() {
        if (instance == null) {
            synchronized (DAUAdsApp.class) {
                if (instance == null) {
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }


    public void initApplication(Application application) {
        // Elements are cast to Class inside the try below. An element of another type, or a class
        // that is not a DAUAdsApp, fails there and is logged.
        List apps = (List) DAUAdzManager.getInstance().getAdapterClass().get("app");
        DAULogger.LogDByDebug(TAG + " initAppComplete apps : " + apps);
        if (apps != null && apps.size() >= 1) {
            Class[] typesArray = new Class[0];
            for (int i = 0; i < apps.size(); i++) {
                // A failure in one class is logged and skipped. Later entries still initialize,
                // and only the ones that succeeded are kept.
                try {
                    Class<?> zclass = (Class<?>) apps.get(i);
                    Constructor<?> constructor = zclass.getConstructor(typesArray);
                    DAUAdsApp mApp = (DAUAdsApp) constructor.newInstance();
                    mApp.initApp(application);
                    mDAUAdsAppList.add(mApp);
                } catch (Exception e) {
                    DAULogger.LogDByDebug(TAG + " initAppComplete Exception e : " + e.getMessage());
                }
            }
        }
    }

    public void initApp(Application application) {

    }

    public void resume(Context context){
        // Does nothing until initApplication has added at least one app.
        if(mDAUAdsAppList==null||mDAUAdsAppList.size()<=0) return;
        for(int i=0;i<mDAUAdsAppList.size();i++){
            mDAUAdsAppList.get(i).onResume(context);
        }
    }

    public void onResume(Context context) {

    }
}
