/*
 * Detects a vivo notch by calling FtFeature.isFeatureSupport through reflection with a feature
 * flag. The looked-up class and method are stored in fields on every call. Any failure means no
 * notch. When a notch exists, the height is the NotchDimens default height, and the notch config
 * is reported as present for every window.
 */
package com.vallavan.lib.leto.utils.notch.vendor;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.vallavan.lib.leto.utils.notch.base.NotchImpl;
import com.vallavan.lib.leto.utils.notch.device.NotchDimens;

/**
 * Vivo刘海屏判断
 */
public class VivoNotchImpl extends NotchImpl {

    private static final String TAG = VivoNotchImpl.class.getSimpleName();
    private Class ftFeatureClass;
    private Method isFeatureSupportMethod;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasNotch(Window window) {
        if (window == null) return false;
        ClassLoader cl = window.getContext().getClassLoader();
        try {
            ftFeatureClass = cl.loadClass("android.util.FtFeature");
            isFeatureSupportMethod = ftFeatureClass.getMethod("isFeatureSupport", int.class);
            // The method is static, so the class passed as receiver is ignored. A false result, or
            // any throwable caught below, yields false.
            return (boolean) isFeatureSupportMethod.invoke(ftFeatureClass, 0x00000020);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (Throwable e) {
        }
        return false;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(final Window window) {
        // A null window fails hasNotch first, so the window passed to NotchDimens below is never
        // null.
        if (!hasNotch(window))
            return 0;
        return NotchDimens.getDefaultHeight(window.getContext());
    }

    @Override
    public boolean hasNotchConfig(Window window) {
        return true;
    }

}
