/*
 * Receives order push broadcasts and, for the home new-order action with a non-empty order number,
 * passes that number to an OrderPushCallback held only by a weak reference.
 */
package com.valvivik.hjcfk.v3.order.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.v3.order.model.OrderPushCallback;

import java.lang.ref.WeakReference;

public class OrderPushReceiver extends BroadcastReceiver {
	
	/**
	 * Weak so a registered receiver does not keep the callback alive; once it is collected, every
	 * broadcast is ignored.
	 */
	private WeakReference<OrderPushCallback> mActivityRef;
	
	public OrderPushReceiver(OrderPushCallback activity){
		mActivityRef = new WeakReference<OrderPushCallback>(activity);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		OrderPushCallback callback = mActivityRef.get();
		if(callback != null){
			PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("PushMessage");
			if (pushMessage != null) {
				String action = intent.getAction();
				String orderNo = pushMessage.getOrderNo();
				// Pushes with any other action, or without an order number, are dropped.
				if (!TextUtils.isEmpty(orderNo) && action.equals("com.valvivik.hjcfz.NEW_ORDER_IN_HOME")) {
					callback.onNewOrderIn(orderNo);
				}
			}
		}
	}
	
}
