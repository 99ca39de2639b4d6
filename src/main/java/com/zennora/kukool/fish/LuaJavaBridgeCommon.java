/*
 * Static entry points that Lua calls to reach Android, the game activity and third-party SDKs,
 * plus the Lua function handles Java uses to call back. Lua stores handles through the init…
 * methods into static int fields that start at -1; GameApplication's app-state listener and Flycar
 * read them later. Work that touches views or SDK screens is posted to Flycar.sActivity's UI
 * thread, and getUserTypes then hops to the GL thread to answer Lua. The remaining methods return
 * device, time, storage and version data as strings or ints, and getSign packs such data into JSON
 * encrypted by Util.encryptDES.
 */
package com.zennora.kukool.fish;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.managers.DBTPayManager;
import com.elbebex.taichi.TaichiApp;
import com.vallavan.lib.leto.Leto;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.zennora.kukool.fish.util.Util;
import com.zennora.kukool.fish.util.CustomToast;

import java.io.File;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONObject;

public class LuaJavaBridgeCommon {

	public static String TAG = "cocos2dx-LuaJavaBridgeCommon:";
	public static int backTimeDifference = 0;


	public static int getBackTimeDifference() {
		Util.logv(TAG, "getBackTimeDifference =" + backTimeDifference);
		return backTimeDifference;
	}



	/**
	 * These fields hold Lua function handles; -1 means Lua has not registered one yet.
	 */
	public static int allMoneyInfoLocalCallback = -1;
	public static int allDiamondInfoLocalCallback = -1;
	/**
	 * Marks whether hideWaitLayout has run before: the first call sets it and schedules a delayed
	 * check, later calls act at once.
	 */
	public static boolean isLuaFunctioninit = false;
	public static int enterForegroundEventCallback = -1;
	public static int enterBackgroundEventCallback = -1;
	/**
	 * Assigned in getIsVipAvailable before Flycar.onTick runs, so the handle is already in place
	 * when Flycar answers.
	 */
	public static int VipLuaJavaCallback = -1;

	/**
	 * one is stored as the money handle and two as the diamond handle.
	 */
	public static void initAllMoneyInfoLocalCallback(int one, int two) {
		allMoneyInfoLocalCallback = one;
		allDiamondInfoLocalCallback = two;
	}




	/**
	 * Posted to the UI thread because the toast is shown on Flycar.activity; kk is final so the
	 * Runnable can capture it.
	 */
	public static void showToast(final String kk) {
		((Flycar) Flycar.activity).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomToast.showToast(Flycar.activity, null, kk);
			}
		});
	}



	/**
	 * one becomes the foreground handle and two the background handle; GameApplication's
	 * AppStateMonitor listener calls them.
	 */
	public static void initbeforeAndAfterTheBroadcast(int one, int two) {
		enterForegroundEventCallback = one;
		enterBackgroundEventCallback = two;
	}

	public static void hideWaitLayout() {
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// With no wait layout there is nothing to hide, and the first-call flag is also
				// left unchanged.
				if (Flycar.waitLayout != null) {

					// Created inside the UI-thread Runnable, so the delayed check below also runs
					// on the UI thread.
					final Handler handler = new Handler();
					// Either branch hides the layout only when loadProgress is exactly 100;
					// otherwise it stays visible until a later call finds 100.
					if (isLuaFunctioninit == true) {
						if (Flycar.loadProgress == 100) {
							Flycar.waitLayout.setVisibility(View.GONE);

						}
					} else {
						Util.logv("TCLog pxl hideWaitLayout:", "333");
						isLuaFunctioninit = true;
						// On the first call the check waits 1000 ms, giving loading time to reach
						// 100 before the layout is tested.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (Flycar.loadProgress == 100) {
									Flycar.waitLayout.setVisibility(View.GONE);
								}

							}
						}, 1000);
					}
				}
			}
		});

	}



	/**
	 * A null path returns without any intent; a missing file is only logged, and the share still
	 * starts with a URI from BaseActivityHelper.getFileUri.
	 */
	public static void shareDdzLog(String filepath, String message) {
		Util.logv(TAG, "shareDdzLog do");
		if (filepath == null) {
			Util.logv(TAG, "shareDdzLog path==null return");
			return;
		}

		Util.logv(TAG, "path filepath=" + filepath);
		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = new File(filepath);
		Util.logv(TAG, "file " + file.exists());
		// The read-URI grant on the next line lets the chosen app open this stream.
		intent.putExtra(Intent.EXTRA_STREAM, BaseActivityHelper.getFileUri(Flycar.getContext(), file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("*/*");
		Intent resolverIntent = Intent.createChooser(intent, "发送");
		Flycar.getContext().startActivity(resolverIntent);
	}



	/**
	 * Result is "<path>-<MB>"; when storage is not mounted both parts stay at their defaults and
	 * the result is "-0".
	 */
	public static String getSDCardDirectoryForLog() {
		Util.logv(TAG, "getSDCardDirectoryForLog do");

		String path = "";
		int availableSize = 0;
		//判断sd卡是否挂载
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			availableSize = getAvailaleSize();
		}
		String re = path + "-" + availableSize;
		Util.logv(TAG, "getSDCardDirectoryForLog return=" + re);
		return re;
	}

	public static int getAvailaleSize() {
		File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = 0;
		long availableBlocks = 0;
		// The long getters exist only from API 18; older devices use the int versions.
		if (Build.VERSION.SDK_INT >= 18) {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}

		// The product is computed as long before the cast, e.g. 524288 blocks × 4096 bytes =
		// 2147483648 bytes, / 1024 / 1024 = 2048 MB.
		return (int) (availableBlocks * blockSize / 1024 / 1024); //获取SD卡可用容量，单位:MB
	}

	/**
	 * Stores the current time in ms under "backTime", which the foreground listener subtracts from
	 * the time it returns to foreground.
	 */
	public static void resetBackTime() {
		Util.writeLongSharedPreference("backTime", System.currentTimeMillis());

	}

	/**
	 * Returns 0 when the package manager or package info is null or the lookup throws.
	 */
	public static int getVersionCode() {
		Context acti = Flycar.activity;
		int versionCode = 0;
		try {
			PackageManager manager = acti.getPackageManager();
			if (manager != null) {
				PackageInfo info = manager.getPackageInfo(acti.getPackageName(), 0);
				if (info != null) {
					versionCode = info.versionCode;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return versionCode;
	}

	public static void setUserFishLevel(int value) {
		TDGAAccount account = TDGAAccount.getTDGAccount(Flycar.activity);
		account.setLevel(value);
	}

	/**
	 * Milliseconds since the epoch as a decimal string.
	 */
	public static String getTimeAndroid() {
		return String.valueOf(System.currentTimeMillis());
	}


	/**
	 * false asks for the standard-time name, so the result does not switch with daylight saving.
	 */
	public static String getTimeZone() {
		return String.valueOf(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
	}

	public static String getTimeZoneID() {
		return String.valueOf(TimeZone.getDefault().getID());
	}


	/**
	 * Builds a JSON object of nine device and app fields; if a put throws, the fields after it are
	 * left out and the partial object is still encrypted.
	 */
	public static String getSign(String val) {
		TimeZone tz = TimeZone.getDefault();
		String client_tz = tz.getDisplayName(false, TimeZone.SHORT);
		String client_tz_id = tz.getID();
		JSONObject mapValuesJson = new JSONObject();
		try {
			mapValuesJson.put("android_id", PSNative.getAndroidId());
			mapValuesJson.put("app_version", String.valueOf(getVersionName(Flycar.activity)));
			mapValuesJson.put("channel", Util.getChannelName(Flycar.activity));
			mapValuesJson.put("client_ts", String.valueOf(System.currentTimeMillis()));
			mapValuesJson.put("client_tz", client_tz);
			mapValuesJson.put("client_tz_id", client_tz_id);
			mapValuesJson.put("imei", PSNative.getImei());
			mapValuesJson.put("pkgname", Flycar.activity.getPackageName());
			mapValuesJson.put("version_code", String.valueOf(getVersionCode()));
		} catch (Exception e) {
			Util.logv("pxlencryptDES Exception:", e.toString());
			e.printStackTrace();
		}
		// String.valueOf uses JSONObject.toString, giving compact JSON text.
		String mstrValues = String.valueOf(mapValuesJson);
		String encryptStr = "";
		try {
			// If encryption throws, encryptStr stays "" and that empty string is returned.
			encryptStr = Util.encryptDES(mstrValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Util.logv("pxl getSign encryptDES:", encryptStr);
		return encryptStr;
	}


	public static String getPackageNamelua() {
		String packageName = Flycar.activity.getPackageName();
		return packageName;
	}

	/**
	 * One fixed ANDROID_ID value is replaced by sixteen '2' characters; any other value, including
	 * null, is returned unchanged.
	 */
	public static String getAndroidId() {
		String androidId = Settings.Secure.getString(Flycar.activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if ("9774d56d682e549c".equals(androidId)) {
			androidId = "2222222222222222";
		}
		return androidId;

	}

	/**
	 * Reads the DC_CHANNEL meta-data entry; a NameNotFoundException is caught and null is
	 * returned.
	 */
	public static String getChannelName() {
		String channelNamess = null;
		try {
			PackageManager localPackageManager = Flycar.activity.getPackageManager();
			ApplicationInfo appInfo = localPackageManager
					.getApplicationInfo(Flycar.activity.getPackageName(), PackageManager.GET_META_DATA);
			channelNamess = appInfo.metaData.getString("DC_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelNamess;
	}

	/**
	 * Tries TelephonyManager first; any exception there is swallowed and the ANDROID_ID fallback
	 * below is used instead.
	 */
	public static String getImei() {
		String IMEI = null;
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) Flycar.activity
					.getSystemService(Context.TELEPHONY_SERVICE);

			IMEI = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {

			e.printStackTrace();
			IMEI = null;
		}
		// A null or empty IMEI falls back to the first 15 characters of ANDROID_ID; the fixed
		// ANDROID_ID value, or a failed substring such as on a shorter or null id, gives fifteen
		// '1' characters.
		if (IMEI == null || IMEI.equals("")) {
			String androidId = Settings.Secure.getString(Flycar.activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			String dangawan = "9774d56d682e549c";
			if (dangawan.equals(androidId)) {
				IMEI = "111111111111111";
			} else {
				try {
					IMEI = androidId.substring(0, 15);
				} catch (Exception e) {
					e.printStackTrace();
					IMEI = "111111111111111";
				}

			}

		}
		return IMEI;
	}

	/**
	 * Returns "" when the lookup fails or the package manager or info is null.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager manager = context.getPackageManager();
			if (manager != null) {
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				if (info != null) {
					versionName = info.versionName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return versionName;
	}




	/**
	 * Each Build field adds one digit, its length mod 10, e.g. a 6-character BRAND adds 6. The
	 * UUID uses this string's hash as the high 64 bits and the serial's hash as the low 64 bits.
	 */
	public static String getUniquePsuedoID() {
		// Pseudo ID built from the lengths of the build properties
		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10); // 13 digits

		String serial = null;
		try {
			// get(null) reads the static field by reflection; a missing field or a null value
			// lands in the catch.
			serial = android.os.Build.class.getField("SERIAL").get(null).toString();

			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception e) {
			// fall back to a fixed serial when SERIAL is unavailable
			serial = "serial";
		}

		// Reached only after the catch, so every such device with the same build digits gets the
		// same UUID.
		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}



	
	/**
	 * The Lua content string is handed to Flycar.onSignal unchanged; doPayActionVip does the same
	 * through Flycar.onMessage.
	 */
	public static void doPayAction(String content) {
		Flycar.onSignal(content);

	}


	public static void doPayActionVip(String content) {
		Flycar.onMessage(content);

	}


	/**
	 * Runs the TalkingData call on the UI thread; num is the reward amount and info the reason.
	 */
	public static void onRewardDiamond(final int num,final String info) {
		Util.logv(TAG, "pxl onRewardDiamond num="+num+",info:"+info);
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TDGAVirtualCurrency.onReward(num, info);
			}
		});

	}

	public static void onDiamondUse(final int num,final String info) {
		Util.logv(TAG, "pxl onDiamondUse num="+num+",info:"+info);
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Recorded as a purchase of one item named info, with num as its price in virtual
				// currency.
				TDGAItem.onPurchase(info, 1, num);
			}
		});

	}


	/**
	 * Storing the handle first means Flycar.onTick can find VipLuaJavaCallback when it reports the
	 * result.
	 */
	public static void getIsVipAvailable(final int callback) {
		Util.logv("pxl vip", "getIsVipAvailable java");
		VipLuaJavaCallback = callback;
		Flycar.onTick();
	}




	/**
	 * Uses Flycar.activity as the context, so the VIEW intent starts from an activity.
	 */
	public static void openWeb(final String url) {
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri myUrl = Uri.parse(url);
				intent.setData(myUrl);
				Context activity = Flycar.activity;
				activity.startActivity(intent);
			}
		});

	}


	/**
	 * Both delegate methods finish the activity and kill the process, so either exit path from
	 * VALDARIXConfigure ends the app.
	 */
	public static void showExitViewVivo() {
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VALDARIXConfigure.exit(Flycar.sActivity, new DBTPayManager.ExitDelegate() {
					@Override
					public void showExit() {

						Flycar.sActivity.finish();
						Process.killProcess(Process.myPid());
					}

					@Override
					public void onExit() {
						Flycar.sActivity.finish();
						Process.killProcess(Process.myPid());

					}
				});
			}
		});

	}


	public static void jumpToPrivacyPolicyViewLua() {
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VALDARIXConfigure.jumpToPrivacyPolicyView(Flycar.sActivity);
			}
		});

	}


	public static void jumpToUserAgreementViewLua() {
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VALDARIXConfigure.jumpToUserAgreementView(Flycar.sActivity);
			}
		});

	}


	public static void jumpToGameCenter() {
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Leto.getInstance().startGameCenter(Flycar.activity);
			}
		});

	}

	public static void jumpToSmallGameMGC(final String gameId) {

		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Leto.getInstance().jumpMiniGameWithAppId(Flycar.activity, gameId);
			}
		});
	}


	/**
	 * Stores the raw type in Flycar.PA, then forces "A" below API 23. So Lua and Flycar.PA can
	 * differ.
	 */
	public static void getUserTypes(final int callback) {
		Flycar.sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads the "gamecenter01" value, falling back to "A" when TaichiApp has none.
				String type = TaichiApp.getString("gamecenter01", "A");
				Flycar.PA = type;
				Util.logv("pxl TCLog getUserTypes type 111:", type);
				if(Build.VERSION.SDK_INT < 23){
					type = "A";
				}

				Util.logv("pxl TCLog getUserTypes Flycar.userType:", Flycar.PA);
				Util.logv("pxl TCLog getUserTypes type:", type);
				// The final copy lets the GL-thread Runnable capture the value after the API-level
				// override.
				final String finalType = type;

				((Flycar)Flycar.sActivity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// The Lua call is posted to the GL thread because the Lua bridge is
						// invoked there, not on the UI thread.
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, finalType);
					}
				});
			}
		});


	}

}
