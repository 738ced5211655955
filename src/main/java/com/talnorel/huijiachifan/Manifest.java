/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.talnorel.huijiachifan;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talnorel.huijiachifan.permission.JPUSH_MESSAGE";
    }
}
