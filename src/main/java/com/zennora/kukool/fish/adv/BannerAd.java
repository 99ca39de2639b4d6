/*
 * Places a banner ad at the bottom of the activity and shows or hides it, using static state that
 * its three methods share. initBanner must run first. It turns banners off when the reported
 * screen height is below 500 and skips VIP users. Otherwise, on its first call it builds a
 * full-size overlay layout with a bottom holder and hands that holder to the ad object. showBanner
 * and hideBanner do nothing while the ad object is null, and both return early once banners are
 * disabled.
 */
package com.zennora.kukool.fish.adv;

import android.util.Log;
import android.widget.RelativeLayout;

import com.valdarix.ad.DbtBannerAd;
import com.valdarix.ad.listener.DbtBannerListener;
import com.zennora.kukool.fish.Flycar;
import com.zennora.kukool.fish.util.Util;

import org.cocos2dx.utils.PSNative;

public class BannerAd {

    private static int state = 0;
    private static RelativeLayout bannerContainer;
    private static RelativeLayout.LayoutParams fullScreenParams;
    private static RelativeLayout.LayoutParams bottomParams;
    private static RelativeLayout bannerHolder;
    /**
     * Starts true and only initBanner sets it false; nothing resets it, so a short screen disables
     * showing and hiding for the rest of the process.
     */
    private static boolean bannerEnabled = true;
    private static DbtBannerAd bannerAd;

    public static void initBanner() {
        // The height check runs before the VIP check, so a short screen disables banners for VIP
        // users too, while a VIP return leaves the flag untouched.
        if (PSNative.getScreenHeight() < 500) {
            bannerEnabled = false;
            Log.d("pxlBannerUtils", "分辨率高低于500，不展示banner");
            return;
        }
        if (Flycar.isVip) {
            Util.logv("pxlBannerUtils", "vipvip~~~~");
            return;
        }
        Util.logv("pxlBannerUtils", "banner init~~~~");
        // A later call, once the ad exists, shows it instead of rebuilding, so the overlay views
        // are added to the activity only once.
        if (bannerAd == null) {

            bannerContainer = new RelativeLayout(Flycar.activity);
            fullScreenParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            bannerHolder = new RelativeLayout(Flycar.activity);
            fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fullScreenParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The holder is only as tall as its content and sits at the bottom of a container that
            // addContentView lays over the existing content at full size.
            bannerContainer.addView(bannerHolder, bottomParams);
            Flycar.activity.addContentView(bannerContainer, fullScreenParams);

            // The ad draws into bannerHolder, and every listener callback only logs.
            bannerAd = new DbtBannerAd(Flycar.activity, bannerHolder, new DbtBannerListener() {

                @Override
                public void onShowAd() {
                    Log.d("pxlBannerUtils", "onShowAd");
                }

                @Override
                public void onReceiveAdSuccess() {
                    Log.d("pxlBannerUtils", "onReceiveAdSuccess");
                }

                @Override
                public void onReceiveAdFailed(String error) {
                    Log.d("pxlBannerUtils", "onReceiveAdFailed error : " + error);
                }

                @Override
                public void onCloseAd() {
                    Log.d("pxlBannerUtils", "onCloseAd");
                }

                @Override
                public void onClickAd() {
                    Log.d("pxlBannerUtils", "onClickAd");
                }
            });

        } else {
            showBanner();
        }

    }

    public static void showBanner() {
        if (!bannerEnabled) {
            Log.d("pxlBannerUtils", "分辨率高低于500，不展示banner");
            return;
        }
        // VIP is checked on every show, so a user who becomes VIP after init gets no further
        // banners.
        if (Flycar.isVip) {
            Util.logv("pxlBannerUtils", "vipvip~~~~");
            return;
        }
        Util.logv("pxlBannerUtils", "pxl showBanner");
        if (bannerAd != null) {
            bannerAd.showBanner();
        }
    }

    /**
     * Unlike showBanner, there is no VIP check here, so an already shown banner can still be
     * hidden.
     */
    public static void hideBanner() {
        if (!bannerEnabled) {
            Log.d("pxlBannerUtils", "分辨率高低于500，不展示banner");
            return;
        }
        Util.logv("pxlBannerUtils", "banner removeBanner~~~~");
        if (bannerAd != null) {
            bannerAd.hideBanner();
        }

    }

}
