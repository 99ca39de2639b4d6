/*
 * Runs the load and save cycle across storage sources and hands lists to the uploader.
 * collectAppInfoList builds a fresh list, lets each source load into it in a fixed order, then
 * saves the merged result back to every source. syncFromOtherApp does the same for an entry
 * received from another app, using only the two storage sources. uploadAppInfoList skips lists
 * whose current hash is already recorded, and after a successful upload stamps and re-saves the
 * list.
 */
package com.zennora.open.udid;

import android.content.Context;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.List;

public final class UdidRepository {

    private Context context;
    private List<AppInfoSource> sources;
    private AppInfoUploader uploader;

    /**
     * Order matters: preferences load first and add the local entry, storage files and broadcasts
     * follow, and the provider source comes last so it only queries packages still missing from
     * the list.
     */
    public UdidRepository(Context context) {
        sources = new ArrayList<AppInfoSource>();
        this.context = context;
        sources.add(new SharedPreferencesSource(context));
        sources.add(new SdCardSource(context));
        sources.add(new StickyBroadcastSource(context));
        sources.add(new ContentProviderSource(context));
        uploader = new AppInfoUploader(context);
    }

    /**
     * Shares the repository lock with syncFromOtherApp, so a local collection and a provider
     * request from another app cannot interleave their load and save passes.
     */
    public final synchronized AppInfoList collectAppInfoList() {
        AppInfoList appInfoList = new AppInfoList();
        List<ProviderInfo> providers = AppUtils.getUdidProviders(context);
        if (providers != null) {
            try {
                // In debug builds, warns when this app's own package is not among the packages
                // exposing a udid provider.
                if (DebugFlags.debuggable) {
                    boolean foundProvider = false;
                    String packageName = context.getPackageName();
                    for (ProviderInfo info : providers) {
                        if (info.packageName.equals(packageName)) {
                            foundProvider = true;
                            break;
                        }
                    }
                    if (!foundProvider) {
                        Logger2.LoggerSink.warn("No udid provider found, please register WKUdidContentProvider in AndroidManifest");
                    }
                }
            } catch (Exception e) {

            }
        }
        // packageNames starts as every provider package, including this app's own; sources that
        // add entries shrink it before ContentProviderSource runs.
        if (providers != null && !providers.isEmpty()) {
            appInfoList.packageNames = new ArrayList<String>();
            for (ProviderInfo provider : providers) {
                appInfoList.packageNames.add(provider.packageName);
            }
        }
        for (AppInfoSource source : sources) {
            source.getClass().getSimpleName();
            source.load(appInfoList);
        }
        new StringBuilder("getAppInfoList = ").append(appInfoList);
        saveToSources(appInfoList);
        return appInfoList;
    }

    private void saveToSources(AppInfoList appInfoList) {
        for (AppInfoSource source : sources) {
            source.save(appInfoList);
        }
    }

    /**
     * Starts from the other app's entry so it takes precedence over any stored entry for that
     * package, then merges local storage and rewrites it.
     */
    public final synchronized AppInfoList syncFromOtherApp(AppInfo otherAppInfo) {
        new StringBuilder("syncAppInfoListFromOtherApp, otherAppInfo = ").append(otherAppInfo);
        AppInfoList appInfoList = new AppInfoList();
        appInfoList.addApp(otherAppInfo);
        List<AppInfoSource> mergeSources = new ArrayList<AppInfoSource>();
        // New source instances are used here, so the cached lists held by the repository's own
        // sources are not updated.
        mergeSources.add(new SharedPreferencesSource(context));
        mergeSources.add(new SdCardSource(context));
        for (AppInfoSource source : mergeSources) {
            source.load(appInfoList);
        }
        for (AppInfoSource source : mergeSources) {
            source.save(appInfoList);
        }
        new StringBuilder("syncAppInfoListFromOtherApp = ").append(appInfoList);
        return appInfoList;
    }

    public final boolean uploadAppInfoList(AppInfoList appInfoList) {
        // A null list counts as success, as does one that was already uploaded.
        boolean isSuccess = true;
        if (appInfoList != null) {
            // The tag is the hash of the entries at upload time, which lets isUploaded recognise
            // the same content later. Example: entries hashing to 42 are uploaded and tag becomes
            // 42, so a later call with unchanged entries only logs and returns true.
            int tag = appInfoList.hashCode();
            if (appInfoList.isUploaded()) {
                Logger2.debug("appInfoList already uploaded, tag = " + tag);
            } else {
                isSuccess = uploader.upload(appInfoList);
                Logger2.debug("appInfoList upload result: isSuccess = " + isSuccess + ", tag = " + tag);
                if (isSuccess) {
                    appInfoList.tag = tag;
                    saveToSources(appInfoList);
                }
            }
        }
        return isSuccess;
    }

}
