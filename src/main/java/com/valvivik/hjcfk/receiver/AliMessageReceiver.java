/*
 * Receiver for Alibaba push callbacks. A message hands only its content to
 * MsgHandler.handAliMessage, and a notification hands only its summary to handAliNotification,
 * dropping title and extras.
 */
package com.valvivik.hjcfk.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.talnorel.push.message.MsgHandler;

import java.util.Map;

/**
 * Routes Alibaba push messages and notifications to MsgHandler.
 */
public class AliMessageReceiver extends MessageReceiver {

	/**
	 * One handler per receiver instance serves both callbacks.
	 */
	MsgHandler msgHandler = new MsgHandler();

	@Override
	public void onMessage(Context context, CPushMessage cPushMessage) {
		msgHandler.handAliMessage(context, cPushMessage.getContent());
	}

	@Override
	public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		msgHandler.handAliNotification(context, summary);
	}
}
