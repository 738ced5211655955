/*
 * Reports whether any of the given runtime permissions is denied, checking against the application
 * context the constructor stores in ACCSManager's static mContext field.
 */
package com.valvivik.hjcfk.v3.order.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.taobao.accs.ACCSManager;

public class PermissionsChecker {

	/**
	 * The context is stored in a library static, not in this object, so all checkers share the
	 * context set by the latest constructor.
	 */
	public PermissionsChecker(Context context) {
		ACCSManager.mContext = context.getApplicationContext();
	}

	// 判断是否缺少权限
	public boolean lacksPermissions(String... permissions) {
		// Stops at the first denied permission; with no arguments the result is false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	// 判断是否缺少权限
	private boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(ACCSManager.mContext, permission) == PackageManager.PERMISSION_DENIED;
	}
}
