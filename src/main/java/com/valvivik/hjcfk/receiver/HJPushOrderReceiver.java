/*
 * Forwards push broadcasts to a MsgHandler: custom-message broadcasts pass straight through, while
 * any other broadcast is forwarded only when its extras carry an app key equal to
 * OyePush.AppKey().
 */
package com.valvivik.hjcfk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.f2f.core.OyePush;
import com.talnorel.push.message.MsgHandler;

public class HJPushOrderReceiver extends BroadcastReceiver {

	public static int newordernum = 0;
	
	public static int newsysnofifnum = 0;

	public static int newordernotifnum = 0;
	
	public static int newusercommentnum = 0;
	
	public static int newawardnum = 0;

	MsgHandler msgHandler = new MsgHandler();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (null == intent)
			return;

		// Custom messages skip the owner check below.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			msgHandler.handleMessage(context, intent);
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle == null)
				return;
			// 获取数据属主
			String appkey = bundle.getString(OyePush.APPKEY);
			// A missing key on either side drops the broadcast, so the equals call below never
			// sees null.
			if (appkey == null || OyePush.AppKey() == null)
				return;
			if (appkey.equals(OyePush.AppKey())) {
				msgHandler.handleMessage(context, intent);
			}
		}

	}
}
