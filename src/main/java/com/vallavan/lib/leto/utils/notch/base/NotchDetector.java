package com.vallavan.lib.leto.utils.notch.base;

import android.view.Window;

public interface NotchDetector {
    boolean hasNotch(Window window);

    boolean hasNotchConfig(Window window);

    int getNotchHeight(Window window);
}
