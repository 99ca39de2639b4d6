/*
 * Holds the process-wide SDK setup shared by the ad adapters and tracks repeated request failures.
 * createAdNative initialises the SDK once, then fetches the ad manager lazily and builds a loader
 * for the given context. requestPermission relies on that manager, so it does nothing until
 * createAdNative has run. setFailCount and isFailRequest decide together whether adapters stop
 * requesting: that needs both a stored flag and a failed IMEI check.
 */
package com.valdarix.jh.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valdarix.common.UserApp;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.DAULogger;

public class TTAdManagerHolder {

  private static String TAG = "TTAdManagerHolder";

  private static final String KEY_FAIL_IMEI = "key_fail_imei";
  /**
   * Counted in memory for the singleton's lifetime; only the flag it sets under KEY_FAIL_IMEI is
   * stored.
   */
  private int mFailCount = 0;
  private static TTAdManagerHolder instance = null;
  private static TTAdManager ttAdManager;
  /**
   * Static, so the SDK is initialised once per process. The app id from the first init call is the
   * one used, and later calls with other ids change nothing.
   */
  private static boolean mIsInit = false;


  public static TTAdManagerHolder getInstance() {
    // Double-checked creation: the unlocked check skips the lock once the instance exists.
    if (instance == null) {
      synchronized (TTAdManagerHolder.class){
        if(instance == null)
          instance = new TTAdManagerHolder();
      }
    }
    return instance;
  }

  /**
   * 按需初始化，返回TTAdNative
   */

  public TTAdNative createAdNative(Context context,String appId) {
    init(context, appId);

    DAULogger.LogDByDebug("createAdNative mIsInit : " + mIsInit);

    // Fetched only after init above has run.
    if(ttAdManager == null)
    	ttAdManager = TTAdSdk.getAdManager();
    
    DAULogger.LogDByDebug("createAdNative ttAdManager : " + ttAdManager);
    return ttAdManager.createAdNative(context);
  }

  public TTAdManager getTTAdManager()
  {
	  return ttAdManager;
  }
  
  /**
   * init the Toutiao ad sdk, call this at first.
   */
  public static void init(Context context,String appId) {
    if (!mIsInit) {
      TTAdSdk.init(context,buildConfig(context, appId));
      mIsInit = true;
    }
  }

  public void requestPermission(Context context) {
	  if(ttAdManager != null)
    	ttAdManager.requestPermissionIfNecessary(context);
  }
  
  private static String getAppName(Context context) {
    String appName = null;
    // Any lookup failure is swallowed, and null is then passed as the app name in the SDK config.
    try {
      PackageManager packageManager = context.getPackageManager();
      appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(UserApp.getAppPkgName(context), 0));
    } catch (Exception e) {
    }
    return appName;
  }

  private static TTAdConfig buildConfig(Context context,String appId){
    return new TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .appName(getAppName(context))
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
            .supportMultiProcess(false)//是否支持多进程，true支持
            .build();

}
  /**
   * 累计请求失败次数，超过3次后在本地标记
   */
  public void setFailCount()
  {
	  mFailCount++;
	  // Example: the first three counted errors only raise the count, and the fourth makes it 4
	  // and sets the flag.
	  if(mFailCount > 3)
	  {
		  ClassUtil.setSharePrefParamBooleanValue(KEY_FAIL_IMEI, true);
	  }
  }

  /**
   * 当本地存储错误请求次数大于3 且imei 不规范 则true 不请求广告
   */
  public boolean isFailRequest()
  {
	  // Both must hold, so the flag alone doesn't block requests while the IMEI passes its checks.
	  return ClassUtil.getSharePrefParamBooleanValue(KEY_FAIL_IMEI, false) && getImeiFail();
  }

  private boolean getImeiFail() {
    // Starts as failed. Only an IMEI of 14 to 17 characters that doesn't start with "000" clears
    // it. Example: an empty value or 13 characters fails, and 15 characters starting "123" passes.
    boolean isFail = true;

    String imei = UserApp.getIMEI();
    DAULogger.LogDByDebug(TAG +"imei : "+imei);
    if(TextUtils.isEmpty(imei))
    {
      DAULogger.LogDByDebug(TAG +"imei 为空 ");
      return isFail;
    }

    int len = imei.length();
    if(len < 14 || len > 17)
    {
      DAULogger.LogDByDebug(TAG +"imei 长度错误 ");
      return isFail;
    }

    if(imei.startsWith("000"))
    {
      DAULogger.LogDByDebug(TAG +"imei 全0 ");
    }else
      isFail = false;

    return isFail;
  }
}
