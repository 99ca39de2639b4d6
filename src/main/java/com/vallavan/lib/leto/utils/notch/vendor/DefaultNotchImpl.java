/*
 * Fallback detector that reports no notch, zero height and no notch config for every window.
 * NotchScreenHelper chooses it when no vendor detector applies or when the API level is below 26.
 */
package com.vallavan.lib.leto.utils.notch.vendor;

import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.NotchImpl;

/**
 * 默认实现：无缺口
 */
public final class DefaultNotchImpl extends NotchImpl {
    @Override
    public boolean hasNotch(Window window) {
        return false;
    }

    @Override
    public int getNotchHeight(Window window) {
        return 0;
    }

    @Override
    public boolean hasNotchConfig(Window window) {
        return false;
    }

}
