package com.kf5sdk.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kf5sdk.api.CallBack;

/**
 * Stand-in for the KF5 customer service SDK (outside code not served here): nothing leaves the
 * machine. Signing the user in always succeeds, answered on the main looper as the service
 * answers later. Its screens are not here, so each start asks for the screen by an intent of its
 * own action (ACTION_*), which a run or test can see.
 */
public enum KF5SDKConfig {
    INSTANCE;

    public static final String ACTION_HELP_CENTER = "com.kf5sdk.action.HELP_CENTER";
    public static final String ACTION_FEEDBACK = "com.kf5sdk.action.FEEDBACK";
    public static final String ACTION_CHAT = "com.kf5sdk.action.CHAT";
    public static final String ACTION_FEEDBACK_LIST = "com.kf5sdk.action.FEEDBACK_LIST";

    public void init(Context context, final UserInfo user, final CallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess("signed in: " + user.name);
            }
        });
    }

    /** type: which help center page, passed on as the extra "type". */
    public void startHelpCenterActivity(Context context, int type) {
        start(context, new Intent(ACTION_HELP_CENTER).putExtra("type", type));
    }

    public void startFeedBackActivity(Context context) {
        start(context, new Intent(ACTION_FEEDBACK));
    }

    public void startKF5ChatActivity(Context context) {
        start(context, new Intent(ACTION_CHAT));
    }

    public void startFeedBackListActivity(Context context) {
        start(context, new Intent(ACTION_FEEDBACK_LIST));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
