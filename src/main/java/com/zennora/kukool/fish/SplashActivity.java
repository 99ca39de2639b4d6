/*
 * Shows a splash ad on creation and finishes the activity when the ad fails to load or is closed.
 * The back key is ignored, so those listener callbacks are the only way out, and onDestroy
 * releases the ad object.
 */
package com.zennora.kukool.fish;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.valdarix.ad.DbtSplashAd;
import com.valdarix.ad.listener.DbtSplashListener;

public class SplashActivity extends Activity{
    private static String LOG_TAG = SplashActivity.class.getSimpleName();
    /**
     * Kept as a field so onDestroy can release it.
     */
    private DbtSplashAd splashAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DbtSplashListener listener = new DbtSplashListener(){
            @Override
            public void onShowAd() {
                Log.d(LOG_TAG, "onShowAd");
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(LOG_TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String errMsg) {
                Log.d (LOG_TAG , "onReceiveAdFailed errMsg : " + errMsg);
                // A failed load closes the splash at once instead of leaving a blank screen
                // waiting.
                closeSplash();
            }

            @Override
            public void onCloseAd() {
                Log.d (LOG_TAG , "onCloseAd");
                closeSplash();
            }

            @Override
            public void onClickAd(){
                Log.d (LOG_TAG , "onClickAd");
            }
        };
        splashAd = new DbtSplashAd (this,null,listener);
    }

    private void closeSplash() {
        finish();
    }

    /**
     * Back presses are swallowed so the splash can only leave through closeSplash.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards destroy in case the activity is destroyed before onCreate assigned the ad.
        if (splashAd!=null){
            splashAd.destroy();
        }

    }

}
