/*
 * Starts the host app's SDK layer and offers static helpers that read device, package and
 * configuration data. initUserApp must run first, with the Application itself. It stores the
 * Application so that curApp() and the helpers that fall back to it can work, and registers
 * activity lifecycle callbacks. It then saves keys from DBTConstant into SharedPreferences,
 * registers a manager implementation for each manager type with DBTClient, and starts those
 * managers plus the statistics and online-config agents. The lifecycle callbacks then pass resume,
 * pause and stop events on to the managers, keep a started-activity count that drives
 * isBackground, and keep a newest-first list of live activities.
 */
package com.valdarix.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleySingleton;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTBuglyManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.DBTUMManager;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AppRuntimeException;
import com.valdarix.common.utils.MacAddress;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class UserApp {

    /**
     * Default log tag for the one-argument LogD and LogE and for this class's own logging.
     */
    public static final String TAG = "DBT-UserApp";

    /**
     * Process-wide cache of the device id: getDeviceId returns it as soon as it is non-empty and
     * otherwise fills it from SharedPreferences or a freshly derived value. Because it is public,
     * an outside assignment takes effect on the next getDeviceId call.
     */
    public static String g_dbt_devceid = null;              //设备号

    //保存AndroidManifest.xml中的AppKey
    private static final String APPKEY = "DBT_APPKEY";
    //保存AndroidManifest.xml中的Bugly
    private static final String BUGLYKEY = "DBT_BUGLYKEY";

    /**
     * SharedPreferences key that setUmengKey writes and getUmengKey reads, filled from DBTConstant
     * during initUserApp.
     */
    private static final String UMENGKEY = "DBT_UMENGKEY";
    //保存AndroidManifest.xml中的AppChannel
    private static final String APPCHANNEL = "DBT_CHANNEL";
    //保存设备号
    private static final String DEVICEID = "DBT_DEVICEID";

    /**
     * Created by the first getInstance call; curApp() stays null until initUserApp has run on this
     * object.
     */
    private static UserApp instance = null;
    /**
     * Null until initUserApp; before then, helpers that call methods on curApp() fail or take
     * their catch path.
     */
    private Application app = null;
    /**
     * Created lazily by getThreadPool and reused afterwards; initUserApp hands it to
     * DBTStatisticsAgent.
     */
    private ExecutorService cachedThreadPool = null;

    /**
     * Set by the lifecycle callbacks: true when the started count falls to zero, false when an
     * activity starts from zero.
     */
    private static boolean isBackground = false;// 默认没有后台
    // 线程安全的
    public static UserApp getInstance() {
        // The outer check skips locking once the object exists; the inner check, made while
        // holding the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null)
                    instance = new UserApp();
            }
        }
        return instance;
    }

    /**
     * Returns the Application stored by initUserApp, or null before that call.
     */
    public static Application curApp(){
        return getInstance().app;
    }

    // 初始化
    public void initUserApp(Context mainAppContext) {

        // The cast requires the caller to pass the Application itself; passing an Activity context
        // throws ClassCastException.
        app = (Application) mainAppContext;
        UserAppEnv.appContext = mainAppContext;
        //App的context设置为静态的，方便程序其他地方使用
        UserAppEnv.initStaticLibrary(curApp());

        //注册Activity 生命周期监听器
        registerActivityLifecycleCallbacks();

        //读取配置文件
        DBTConstant.init();

        // The keys come from DBTConstant, so DBTConstant.init() must come first; they are saved
        // here so that initBugly and initUMeng below can read them back through getBuglyKey and
        // getUmengKey.
        setBuglyKey(app, DBTConstant.getValue("buglyKey"));
        setUmengKey(app, DBTConstant.getValue("umengKey"));

        BaseActivityHelper.uploadDownAndOpenInThread(app.getApplicationContext());

        /********************************** 注册MANAGER **********************************************/
        DBTClient.registerManager(DBTBuglyManager.class, DBTBuglyManager.class.getName() + "Imp");
        // Each manager is registered under an implementation class name made by appending Imp to
        // its interface name, e.g. com.valdarix.common.managers.DBTUMManagerImp. Registration has
        // to come before the getManager calls in the init helpers below.
        DBTClient.registerManager(DBTUMManager.class, DBTUMManager.class.getName() + "Imp");
        DBTClient.registerManager(DBTPayManager.class, DBTPayManager.class.getName() + "Imp");
        DBTClient.registerManager(DBTAFManager.class, DBTAFManager.class.getName() + "Imp");

        /********************************** 初始化 **********************************************/
        initBugly(mainAppContext);
        initUMeng(mainAppContext);
        initPay(app);

        DBTOnlineTimeAgent.init(app);
        initAppsFlyer(app);

        // 激活
        ExecutorService threadPool = UserApp.getInstance().getThreadPool();
        // The statistics agent receives the Volley request queue and the shared cached pool from
        // getThreadPool.
        DBTStatisticsAgent.init(app, VolleySingleton.getInstance(app).getRequestQueue(), threadPool);

        // 初始化在线参数
        DBTOnlineConfigAgent.init(app).updateOnlineConfig();


        //日活
        BaseActivityHelper.onEventNextDayStart(mainAppContext);

        // Runs only after the agent's init above, the online-config update and the daily-active
        // event.
        DBTStatisticsAgent.instance().startRun(app);
    }

    // Bugly
    private void initBugly(Context mainAppContext){
        // Reads the key back from SharedPreferences, so it sees what setBuglyKey stored earlier in
        // initUserApp; an unset key arrives as an empty string.
        DBTClient.getManager(DBTBuglyManager.class).initBugly(mainAppContext, getBuglyKey(mainAppContext));
    }

    // UMeng
    private void initUMeng(Context mainAppContext){
        // The channel comes from getAppChannel, which returns the literal unknow when no channel
        // is configured.
        DBTClient.getManager(DBTUMManager.class).initUM(mainAppContext, getUmengKey(mainAppContext), getAppChannel());
    }

    // InitPay
    private void initPay(Application app){
        DBTClient.getManager(DBTPayManager.class).initInApplication(app);
    }

    //AppsFlyer
    private void initAppsFlyer(Application app) {
        DBTClient.getManager(DBTAFManager.class).init(app);
    }


    /**
     * The lifecycle forwarders look up the registered manager on every call instead of keeping a
     * reference.
     */
    private void umengOnResume(Activity act){
        DBTClient.getManager(DBTUMManager.class).onResume(act);
    }

    private void umengOnPause(Activity act){
        DBTClient.getManager(DBTUMManager.class).onPause(act);
    }

    private void payOnResume(Activity act){
        DBTClient.getManager(DBTPayManager.class).resume(act);
    }

    private void payOnPause(Activity act){
        DBTClient.getManager(DBTPayManager.class).pause(act);
    }

    private void payOnStop(Activity act){
        DBTClient.getManager(DBTPayManager.class).stop(act);
    }

    //AppsFlyer
    private void appsflyerOnResume(Activity act) {
        // On every activity resume, the next-day-start event is sent to the AF manager before its
        // onResume.
        DBTClient.getManager(DBTAFManager.class).onEventNextDayStartByAppsflyer(act);
        DBTClient.getManager(DBTAFManager.class).onResume(act);
    }
    private void appsflyerOnPause(Activity act) {
        DBTClient.getManager(DBTAFManager.class).onPause(act);
    }

    /** 返回app包名 */
    public static String getAppPkgName(Context mainAppContext) {
        // A null context falls back to the stored Application. If initUserApp has not run, the
        // NullPointerException that follows is caught below and null is returned.
        if(mainAppContext==null){
            mainAppContext = curApp();
        }
        String pkgName = null;
        try {
            // 获取包名
            PackageManager manager = mainAppContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mainAppContext.getPackageName(), 0);
            // Reads the packageName of the context's own PackageInfo, so on success it matches
            // getPackageName().
            pkgName = info.packageName;
        } catch (Exception e) {
            LogE(UserApp.TAG,e.getMessage());
        }
        return pkgName;

    }

    /** 获取本地版本号 */
    public static int getVersionCode(Context pMainAppContext) {
        // Only NameNotFoundException is caught here, so a null context with no stored Application
        // throws instead of returning 0. A package that cannot be found yields 0.
        if (pMainAppContext == null) {
            pMainAppContext = curApp();
        }

        int versionCode = 0;
        try {
            PackageManager manager = pMainAppContext.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(pMainAppContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogE(UserApp.TAG,e.getMessage());
        }
        return versionCode;
    }


    /** 获取本地版本名 */
    public static String getVersionName(Context pMainAppContext) {
        if(pMainAppContext==null){
            pMainAppContext = curApp();
        }

        // Starts as an empty string, so a failed lookup returns empty rather than null, although
        // versionName itself may be null when the package sets none.
        String versionName = "";
        try {
            PackageManager manager = pMainAppContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pMainAppContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogE(UserApp.TAG,e.getMessage());
        }
        return versionName;
    }


    /** 获取安装软件信息 */
    public static String getInstallInfo() {
        String installPkgName = "";
        try {
            // Lists every installed package and joins the non-system ones, except this app, into
            // one comma-separated string; packages a.b and c.d give a.b,c.d. If anything throws,
            // the names gathered so far are returned.
            List<PackageInfo> info = curApp().getPackageManager().getInstalledPackages( 0);

            for (int i = 0; i < info.size(); i++) {
                PackageInfo packageInfo = info.get(i);
                // FLAG_SYSTEM marks apps installed on the system image; only packages without it
                // are kept.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    //过滤掉系统app
                    continue;
                }
                if (curApp().getPackageName().equals(packageInfo.packageName)){
                    continue;
                }
                // The first name is stored bare and each later one gets a leading comma, so the
                // result never starts or ends with a comma and is empty when no package qualifies.
                installPkgName = installPkgName.isEmpty() ? packageInfo.packageName : installPkgName + "," + packageInfo.packageName;
            }
        } catch (Exception e) {
            UserApp.LogD(UserApp.TAG, "===============获取应用包信息失败");
        }
        return installPkgName;
    }

    /**
     * Milliseconds since the epoch when the package was first installed, or 0 if the lookup fails
     * or initUserApp has not run.
     */
    public static long getFirstInstallTime() {
        long time = 0;
        try {
            PackageManager manager = curApp().getPackageManager();
            PackageInfo info = manager.getPackageInfo(curApp().getPackageName(), 0); // manager是PackageManager对象
            time = info.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * lastUpdateTime equals firstInstallTime until the app is updated, so comparing the two
     * separates a fresh install from an update; 0 on failure.
     */
    public static long getCurrentInstallTime() {
        long time = 0;
        try {
            PackageManager manager = curApp().getPackageManager();
            PackageInfo info = manager.getPackageInfo(curApp().getPackageName(), 0); // manager是PackageManager对象
            time = info.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /** 是否海外版本 */
    public static boolean isForeignChannel(Context mainAppContext){
        // The answer depends only on getAppChannel matching one of the three DBTChannel constants
        // checked, so the fallback channel unknow yields false.
        boolean isForeignChannelFlag = false;
        String mAppChannel = getAppChannel();
        if(DBTChannel.GOOGLE.equals(mAppChannel)||DBTChannel.SAMSUNG.equals(mAppChannel)||DBTChannel.AMAZON.equals(mAppChannel)){
            isForeignChannelFlag = true;
        }
        return isForeignChannelFlag;
    }

    /** 获取设备IMEI */
    public static String getIMEI() {
        // Returns whatever getDeviceId gives, which may be null. If the call throws, for example
        // without phone-state permission or with no stored Application, the empty string is
        // returned.
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            return imei;
        } catch (Exception e) {
            UserApp.LogD(UserApp.TAG, "Gets this device IMEI exception");
        }
        return imei;
    }

    /** 获取设备IMSI */
    public static String getIMSI() {
        // Same pattern as getIMEI: getSubscriberId may return null, while an exception leaves the
        // empty string.
        String imsi = "";
        try{
            TelephonyManager tm = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
        } catch (Exception e) {
            UserApp.LogD(UserApp.TAG, "Gets this device IMSI exception");
        }
        return imsi;
    }

    /** 获取Android系统的ID */
    public static String getAndroidId() {
        String androidId = "";
        try{
            // Reads ANDROID_ID from Settings.Secure; if the call throws, the result is empty.
            androidId = android.provider.Settings.Secure.getString(
                    curApp().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            UserApp.LogD(UserApp.TAG, "Gets this device AndroidId exception");
        }
        return androidId;
    }

    /** 获取CPU序列号 */
    public static String getCpuId() {
        String cpuId = "";
        try{
            // Build.SERIAL reports Build.UNKNOWN when no serial is available, and that value is
            // turned into an empty string.
            cpuId = Build.SERIAL;
            if (cpuId.equalsIgnoreCase(Build.UNKNOWN)) {
                cpuId = "";
            }
        } catch (Exception e) {
            UserApp.LogD(UserApp.TAG, "Gets this device CpuId exception");
        }
        return cpuId;
    }

    /** 获取CPU平台信息 */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getCpuAbi() {
        String cpuAbi = "";
        try{
            // Below API 21 the legacy CPU_ABI and CPU_ABI2 fields are joined, dropping CPU_ABI2
            // when it is empty, e.g. armeabi-v7a,armeabi.
            if (Build.VERSION.SDK_INT < 21) {
                cpuAbi = TextUtils.isEmpty(Build.CPU_ABI2) ? Build.CPU_ABI : Build.CPU_ABI + "," + Build.CPU_ABI2;
            } else {
                // From API 21 the 64-bit ABI list is joined with commas, e.g.
                // arm64-v8a,armeabi-v7a; the 32-bit list is read only when the 64-bit array
                // reference is null.
                if (Build.SUPPORTED_64_BIT_ABIS != null) {
                    for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
                        if (i == 0) {
                            cpuAbi = Build.SUPPORTED_64_BIT_ABIS[i];
                        } else {
                            cpuAbi = cpuAbi + "," + Build.SUPPORTED_64_BIT_ABIS[i];
                        }
                    }
                } else {
                    if (Build.SUPPORTED_32_BIT_ABIS != null) {
                        for (int j = 0; j < Build.SUPPORTED_32_BIT_ABIS.length; j++) {
                            if (j == 0) {
                                cpuAbi = Build.SUPPORTED_32_BIT_ABIS[j];
                            } else {
                                cpuAbi = cpuAbi + "," + Build.SUPPORTED_32_BIT_ABIS[j];
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            UserApp.LogD(UserApp.TAG, "Gets this device CpuAbi exception");
        }
        return cpuAbi;
    }

    //获取设备号
    public static String getDeviceId(boolean crashReport) {

        // Lookup order: the in-memory g_dbt_devceid, then the value saved under DEVICEID, then a
        // value derived from ANDROID_ID, the telephony id or a random UUID. Whatever is derived is
        // kept in both places, so later calls return the same id.
        if (!TextUtils.isEmpty(g_dbt_devceid)) {
            return g_dbt_devceid;
        }

        String deviceId = SharedPreferencesUtil.getString(curApp(), DEVICEID, "");
        if (!TextUtils.isEmpty(deviceId)) {
            g_dbt_devceid = deviceId;
            return deviceId;
        }

        String androidId = getAndroidId();
        try {
            // With crashReport set, a null or empty ANDROID_ID throws, which skips derivation and
            // leaves deviceId empty for the check after the try. Without crashReport, a null
            // ANDROID_ID makes getBytes throw, and the fallback after the try assigns a random
            // UUID.
            if ((androidId == null || androidId.length() == 0) && crashReport) {
                throw new AppRuntimeException("错误：不支持的设备");
            }
            // Any ANDROID_ID except this one value becomes a name-based UUID built from its UTF-8
            // bytes, so the same ANDROID_ID always gives the same id string.
            if (!"9774d56d682e549c".equals(androidId)) {
                deviceId = UUID.nameUUIDFromBytes(androidId
                        .getBytes("UTF-8")).toString();
            } else {
                // For the one excluded ANDROID_ID the telephony device id is consulted. This call
                // can throw without phone permission, and the catch then leaves deviceId empty.
                String deviceId2 = ((TelephonyManager) curApp().getSystemService(
                        Context.TELEPHONY_SERVICE)).getDeviceId();
                if (deviceId2 != null && deviceId2.length() > 0) {
                    if ("0".equals(deviceId2)) {
                        if (deviceId2.startsWith("000")) {
                            deviceId = UUID.nameUUIDFromBytes(deviceId2
                                    .getBytes("UTF-8")).toString();
                        } else {
                            deviceId = UUID.randomUUID().toString();
                        }
                    } else {
                        deviceId = UUID.randomUUID().toString();
                    }
                } else {
                    deviceId = UUID.randomUUID().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty here means no source produced an id. With crashReport the user sees a toast and
        // the empty id is still cached and saved; later calls treat it as absent and derive again.
        // Without crashReport a random UUID is used.
        if (TextUtils.isEmpty(deviceId)) {
            if (crashReport) {
                UserApp.showToast(curApp(), "错误：不支持的设备");
            } else {
                deviceId = UUID.randomUUID().toString();
            }
        }
        g_dbt_devceid = deviceId;
        SharedPreferencesUtil.setString(curApp(), DEVICEID, deviceId);
        return deviceId;
    }

    /** 获取模式 */
    public static String getMode() {
        // Manufacturer, product, brand and model joined by commas, in that order.
        return Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL;
    }

    /** 获取操作系统版本 */
    public static String getOsVersion() {
        // API level and release string joined by a comma, e.g. 28,9.
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    /** 获取MAC地址 */
    public static String getLocalMacAddress(Context context) {
        // A null context falls back to the stored Application; if that is also null, an empty
        // string is returned without calling MacAddress.
        if (context == null) {
            context = curApp();
        }
        String mac = "";
        if (null != context) {
            LogD(UserApp.TAG, "test, doInitAppInMainProcess getLocalMacAddress end");
            mac = MacAddress.getMac(context);
        }
        return mac;
    }

    /** 获取手机号码(返回 "" 代表没有办法获取，或者获取不到) */
    public static String getPhoneNo() {
        String phoneNo = "";
        // getSystemService is called outside the try, so a missing Application throws here. Inside
        // the try, a null number or any exception gives an empty string.
        TelephonyManager phoneMgr = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            phoneNo = phoneMgr.getLine1Number() != null ? phoneMgr.getLine1Number() : "";
        } catch (Exception e) {
        }
        return phoneNo;
    }

    //---判断是否root了
    public static boolean isRootSystem() {
        boolean isRoot = false;

        // Channel DBTChannel.OPPO returns false without probing the file system.
        String currentChannel = getAppChannel();
        if(DBTChannel.OPPO.equals(currentChannel)){
            return isRoot;
        }

        try {
            // Looks for an su binary in each listed directory and returns true on the first one
            // found; an exception keeps whatever result was reached so far.
            String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i] + "su";
                File file = new File(path);
                if (file != null && file.exists()) {
                    isRoot = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isRoot;
    }


    //---获取系统信息
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getPhoneInfo(Context context) {
        // SP comes from the IMSI prefix: 46000 or 46002, 46001 and 46003 each map to the carrier
        // label shown, and any other prefix, or an empty IMSI, leaves it empty.
        String SP="";
        String IMSI = UserApp.getIMSI();
        if (!TextUtils.isEmpty(IMSI)) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                SP="China Mobile";
            } else if (IMSI.startsWith("46001")) {
                SP="China Unicom";
            } else if (IMSI.startsWith("46003")) {
                SP="China Telecom";
            }
        }

        String androidId = UserApp.getAndroidId();
        String cpuAbi = UserApp.getCpuAbi();


        // The 24 %s slots match the arguments below by position; the PhoneNo slot always receives
        // an empty string, and Build.TIME is printed as raw milliseconds.
        String logRet = String.format(Locale.ENGLISH,"ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s," +
                        "FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s"

                , androidId, Build.MANUFACTURER,
                Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT,
                Build.DISPLAY, Build.HARDWARE,
                cpuAbi, Build.DEVICE,
                Build.FINGERPRINT, Build.BOOTLOADER,
                Build.HOST, Build.getRadioVersion(),
                Build.TAGS, Build.TIME, Build.TYPE,
                Build.USER, Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL,
                "", IMSI, SP);

        return logRet;
    }

    /**
     * Same device summary as getPhoneInfo, but without ANDROID_ID, phone number and IMSI, and with
     * the default locale added as LANG. SDK uses %d because SDK_INT is an int, making 22 slots in
     * all.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getPhoneInfo2() {
        String SP="";
        String IMSI = UserApp.getIMSI();
        if (!TextUtils.isEmpty(IMSI)) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                SP="China Mobile";
            } else if (IMSI.startsWith("46001")) {
                SP="China Unicom";
            } else if (IMSI.startsWith("46003")) {
                SP="China Telecom";
            }
        }

        String cpuAbi = UserApp.getCpuAbi();


        String logRet = String.format(Locale.ENGLISH,"MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s," +
                        "FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s"

                ,Build.MANUFACTURER,
                Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT,
                Build.DISPLAY, Build.HARDWARE,
                cpuAbi, Build.DEVICE,
                Build.FINGERPRINT, Build.BOOTLOADER,
                Build.HOST, Build.getRadioVersion(),
                Build.TAGS, Build.TIME, Build.TYPE,
                Build.USER, Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL,
                SP, getOsLanguage(null));

        return logRet;
    }

    // 设备语言信息
    public static String getOsLanguage(Context context) {
        // The result comes only from Locale.getDefault(), e.g. en_US, so a null context, as
        // getPhoneInfo2 passes, is accepted.
        return Locale.getDefault().toString();
    }

    //从AndroidManifest.xml获取AppKey
    public static String getAppKeyFromManifest(Context context)
    {
        String AppKey = "";
        try
        {
            // Reads the DBT_APPKEY meta-data from the manifest. An app with no meta-data has a
            // null metaData bundle, so the lookup throws and an empty string is returned.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object appKeyObj = appInfo.metaData.get(APPKEY);
            AppKey = TypeUtil.ObjectToString(appKeyObj);
        }
        catch (Exception e)
        {
            LogE(UserApp.TAG,"AndroidManifest没有配置DBT_APPKEY");
        }
        return AppKey;
    }

    public static String getChannelFromManifest(Context context)
    {
        String Channel = "";
        try
        {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same lookup as getAppKeyFromManifest, for DBT_CHANNEL, with no caching;
            // getAppChannel is the variant that saves the value.
            Object appKeyObj = appInfo.metaData.get(APPCHANNEL);
            Channel = TypeUtil.ObjectToString(appKeyObj);
        }
        catch (Exception e)
        {
            LogE(UserApp.TAG, "AndroidManifest没有配置:" + APPCHANNEL);
        }
        return Channel;
    }

    public static String getAppKey(Context context)
    {
        String AppKey = "";
        try
        {
            // Reads only SharedPreferences, which setAppKey fills; it does not fall back to
            // getAppKeyFromManifest.
            AppKey = SharedPreferencesUtil.getString(context, APPKEY, "");
        }
        catch (Exception e)
        {
            LogE(UserApp.TAG, e.getMessage());
        }
        return AppKey;
    }

    // 获取配置文件里的buglykey
    public static String getBuglyKey(Context context) {
        String BuglyKey = "";
        try {
            BuglyKey = SharedPreferencesUtil.getString(context, BUGLYKEY, "");
        } catch (Exception e) {
            LogE(UserApp.TAG, e.getMessage());
        }
        return BuglyKey;
    }

    // 获取配置文件里的UMengkey
    public static String getUmengKey(Context context) {
        String UMengKey = "";
        try {
            UMengKey = SharedPreferencesUtil.getString(context, UMENGKEY, "");
        } catch (Exception e) {
            LogE(UserApp.TAG, e.getMessage());
        }
        return UMengKey;
    }

    // 获取渠道号
    public static String getAppChannel() {
        // Checks SharedPreferences first, then the DBT_CHANNEL manifest meta-data, saving a
        // non-empty manifest value so later calls skip the PackageManager. With no stored
        // Application, or nothing found, it returns the literal unknow, never an empty string or
        // null.
        String appChannel = "";
        Context context = curApp();
        if (context != null) {
            appChannel = SharedPreferencesUtil.getString(context, APPCHANNEL, "");
            if (!TextUtils.isEmpty(appChannel)) {
                return appChannel;
            }
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(getAppPkgName(context), PackageManager.GET_META_DATA);
                Object channelObj = appInfo.metaData.get(APPCHANNEL);
                appChannel = TypeUtil.ObjectToString(channelObj);
                if (!TextUtils.isEmpty(appChannel)) {
                    SharedPreferencesUtil.setString(context, APPCHANNEL, appChannel);
                    return appChannel;
                }
            } catch (Exception e) {
                LogE(UserApp.TAG, "渠道异常：请在AndroidManifest.xml中配置：<meta-data android:name=\"DBT_CHANNEL\" android:value=\"渠道\"/>");
            }
        }
        return "unknow";
    }

    /**
     * Writes under the same key that getAppKey reads; exceptions are logged and not rethrown, as
     * in the other setters.
     */
    public static void setAppKey(Context context, String appKey)
    {
        try
        {
            SharedPreferencesUtil.setString(context, APPKEY, appKey);
        }
        catch (Exception e)
        {
            LogE(UserApp.TAG, e.getMessage());
        }
    }

    public static void setBuglyKey(Context context, String buglyKey)
    {
        try
        {
            SharedPreferencesUtil.setString(context, BUGLYKEY, buglyKey);
        }
        catch (Exception e)
        {
            LogE(UserApp.TAG, e.getMessage());
        }
    }

    public static void setUmengKey(Context context, String umengKey)
    {
        try
        {
            SharedPreferencesUtil.setString(context, UMENGKEY, umengKey);
        }
        catch (Exception e)
        {
            LogE(UserApp.TAG, e.getMessage());
        }
    }

    //dbt-日志
    public static void LogD(String AdapterLog){
        // The one-argument forms log under TAG; all four delegate to DBTLogger.
        LogD(UserApp.TAG, AdapterLog);
    }
    public static void LogD(String LogTag, String AdapterLog){
        DBTLogger.LogD(LogTag, AdapterLog);
    }
    public static void LogE(String AdapterLog){
        DBTLogger.LogE(UserApp.TAG, AdapterLog);
    }
    public static void LogE(String LogTag, String AdapterLog){
        DBTLogger.LogE(LogTag, AdapterLog);
    }

    public static void showToast(final Context context, final String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }
    /**
     * A null context falls back to the stored Application, and nothing is shown when both are
     * null. Android requires a Toast to be shown from a thread with a Looper, normally the main
     * thread.
     */
    public static void showToast(final Context context, final String msg, final int length) {
        Context pContext = context;
        if (pContext == null) {
            pContext = curApp();
        }
        if (pContext != null) {
            Toast.makeText(pContext, msg, length).show();
        }
    }
    ///////////////////判断前后台///////////////////////////////////////
    private int count;// 总个数


    // 退到后台了
    public static boolean isBackground() {
        // Reads the static flag kept by the lifecycle callbacks; it stays false until the started
        // count first returns to zero.
        return isBackground;
    }
    //
    private static List<Activity> activities=new ArrayList<>();// activities 栈
    // 拿到当前最外层页面
    public static Activity getTopAct() {
        // Activities are inserted at index 0 when created, so index 0 is the most recently created
        // activity still alive, which need not be the one in front.
        if (activities != null && !activities.isEmpty()) {
            return activities.get(0);// 默认第一个
        }
        return null;
    }



    //拿到 Activity列表
    public static List<Activity> getActivitiesList(){
        // Returns the list itself, so changes made by callers affect what getTopAct sees.
        return activities;
    }

    private void registerActivityLifecycleCallbacks() {

        // Registered on each initUserApp call, so calling initUserApp twice adds a second set of
        // callbacks and double counts.
        curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                LogD(UserApp.TAG, activity.getClass().getName() + ", onActivityStopped");

                // count is started minus stopped activities, and reaching 0 marks the app as in
                // the background; starting A then B and stopping both moves it 0, 1, 2, 1, 0.
                count--;
                if (count == 0) {
                    LogD(UserApp.TAG, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                    isBackground = true;
                }

                // payOnStop runs for every stopped activity, whether or not the app went to the
                // background.
                payOnStop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogD(UserApp.TAG, activity.getClass().getName() + ", onActivityStarted");

                // The zero check runs before the increment, so only the step up from no started
                // activities sends the daily-active event and clears isBackground.
                if (count == 0) {
                    BaseActivityHelper.onEventNextDayStart(curApp());// 日活

                    LogD(UserApp.TAG,">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    isBackground = false;
                }
                count++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogD(UserApp.TAG,activity.getClass().getName() + ", onActivitySaveInstanceState");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogD(UserApp.TAG,activity.getClass().getName() + ", onActivityResumed");

                // Resume and pause are forwarded to the UM, pay and AF managers, in the same order
                // for both.
                umengOnResume(activity);

                payOnResume(activity);

                appsflyerOnResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogD(UserApp.TAG,activity.getClass().getName() + ", onActivityPaused");

                umengOnPause(activity);

                payOnPause(activity);

                appsflyerOnPause(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogD(UserApp.TAG,activity.getClass().getName() + ", onActivityDestroyed");
                // Destroy removes the activity, so an activity that is never destroyed stays in
                // the list.
                if(activities!=null)
                    activities.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogD(UserApp.TAG,activity.getClass().getName() + ", onActivityCreated");
                // Inserting at the front keeps the list newest first, which getTopAct relies on.
                if(activities!=null)
                     activities.add(0, activity);

            }}) ;

    }
    /**
     * getInstance synchronizes on this object's class, i.e. Object.class, not on the object
     * itself.
     */
    private static Object lock = new Object();


    public ExecutorService getThreadPool(){
        // Created on first call with a DBTThreadFactory named dbt-sdk; a cached pool starts
        // threads on demand and reuses idle ones.
        if(cachedThreadPool==null){
            cachedThreadPool = Executors.newCachedThreadPool(new DBTThreadFactory("dbt-sdk"));
        }
        return cachedThreadPool;
    }

    //初始化结果
    private boolean initSDKResult = false;

    /**
     * False until a caller uses setInitSDKResult; initUserApp itself never changes it.
     */
    public boolean isInitSDKResult() {
        return initSDKResult;
    }

    public void setInitSDKResult(boolean initSDKResult) {
        this.initSDKResult = initSDKResult;
    }

    /**
     * Resolves a null context to the stored Application, but returns 0 for every input.
     */
    public static int getDesignMode(Context context){
        if(context==null){
            context = curApp();
        }

        return 0;
    }
}
