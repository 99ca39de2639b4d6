/*
 * Static helpers shared by the SDK. Each onEvent and onEventDuration overload reports to
 * DBTStatisticsAgent first and then to the DBTUMManager from DBTClient. Duration events also go
 * through onEventDurationAppsFlyer, and overloads without a Context use UserApp.curApp().
 * Retention is based on a first-play time in seconds that getFirstPlayTime stores in shared
 * preferences; getLauncherDays turns it into a 1-based day number, and onEventNextDayStart reports
 * each day at most once. Other helpers read online config, change window full-screen and cutout
 * settings, start APK installs through a FileProvider URI, read the banhao.txt asset and open
 * policy pages in WebviewAct.
 */
package com.valdarix.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleySingleton;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTUMManager;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

@Keep
public class BaseActivityHelper {

    /**
     * Mode values for setDisplayCutoutMode. They equal the platform's WindowManager.LayoutParams
     * values for default, short-edges and never, so they can be written straight into
     * layoutInDisplayCutoutMode.
     */
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT = 0;//默认模式
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES  = 1;
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER  = 2;//不使用刘海区域
    private static final String TAG = "DBT-BaseActivityHelper";
    /**
     * The preference is stored under the literal string, not under the constant's name; changing
     * the string would lose every saved install version.
     */
    private static final String user_installVersion_key = "user_installVersio";
    /**
     * Holds the first-play time as whole seconds since the epoch, stored as an int.
     */
    private static final String user_fristPlayTime_key = "user_firstPlayTime";

    /**
     * Hands DBTStatisticsAgent the shared request queue from VolleySingleton and the caller's
     * executor.
     */
    public static void initStatistics(final Context ctx, final ExecutorService executor) {
        DBTStatisticsAgent.init(ctx, VolleySingleton.getInstance(ctx).getRequestQueue(), executor);
    }

    public static void onEvent(String eventName) {
        onEvent(UserApp.curApp(), eventName);
    }

    /**
     * Unlike onEventDurationAppsFlyer, nothing here catches exceptions. A failure in
     * DBTClient.getManager or in the manager's onEvent reaches the caller after DBTStatisticsAgent
     * has already recorded the event.
     */
    public static void onEvent(Context ctx, String eventName) {
        DBTStatisticsAgent.onEvent(eventName);
        //友盟统计
        DBTUMManager umManager = DBTClient.getManager(DBTUMManager.class);
        umManager.onEvent(ctx, eventName);
    }

    public static void onEvent(String eventName, String label) {
        onEvent(UserApp.curApp(), eventName, label);
    }

    public static void onEvent(Context ctx, String eventName, String label) {
        DBTStatisticsAgent.onEvent(eventName, label);
        //友盟统计
        DBTUMManager umManager = DBTClient.getManager(DBTUMManager.class);
        umManager.onEvent(ctx, eventName, label);
    }

    public static void onEvent(String eventName, int count) {
        onEvent(UserApp.curApp(), eventName, count);
    }

    public static void onEvent(Context ctx, String eventName, int count) {
        DBTStatisticsAgent.onEvent(eventName, count);
        //友盟统计
        DBTUMManager umManager = DBTClient.getManager(DBTUMManager.class);
        umManager.onEvent(ctx, eventName, count);
    }

    public static void onEvent(String eventName, String label, int count) {
        onEvent(UserApp.curApp(), eventName, label, count);
    }

    public static void onEvent(Context ctx, String eventName, String label, int count) {
        DBTStatisticsAgent.onEvent(eventName, label, count);
        //友盟统计
        DBTUMManager umManager = DBTClient.getManager(DBTUMManager.class);
        umManager.onEvent(ctx, eventName, label, count);
    }

    public static void onEventDuration(String eventName, int millisecond) {
        onEventDuration(UserApp.curApp(), eventName, millisecond);
    }

    public static void onEventDuration(Context ctx, String eventName, int millisecond) {
        DBTStatisticsAgent.onEventDuration(eventName, millisecond);
        //友盟统计
        DBTUMManager umManager = DBTClient.getManager(DBTUMManager.class);
        umManager.onEventDuration(ctx, eventName, millisecond);
        // Without a label, the third report receives the literal label "////".
        onEventDurationAppsFlyer(ctx, eventName, "////", millisecond);
    }

    public static void onEventDuration(String eventName, String label, int millisecond) {
        onEventDuration(UserApp.curApp(), eventName, label, millisecond);
    }

    public static void onEventDuration(Context ctx, String eventName, String label, int millisecond) {
        DBTStatisticsAgent.onEventDuration(eventName, label, millisecond);
        //友盟统计
        DBTUMManager umManager = DBTClient.getManager(DBTUMManager.class);
        umManager.onEventDuration(ctx, eventName, label, millisecond);
        onEventDurationAppsFlyer(ctx, eventName, label, millisecond);
    }

    /**
     * Any exception while getting or calling DBTAFManager is caught and only logged at debug
     * level, so the event is simply not reported there.
     */
    public static void onEventDurationAppsFlyer(Context ctx, String eventName, String label, int millisecond) {
        try{
            DBTAFManager afManager = DBTClient.getManager(DBTAFManager.class);
            afManager.onEventDurationByAppsflyer(ctx, eventName, label, millisecond);
        }catch (Exception e){
            UserApp.LogD(TAG, "AppsFlyer统计SDK不存在，不需要给AppsFlyer上报统计数据");
        }
    }

    /**
     * Uses the same guard as onEventDurationAppsFlyer and always passes the context from
     * UserApp.curApp().
     */
    public static void onEventByAds(String eventName) {
        try{
            DBTAFManager afManager = DBTClient.getManager(DBTAFManager.class);

            afManager.onEventByAds(UserApp.curApp(), eventName);
        }catch (Exception e){
            UserApp.LogD(TAG, "AppsFlyer统计SDK不存在，不需要给AppsFlyer上报统计数据");
        }

    }

    public static void reportError(Context ctx, String errorMsg) {
    }

    /**
     * Each day's flag is keyed by its number: on day 3 the key is dbt_user_3_day_start_key and the
     * event is user_days with label day_3_start. The flag is written only after onEvent returns,
     * so if onEvent throws, the next call tries again.
     */
    public static void onEventNextDayStart(Context ctx) {
        //获取安装的天数
        int nextDay = getLauncherDays(ctx);

        String key = String.format(Locale.ENGLISH, "dbt_user_%d_day_start_key", nextDay);
        boolean isSend = SharedPreferencesUtil.getBoolean(ctx, key, false);
        if (!isSend) {//没有记录 记录并上传存留数据
            onEvent("user_days", String.format(Locale.ENGLISH, "day_%d_start", nextDay));
            SharedPreferencesUtil.setBoolean(ctx, key, true);
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "Dobest事件统计上报%d日留存", nextDay));
        } else {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "%d日留存已经上报", nextDay));
        }
    }

    /**
     * Returns 1 on the day of first play and interval + 1 afterwards; a negative stored time gives
     * 0. A null context falls back to UserApp.curApp().
     */
    public static int getLauncherDays(Context ctx) {
        int nextDay = 1;
        if(ctx == null) {
            ctx = UserApp.curApp();
        }
        // getFirstPlayTime writes the current time when none is stored, so from the first call on
        // this is a positive value in seconds.
        long fristPlayTime = getFirstPlayTime(ctx);
        long curtime = System.currentTimeMillis();
        //UTC +8，北京时间 时区ID
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        if (fristPlayTime == 0) {
            UserApp.LogD(TAG, String.format("首次运行，记录时间:%s",CommonUtil.date2TimeStamp(curtime, "yyyy-MM-dd HH:mm:ss", timeZone)));
        } else if (fristPlayTime > 0) {
            //非首次运行，计算天数差
            nextDay = CommonUtil.getIntervalDay(fristPlayTime * 1000L, curtime) + 1;

            UserApp.LogD(TAG, String.format("获取启动日期，首次运行时间:%s, 当前时间:%s",
                    CommonUtil.date2TimeStamp(fristPlayTime * 1000L, "yyyy-MM-dd HH:mm:ss", timeZone),
                    CommonUtil.date2TimeStamp(curtime, "yyyy-MM-dd HH:mm:ss", timeZone)
            ));
        } else {
            nextDay = 0;
        }
        return nextDay;
    }

    public static void updateOnlineConfig(Context appctx) {
        DBTOnlineConfigAgent.init(appctx).updateOnlineConfig();
    }

    /**
     * Any exception from DBTOnlineConfigAgent yields an empty string; otherwise its result is
     * returned as is.
     */
    public static String getOnlineConfigParams(String key) {
        String params = "";
        try {
            params = DBTOnlineConfigAgent.getConfigParams(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns the value only when config key c_appVer equals this app's version name. With
     * c_appVer 1.2.0, app 1.2.0 gets the value and app 1.2.1 gets an empty string. An empty value
     * on either side, or an exception, also gives an empty string.
     */
    public static String getOnlineConfigParamsByAppVer(String key) {
        String params = "";
        try {
            //判断后台版本号与app版本号一致
            String hostConfigVer = DBTOnlineConfigAgent.getConfigParams("c_appVer");
            String appVer = UserApp.getVersionName(UserApp.curApp());
            if(!TextUtils.isEmpty(hostConfigVer) && !TextUtils.isEmpty(appVer) && appVer.equals(hostConfigVer)) {
                params = DBTOnlineConfigAgent.getConfigParams(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The context is ignored.
     */
    public static String getOnlineConfigParams(Context context, String key) {
        return getOnlineConfigParams(key);
    }

    /**
     * Both upload variants build a DBTUploadInstallInfo and upload at once. This one passes false
     * and an empty package name; the Delay variant passes true and the caller's package name.
     */
    public static void uploadDownAndOpenInThread(Context context) {
        DBTUploadInstallInfo info = new DBTUploadInstallInfo(context, false, "");
        info.upload();
    }

    public static void uploadDownAndOpenInThreadDelay(Context context, String packageName) {
        DBTUploadInstallInfo info = new DBTUploadInstallInfo(context, true, packageName);
        info.upload();
    }

    /**
     * Passing FLAG_FULLSCREEN as both value and mask sets that flag without touching the others.
     */
    public static void setFullScreen(Activity act) {
        Window window = act.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears the full-screen bit in the current attributes and applies them, then also clears
     * FLAG_LAYOUT_NO_LIMITS.
     */
    public static void quitFullScreen(Activity act) {
        final Window window = act.getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 获取屏幕宽度。
     * */
    public static int getScreenWidth(Context ctx) {
        return CommonUtil.getScreenWidth(ctx);
    }

    /**
     * 获取屏幕高度。
     * */
    public static int getScreenHeight(Context ctx) {
        return CommonUtil.getScreenHeight(ctx);
    }

    /**
     * Reads the system status_bar_height dimension. getIdentifier returns 0 when that resource
     * does not exist, and then 0 pixels is returned.
     */
    public static int getStatusBarHeight(Context ctx) {
        int statusBarHeight = 0;
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * Below API 28 nothing happens. The field is set by reflection, and any failure is printed and
     * leaves the attributes unapplied. The mode is written as given, so pass one of the constants
     * above.
     */
    public static void setDisplayCutoutMode(Activity act, int mode) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attr = act.getWindow().getAttributes();
            Field displayCutoutModeField = null;
            try {
                displayCutoutModeField = attr.getClass().getField("layoutInDisplayCutoutMode");
                displayCutoutModeField.set(attr, mode);
                act.getWindow().setAttributes(attr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 when a matching activity was found and started, and 0 otherwise: null context,
     * finishing activity, missing file or no activity for the intent. FLAG_ACTIVITY_NEW_TASK lets
     * a non-Activity context start it, and on Android N and later the read grant lets the handler
     * open the content URI.
     */
    public static int installApk(Context context, File apkFile) {
        UserApp.LogD(TAG, "开始安装Apk:" + apkFile.getAbsolutePath());
        int ret = 0;
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())|| !apkFile.exists()) {
            UserApp.LogD(TAG, "路径不存在或者ctx为空");
            return ret;
        }
        //更新应用方式
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(getFileUri(context, apkFile), "application/vnd.android.package-archive");
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        if (apps.size() > 0) {
            context.startActivity(intent);
            ret = 1;
        }
        return ret;
    }


    /**
     * Uses a FileProvider content URI only when both the app's target SDK and the device are N or
     * later; otherwise, or if that yields null, it uses a file URI. Any exception, such as an
     * authority missing from the manifest or a file outside the provider's paths, returns null.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri = null;
        try {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, getDBTFileProviderAuthorities(context), file);
            }
            if (uri == null) {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }

    /**
     * The authority is the package name plus .DBTFileProvider, e.g.
     * com.example.game.DBTFileProvider, and it has to match a provider declared in the manifest
     * for getUriForFile to succeed. Returns null if the package-name lookup throws.
     */
    public static String getDBTFileProviderAuthorities(Context context) {
        String fileProviderName = null;
        try {
            fileProviderName = UserApp.getAppPkgName(context) + ".DBTFileProvider";
        } catch (Exception e) {
            UserApp.LogE(TAG, "getCommonFileProviderName异常");
        }
        return fileProviderName;
    }

    /**
     * The first call with a non-empty version name stores that name, and later calls return the
     * stored value even after upgrades. A null context gives an empty string. An empty version
     * name is stored as empty and looked up again on the next call.
     */
    public static String getInstallVersion(Context ctx) {
        String version = "";
        if (ctx != null) {
            version = SharedPreferencesUtil.getString(ctx, user_installVersion_key, "");
            if (TextUtils.isEmpty(version)) {
                version = UserApp.getVersionName(ctx);
                SharedPreferencesUtil.setString(ctx, user_installVersion_key, version);
            }
        }
        return version;
    }

    /**
     * Stores the current time in seconds on the first call, so the value changes only if the
     * preference is cleared; 0 in storage means unset.
     */
    public static int getFirstPlayTime(Context ctx) {
        int firstPlaytime = 0;
        if(ctx == null) {
            ctx = UserApp.curApp();
        }
        firstPlaytime = SharedPreferencesUtil.getInt(ctx, user_fristPlayTime_key, 0);
        if(firstPlaytime == 0) {
            // The time in seconds fits in an int, where milliseconds would not.
            firstPlaytime = (int)(System.currentTimeMillis() / 1000);
            SharedPreferencesUtil.setInt(ctx, user_fristPlayTime_key, firstPlaytime);
        }
        return firstPlaytime;
    }

    /**
     * True only when the stored install version is non-empty and equals the current version name:
     * installed at 1.0 and now at 1.1 gives false. A null context gives false.
     */
    public static boolean isInstallVersion(Context ctx) {
        String installVersion = null;
        String curVersion = null;
        if (ctx != null) {
            installVersion = getInstallVersion(ctx);
            curVersion = UserApp.getVersionName(ctx);
        }
        return installVersion != null && installVersion.length() > 0 && installVersion.equals(curVersion);
    }

    /**
     * Reads the UTF-8 asset banhao.txt, drops empty lines and appends every other line trimmed
     * plus a newline. A whitespace-only line passes the length check and adds a bare newline. A
     * missing asset gives an empty string, and a read error returns whatever was read so far.
     */
    public static String getGameBanhao(){
        StringBuffer sb = new StringBuffer();
        try {
            InputStream in = null;
            Context ctx = UserApp.curApp();
            in = ctx.getAssets().open("banhao.txt");
            if (in != null) {
                InputStreamReader isr = new InputStreamReader(in, "UTF-8");
                BufferedReader reader = new BufferedReader(isr);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (line.length() != 0) {
                        sb.append(line.trim()).append("\n");
                    }
                }
                reader.close();
            }

        } catch (Exception e) {
            UserApp.LogD("版号信息未配置或者读取错误");
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void jumpToPrivacyPolicyView(Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        // Passes the online URL from config key PrivacyPolicyUrl, which may be empty, together
        // with the bundled asset page.
        String privacy = getOnlineConfigParams("PrivacyPolicyUrl");
        String privacyOfflineUrl = "file:///android_asset/privacy.html";
        showWebView(activity, privacy, privacyOfflineUrl);
    }

    public static void jumpToUserAgreementView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Same pattern, using config key TermsServiceUrl and the bundled xieyi.html page.
        String agreeMent = getOnlineConfigParams("TermsServiceUrl");
        String agreeMentofflineUrl = "file:///android_asset/xieyi.html";
        showWebView(activity, agreeMent, agreeMentofflineUrl);
    }

    /**
     * Both URLs go to WebviewAct as the extras onlineUrl and offlineUrl; the calling activity
     * stays open.
     */
    public static void showWebView(Activity activity,String onlineUrl,String offlineUrl) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("onlineUrl",onlineUrl);
        bundle.putString("offlineUrl",offlineUrl);
        startActivity(activity,WebviewAct.class,false, bundle);
    }

    /**
     * With finish true, the context has to be an Activity, or the cast throws ClassCastException
     * after the new activity has already been started.
     */
    public static void startActivity(Context context,  Class<?> cls, boolean finish,
                                     Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
        if (finish) {
            ((Activity)context).finish();
        }
    }
}
