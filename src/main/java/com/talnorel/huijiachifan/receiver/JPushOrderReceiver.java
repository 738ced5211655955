/*
 * Handles broadcasts from the JPush SDK: it logs registration events, opens the app when a pushed
 * notification is tapped, and turns custom push messages into app broadcasts or status-bar
 * notifications. A custom message is parsed from JSON into a PushMessage, and its type code picks
 * a switch case. In each case, the class name of the foreground activity and public static page
 * flags read from the UI classes decide between two outcomes: a matching screen is told through a
 * broadcast with a fixed action, or the user gets a notification. Public static counters keep
 * unread totals across broadcasts. The counter value chooses between a first generic notification
 * and later ones that show a count or the content. Order notifications use ID 0 and the others use
 * ID 1, so each new one replaces the previous one of its kind.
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
import android.os.Bundle;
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

public class JPushOrderReceiver extends BroadcastReceiver {
	
	private static final String TAG = "OrderReceiver";
	/**
	 * Unread counters shared as public statics; each is incremented here when its message type
	 * arrives and is not reset anywhere in this class. A value of exactly 1 selects the generic
	 * first notification, while higher values select the count or content variant. newsysnofifnum
	 * is shared by codes 2 to 6 and 9, so a kitchen approval followed by a system notice already
	 * gives a count of 2.
	 */
	public static int newordernum = 0;
	public static int newsysnofifnum = 0;
	public static int newordernotifnum = 0;
	public static int newusercommentnum = 0;
	public static int newawardnum = 0;

	/**
	 * Assigned at the start of each handled broadcast and read by the notification and
	 * PendingIntent helpers, so those helpers only work after onReceive has stored it.
	 */
	private Context mContext;
	/**
	 * Each of these holds the broadcast last built for its message type; each one is overwritten
	 * whenever a push of that type is routed to a screen.
	 */
	private Intent newOrderInIntent;
	private Intent kitchenApprovalIntent;
	private Intent orderChangeIntent;
	private Intent comboInfoIntent;
	private Intent specialtyInfoIntent;
	private Intent newSysNotifIntent;
	private Intent otherdishInfoIntent;
	private Intent newOrderNotifIntent;
	private Intent newUserCommentIntent;
	private Intent newAwardIntent;

	/**
	 * Fetched again by every show method; the clear methods rely on it already being set and
	 * swallow the failure when it is not.
	 */
	private NotificationManager mNotificationManager;
	private Notification mOrderNotification;
	private Notification mInfoNotification;

	/**
	 * Class name of the foreground activity for the current broadcast; every routing test compares
	 * against it with exact string equality.
	 */
	private String currentClassName;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// This check runs before anything else, so when AppUtil.canPushRing() is false, even a
		// tapped notification does not open the app.
		if (!AppUtil.canPushRing()) {
			return;
		}
		mContext = context;
		
		if (null == intent) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// This takes the class name of the top activity of the most recent task, or an empty name
		// when no task is reported. Every routing decision below compares against this name.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
		currentClassName = tasks.isEmpty() ? "" : cn.getClassName();
		
		Logger.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.d(TAG, "接收Registration Id : " + regId);
		}
		else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.d(TAG, "接收UnRegistration Id : " + regId);
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {	// 接收到服务器推送下来的自定义消息
	        // While the login screen is in front, custom messages are dropped entirely: no sound,
	        // no counter change and no notification.
	        if (! currentClassName.equals("com.talnorel.huijiachifan.ui.UiLogin")){
	        	 
	        	Logger.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		        
	        	Gson gson = new Gson();
	    		String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
	    		// An absent or empty payload ends handling quietly before any parsing.
	    		if (null == msg || TextUtils.isEmpty(msg)) {
	    			return;
	    		}
	    		Logger.i(TAG, "收到了通知:" + msg);

	    		PushMessage pushMessage = null;
	    		// Malformed JSON is logged and dropped. A parsed object is then also rejected by
	    		// the null test and the model's own isNull check.
	    		try {
	    			pushMessage = gson.fromJson(msg, PushMessage.class);
	    		} catch (JsonSyntaxException e) {
	    			Logger.e(TAG, e.getMessage());
	    			return; // 解析出错
	    		}
	    		if (null == pushMessage || pushMessage.isNull()) {
	    			return; // 推送的消息为空
	    		}
	    		// The type string becomes the switch code; codes without a case below pass through
	    		// the switch with no effect.
	    		int msgcode = TextUtil.getIntFromString(pushMessage.getType());
	    		switch (msgcode) {
	    		case 1: // 新订单
	    			// The ring plays before routing, so it sounds whether a screen or a
	    			// notification handles the order.
	    			UiUtil.playPushRing(mContext, 3);

	    			// The count rises even when a screen takes the broadcast. For example, after
	    			// two orders absorbed by the home screen, a third arriving elsewhere shows the
	    			// count text with 3, not the generic notification.
	    			newordernum++;
	    			
	    			// The branches are tested in order and the first match wins; each matching
	    			// branch attaches the parsed PushMessage as the "PushMessage" extra.
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiHome")){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_HOME");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
	    					&& !UiOrdersandDishes.isMyOrder && UiOrdersandDishes.currentpage != 3 && UiOrderList.istoday){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_TODAYORDER");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
	    					&& !UiOrdersandDishes.isMyOrder
	    					&& UiOrdersandDishes.currentpage == 3 && UiNeedCookDish.type == 1){
	    				// Reached on the orders screen only for page 3 with UiNeedCookDish.type
	    				// equal to 1. Any other combination there, including isMyOrder being true,
	    				// falls through to the notification.
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_NEEDCOOKDISH");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiViewOrder") 
	    					&& "1".equals(UiViewOrder.datetype)){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_VIEWORDER");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiViewDishOrders")
	    					&& UiNeedCookDish.type == 1){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_VDORDER");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else {
	    				// This branch is reached when no screen matched. The first unread order
	    				// gets the generic notification with sound; later ones replace it with the
	    				// running count.
	    				if (newordernum == 1){
	    					showOrderMessage();
	    				} else {
	    					showOrderMessage(newordernum);
	    				}
	    			}
	    			break;
	    		case 2: // 厨房审核
	    			newsysnofifnum++;
	    			// Kitchen approvals go either to the home screen or to the kitchen editor,
	    			// both with the message attached.
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiHome")){
	    				kitchenApprovalIntent = new Intent("com.talnorel.huijiachifan.KITCHEN_APPROVAL_HOME");
	    				kitchenApprovalIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(kitchenApprovalIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiEditKitchen")){
	    				kitchenApprovalIntent = new Intent("com.talnorel.huijiachifan.KITCHEN_APPROVAL_KITCHEN");
	    				kitchenApprovalIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(kitchenApprovalIntent);
	    			} else {
	    				if (newsysnofifnum == 1){
	    					showInfoMessage();
	    				} else {
	    					// Later notices post only when the message has content. With empty
	    					// content, nothing new appears even though the counter grew. For
	    					// example, if the counter reaches 2 on an empty message, the next
	    					// message with content shows 3.
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(newsysnofifnum);
	    					}
	    				}
	    			}
					break;
	    		case 3: // 订单变更
	    			newsysnofifnum++;
	    			// Order changes are routed to the order list when it is not in "my order"
	    			// mode, or to the order view when its datetype is "1".
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
	    					&& !UiOrdersandDishes.isMyOrder){
	    				orderChangeIntent = new Intent("com.talnorel.huijiachifan.ORDER_CHANGE_ORDERLIST");
	    				orderChangeIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(orderChangeIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiViewOrder") 
	    					&& "1".equals(UiViewOrder.datetype)){
	    				orderChangeIntent = new Intent("com.talnorel.huijiachifan.ORDER_CHANGE_VIEWORDER");
	    				orderChangeIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(orderChangeIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
	    					&& !UiOrdersandDishes.isMyOrder 
	    					&& UiOrdersandDishes.currentpage == 3 && UiNeedCookDish.type == 1){
	    				orderChangeIntent = new Intent("com.talnorel.huijiachifan.ORDER_CHANGE_NCDISH");
	    				orderChangeIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(orderChangeIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiViewDishOrders")
	    					&& UiNeedCookDish.type == 1){
	    				orderChangeIntent = new Intent("com.talnorel.huijiachifan.ORDER_CHANGE_VIEWDO");
	    				orderChangeIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(orderChangeIntent);
	    			} else {
	    				if (newsysnofifnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(newsysnofifnum);
	    					}
	    				}
	    			}
	    			break;
	    		case 4: // 套餐信息
	    			newsysnofifnum++;
	    			
	    			// Combo updates reach the dish manager only on page 1. This broadcast carries
	    			// no extras, and later fallbacks show the message content instead of a count.
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiManagerDishes")
	    					&& UiManagerDishes.currentpage == 1){
	    				comboInfoIntent = new Intent("com.talnorel.huijiachifan.COMBO_INFO");
	    				context.sendBroadcast(comboInfoIntent);
	    			} else {
	    				if (newsysnofifnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(pushMessage.getContent());
	    					}
	    				}
	    			}    			
	    			break;
	    		case 5: // 招牌菜信息
	    			newsysnofifnum++;
	    			
	    			// Specialty updates reach the dish manager only on page 0; other pages fall
	    			// back to a notification.
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiManagerDishes")
	    					&& UiManagerDishes.currentpage == 0){
	    				specialtyInfoIntent = new Intent("com.talnorel.huijiachifan.SPECIALTY_INFO");
	    				context.sendBroadcast(specialtyInfoIntent);
	    			} else {
	    				if (newsysnofifnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(newsysnofifnum);
	    					}
	    				}
	    			}    			
	    			break;
	            case 6: // 系统通知
	            	// System notices go to the home screen or to the notification screen on page
	            	// 1.
	            	newsysnofifnum++;
	            	
	            	if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiHome")){
	            		newSysNotifIntent = new Intent("com.talnorel.huijiachifan.NEW_SYS_NOTIF_HOME");
	    				context.sendBroadcast(newSysNotifIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiNotification")
	    					&& UiNotification.currentpage == 1){
	    				newSysNotifIntent = new Intent("com.talnorel.huijiachifan.NEW_SYS_NOTIF_NOTIFI");
	    				context.sendBroadcast(newSysNotifIntent);
	    			} else {
	    				if (newsysnofifnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(newsysnofifnum);
	    					}
	    				}
	    			} 
	            	break;
	            case 9: // 其他菜品信息
	            	newsysnofifnum++;
	            	
	            	// Other-dish updates reach the dish manager only on page 2 and, like combos,
	            	// fall back to showing the content text.
	            	if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiManagerDishes")
	    					&& UiManagerDishes.currentpage == 2){
	            		otherdishInfoIntent = new Intent("com.talnorel.huijiachifan.OTHERDISH_INFO");
	    				context.sendBroadcast(otherdishInfoIntent);
	    			} else {
	    				if (newsysnofifnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(pushMessage.getContent());
	    					}
	    				}
	    			} 
	            	break;
	    		case 7: // 订单通知
	    			// Order notices keep their own counter but post under the same ID 1 as the
	    			// other info notifications, so each replaces whichever info notification is
	    			// showing.
	    			newordernotifnum++;
	    			
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiHome")){
	    				newOrderNotifIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_NOTIF_HOME");
	    				context.sendBroadcast(newOrderNotifIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiNotification")
	    					&& UiNotification.currentpage == 0){
	    				newOrderNotifIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_NOTIF_NOTIFI");
	    				context.sendBroadcast(newOrderNotifIntent);
	    			} else {
	    				if (newordernotifnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(newordernotifnum);
	    					}
	    				}
	    			} 
	    			break;
	    		case 8: // 用户评论
	    			// User comments go to the home screen or to the comment screen on page 0.
	    			newusercommentnum++;
	    			
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiHome")){
	    				newUserCommentIntent = new Intent("com.talnorel.huijiachifan.NEW_USERCOMMENT_HOME");
	    				context.sendBroadcast(newUserCommentIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiUserComment")
	    					&& UiUserComment.currentpage == 0){
	    				newUserCommentIntent = new Intent("com.talnorel.huijiachifan.NEW_USERCOMMENT_COMMENT");
	    				context.sendBroadcast(newUserCommentIntent);
	    			} else {
	    				if (newusercommentnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(newusercommentnum);
	    					}
	    				}
	    			} 
	    			break;
	    		case 10: // 奖励
	    			// Awards go to the home screen or to the award screen.
	    			newawardnum++;
	    			
	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiHome")){
	    				newAwardIntent = new Intent("com.talnorel.huijiachifan.NEW_AWARD_HOME");
	    				context.sendBroadcast(newAwardIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiMyAward")){
	    				newAwardIntent = new Intent("com.talnorel.huijiachifan.NEW_AWARD_MYAWARD");
	    				context.sendBroadcast(newAwardIntent);
	    			} else {
	    				if (newawardnum == 1){
	    					showInfoMessage();
	    				} else {
	    					if (!TextUtils.isEmpty(pushMessage.getContent())){
	    						showInfoMessage(newawardnum);
	    					}
	    				}
	    			} 
	    			break;
	    		case 11: // 明日新订单
	    			// Tomorrow's orders use their own ring. Unlike code 1, no counter changes and
	    			// no notification is posted when no screen matches. The order-list branch here
	    			// requires UiOrderList.istoday to be false.
	    			UiUtil.playPushRingTomorrow(mContext);

	    			if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiHome")){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_HOME");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
	    					&& !UiOrdersandDishes.isMyOrder 
	    					&& UiOrdersandDishes.currentpage != 3 && !UiOrderList.istoday){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_TOMORROWORDER");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiOrdersandDishes")
	    					&& !UiOrdersandDishes.isMyOrder 
	    					&& UiOrdersandDishes.currentpage == 3 && UiNeedCookDish.type == 1){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_NEEDCOOKDISH");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiViewOrder")
	    					&& "1".equals(UiViewOrder.datetype)){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_VIEWORDER");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			} else if (currentClassName.equals("com.talnorel.huijiachifan.ui.UiViewDishOrders")
	    					&& UiNeedCookDish.type == 1){
	    				newOrderInIntent = new Intent("com.talnorel.huijiachifan.NEW_ORDER_IN_VDORDER");
	    				newOrderInIntent.putExtra("PushMessage", pushMessage);
	    				context.sendBroadcast(newOrderInIntent);
	    			}
	    			break;
	    		case 12: // 接单提醒
	    			// Accept and delivery reminders only play their ring; they send no broadcast
	    			// and change no counter.
	    			UiUtil.playPushRingAcceptTip(mContext);
	    			break;
	    		case 13: // 配送提醒
	    			UiUtil.playPushRingDistriTip(mContext);
	    		}
	        }
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.d(TAG, "接收到推送下来的通知");
			
			// The ID of a displayed SDK notification is only logged.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			
			Logger.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.i(TAG, "用户点击打开了通知");
			
			Intent i;
			
			// Opens the login screen when the stored ktoken is empty or BaseAuth reports no login;
			// otherwise it opens the home screen.
			String ktoken = SharedPreferencesUtil.getPublicPreferenceString("ktoken");
			if (TextUtils.isEmpty(ktoken) || !BaseAuth.isLogin()) {
				i = new Intent(context, UiLogin.class);
				
			} else {
				i = new Intent(context, UiHome.class);
				
			}
			// Both targets receive the "apporder" extra. FLAG_ACTIVITY_NEW_TASK is required
			// because a receiver's context is not an activity.
			i.putExtra("apporder", true);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(i);

		} else {
			Logger.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}
	
	/**
	 * Posts the first-order notification under ID 0 with the default sound. It cancels itself when
	 * tapped, and the tap target comes from orderPIntent.
	 */
	private void showOrderMessage() {
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mOrderNotification = new Notification(R.drawable.acd_logo_title, "回家吃饭", System.currentTimeMillis());
		mOrderNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
		mOrderNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪光
		mOrderNotification.defaults = Notification.DEFAULT_SOUND; // 声音
		CharSequence contentTitle = "你有新的订单来了";
		CharSequence contentText = "点击处理新订单";
		PendingIntent contentItent = orderPIntent();
		mOrderNotification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);

		mNotificationManager.notify(0, mOrderNotification);
	}
	
	private void showOrderMessage(int num) {
		// Clears ID 0 before posting. If mNotificationManager has not been assigned on this
		// instance, the resulting NullPointerException is a RuntimeException and is swallowed.
		clearOrderMessage(); // 在发送新通知前先取消之前的
		
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mOrderNotification = new Notification(R.drawable.acd_logo_title, "回家吃饭", System.currentTimeMillis());
		mOrderNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
		mOrderNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪光
		CharSequence contentTitle = "你有新的订单来了";
		// Unlike the first-order notification, defaults is not set to DEFAULT_SOUND here; the text
		// carries the number, for example 3.
		CharSequence contentText = "目前未处理的新订单数目为：" + num;
		PendingIntent contentItent = orderPIntent();
		mOrderNotification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);

		mNotificationManager.notify(0, mOrderNotification);
	}
	
	private void clearOrderMessage() {
        try {
            // Any RuntimeException from cancel, including a null manager, is ignored, so the show
            // methods can call this unconditionally.
            mNotificationManager.cancel(0);
        } catch (RuntimeException e) {
        }
	}
	
	/**
	 * Posts the generic info notification under ID 1 with sound, using notifiPIntent as the tap
	 * target.
	 */
	private void showInfoMessage() {
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mInfoNotification = new Notification(R.drawable.acd_logo_title, "回家吃饭", System.currentTimeMillis());
		mInfoNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
		mInfoNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪光
		mInfoNotification.defaults = Notification.DEFAULT_SOUND; // 声音
		CharSequence contentTitle = "通知";
		CharSequence contentText = "有新通知来了";
		PendingIntent contentItent = notifiPIntent();
		mInfoNotification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);

		mNotificationManager.notify(1, mInfoNotification);
	}
	
	/**
	 * Shows the pushed content as the notification text; codes 4 and 9 use it instead of a count.
	 */
	private void showInfoMessage(String msg) {
		clearInfoMessage(); // 在发送新通知前先取消之前的
		
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mInfoNotification = new Notification(R.drawable.acd_logo_title, "回家吃饭", System.currentTimeMillis());
		mInfoNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
		mInfoNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪光
		mInfoNotification.defaults = Notification.DEFAULT_SOUND; // 声音
		CharSequence contentTitle = "新通知";
		CharSequence contentText = msg;
		PendingIntent contentItent = notifiPIntent();
		mInfoNotification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);

		mNotificationManager.notify(1, mInfoNotification);
	}
	
	private void showInfoMessage(int num) {
		clearInfoMessage(); // 在发送新通知前先取消之前的
		
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mInfoNotification = new Notification(R.drawable.acd_logo_title, "回家吃饭", System.currentTimeMillis());
		mInfoNotification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
		mInfoNotification.flags |= Notification.FLAG_SHOW_LIGHTS; // 闪光
		mInfoNotification.defaults = Notification.DEFAULT_SOUND; // 声音
		CharSequence contentTitle = "新通知";
		// For example, a count of 4 produces the text "有4条未读通知".
		CharSequence contentText = "有" + num + "条未读通知";
		// The tap target is built here directly as UiHome with CLEAR_TOP rather than through
		// notifiPIntent, so the token comparison made there does not apply to this variant.
		Intent orderIntent = new Intent(mContext, UiHome.class);
		orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, 0);
		mInfoNotification.setLatestEventInfo(mContext, contentTitle, contentText, contentItent);

		mNotificationManager.notify(1, mInfoNotification);
	}
	
	private void clearInfoMessage() {
		try {
			// Cancelling ID 1 removes whichever info notification is showing, whatever message
			// type posted it.
			mNotificationManager.cancel(1);
		} catch (RuntimeException e) {
		}
	}
	
	private PendingIntent orderPIntent() {
		PendingIntent contentItent;
		// When the stored token equals this fixed literal, tapping the notification opens the
		// login screen instead of the order list.
		if (BaseAuth.getKtoken().equals("88888888888888888888888888888888")){
			Intent orderIntent = new Intent(mContext, UiLogin.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// The extras ask the order screen to open today's orders, not "my orders", and not the
			// need-cook view.
			Intent orderIntent = new Intent(mContext, UiOrdersandDishes.class);
			orderIntent.putExtra("istoday", true);
			orderIntent.putExtra("ismyorder", false);
			orderIntent.putExtra("isneedcookdish", false);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return contentItent;
	}
	
	private PendingIntent notifiPIntent() {
		PendingIntent contentItent;
		// Same token comparison as orderPIntent; otherwise the tap opens the home screen.
		if (BaseAuth.getKtoken().equals("88888888888888888888888888888888")){
			Intent orderIntent = new Intent(mContext, UiLogin.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			Intent orderIntent = new Intent(mContext, UiHome.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return contentItent;
	}
}
