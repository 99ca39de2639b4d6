/*
 * Routes ad requests from the game script by numeric type and reports rewarded-video state back to
 * it. showAdvByType runs on the UI thread, initializing lazily, and sends 0 to the banner, 1 and 2
 * to the interstitial and 3 to the rewarded video. Availability queries read the rewarded ad's
 * readiness on the UI thread. They answer through a named Lua method or through a Lua callback id
 * run on the GL thread. reportAds packs device and ad fields into JSON, encrypts it and passes the
 * result to Lua.
 */
package com.zennora.kukool.fish.adv;

import android.os.Build;

import com.zennora.kukool.fish.Flycar;
import com.zennora.kukool.fish.LuaJavaBridgeCommon;
import com.zennora.kukool.fish.util.Util;

import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONObject;

public class ShowAdv {

	private static final String TAG = "ShowAdv";

	/**
	 * Only a flag: init sets it and logs, with no other setup.
	 */
	public static boolean isInit = false;

	public static void init() {
		Util.logv(TAG, "init.......");
		isInit = true;
	}

	public static void showAdvByType(final int type, boolean is) {

		Util.logv(TAG, "显示广告，type=" + type);

		Flycar.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Any showAdvByType call sets the flag, but closeBanner does not, so closing
				// before any show only logs.
				if (!isInit) {

					init();
				}

				// The banner is shown only when PA is "A" or the API level is below 23; otherwise
				// type 0 does nothing.
				if (type == 0) {
					if (Flycar.PA.equals("A")
							|| Build.VERSION.SDK_INT < 23) {
						BannerAd.showBanner();
					}
				} else if (type == 1) {

					InterstitialAd2.showInterstitial(null);
				} else if (type == 2) {
					// Type 2 plays an interstitial in place of a rewarded video. For example, a
					// VIP user with is false returns here, while is true still shows the ad.
					isReplaceRewardVideo = is;
					if ((!isReplaceRewardVideo)
							& Flycar.isVip) {
						Util.logv("ShowAdv", "vipvip~~~~");
						return;
					}
					InterstitialAd2.showInterstitial("video");
				} else if (type == 3) {

					RewardAdUtil.showRewardAdv();
				}
			}
		});

	}

	public static void closeBanner() {
		Flycar.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (!isInit) {
					Util.logv(TAG, "广告部分还未初始化，请在activity的oncreat方法里面调用init进行初始化");
				} else {
					BannerAd.hideBanner();
				}
			}
		});

	}

	public static boolean isReplaceRewardVideo = false;

	public static void isRewaredVideoValid() {
		Flycar.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				PSNative.callLuaMethod1("hasRewaredVideo", RewardAdUtil
						.getHasLoadedAdv() ? "true" : "false");
			}
		});
	}

	static boolean ishasloadedads = false;

	/**
	 * The readiness value is passed between threads through a static field, cleared first, then
	 * set on the UI thread.
	 */
	public static void getRewardVideohsaLoaded(final int callbackId) {
		ishasloadedads = false;
		Flycar.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				ishasloadedads = RewardAdUtil.getHasLoadedAdv();

				((Flycar) Flycar.activity).runOnGLThread(new Runnable() {
					@Override
					public void run() {

						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								callbackId, ishasloadedads + "");
					}
				});
			}
		});
	}

	public static void reportAds(String ads_id, String ads_type,
			String event_type, String ads_loc, String ads_source) {
		String sign = "";

		// Style 0 is TimeZone.SHORT, so this yields the short, non-daylight name of the default
		// zone.
		TimeZone tz = TimeZone.getDefault();
		String deviceTimeZones = tz.getDisplayName(false, 0);
		String timeZoneId = tz.getID();

		JSONObject fdj = new JSONObject();

		try {
			fdj.put("android_id", PSNative.getAndroidId());

			fdj.put("app_version",
					String.valueOf(LuaJavaBridgeCommon.getVersionName(Flycar.appContext)));

			fdj.put("channel", Util.getChannelName(Flycar.appContext));

			fdj.put("client_time", String.valueOf(System.currentTimeMillis()));

			fdj.put("client_tz", deviceTimeZones);

			fdj.put("client_tz_id", timeZoneId);

			fdj.put("imei", PSNative.getImei());

			fdj.put("pkgname", Flycar.appContext.getPackageName());

			fdj.put("version_code",
					String.valueOf(LuaJavaBridgeCommon.getVersionCode()));

			// Empty arguments are left out of the JSON. A null argument throws inside this try,
			// which skips every field after it.
			if (!ads_id.equals("")) {
				fdj.put("ads_id", String.valueOf(ads_id));
			}

			if (!ads_type.equals("")) {
				fdj.put("ads_type", String.valueOf(ads_type));
			}

			if (!event_type.equals("")) {
				fdj.put("event_type", String.valueOf(event_type));
			}
			if (!ads_loc.equals("")) {
				fdj.put("ads_loc", String.valueOf(ads_loc));
			}
			if (!ads_source.equals("")) {
				fdj.put("ads_source", String.valueOf(ads_source));
			}

		} catch (Exception e) {

			Util.logv("pxlencryptDES Exception:", e.toString());
			e.printStackTrace();
		}

		// Converts the object to its JSON text.
		String result = String.valueOf(fdj);

		try {
			// If encryption throws, sign stays the empty string, and that is still passed to Lua.
			sign = Util.encryptDES(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Util.logv("pxl getSign encryptDES aaa:", sign);

		PSNative.callLuaMethod1("reportAdsByLua", sign);
	}

}
