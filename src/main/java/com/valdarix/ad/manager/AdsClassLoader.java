package com.valdarix.ad.manager;

import com.valdarix.jh.manager.DAUAdsManagerDBT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad manager class, and the adapter classes of each ad type that this build holds (an adapter
 * whose network is not built in is left out).
 */
public class AdsClassLoader {
    private static final String ADAPTERS = "com.valdarix.jh.adapters.";
    private static final String[][] ADAPTER_NAMES = {
            {"app"},
            {"banner", "AdviewBannerAdapter", "GDTNativeBannerAdapter", "GDTNative2BannerAdapter"},
            {"inters", "GDTInterstitialAdapter", "GDTNativeIntersAdapter", "GDTExpressInterstitialAdapter",
                    "AdviewInterstitialAdapter", "UniplayInterstitialAdapter", "TTAdFSVideoAdapter",
                    "MintegralVideoInterstitialAdapter", "GDTNative2IntersAdapter", "GDTInters2Adapter"},
            {"splash", "GDTSplashAdapter", "GDTNativeSplashAdapter", "GDTExpressSplashAdapter",
                    "AdviewSplashAdapter", "GDTNative2SplashAdapter"},
            {"video", "GDTVideoAdapter", "AdviewVideoAdapter", "UniplayVideoAdapter", "MintegralVideoAdapter"},
            {"native", "GDTNativeAdapter", "GDTExpressAdapter", "TTAdNativeAdapter", "GDTNative2Adapter"}
    };

    public static Class<?> getManagerClass() {
        return DAUAdsManagerDBT.class;
    }

    public static Map<String, List<Class<?>>> getAdapterClass() {
        Map<String, List<Class<?>>> adapterClass = new HashMap<String, List<Class<?>>>();
        for (String[] names : ADAPTER_NAMES) {
            List<Class<?>> classes = new ArrayList<Class<?>>();
            for (int i = 1; i < names.length; i++) {
                try {
                    classes.add(Class.forName(ADAPTERS + names[i]));
                } catch (ClassNotFoundException e) {
                    // network not built in
                }
            }
            adapterClass.put(names[0], classes);
        }
        return adapterClass;
    }
}
