/*
 * Forwards new-notice broadcasts to a callback that is held only weakly, so a registered receiver
 * does not keep its owner alive. If the owner has been collected, the broadcast is dropped. Only
 * the two listed actions trigger onNewNoticeIn.
 */
package com.valvivik.hjcfk.v3.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvivik.hjcfk.v3.home.model.NoticePushCallback;

import java.lang.ref.WeakReference;

public class NoticePushReceiver extends BroadcastReceiver {
    private WeakReference<NoticePushCallback> mActivityRef;

    public NoticePushReceiver(NoticePushCallback activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is null once the callback object has been garbage-collected.
        NoticePushCallback callback = mActivityRef.get();
        if (callback != null) {
            String action = intent.getAction();
            if (action.equals("com.valvivik.hjcfz.NEW_NOTICE")
                    || action.equals("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI")) {
                callback.onNewNoticeIn();
            }
        }
    }
}
