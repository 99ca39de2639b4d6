package com.valdarix.ad.manager;

import com.valdarix.jh.adapters.AdviewBannerAdapter;
import com.valdarix.jh.adapters.AdviewInterstitialAdapter;
import com.valdarix.jh.adapters.AdviewSplashAdapter;
import com.valdarix.jh.adapters.AdviewVideoAdapter;
import com.valdarix.jh.adapters.DBTApiApp;
import com.valdarix.jh.adapters.DBTApiBannerAdapter;
import com.valdarix.jh.adapters.DBTApiInterstitialAdapter;
import com.valdarix.jh.adapters.DBTApiVideoIntersAdapter;
import com.valdarix.jh.adapters.GDTExpressAdapter;
import com.valdarix.jh.adapters.GDTExpressInterstitialAdapter;
import com.valdarix.jh.adapters.GDTExpressSplashAdapter;
import com.valdarix.jh.adapters.GDTInters2Adapter;
import com.valdarix.jh.adapters.GDTInterstitialAdapter;
import com.valdarix.jh.adapters.GDTNative2Adapter;
import com.valdarix.jh.adapters.GDTNative2BannerAdapter;
import com.valdarix.jh.adapters.GDTNative2IntersAdapter;
import com.valdarix.jh.adapters.GDTNative2SplashAdapter;
import com.valdarix.jh.adapters.GDTNativeAdapter;
import com.valdarix.jh.adapters.GDTNativeBannerAdapter;
import com.valdarix.jh.adapters.GDTNativeIntersAdapter;
import com.valdarix.jh.adapters.GDTNativeSplashAdapter;
import com.valdarix.jh.adapters.GDTSplashAdapter;
import com.valdarix.jh.adapters.GDTVideoAdapter;
import com.valdarix.jh.adapters.MintegralVideoAdapter;
import com.valdarix.jh.adapters.MintegralVideoInterstitialAdapter;
import com.valdarix.jh.adapters.TTAdFSVideoAdapter;
import com.valdarix.jh.adapters.TTAdNativeAdapter;
import com.valdarix.jh.adapters.UniplayInterstitialAdapter;
import com.valdarix.jh.adapters.UniplayVideoAdapter;
import com.valdarix.jh.manager.DAUAdsManagerDBT;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ad manager class, and the adapter classes of each ad type that this build holds. */
public class AdsClassLoader {

    public static Class<?> getManagerClass() {
        return DAUAdsManagerDBT.class;
    }

    public static Map<String, List<Class<?>>> getAdapterClass() {
        Map<String, List<Class<?>>> adapterClass = new HashMap<String, List<Class<?>>>();
        adapterClass.put("app", Arrays.<Class<?>>asList(DBTApiApp.class));
        adapterClass.put("banner", Arrays.<Class<?>>asList(AdviewBannerAdapter.class, GDTNativeBannerAdapter.class,
                GDTNative2BannerAdapter.class, DBTApiBannerAdapter.class));
        adapterClass.put("inters", Arrays.<Class<?>>asList(GDTInterstitialAdapter.class, GDTNativeIntersAdapter.class,
                GDTExpressInterstitialAdapter.class, AdviewInterstitialAdapter.class, UniplayInterstitialAdapter.class,
                TTAdFSVideoAdapter.class, MintegralVideoInterstitialAdapter.class, GDTNative2IntersAdapter.class,
                GDTInters2Adapter.class, DBTApiInterstitialAdapter.class, DBTApiVideoIntersAdapter.class));
        adapterClass.put("splash", Arrays.<Class<?>>asList(GDTSplashAdapter.class, GDTNativeSplashAdapter.class,
                GDTExpressSplashAdapter.class, AdviewSplashAdapter.class, GDTNative2SplashAdapter.class));
        adapterClass.put("video", Arrays.<Class<?>>asList(GDTVideoAdapter.class, AdviewVideoAdapter.class,
                UniplayVideoAdapter.class, MintegralVideoAdapter.class));
        adapterClass.put("native", Arrays.<Class<?>>asList(GDTNativeAdapter.class, GDTExpressAdapter.class,
                TTAdNativeAdapter.class, GDTNative2Adapter.class));
        return adapterClass;
    }
}
