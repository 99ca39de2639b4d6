package com.zennora.open.udid;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    /**
     * The WKUdidContentProvider of every installed app, this one included.
     */
    public static List<ProviderInfo> getUdidProviders(Context context) {
        List<ProviderInfo> providers = new ArrayList<ProviderInfo>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
                if (info.providers != null) {
                    for (ProviderInfo provider : info.providers) {
                        if (WKUdidContentProvider.class.getName().equals(provider.name)) {
                            providers.add(provider);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.sink.report(e);
        }
        return providers;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Only the app's main process (the one named after the package) runs the udid module.
     */
    public static boolean canInit(Context context) {
        try {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        } catch (Throwable e) {
            Logger2.sink.report(e);
        }
        return false;
    }
}
