/*
 * Wraps runtime-permission checks and requests so that they do nothing on API levels below 23 (M),
 * where permissions are granted at install.
 */
package com.valdarix.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	/**
	 * 是否拥有权限(兼容6.0以上判断方式)
	 */
	public static boolean hasPermission(Context context, String permissionName) {
		// Below M every permission is treated as granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 请求权限(兼容6.0以上请求方式)
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Below M no request is made and no result callback follows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.requestPermissions(permissions, requestCode);
		}
	}

	/**
	 * 获取未被授权的权限
	 */
	public static String[] getDeniedPermissions(Context activity, String[] permissions) {
		// Returns null both below M and when nothing is denied, never an empty array, so callers
		// must check for null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return null;
		}

		List<String> deniedPermissionList = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissionList.add(permission);
			}
		}

		if (deniedPermissionList.size() > 0) {
			String[] deniedPermissions = new String[deniedPermissionList.size()];
			return deniedPermissionList.toArray(deniedPermissions);
		}
		return null;
	}
}
