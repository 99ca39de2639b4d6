/*
 * Returns which of three required permissions (external storage write and read, phone state) are
 * still denied for the given context, as an array in the order they are listed.
 */
package com.zennora.kukool.fish;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统权限检测类
 */

public class PermissionChecker {

    /**
     * Only these three permissions are checked; adding one here adds it to getMissingPermissions
     * results.
     */
    private static String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 获取尚未申请或授权的获取权限列表
     *
     * @param context 上下文
     * @return 未授权的权限数组
     */
    public static String[] getMissingPermissions(Context context) {
        List<String> result = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                result.add(permission);
            }
        }
        // When every permission is granted the result is an empty array, never null.
        String[] finalResult = new String[result.size()];
        return result.toArray(finalResult);
    }
}
