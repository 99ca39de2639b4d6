/*
 * Static helpers shared by the game's activity and its Lua scripts. They cover a switchable
 * logger, immersive full-screen mode, string and long values in the private "car_userstate"
 * preferences file, and passing strings to Lua callbacks on the GL thread. Others check device and
 * screen state, encrypt strings with AES, pack the device's IPv4 address into a number and give a
 * UTC timestamp to the second. Most helpers read Flycar.activity or Flycar.sActivity, so those
 * must be set before any call. getUserIdsInfo builds on the preference helpers, and getIPAddress
 * builds on the two address converters.
 */
package com.zennora.kukool.fish.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.zennora.kukool.fish.Flycar;
import com.zennora.kukool.fish.SwitchFlags;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.Key;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;

public class Util {
    public static String TAG = "cocos_Util";

    public static void logv(String tag, String msg) {
        // Messages are written at verbose level only while SwitchFlags.disabledFlag is true;
        // otherwise the call does nothing.
        if (SwitchFlags.disabledFlag) {
            Log.v(tag, msg);
        }
    }

    /**
     * getIPAddress sets this to false whenever it has no address to return, and nothing in this
     * class sets it back to true.
     */
    public static boolean isNetWorkAvailable = true;
    /**
     * Hides the status and navigation bars in sticky immersive mode and lays content out beneath
     * them.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void hideNavigationBar(final View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Runs when the system shows the bars again. If the fullscreen flag has been
                // cleared, the same flags are applied again so the game returns to full screen.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    public static long readLongSharedPreference(String key) {
        // All preference helpers share the private "car_userstate" file. A missing long reads as
        // 0, so a stored 0 cannot be told apart from an absent key.
        SharedPreferences sp = Flycar.activity.getSharedPreferences("car_userstate", Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static void writeLongSharedPreference(String key, long value) {
        SharedPreferences shared = Flycar.activity.getSharedPreferences("car_userstate", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putLong(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        editor.commit();
    }

    public static void excuteLuaFunction(final int handlerId, String str, final boolean release) {
        // -1 marks "no handler", as in FaceBookLoginTool. A null string is sent as an empty one,
        // so Lua always receives a string.
        if (handlerId != -1) {
            if (str == null) {
                str = "";
            }
            logv(TAG, "excuteLuaFunction finalStr =" + str);
            final String finalStr = str;
            ((Flycar) Flycar.sActivity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handlerId, "" + finalStr);
                    if (release) {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(handlerId);
                    }
                }
            });
        }
    }

    public static String getChannelName(Context context) {
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns the "DC_CHANNEL" meta-data string, or null when the package lookup fails or
            // the key is absent.
            channelName = applicationInfo.metaData.getString("DC_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) Flycar.activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task. Returns true when its top activity belongs to another
        // package, and false when it belongs to this app or no task is reported.
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(Flycar.activity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInterestRatesScreen() {
        PowerManager pm = (PowerManager) Flycar.activity.getSystemService(Context.POWER_SERVICE);
        // Returns the inverse of isScreenOn, so true means the screen is off.
        boolean result = pm.isScreenOn();
        if (result) {
            return false;
        } else {
            return true;
        }
    }

    public static void writeSharedPreference(String key, String value) {
        SharedPreferences shared = Flycar.activity.getSharedPreferences("car_userstate", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String readSharedPreference(String key) {
        SharedPreferences sp = Flycar.activity.getSharedPreferences("car_userstate", Context.MODE_PRIVATE);
        String stringInfo = "";
        stringInfo = sp.getString(key, "");
        return stringInfo;
    }

    public static String getUserIdsInfo() {
        String userId = readSharedPreference("FishUserId");
        // An empty stored id starts first-run setup: Flycar.newLoading is set and the result of
        // PSNative.getImei is saved. Later calls then return the stored id directly.
        if (userId.equals(null) || userId.equals("")) {
            Flycar.newLoading = true;
            userId = PSNative.getImei();
            writeSharedPreference("FishUserId", userId);
        }
        return userId;
    }


    /**
     * Key and IV are fixed constants shared by encryptDES and decryptDES, so decryptDES can only
     * reverse output made by encryptDES with the same values.
     */
    private static final String KEY = "AES_KEY_16_BYTES";
    private static final String ivs = "0000000000000000";
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * Encrypts the platform-default bytes of str with AES in CBC mode with PKCS5 padding. The
     * ciphertext then goes to BytesCodec.encode with argument 8, and decryptDES calls
     * BytesCodec.decode with the same 8, so the two must change together.
     */
    public static String encryptDES(String str) throws Exception {
        Key securekey = new SecretKeySpec(KEY.getBytes(), KEY_ALGORITHM);

        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

        IvParameterSpec iv = new IvParameterSpec(ivs.getBytes());


        Util.logv("dev ContactsUtils getContact2 iv", new String(iv.getIV()));
        cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
        Util.logv("dev ContactsUtils encryptDES len", String.valueOf(str.getBytes().length));
        return BytesCodec.encode(cipher.doFinal(str.getBytes()), 8);
    }

    /**
     * Reverses encryptDES. A mismatched key, IV or codec argument usually shows up as a padding
     * exception thrown from doFinal.
     */
    public static String decryptDES(String ps) throws Exception {
        byte[] encodedData = BytesCodec.decode(ps, 8);
        Key securekey = new SecretKeySpec(KEY.getBytes(), KEY_ALGORITHM);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        IvParameterSpec iv = new IvParameterSpec(ivs.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
        byte[] decodeData = cipher.doFinal(encodedData);
        return new String(decodeData);
    }

    /**
     * Returns the address as the decimal string of ipToLong, e.g. "3232235781" for 192.168.1.5.
     * Returns null when nothing is connected, when the network is neither mobile nor Wi-Fi, or
     * when no address is found.
     */
    public static String getIPAddress(Context context) {
        String addr = null;
        ConnectivityManager conMann = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetInfo = conMann.getActiveNetworkInfo();
        if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
            // On mobile data, the first non-loopback IPv4 address found on any interface is used,
            // which need not belong to the cellular interface.
            if (mobileNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces(); networkInterface.hasMoreElements(); ) {
                        NetworkInterface ni = networkInterface.nextElement();
                        for (Enumeration<InetAddress> enumIpAddress = ni.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                System.out.println("getIPAddress 333");
                                addr = "" + Util.ipToLong(inetAddress.getHostAddress());
                                return addr;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (mobileNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                System.out.println("getIPAddress 555:" + wifiInfo.getIpAddress());
                System.out.println("getIPAddress 222");
                // WifiInfo gives the address as an int with the first octet in the lowest byte, so
                // it is turned into dotted form before packing.
                addr = "" + Util.ipToLong(intIP2StringIP(wifiInfo.getIpAddress()));
                return addr;
            }
        } else {
            System.out.println("getIPAddress 111");
            isNetWorkAvailable = false;
        }
        System.out.println("getIPAddress 1444");
        // Reached whenever no address was returned, including a mobile network whose interfaces
        // expose no IPv4 address.
        isNetWorkAvailable = false;
        return addr;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    // Packs a dotted-quad address into a long, first octet in the highest byte.
    public static long ipToLong(String strIp) {

        long[] ip = new long[4];

        // Needs at least four dot-separated numbers. Fewer throws ArrayIndexOutOfBoundsException,
        // and a non-number throws NumberFormatException. Extra parts are ignored, and octets above
        // 255 are not checked.
        String[] ipSec = strIp.split("\\.");

        for (int k = 0; k < 4; k++) {
            ip[k] = Long.parseLong(ipSec[k]);
        }

        return (ip[0] << 24) | (ip[1] << 16) | (ip[2] << 8) | ip[3];

    }

    public static int lenneed = 0;

    public static String timeformat() {
        // Formatting the current time in UTC without milliseconds and parsing it back yields the
        // epoch time truncated to the second, so 12:00:00.789 becomes 12:00:00.000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String tz = null;
        tz = sdf.format(new Date());
        Date utcDate;
        String stimestamp = null;
        try {
            utcDate = sdf.parse(tz);
            stimestamp = "" + String.valueOf(utcDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the raw millisecond clock is returned instead, so that value is
            // not truncated to a second.
            stimestamp = "" + System.currentTimeMillis();
        }
        return stimestamp;
    }
}
