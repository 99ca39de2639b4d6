package com.elbebex.taichi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elbebex.taichi.codec.PacketCodec;
import com.elbebex.taichi.crypto.DecodeResult;
import com.elbebex.taichi.log.AppLog;
import com.elbebex.taichi.model.ConfigEntry;
import com.elbebex.taichi.proto.MapProto;
import com.elbebex.taichi.proto.StatusProto;
import com.elbebex.taichi.proto.TokenProtos;
import com.elbebex.taichi.storage.ConfigManager;
import com.elbebex.taichi.storage.TaichiPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The SDK: what init was given, the config fetch, and reads of config values.
 */
public class TaichiApp {
    public static Context context;
    public static String appId;
    public static String appKey;
    public static String appSecret;
    public static String deviceId;
    public static String channel;
    /** Numeric id of the config request packet. */
    public static String pid;
    public static DeviceInfo deviceInfo;
    public static ReportUploader uploader;

    /**
     * Starts the SDK: loads the stored config, then fetches the current one in the background.
     */
    public static void init(Context ctx, String appId, String appKey, String appSecret,
                            String deviceId, String channel, String pid, final ConfigObserver observer,
                            DeviceInfo deviceInfo, ReportUploader uploader) {
        context = ctx.getApplicationContext();
        TaichiApp.appId = appId;
        TaichiApp.appKey = appKey;
        TaichiApp.appSecret = appSecret;
        TaichiApp.deviceId = deviceId;
        TaichiApp.channel = channel;
        TaichiApp.pid = pid;
        TaichiApp.deviceInfo = deviceInfo;
        TaichiApp.uploader = uploader;
        try {
            TaichiConstants.APP_VERSION_CODE = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.e(e);
        }

        ConfigManager manager = ConfigManager.getInstance(context);
        // A new app version asks the server for the whole config again.
        if (!TaichiConstants.APP_VERSION_CODE.equals(TaichiPrefs.getPrevAppVersionCode())) {
            manager.reset();
        }
        manager.refresh();

        new Thread(new Runnable() {
            @Override
            public void run() {
                observer.onConfigChanged(fetch());
            }
        }, "taichi-fetch").start();
    }

    /**
     * Returns the config value stored under key, or def when there is none.
     */
    public static String getString(String key, String def) {
        // before init, or with an empty store, there is nothing to read
        Map<String, ConfigEntry> configs = context == null ? null
                : ConfigManager.getInstance(context).configs;
        ConfigEntry entry = configs == null ? null : configs.get(key);
        return entry == null ? def : entry.value;
    }

    /**
     * Asks the server for the config newer than the stored version and stores it. Returns whether
     * the stored config changed.
     */
    static boolean fetch() {
        try {
            ConfigManager manager = ConfigManager.getInstance(context);
            byte[] token = TokenProtos.Token.newBuilder()
                    .setLongOne(manager.getConfigVersion())
                    .setLongTwo(manager.getExpId())
                    .setFieldOne(TaichiConstants.APP_VERSION_CODE)
                    .build().toByteArray();
            byte[] request = PacketCodec.encodeEvent(pid, token);
            if (request == null) {
                return false;
            }
            byte[] response = post(TaichiConstants.CONFIG_URL, request);
            // decode needs the 4-byte status and, for status 0, the two flag bytes
            if (response.length < 6) {
                AppLog.i("fetch: response too short, %s bytes", response.length);
                return false;
            }
            DecodeResult result = PacketCodec.decode(response);
            if (result == null || result.getCode() != 0) {
                if (result != null && result.getCode() == -1) {
                    MapProto.StringMap error = MapProto.StringMap.parseFrom(result.getData());
                    AppLog.i("fetch refused: code=%s msg=%s", error.getField1(), error.getField2());
                } else {
                    AppLog.i("fetch: undecodable response, code=%s",
                            result == null ? null : result.getCode());
                }
                return false;
            }
            int applied = manager.applyResponse(StatusProto.StatusReport.parseFrom(result.getData()));
            AppLog.i("fetch: applyResponse=%s", applied);
            if (applied != 0) {
                manager.refresh();
            }
            return applied != 0;
        } catch (Exception e) {
            AppLog.e(e);
            return false;
        }
    }

    private static byte[] post(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("User-Agent", "a");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
