package com.talnorel.huijiachifan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
