/*
 * Detects a notch from whether the system resource config_mainBuiltInDisplayCutout exists and is
 * non-empty. When it does, the height reported is the NotchDimens default height.
 */
package com.vallavan.lib.leto.utils.notch.vendor;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.NotchImpl;
import com.vallavan.lib.leto.utils.notch.device.NotchDimens;

/**
 * DisplayCutout API
 */
public final class CutoutNotchImpl extends NotchImpl {
    @Override
    public boolean hasNotch(Window window) {
        boolean ret = false;
        if (window != null) {
            // Any exception while reading resources is swallowed and means no notch.
            try {
                String name;
                Resources res = window.getContext().getResources();
                // getIdentifier returns 0 for a missing resource, which leaves name null and the
                // result false.
                int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                if (id > 0) {
                    name = res.getString(id);
                } else {
                    name = null;
                }
                if (name != null && !TextUtils.isEmpty(name))
                    ret = true;
            } catch (Exception ignored) {
            }
        }
        return ret;
    }

    @Override
    public int getNotchHeight(final Window window) {
        if (!hasNotch(window))
            return 0;
        return NotchDimens.getDefaultHeight(window.getContext());
    }

    @Override
    public boolean hasNotchConfig(Window window) {
        // The notch config is reported as present for every window, unlike the default detector.
        return true;
    }

}
