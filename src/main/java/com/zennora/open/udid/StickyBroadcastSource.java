package com.zennora.open.udid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Source 3: the list rides, encrypted, on a sticky broadcast that every app of the SDK can read.
 */
public final class StickyBroadcastSource implements AppInfoSource {
    static final String ACTION = "com.zennora.open.udid.UDID_INFO";
    private final Context context;

    public StickyBroadcastSource(Context context) {
        this.context = context;
    }

    @Override
    public void load(AppInfoList appInfoList) {
        try {
            Intent sticky = context.registerReceiver(null, new IntentFilter(ACTION));
            String json = sticky == null ? null : AesCipher.decrypt(sticky.getStringExtra(WKUdidContentProvider.COLUMN_UDID_INFO),
                    UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv);
            if (json != null) {
                AppInfoList other = AppInfoList.fromJson(json, WKUdid.SOURCE_STICKY_BROADCAST);
                if (!LocalAppInfoHelper.hasConflict(context, other)) {
                    appInfoList.merge(other);
                }
            }
        } catch (Throwable e) {
            Logger2.sink.report(e);
        }
    }

    @Override
    public void save(AppInfoList appInfoList) {
        try {
            Intent intent = new Intent(ACTION);
            intent.putExtra(WKUdidContentProvider.COLUMN_UDID_INFO, AesCipher.encrypt(appInfoList.toString(),
                    UdidConfig.getInstance().aesKey, UdidConfig.getInstance().aesIv));
            context.sendStickyBroadcast(intent);
        } catch (Throwable e) {
            Logger2.sink.report(e);
        }
    }
}
