/*
 * Reports whether the app may post notifications, using a reflective AppOpsManager.checkOp call
 * for the app's own package on Lollipop and later.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

public class NotificationsUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled(Context context) {
        boolean isNotificationEnabled = false;

        // Below Lollipop no check is made and the answer is always true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                Object appOps = context.getSystemService("appops");
                if (appOps != null) {
                    Class appOpsClass = appOps.getClass();
                    Method checkOpMethod = appOpsClass.getMethod("checkOp", int.class, int.class, String.class);
                    if (checkOpMethod != null) {
                        // Op code is read from the OP_POST_NOTIFICATION field; any reflection or invoke failure
                        // leaves the result false.
                        int op = (Integer) appOpsClass.getDeclaredField(OP_POST_NOTIFICATION).get(appOps);
                        // Outside a binder call, Binder.getCallingUid returns this process's own
                        // uid, so the check is made for the app itself.
                        int mode = (Integer) checkOpMethod.invoke(appOps, op, Binder.getCallingUid(), context.getPackageName());
                        // MODE_ALLOWED or MODE_DEFAULT
                        isNotificationEnabled = mode == 0 || mode == 3;
                    }
                }
            } catch (Exception e) {
            }
        } else {
            isNotificationEnabled = true;
        }

        return isNotificationEnabled;
    }

}
