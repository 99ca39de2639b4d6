/*
 * Runs the runtime-permission flow for one Activity: requestPermissions asks only for permissions
 * not yet granted, and requestPermissionsResult, fed from the Activity's
 * onRequestPermissionsResult, reports success or failure. The built-in PermissionInterface
 * supplies request code 1000 and the list from Permissions, and its callbacks do nothing.
 */
package com.valdarix.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public class PermissionHelper {
	private Activity mActivity;
	private PermissionInterface mPermissionInterface;

	public PermissionHelper(@NonNull Activity activity) {
		mActivity = activity;
		mPermissionInterface = new PermissionInterface() {
			@Override
			public void requestPermissionsSuccess() {

			}

			@Override
			public void requestPermissionsFail() {

			}

			@Override
			public int getPermissionsRequestCode() {
				return 1000;
			}

			@Override
			public String[] getPermissions() {
				return Permissions.getPermissions();
			}
		};
	}

	/**
	 * 请求权限
	 */
	public void requestPermissions() {
		// 获取未授权的权限
		String[] mPermissionList = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
		// 检查是否已经授予权限
		if (null != mPermissionList && mPermissionList.length > 0) {
			// 请求权限方法
			PermissionUtil.requestPermissions(mActivity, mPermissionList, mPermissionInterface.getPermissionsRequestCode());
		} else {
			// 全局都授权
			mPermissionInterface.requestPermissionsSuccess();
		}
	}

	/**
	 * 请求权限结果，对应Activity中onRequestPermissionsResult()方法。
	 */
	public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		//判断是否是我们自己的请求码
		if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
			// 判断是否全部授权
			boolean isAllGranted = true;
			// An empty grantResults array leaves isAllGranted true and is reported as success.
			for (int grantResult : grantResults) {
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					// 某一个权限被拒绝，跳出循环
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) {
				// 请求成功
				mPermissionInterface.requestPermissionsSuccess();
			} else {
				// 请求失败
				mPermissionInterface.requestPermissionsFail();
			}
			// 已处理该请求
			return true;
		}
		// Any other request code is not handled here; false tells the caller to deal with it.
		return false;
	}
}
