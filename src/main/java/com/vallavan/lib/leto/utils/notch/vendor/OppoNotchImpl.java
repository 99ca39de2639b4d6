/*
 * Detects an OPPO notch through the package manager system feature
 * com.oppo.feature.screen.heteromorphism. When the feature is present, the height is the
 * NotchDimens default height. The notch config is reported as present for every window.
 */
package com.vallavan.lib.leto.utils.notch.vendor;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.NotchImpl;
import com.vallavan.lib.leto.utils.notch.device.NotchDimens;

/**
 * OPPO刘海屏判断
 */
public class OppoNotchImpl extends NotchImpl {

    private static final String TAG = OppoNotchImpl.class.getSimpleName();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasNotch(Window window) {
        // A null window means no notch, so getNotchHeight returns 0 before it touches the window.
        if (window == null) return false;
        Context context = window.getContext();
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(final Window window) {
        if (!hasNotch(window))
            return 0;
        return NotchDimens.getDefaultHeight(window.getContext());
    }

    @Override
    public boolean hasNotchConfig(Window window) {
        return true;
    }
}
