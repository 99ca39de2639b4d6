package com.vallavan.lib.leto.utils.notch.device;

import android.content.Context;

public class NotchDimens {
    public static boolean inited;

    /** The status bar's height, which a notch takes up. */
    public static int getDefaultHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
