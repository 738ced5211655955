package com.f2f.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.f2f.core.OyePush;

/**
 * Starts the push service again after it was destroyed or its foreground notification was
 * removed (com.f2f.push.service.DESTROY).
 */
public class CoreReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (OyePush.SERVICE_DESTRY_ACTION_NAME.equals(intent.getAction())) {
			Log.i("F2FPush", "restart push service, from: " + intent.getStringExtra("from"));
			OyePush.TrickStart(context);
		}
	}
}
