/*
 * Detects a MIUI notch from the system property ro.miui.notch being "1". The height comes from the
 * force_black global setting, the framework's notch_height dimen, or the NotchDimens default
 * height. The notch config counts as present when the app declares non-empty "notch.config"
 * meta-data.
 */
package com.vallavan.lib.leto.utils.notch.vendor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Window;

import com.pelnefen.game.base.util.BaseAppUtil;

import com.vallavan.lib.leto.utils.notch.base.NotchImpl;
import com.vallavan.lib.leto.utils.notch.device.NotchDimens;
import com.vallavan.lib.leto.utils.notch.device.SystemProp;

/**
 * 小米刘海屏判断
 */
public class MiuiNotchImpl extends NotchImpl {

    private static final String TAG = MiuiNotchImpl.class.getSimpleName();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasNotch(Window window) {
        // SystemProp is initialised before every read.
        SystemProp.init();
        return "1".equals(SystemProp.get("ro.miui.notch"));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(final Window window) {
        if (!hasNotch(window))
            return 0;
        // hasNotch ignores the window, so a null window can pass it and is stopped here with 0.
        if (window == null)
            return 0;
        final Context context = window.getContext();
        // A missing setting reads as 0, so only an explicit value of 1 selects the default height.
        boolean force_black = Settings.Global.getInt(window.getContext().getContentResolver(), "force_black", 0) == 1;
        int identifier;
        if (force_black) {
            identifier = 1;
        } else {
            identifier = 0;
        }
        int height = 0;
        Resources resources;
        // identifier is first a 0 or 1 flag and is then reused to hold the resource id.
        if (identifier != 0) {
            height = NotchDimens.getDefaultHeight(context);
        } else {
            resources = context.getResources();
            identifier = resources.getIdentifier("notch_height", "dimen", "android");
            // getIdentifier returns 0 when notch_height is absent, and the default height is used
            // instead.
            if (identifier > 0) {
                height = resources.getDimensionPixelSize(identifier);
            } else {
                height = NotchDimens.getDefaultHeight(context);
            }
        }
        return height;
    }

    @Override
    public boolean hasNotchConfig(Window window) {
        return !TextUtils.isEmpty(BaseAppUtil.getMetaStringValue(window.getContext(), "notch.config"));
    }
}
