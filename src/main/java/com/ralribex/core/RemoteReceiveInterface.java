/*
 * Callbacks that deliver a notification, a data message, or both, each with a Context and message
 * id.
 */
package com.ralribex.core;

import android.content.Context;

public interface RemoteReceiveInterface {
    public void onReceiveNotify(Context context, String notify,long msgid);
    public void onReceiveData(Context context, String message,long msgid);
    public void onReceiveBoth(Context context, String notify, String message,long msgid);
}
