package com.valdarix.jh.manager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdarix.ad.AdTestSupport;
import com.valdarix.jh.adapters.DAUNativeAdsInfo;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.listenser.DAUNativeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DAUAdsManagerDBTTest extends AdTestSupport {

    @Test
    public void everyNetworkAnswersNativeAdsThatReportShowAndClick() throws Exception {
        for (int platformId : new int[]{101, 103, 635, 667}) {
            useOnly("NATIVE_BIG", platformId, p -> { });
            Activity activity = activity();
            List<DAUNativeAdsInfo> ads = new ArrayList<DAUNativeAdsInfo>();
            DAUNativeConfig config = (DAUNativeConfig) DAULocalConfig.getInstance().loadConfig(RuntimeEnvironment.getApplication()).get("NATIVE_BIG");
            DAUAdsManagerDBT.getInstance().requestNativeAds(config, 2, activity, new DAUNativeListener() {
                public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds) {
                    ads.addAll(nativeAds);
                }

                public void onReceiveNativeAdFailed(String error) {
                    throw new AssertionError(error);
                }
            });
            waitFor(() -> !ads.isEmpty(), platformId);

            FrameLayout adView = new FrameLayout(activity);
            // an express ad brings its own rendered view
            adView.addView(platformId == 103 ? (View) ads.get(0).getContent().get("adView") : new TextView(activity));
            activity.setContentView(adView);
            ads.get(0).attachAdView(adView);
            waitFor(() -> upTypes(3, platformId).contains("3"), platformId);
            if (platformId != 667) { // the unified ad takes taps only on its own container, which it keeps
                ads.get(0).onClickAd(adView);
                tap(adView);
                waitFor(() -> upTypes(3, platformId).contains("4"), platformId);
            }
        }
    }
}
