/*
 * Asks Huawei's HwNotchSizeUtil class, loaded by reflection through the window's class loader,
 * whether the screen has a notch and how large it is. Any reflection failure means no notch or a
 * height of 0. The notch config comes from the app's "android.notch_support" meta-data boolean.
 */
package com.vallavan.lib.leto.utils.notch.vendor;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;

import com.pelnefen.game.base.util.BaseAppUtil;

import com.vallavan.lib.leto.utils.notch.base.NotchImpl;

import java.lang.reflect.Method;

/**
 * 华为刘海屏判断
 */
public class HuaweiNotchImpl extends NotchImpl {

    private static final String TAG = HuaweiNotchImpl.class.getSimpleName();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasNotch(Window window) {
        boolean ret = false;
        try {
            // A null window throws here and is caught below, so it reports no notch.
            ClassLoader cl = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Passing the class as receiver works because reflection ignores the receiver for
            // static methods.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(final Window window) {
        // Defaults of {0, 0} mean that both a missing notch and a failed call return 0 from index
        // 1.
        int[] ret = new int[]{0, 0};
        if (!hasNotch(window))
            return ret[1];
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        // Element 1 of the array is returned, for example 0 when reflection failed and the
        // defaults remain.
        return ret[1];
    }

    @Override
    public boolean hasNotchConfig(Window window) {
        return BaseAppUtil.getMetaBooleanValue(window.getContext(), "android.notch_support");
    }
}
