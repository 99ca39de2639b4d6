/*
 * Copies the permission set from ReplaceManagerTemplate into an array, in the set's iteration
 * order.
 */
package com.valdarix.common.permission;

import com.valdarix.common.ReplaceManagerTemplate;

import java.util.Set;

public class Permissions {
	/**
	 * 获取权限数组
	 */
	public static String[] getPermissions() {
		Set<String> permissions = ReplaceManagerTemplate.getInstance().getPermissions();

		String[] permissionsArray = new String[permissions.size()];
		permissions.toArray(permissionsArray);

		return permissionsArray;
	}
}
