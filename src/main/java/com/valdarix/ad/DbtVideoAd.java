package com.valdarix.ad;

import android.content.Context;

import com.valdarix.ad.listener.DbtVideoListener;
import com.valdarix.ad.manager.DbtAdSdkManager;

/** A rewarded video, loading from creation on. */
public class DbtVideoAd {

    public DbtVideoAd(Context context, DbtVideoListener listener) {
        DbtAdSdkManager.getInstance().setVideoListener(listener);
        DbtAdSdkManager.getInstance().initVideo(context);
    }

    public boolean isVideoReady() {
        return DbtAdSdkManager.getInstance().isVideoReady();
    }

    public void showVideo() {
        DbtAdSdkManager.getInstance().showVideo();
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        DbtAdSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
