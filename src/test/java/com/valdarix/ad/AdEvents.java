package com.valdarix.ad;

import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.listener.DbtVideoListener;

import java.util.ArrayList;
import java.util.List;

/** The app's ad listener in the tests: records each callback by name (with its text, if any). */
public class AdEvents implements DbtBannerListener, DbtIntersListener, DbtSplashListener, DbtVideoListener {
    public final List<String> events = new ArrayList<String>();

    public boolean has(String event) {
        return events.contains(event);
    }

    public int count(String event) {
        int n = 0;
        for (String e : events) {
            n += e.equals(event) ? 1 : 0;
        }
        return n;
    }

    public void onReceiveAdSuccess() {
        events.add("success");
    }

    public void onReceiveAdFailed(String error) {
        events.add("failed " + error);
    }

    public void onShowAd() {
        events.add("show");
    }

    public void onClickAd() {
        events.add("click");
    }

    public void onCloseAd() {
        events.add("close");
    }

    public void onVideoAdLoaded() {
        events.add("loaded");
    }

    public void onVideoAdFailedToLoad(String error) {
        events.add("failed " + error);
    }

    public void onVideoStarted() {
        events.add("started");
    }

    public void onVideoCompleted() {
        events.add("completed");
    }

    public void onVideoRewarded(String rewardName) {
        events.add("rewarded");
    }

    public void onVideoAdClosed() {
        events.add("closed");
    }
}
