package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (outside code not served here): gives the share platforms; nothing
 * leaves the machine.
 */
public final class ShareSDK {

    private ShareSDK() {
    }

    /** The stand-in has no app keys to load. */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
