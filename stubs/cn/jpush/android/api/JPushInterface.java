package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush SDK (outside code not served here): nothing leaves the machine. An alias
 * is always set (code 0, no tags), answered on the main looper as the push service answers
 * later. A custom message reaches the app as a broadcast of ACTION_MESSAGE_RECEIVED with the
 * text in EXTRA_MESSAGE, as a run or test sends it.
 */
public final class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private JPushInterface() {
    }

    /** The stand-in writes no log of its own. */
    public static void setDebugMode(boolean debug) {
    }

    /** The stand-in has no connection to open. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
