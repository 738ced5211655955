/*
 * Turns incoming push broadcasts into in-app refreshes or status-bar alerts. onReceive drops
 * everything when AppUtil.canPushRing() is false, records the class name of the top activity, then
 * branches on the broadcast action. Custom messages are parsed from JSON into a PushMessage whose
 * numeric type picks a case. Each case either re-broadcasts inside this package, when the matching
 * screen is in front, or bumps a static counter on JPushOrderReceiver and posts a notification
 * through the show helpers. Order alerts use notification ID 0 and all other alerts use ID 1, so
 * each category keeps one entry in the status bar.
 */
package com.talnorel.huijiachifan.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.ui.UiHome;
import com.talnorel.huijiachifan.ui.UiLogin;
import com.talnorel.huijiachifan.ui.UiManagerDishes;
import com.talnorel.huijiachifan.ui.UiNeedCookDish;
import com.talnorel.huijiachifan.ui.UiNotification;
import com.talnorel.huijiachifan.ui.UiOrderList;
import com.talnorel.huijiachifan.ui.UiOrdersandDishes;
import com.talnorel.huijiachifan.ui.UiUserComment;
import com.talnorel.huijiachifan.ui.UiViewOrder;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;
import com.ralribex.core.OyePush;

public class HJPushOrderReceiver extends BroadcastReceiver {

	/**
	 * Log tag used by every Logger call in this receiver.
	 */
	private static final String TAG = "OrderReceiver";

	/**
	 * Obtained lazily in onReceive and fetched again by each show method; the clear methods call
	 * cancel on it without fetching it first, so they depend on it having been set earlier.
	 */
	private NotificationManager mNotificationManager;
	/**
	 * Assigned in onReceive before any helper runs; every show method and both PendingIntent
	 * builders read it, so none of them may be called before onReceive has set it.
	 */
	private Context mContext;
	/**
	 * Decoded once per receiver instance and used only as the large icon in onNotify.
	 */
	private Bitmap mNotificationIcon = null;
	/**
	 * Last order notification built by showOrderMessage; always posted under ID 0.
	 */
	private Notification mOrderNotification = null;
	/**
	 * Last info notification built by a showInfoMessage overload; always posted under ID 1.
	 */
	private Notification mInfoNotification = null;

	private Intent newOrderInIntent = null; // 有新订单来了首页
	private Intent kitchenApprovalIntent = null; // 有新系统通知首页，是厨房审批通过
	private Intent comboInfoIntent = null; // 有新系统通知首页，是套餐通过
	private Intent specialtyInfoIntent = null;// 有新系统通知首页，特色菜通过
	private Intent newSysNotifIntent = null; // 有新系统通过首页，是系统通知
	private Intent newOrderNotifIntent = null; // 有新系统通知首页，是新订单
	private Intent newUserCommentIntent = null; // 有新系统通知首页，是用户评论
	private Intent newAwardIntent = null; // 有新系统通知首页，是会员奖励
	private Intent otherdishInfoIntent = null; // 其他菜品有变化

	private Intent orderChangeIntent = null;// 订单状态变化

	/**
	 * Fully qualified class name of the top activity, or an empty string when none is found. Every
	 * routing branch compares against it, so an empty value sends each case to its notification
	 * fallback.
	 */
	private String currentClassName;

	public HJPushOrderReceiver() {
		super();
	}

	/**
	 * Entry point for all push actions. Order matters: the do-not-disturb check comes first, then
	 * the context, icon and manager are cached, and only then are extras read and the top activity
	 * resolved, because the dispatch below depends on all of them.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// 如果当前的手机免打扰，则直接return掉
		if (!AppUtil.canPushRing()) {
			// Returning this early drops the message entirely, including registration and
			// notification-opened actions. No counter is incremented and no sound is played.
			return;
		}

		// Cached so the private show and PendingIntent helpers can reach the context without
		// taking it as a parameter.
		mContext = context;

		Bundle extras;

		if (null == intent)
			return;

		// The bitmap is decoded only on the first broadcast this instance handles; later calls
		// reuse it.
		if (null == mNotificationIcon) {

			mNotificationIcon = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.acd_logo);
		}

		if (null == mNotificationManager) {

			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		extras = intent.getExtras();

		// Every handled action reads from extras, so a broadcast without extras is ignored
		// whatever its action.
		if (null == extras)
			return;

		// 取得当前最上层的界面类名
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Requests at most one task, the one in front. Its top activity decides whether a screen
		// is refreshed in place or a notification is shown.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		// A null or empty task list leaves cn null, which becomes "" below, so no screen branch
		// can match.
		ComponentName cn = (tasks == null || tasks.isEmpty()) ? null : tasks.get(0).topActivity;
		currentClassName = (cn == null) ? "" : cn.getClassName();

		Logger.d(TAG, "onReceive - " + intent.getAction() + ", extras: "
				+ printBundle(extras));

		// The registration ID is only logged here; nothing is stored.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.d(TAG, "接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			
			String regId = extras
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.d(TAG, "接收UnRegistration Id : " + regId);
			
			
		} else if (OyePush.ACTION_MESSAGE.equals(intent.getAction())) {
			
			//如果当前时登录界面，则不接受任何提示音
			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiLogin")) {
				// While the login screen is in front, custom messages are dropped before parsing:
				// no ring, no counter change and no notification.
				return;
			}

			Logger.d(TAG,
					"接收到推送下来的自定义消息: " + extras.getString(JPushInterface.EXTRA_MESSAGE));

			Gson gson = new Gson();
			// The JSON payload is read from the OyePush.MESSAGE key; a missing or empty payload
			// ends handling just below.
			String body = extras.getString(OyePush.MESSAGE);
			PushMessage pushMessage = null;

			if (body == null || TextUtils.isEmpty(body)) {
				return;
			}

			Logger.i(TAG, "收到了通知:" + body);

			try {
				// A JsonSyntaxException is logged and the message is discarded, so a malformed
				// payload never reaches the switch.
				pushMessage = gson.fromJson(body, PushMessage.class);
			} catch (JsonSyntaxException e) {
				Logger.e(TAG, e.getMessage());
				return;
			}

			// Only a parsed message for which isNull() returns false is dispatched.
			if (pushMessage != null && !pushMessage.isNull()) {

				// The type string becomes an int through TextUtil. Any value other than 1 to 13
				// reaches the default case and is ignored.
				int msgcode = TextUtil.getIntFromString(pushMessage.getType());
				
				// Each case follows the same pattern: increment a category counter, re-broadcast
				// to a matching foreground screen with setPackage limiting delivery to this app,
				// and otherwise post a notification whose text depends on the counter.
				switch (msgcode) {

				// 厨房类型，1新订单
				case 1:

					UiUtil.playPushRing(mContext, 3);
					
					// Incremented before the screen check, so the count grows even when a visible
					// screen takes the message instead of the status bar.
					JPushOrderReceiver.newordernum ++;
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiHome")) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_HOME");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
							&& !UiOrdersandDishes.isMyOrder
							&& UiOrdersandDishes.currentpage != 3 && UiOrderList.istoday) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_TODAYORDER");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
							&& !UiOrdersandDishes.isMyOrder
							&& UiOrdersandDishes.currentpage == 3
							&& UiNeedCookDish.type == 1) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_NEEDCOOKDISH");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiViewOrder")
							&& "1".equals(UiViewOrder.datetype)) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_VIEWORDER");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiViewDishOrders")
							&& UiNeedCookDish.type == 1) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_VDORDER");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);
					} else {
						// The first unhandled order gets the generic text. For example,
						// newordernum 1 shows "点击处理新订单", and the next order makes it 2, which
						// cancels ID 0 and reposts "目前未处理的新订单数目为：2".
						if(JPushOrderReceiver.newordernum == 1)
							showOrderMessage();
						else
							showOrderMessage(JPushOrderReceiver.newordernum);
					}

					break;

				// 厨房类型，2厨房审批
				case 2:

					// Cases 2, 3, 4, 5, 6 and 9 all share newsysnofifnum, so a message of one of
					// these types raises the count that the others display.
					JPushOrderReceiver.newsysnofifnum++;
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiHome")) {

						kitchenApprovalIntent = new Intent(
								"com.talnorel.huijiachifan.KITCHEN_APPROVAL_HOME");
						kitchenApprovalIntent.setPackage(context.getPackageName());

						kitchenApprovalIntent.putExtra("PushMessage",
								pushMessage);
						context.sendBroadcast(kitchenApprovalIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiEditKitchen")) {

						kitchenApprovalIntent = new Intent(
								"com.talnorel.huijiachifan.KITCHEN_APPROVAL_KITCHEN");
						kitchenApprovalIntent.setPackage(context.getPackageName());

						kitchenApprovalIntent.putExtra("PushMessage",
								pushMessage);
						context.sendBroadcast(kitchenApprovalIntent);

					} else {
						
						// At count 1 the generic "有新通知来了" is shown. From 2 on, a count
						// notification is posted only when the message has content; otherwise the
						// existing one stays as it is.
						if(JPushOrderReceiver.newsysnofifnum == 1) {
							
							showInfoMessage();
							
						} else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								
								showInfoMessage(JPushOrderReceiver.newsysnofifnum);
							}
						}
					}

					break;

				// 厨房类型，3待接单，待配送等转状态
				case 3:

					// Status changes of existing orders use the same shared counter as the other
					// system notices.
					JPushOrderReceiver.newsysnofifnum++;
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
							&& !UiOrdersandDishes.isMyOrder) {

						// This broadcast and the ones below carry the PushMessage so the receiving
						// screen can update the affected order.
						orderChangeIntent = new Intent(
								"com.talnorel.huijiachifan.ORDER_CHANGE_ORDERLIST");
						orderChangeIntent.setPackage(context.getPackageName());
						orderChangeIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(orderChangeIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiViewOrder")
							&& "1".equals(UiViewOrder.datetype)) {

						orderChangeIntent = new Intent(
								"com.talnorel.huijiachifan.ORDER_CHANGE_VIEWORDER");
						orderChangeIntent.setPackage(context.getPackageName());

						orderChangeIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(orderChangeIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
							&& !UiOrdersandDishes.isMyOrder
							&& UiOrdersandDishes.currentpage == 3
							&& UiNeedCookDish.type == 1) {

						orderChangeIntent = new Intent(
								"com.talnorel.huijiachifan.ORDER_CHANGE_NCDISH");
						orderChangeIntent.setPackage(context.getPackageName());

						orderChangeIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(orderChangeIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiViewDishOrders")
							&& UiNeedCookDish.type == 1) {

						orderChangeIntent = new Intent(
								"com.talnorel.huijiachifan.ORDER_CHANGE_VIEWDO");
						orderChangeIntent.setPackage(context.getPackageName());

						orderChangeIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(orderChangeIntent);
					} else {
						
						if(JPushOrderReceiver.newsysnofifnum == 1){
							
							showInfoMessage();
							
						} else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								showInfoMessage(JPushOrderReceiver.newsysnofifnum);
							}
						}
					}

					break;

				// 厨房类型，4套餐审批状态转变
				case 4:

					// Package approval changes reach the dish manager only on page 1, and this
					// broadcast carries no PushMessage.
					JPushOrderReceiver.newsysnofifnum++;
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiManagerDishes")
							&& UiManagerDishes.currentpage == 1) {

						comboInfoIntent = new Intent(
								"com.talnorel.huijiachifan.COMBO_INFO");
						comboInfoIntent.setPackage(context.getPackageName());

						context.sendBroadcast(comboInfoIntent);

					} else {
						
						if(JPushOrderReceiver.newsysnofifnum == 1) {
							
							showInfoMessage();
							
						} else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								// Unlike most cases, later messages here show the message's own
								// content rather than a count.
								showInfoMessage(pushMessage.getContent());
							}
						}
					}

					break;

				// 厨房类型，5特色菜审批状态转变
				case 5:

					JPushOrderReceiver.newsysnofifnum++;
					
					// Specialty dish changes refresh the dish manager only on page 0.
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiManagerDishes")
							&& UiManagerDishes.currentpage == 0) {

						specialtyInfoIntent = new Intent(
								"com.talnorel.huijiachifan.SPECIALTY_INFO");
						specialtyInfoIntent.setPackage(context.getPackageName());
						context.sendBroadcast(specialtyInfoIntent);
					} else {
						
						if(JPushOrderReceiver.newsysnofifnum == 1){
							
							showInfoMessage();
							
						} else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								showInfoMessage(JPushOrderReceiver.newsysnofifnum);
							}
						}
					}

					break;

				// 厨房类型，6系统通知
				case 6:

					// System notices refresh the home screen, or the notification screen when page
					// 1 is in front.
					JPushOrderReceiver.newsysnofifnum++;
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiHome")) {

						newSysNotifIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_SYS_NOTIF_HOME");
						newSysNotifIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newSysNotifIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiNotification")
							&& UiNotification.currentpage == 1) {

						newSysNotifIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_SYS_NOTIF_NOTIFI");
						newSysNotifIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newSysNotifIntent);

					} else {

						if(JPushOrderReceiver.newsysnofifnum == 1){
							showInfoMessage();
						}else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								showInfoMessage(JPushOrderReceiver.newsysnofifnum);
							}
						}
					}

					break;

				// 厨房类型，7新订单通知

				case 7:
					
					// New-order notices have their own counter, so their count texts are
					// independent of newsysnofifnum.
					JPushOrderReceiver.newordernotifnum++;

					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiHome")) {

						newOrderNotifIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_NOTIF_HOME");
						newOrderNotifIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newOrderNotifIntent);
					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiNotification")
							&& UiNotification.currentpage == 0) {

						// Page 0 of the notification screen is the one this case refreshes.
						newOrderNotifIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_NOTIF_NOTIFI");
						newOrderNotifIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newOrderNotifIntent);
					} else {

						if(JPushOrderReceiver.newordernotifnum == 1){
							showInfoMessage();
						}else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								showInfoMessage(JPushOrderReceiver.newordernotifnum);
							}
						}
					}

					break;

				// 厨房类型，8新用户评论通知
				case 8:

					// User comments use their own counter and refresh the comment screen only on
					// page 0.
					JPushOrderReceiver.newusercommentnum++;
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiHome")) {

						newUserCommentIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_USERCOMMENT_HOME");
						newUserCommentIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newUserCommentIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiUserComment")
							&& UiUserComment.currentpage == 0) {

						newUserCommentIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_USERCOMMENT_COMMENT");
						newUserCommentIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newUserCommentIntent);

					} else {
						
						if(JPushOrderReceiver.newusercommentnum == 1) {
							
							showInfoMessage();
						} else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								showInfoMessage(JPushOrderReceiver.newusercommentnum);
							}
						}
					}

					break;

				// 厨房类型，9其他菜品状态转变
				case 9:
					
					// Other-dish changes refresh the dish manager only on page 2; otherwise they
					// use the same text-or-generic rule as case 4.
					JPushOrderReceiver.newsysnofifnum++;

					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiManagerDishes")
							&& UiManagerDishes.currentpage == 2) {

						otherdishInfoIntent = new Intent(
								"com.talnorel.huijiachifan.OTHERDISH_INFO");
						otherdishInfoIntent.setPackage(context.getPackageName());

						context.sendBroadcast(otherdishInfoIntent);
					} else {

						if(JPushOrderReceiver.newsysnofifnum == 1) {
							
							showInfoMessage();
						} else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {
								showInfoMessage(pushMessage.getContent());
							}
						}
					}

					break;

				// 厨房类型，10会员奖励
				case 10:

					// Award messages use their own counter and refresh the home or award screen.
					JPushOrderReceiver.newawardnum++;
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiHome")) {

						newAwardIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_AWARD_HOME");
						newAwardIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newAwardIntent);
					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiMyAward")) {

						newAwardIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_AWARD_MYAWARD");
						newAwardIntent.setPackage(context.getPackageName());

						context.sendBroadcast(newAwardIntent);
					} else {

						if(JPushOrderReceiver.newawardnum == 1){
							showInfoMessage();
						}else {

							if (!TextUtils.isEmpty(pushMessage.getContent())) {

								showInfoMessage(JPushOrderReceiver.newawardnum);
							}
						}
					}
					break;
					
				// 厨房类型，11明日新订单
				case 11:
					
					// Tomorrow's orders play their own ring and increment no counter. There is no
					// fallback branch, so when no matching screen is in front, only the sound is
					// produced.
					UiUtil.playPushRingTomorrow(mContext);
					
					if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiHome")) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_HOME");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
							&& !UiOrdersandDishes.isMyOrder
							&& UiOrdersandDishes.currentpage != 3 && !UiOrderList.istoday) {
						
						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_TOMORROWORDER");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);
						
					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
							&& !UiOrdersandDishes.isMyOrder
							&& UiOrdersandDishes.currentpage == 3
							&& UiNeedCookDish.type == 1) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_NEEDCOOKDISH");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiViewOrder")
							&& "1".equals(UiViewOrder.datetype)) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_VIEWORDER");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);

					} else if (currentClassName
							.equals("com.talnorel.huijiachifan.ui.UiViewDishOrders")
							&& UiNeedCookDish.type == 1) {

						newOrderInIntent = new Intent(
								"com.talnorel.huijiachifan.NEW_ORDER_IN_VDORDER");
						newOrderInIntent.setPackage(context.getPackageName());
						newOrderInIntent.putExtra("PushMessage", pushMessage);
						context.sendBroadcast(newOrderInIntent);
					}
					break;
					
				// 厨房类型，12接单提示音
				case 12:
					
					// Case 12 only plays the accept tip sound; nothing is broadcast or posted.
					UiUtil.playPushRingAcceptTip(mContext);
					
					break;
					
				// 厨房类型，13配送提示音
				case 13:
					
					// Case 13 only plays the delivery tip sound.
					UiUtil.playPushRingDistriTip(mContext);
					break;

				default:
					break;
				}

			}

		} else if (OyePush.ACTION_NOTIFY.equals(intent.getAction())) {

			Logger.d(TAG, "接收到推送下来的通知");

			// For the notify action, only the ID is read and logged; no notification is built
			// here.
			int notifactionId = extras
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			Logger.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			// A tap on a notification opens the home screen when a stored ktoken exists and
			// BaseAuth reports a login, and otherwise opens the login screen. Either way, the
			// "apporder" extra is set to true.
			Logger.i(TAG, "用户点击打开了通知");
			
			String ktoken = SharedPreferencesUtil.getPublicPreferenceString("ktoken");
			Intent i = null;
			if (!TextUtils.isEmpty(ktoken) && BaseAuth.isLogin()) {
				i = new Intent(context, UiHome.class);
			} else {
				i = new Intent(context, UiLogin.class);
			}
			i.putExtra("apporder", true);
			// NEW_TASK is set because the activity is started from a receiver context rather than
			// an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(i);

		} else {

			Logger.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds a NotificationCompat alert with the app title and the message as ticker and text. It
	 * posts under ID 0, the same ID as order alerts, so it replaces one. An empty message posts
	 * nothing.
	 */
	private void onNotify(Context context, String message) {

		if (!TextUtils.isEmpty(message)) {

			Notification notification = new NotificationCompat.Builder(context)
					.setLargeIcon(mNotificationIcon)
					.setSmallIcon(R.drawable.acd_logo).setTicker(message)
					.setContentInfo(message).setContentTitle("回家吃饭")
					.setContentText(message).setAutoCancel(true).setDefaults(-1)
					.build();

			mNotificationManager.notify(0, notification);
		}
	}
	

	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		
		return sb.toString();
	}

	/**
	 * Posts the first unhandled order under ID 0 with the default sound and lights. Posting the
	 * same ID replaces any earlier order alert.
	 */
	private void showOrderMessage() {

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mOrderNotification = new Notification(R.drawable.acd_logo_title,
				"回家吃饭", System.currentTimeMillis());

		// 设置通知的事件消息
		mOrderNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后通知自动清除
		mOrderNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯提示
		mOrderNotification.defaults = Notification.DEFAULT_SOUND;

		CharSequence contentTitle = "你有新的订单来了"; // 通知栏标题
		CharSequence contentText = "点击处理新订单"; // 通知栏内容
		// Where a tap leads depends on the stored token; see orderPIntent.
		PendingIntent contentItent = orderPIntent();

		mOrderNotification.setLatestEventInfo(mContext, contentTitle,
				contentText, contentItent);

		mNotificationManager.notify(0,
				mOrderNotification);
	}

	/**
	 * Cancels ID 0 before reposting with the pending count. Unlike the single-order version it
	 * sets no default sound; case 1 has already played a ring through UiUtil.playPushRing.
	 */
	private void showOrderMessage(int num) {
		clearOrderMessage();
		
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mOrderNotification = new Notification(R.drawable.acd_logo_title,
				"回家吃饭", System.currentTimeMillis());

		// 设置通知的事件消息
		mOrderNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后通知自动清除
		mOrderNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯提示

		CharSequence contentTitle = "你有新的订单来了"; // 通知栏标题
		CharSequence contentText = "目前未处理的新订单数目为："+num; // 通知栏内容
		PendingIntent contentItent = orderPIntent();

		mOrderNotification.setLatestEventInfo(mContext, contentTitle,
				contentText, contentItent);

		mNotificationManager.notify(0,
				mOrderNotification);
	}

	/**
	 * Any RuntimeException from cancel is swallowed, so a failure here never stops the repost that
	 * follows.
	 */
	private void clearOrderMessage() {

		try {

			mNotificationManager.cancel(0);
		} catch (RuntimeException e) {

		}

	}

	/**
	 * Generic info alert under ID 1, with a default sound and a tap target chosen by
	 * notifiPIntent.
	 */
	private void showInfoMessage(){
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mInfoNotification = new Notification(R.drawable.acd_logo_title,
				"回家吃饭", System.currentTimeMillis());

		// 设置通知的事件消息
		mInfoNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后通知自动清除
		mInfoNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯提示
		mInfoNotification.defaults = Notification.DEFAULT_SOUND;

		CharSequence contentTitle = "通知"; // 通知栏标题
		CharSequence contentText = "有新通知来了"; // 通知栏内容
		PendingIntent contentItent = notifiPIntent();

		mInfoNotification.setLatestEventInfo(mContext, contentTitle,
				contentText, contentItent);

		mNotificationManager.notify(1,
				mInfoNotification);
	}
	
	/**
	 * Shows the message text itself under ID 1, after cancelling any current info alert. Cases 4
	 * and 9 use it once their counter is past 1.
	 */
	private void showInfoMessage(String msg) {
		clearInfoMessage();

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mInfoNotification = new Notification(R.drawable.acd_logo_title,
				"回家吃饭", System.currentTimeMillis());

		// 设置通知的事件消息
		mInfoNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后通知自动清除
		mInfoNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯提示
		mInfoNotification.defaults = Notification.DEFAULT_SOUND;

		CharSequence contentTitle = "新通知"; // 通知栏标题
		CharSequence contentText = msg; // 通知栏内容
		PendingIntent contentItent = notifiPIntent();

		mInfoNotification.setLatestEventInfo(mContext, contentTitle,
				contentText, contentItent);

		mNotificationManager.notify(1,
				mInfoNotification);
	}

	/**
	 * Shows the unread count under ID 1, for example "有3条未读通知" when num is 3. Its tap target is
	 * always UiHome with CLEAR_TOP, whatever the stored token.
	 */
	private void showInfoMessage(int num) {
		clearInfoMessage();

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mInfoNotification = new Notification(R.drawable.acd_logo_title,
				"回家吃饭", System.currentTimeMillis());

		// 设置通知的事件消息
		mInfoNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后通知自动清除
		mInfoNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪灯提示
		mInfoNotification.defaults = Notification.DEFAULT_SOUND;

		CharSequence contentTitle = "新通知"; // 通知栏标题
		CharSequence contentText = "有"+num+"条未读通知"; // 通知栏内容
		Intent orderIntent = new Intent(mContext, UiHome.class);
		orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentItent = PendingIntent.getActivity(mContext,
				0, orderIntent, 0);

		mInfoNotification.setLatestEventInfo(mContext, contentTitle,
				contentText, contentItent);

		mNotificationManager.notify(1,
				mInfoNotification);
	}

	/**
	 * Removes the current info alert (ID 1); exceptions are swallowed as in clearOrderMessage.
	 */
	private void clearInfoMessage() {

		try {

			mNotificationManager.cancel(1);
		} catch (RuntimeException e) {

		}

	}

	/**
	 * Chooses where a tapped order alert leads. It opens the login screen when
	 * BaseAuth.getKtoken() equals the fixed token string, and otherwise opens the order screen.
	 */
	private PendingIntent orderPIntent() {
		PendingIntent contentItent = null;

		if (BaseAuth.getKtoken().equals("88888888888888888888888888888888")) {

			Intent orderIntent = new Intent(mContext, UiLogin.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// No PendingIntent flags are passed here, so an existing matching one is reused.
			// The request code is 0 in every branch, so the system matches these PendingIntents on
			// the intent alone.
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent,
					0);

		} else {

			// These extras ask the order screen for today's list of all orders rather than the
			// user's own orders or the need-cook-dish view, which matches the case 1 routing
			// conditions.
			Intent orderIntent = new Intent(mContext, UiOrdersandDishes.class);
			orderIntent.putExtra("istoday", true);
			orderIntent.putExtra("ismyorder", false);
			orderIntent.putExtra("isneedcookdish", false);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return contentItent;
	}

	/**
	 * Same token test as orderPIntent, but a logged-in tap opens UiHome instead of the order
	 * screen.
	 */
	private PendingIntent notifiPIntent() {
		PendingIntent contentItent = null;

		if (BaseAuth.getKtoken().equals("88888888888888888888888888888888")) {

			Intent orderIntent = new Intent(mContext, UiLogin.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent,
					0);

		} else {

			Intent orderIntent = new Intent(mContext, UiHome.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return contentItent;
	}

}
