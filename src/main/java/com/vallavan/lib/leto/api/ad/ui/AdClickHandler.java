package com.vallavan.lib.leto.api.ad.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

/**
 * Opens the ad's clickUrl deep link when an app can take it; otherwise the callback handles the
 * click.
 */
public final class AdClickHandler {

    public interface ClickCallback {
        void onClicked();
    }

    public final void handleClick(Context context, MgcAdBean bean, ClickCallback callback) {
        if (!TextUtils.isEmpty(bean.clickUrl)) {
            try {
                Intent intent = Intent.parseUri(bean.clickUrl, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        callback.onClicked();
    }
}
