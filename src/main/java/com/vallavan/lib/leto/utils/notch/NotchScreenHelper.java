/*
 * Picks one notch detector for the device on first use and answers notch queries through it. On
 * API 26 and above the choice follows the ROM vendor reported by RomInfo. On older versions it is
 * the no-notch default. The process-wide singleton keeps the chosen detector, so later calls reuse
 * it, and every query method selects it lazily if needed.
 */
package com.vallavan.lib.leto.utils.notch;

import android.os.Build;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.NotchDetector;
import com.vallavan.lib.leto.utils.notch.device.NotchDimens;
import com.vallavan.lib.leto.utils.notch.device.RomInfo;
import com.vallavan.lib.leto.utils.notch.vendor.CutoutNotchImpl;
import com.vallavan.lib.leto.utils.notch.vendor.DefaultNotchImpl;
import com.vallavan.lib.leto.utils.notch.vendor.HuaweiNotchImpl;
import com.vallavan.lib.leto.utils.notch.vendor.MiuiNotchImpl;
import com.vallavan.lib.leto.utils.notch.vendor.OppoNotchImpl;
import com.vallavan.lib.leto.utils.notch.vendor.VivoNotchImpl;

/**
 * 判断屏幕是否有缺口
 */
public class NotchScreenHelper {
    /**
     * Created on the first call to getInstance and shared for the life of the process.
     */
    private static NotchScreenHelper instance;

    private boolean hasNotch;
    private boolean unsupported;
    private static final int  sdkInt = Build.VERSION.SDK_INT;
    private NotchDetector impl = null;

    public static NotchScreenHelper getInstance() {
        // NotchDimens is marked on every call, including calls where the instance already exists.
        NotchDimens.inited = true;
        if (instance == null) {
            synchronized (NotchScreenHelper.class) {
                // This is checked again inside the lock, so threads racing past the first check
                // still create one helper.
                if (instance == null) {
                    instance = new NotchScreenHelper();
                }
            }
        }
        return instance;
    }

    private NotchScreenHelper() {
    }

    /**
     * While unsupported is false, the detector is queried on every call and the stored flag is
     * refreshed. Once unsupported is set, the last stored value, false, is returned without any
     * query.
     */
    public final boolean hasNotch(Window window) {
        if (!unsupported) {
            if (impl == null) {
                selectImpl();
            }
            if (impl == null) {
                // If device unsupported
                unsupported = true;
                hasNotch = false;
            } else {
                hasNotch = impl.hasNotch(window);
            }
        }
        return hasNotch;
    }

    public final boolean hasNotchConfig(Window window) {
        if (impl == null) {
            selectImpl();
        }
        // With no detector, the answer is false.
        return impl == null ? false : impl.hasNotchConfig(window);
    }

    public final int getNotchHeight(Window window) {
        if (impl == null) {
            selectImpl();
        }
        // With no detector, the height is 0.
        return impl == null ? 0 : impl.getNotchHeight(window);
    }

    /**
     * 选择实现类
     */
    private void selectImpl(){
        if(impl == null){
            // 26 is Android O, matching the @RequiresApi(O) on the vendor detectors' methods.
            if(sdkInt >= 26){
                // ROM info is loaded before the checks. The checks run in order, so a ROM matching
                // several vendors gets the first match, for example Huawei before MIUI, with the
                // generic cutout check last.
                RomInfo.load();
                if (RomInfo.isHuawei()) {
                    impl = new HuaweiNotchImpl();
                } else if (RomInfo.isMiui()) {
                    impl = new MiuiNotchImpl();
                } else if (RomInfo.isVivo()) {
                    impl = new VivoNotchImpl();
                } else if (RomInfo.isOppo()) {
                    impl = new OppoNotchImpl();
                } else if (RomInfo.isCutout()) {
                    impl = new CutoutNotchImpl();
                } else {
                    impl = new DefaultNotchImpl();
                }
            }else{
                impl = new DefaultNotchImpl();
            }
        }
    }
}
