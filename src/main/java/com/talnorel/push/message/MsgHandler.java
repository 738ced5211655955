/*
 * Turns incoming push payloads into app behaviour. JSON text arriving through the
 * RemoteReceiveInterface callbacks, handleMessage or handAliMessage is parsed into a PushMessage
 * and routed by its numeric type in playMessage, while plain notify text skips parsing and goes
 * straight to onNotify. For each type, playMessage checks the class name of the top activity and
 * either sends a local broadcast so that screen can refresh itself, plays a ring, or posts a
 * system notification through showNotification. The instance keeps mContext, the notification
 * manager and the decoded icon across calls, and each entry point sets mContext before any
 * notification or pending intent is built, because those read the field rather than their caller's
 * context. Per-type message counts live in static fields of HJPushOrderReceiver and are only ever
 * incremented here.
 */
package com.talnorel.push.message;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.f2f.core.OyePush;
import com.f2f.core.RemoteReceiveInterface;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.comment.activity.UserCommentActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.model.vo.SpecialActionVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionDetailActivity;
import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.order.activity.ViewOrderActivity;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.receiver.HJPushOrderReceiver;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.VibratorUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import java.util.List;

/**
 * Implements the three RemoteReceiveInterface callbacks and also exposes handleMessage,
 * handAliNotification and handAliMessage; each of them ends in playMessage or onNotify.
 */
public class MsgHandler implements RemoteReceiveInterface {
	private static final String TAG = "OrderReceiver";
	/**
	 * Obtained lazily on first use. clearOrderMessage and clearInfoMessage call it directly, so if
	 * it is still null the resulting NullPointerException is a RuntimeException and their catch
	 * swallows it.
	 */
	private NotificationManager mNotificationManager;
	private Notification mOrderNotification;
	/**
	 * Holds the last notification built by showNotification, whatever id it was posted under.
	 */
	private Notification mInfoNotification;
	/**
	 * Large icon for the notifications; decoded only in handleMessage and handAliNotification, so
	 * it stays null when only the RemoteReceiveInterface callbacks have run.
	 */
	private Bitmap mNotificationIcon;
	/**
	 * Read by showNotification and by every PendingIntent builder; the RemoteReceiveInterface
	 * callbacks skip the assignment when given a null context, leaving the previous value.
	 */
	private Context mContext = null;
	private AudioManager mAudioManager;
	
	// send broadcast
	private Intent comboInfoIntent;
	private Intent specialtyInfoIntent;
	private Intent otherdishInfoIntent;
	private Intent newSysNotifIntent;
	private Intent newOrderNotifIntent;
	private Intent newUserCommentIntent;
	private Intent newAwardIntent;
	private Intent orderPushInIntent;
	private Intent orderChangeIntent; 
	/**
	 * Each of these fields is given a fresh Intent right before its broadcast; the receiving side
	 * must register the exact action string used below.
	 */
	private Intent newOrderInIntent;
	private Intent kitchenApprovalIntent;
	
	/**
	 * Scans the running app processes for one whose name equals packageName exactly, so a
	 * secondary process whose name adds a suffix to the package does not match.
	 */
	public static boolean isRunning(Context context, String packageName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);		
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo rapi : infos) {
			if(rapi.processName.equals(packageName))
				return true;
		}
		return false;
	}
    /**
     * The RemoteReceiveInterface callbacks stop early when this reports true.
     */
    boolean isCurrentProcessOn(final Context context) {
    	return isRunning(context, "com.valvivik.hjcfk");
    }
    /**
     * Target level last computed by adjustVolume.
     */
    private int mTempVolume;
	private void adjustVolume(Context ctx){
		if (mAudioManager == null)
			mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);    	
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		// Worked example: a max of 15 gives (int)(15 * 0.8) = 12; with a current of 7 all three
		// streams go to 12, while with a current of 12 or more nothing changes. Volume is never
		// lowered here.
		mTempVolume = (int) (max  * 0.8F);
		if (current < mTempVolume) {
			Log.d("MUSIC","max : "+max+" current : "+current);
			// Alarm and ring are set from the music stream's maximum and are raised only when the
			// music stream is below the target; flags 0 shows no volume UI.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mTempVolume, 0);
			mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, mTempVolume, 0);
			mAudioManager.setStreamVolume(AudioManager.STREAM_RING, mTempVolume, 0);
		}
	}
	
	@Override
	public void onReceiveNotify(Context context, String notify, long msgid) {
		// Unlike the other two callbacks, this one returns before adjusting the volume when the
		// process check is true.
		if (isCurrentProcessOn(context)) return;
		adjustVolume(context);
		// mContext must be set before onNotify, because the pending intent it builds reads
		// mContext.
		if (context != null) mContext = context;
		
		onNotify(context, notify);
	}
	@Override
	public void onReceiveData(Context context, String data, long msgid) {
		// Volume is raised even when the main-process branch then does nothing else.
		adjustVolume(context);
		if (isCurrentProcessOn(context))  {
			Log.i(TAG, "main process on"); 			
		} else {
			PushMessage pm = serPushMsg(data);
			// A null result covers empty text and malformed JSON; messages failing
			// PushMessage.isNull are dropped too.
			if (pm == null || pm.isNull()) return;
			if (context != null) mContext = context;
			playMessage(context, pm);
		}	
	}
	@Override
	public void onReceiveBoth(Context context, String notify, String data, long msgid) {
		adjustVolume(context);
		if (isCurrentProcessOn(context)) return;
		
		PushMessage pm = serPushMsg(data);
		if (pm == null || pm.isNull()) return;
		if (context != null) mContext = context;
		playMessage(context, pm);
	}

	/**
	 * Returns null for null or empty text and when Gson throws JsonSyntaxException; a new Gson
	 * instance is created on each call.
	 */
	PushMessage serPushMsg(String msg) {
		PushMessage pm = null;
		Gson gson = new Gson();
		if (msg != null && !TextUtils.isEmpty(msg)) {
			Logger.i(TAG, "收到了通知:" + msg);
			try {
				pm = gson.fromJson(msg, PushMessage.class);
			} catch (JsonSyntaxException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		return pm;		
	}
	
	/**
	 * Routing hub for every parsed message. Each type first vibrates for 100 ms and records a push
	 * event tagged with its number; the switch then chooses between a local broadcast to the
	 * visible screen, a ring, or a system notification. Broadcasts for types 1, 2, 3, 14, 19, 21
	 * and 22 carry the message under the extra PushMessage, while types 6, 7, 8 and 10 send the
	 * bare action.
	 */
	void playMessage(Context ctx, PushMessage msg) {
		if (msg == null || msg.isNull()) return;
		int msgcode = TextUtil.getIntFromString(msg.getType());
		// Resolved once before the switch and compared by full class name; an empty name matches
		// no screen, so such messages fall through to the notification branches.
		String currentClassName = getCurrentActivity(ctx) ;
		VibratorUtil.vibrate(ctx, 100L);
		HJClickAgent.onEvent(ctx, "push", "type:"+msgcode);
		Logger.e(TAG,"推送提示音日志：push-type="+msgcode);
		// Codes with no case of their own reach default and get only the vibration and the event.
		switch (msgcode) {
			case 1:
				UiUtil.playPushRingToday(mContext);
				// The order counter is raised before the screen check, so orders delivered by
				// broadcast are counted too; nothing here resets it.
				HJPushOrderReceiver.newordernum++;
				// If one of these screens is on top, the order is handed to it through a local
				// broadcast and no system notification is posted. This list includes both the
				// home-package HomeActivity and the v3-package HomeV3Activity, and the v3 one counts
				// only while its tab 0 is selected.
				if (currentClassName.equals("com.valvivik.hjcfk.home.activity.HomeActivity") 
						||currentClassName.equals("com.valvivik.hjcfk.v3.order.activity.OrderDetailActivity")
						||currentClassName.equals("com.valvivik.hjcfk.v3.order.activity.OrderListActivity")
						||(currentClassName.equals("com.valvivik.hjcfk.v3.home.activity.HomeV3Activity") 
								&& com.valvivik.hjcfk.v3.home.activity.HomeV3Activity.CURRENT_TAB == 0)) {
					newOrderInIntent = new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_HOME");
					newOrderInIntent.putExtra("PushMessage", msg);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(newOrderInIntent);
				} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.OrdersandDishesActivity")
						&& !OrdersandDishesActivity.isMyOrder
						&& OrdersandDishesActivity.currentpage != 3 
						&& OrderListActivity.istoday) {
				 	// Reached only when the order-and-dishes screen is on top, is not showing its
				 	// own-orders view, its page index is not 3 and OrderListActivity.istoday is
				 	// set.
				 	newOrderInIntent = new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_TODAYORDER");
					newOrderInIntent.putExtra("PushMessage", msg);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(newOrderInIntent);
				} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.ViewOrderActivity")
						&& "1".equals(ViewOrderActivity.datetype)) {
					newOrderInIntent = new Intent("com.valvivik.hjcfz.NEW_ORDER_IN_VIEWORDER");
					newOrderInIntent.putExtra("PushMessage", msg);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(newOrderInIntent);
				} else {
					// The first counted order shows the fixed prompt; from the second on, the
					// counted variant cancels id 0 and posts the count under id 1. Example: with
					// newordernum at 3 the text ends in 3.
					if (HJPushOrderReceiver.newordernum == 1) {
						showOrderMessage();						
					} else {
						showOrderMessage(HJPushOrderReceiver.newordernum);						
					}
				}
				break;
			case 2:
				// Types 2, 3 and 6 share this one counter, so a type 3 arriving after a single
				// type 2 already sees a count of 2.
				HJPushOrderReceiver.newsysnofifnum++;
				if (currentClassName.equals("com.valvivik.hjcfk.home.activity.HomeActivity")) {
					kitchenApprovalIntent = new Intent("com.valvivik.hjcfz.KITCHEN_APPROVAL_HOME");
					kitchenApprovalIntent.putExtra("PushMessage", msg);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(kitchenApprovalIntent);
				} else if (currentClassName.equals("com.valvivik.hjcfk.kitchen.activity.ManagerKitchenActivity")){
					kitchenApprovalIntent = new Intent("com.valvivik.hjcfz.KITCHEN_APPROVAL_KITCHEN");
					kitchenApprovalIntent.putExtra("PushMessage", msg);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(kitchenApprovalIntent);
				}
				else {
					// The first counted message gets the generic notice; later ones post only when
					// the content is non-empty, through showInfoMessage(int), which cancels id 6
					// and posts again under id 6 with a tap that opens NoticeListActivity.
					if (HJPushOrderReceiver.newsysnofifnum == 1) {
						showInfoMessage();							
					} else {
						if(!TextUtils.isEmpty(msg.getContent())) {
							showInfoMessage(HJPushOrderReceiver.newsysnofifnum);
						}
					}
				}
			break;
		case 3:
			// Unlike type 1, the order-and-dishes condition here ignores the page index and
			// istoday.
			HJPushOrderReceiver.newsysnofifnum++;
			if (currentClassName.equals("com.valvivik.hjcfk.order.activity.OrdersandDishesActivity")
					&& !OrdersandDishesActivity.isMyOrder) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_ORDERLIST");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.ViewOrderActivity")
					&& "1".equals(ViewOrderActivity.datetype)) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else {
				if (HJPushOrderReceiver.newsysnofifnum == 1) {
					showInfoMessage();							
				} else {
					if(!TextUtils.isEmpty(msg.getContent())) {
						showInfoMessage(HJPushOrderReceiver.newsysnofifnum);
					}
				}
			}
			break;
		case 6:
			// Both the NotificationActivity on page 1 and the v3 NoticeListActivity on tab 1
			// receive the same NEW_SYS_NOTIF_NOTIFI action.
			HJPushOrderReceiver.newsysnofifnum++;
			if (currentClassName.equals("com.valvivik.hjcfk.home.activity.HomeActivity")) {
				newSysNotifIntent = new Intent("com.valvivik.hjcfz.NEW_SYS_NOTIF_HOME");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newSysNotifIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.notice.activity.NotificationActivity")
					&& NotificationActivity.currentpage == 1) {
				newSysNotifIntent = new Intent("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newSysNotifIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity")
					&& NoticeListActivity.sCurrentTab == 1) {
				newSysNotifIntent = new Intent("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newSysNotifIntent);
			}
			else {
				if (HJPushOrderReceiver.newsysnofifnum == 1) {
					showInfoMessage();							
				} else {
					if(!TextUtils.isEmpty(msg.getContent())) {
						showInfoMessage(HJPushOrderReceiver.newsysnofifnum);
					}
				}
			}
			break;
		case 7:
			// Type 7 has its own counter, and NotificationActivity counts only on page 0, the page
			// type 6 does not target.
			HJPushOrderReceiver.newordernotifnum++;
			if (currentClassName.equals("com.valvivik.hjcfk.home.activity.HomeActivity")) {
				newOrderNotifIntent = new Intent("com.valvivik.hjcfz.NEW_ORDER_NOTIF_HOME");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newOrderNotifIntent);
			}  else if (currentClassName.equals("com.valvivik.hjcfk.notice.activity.NotificationActivity")
					&& NotificationActivity.currentpage == 0) {
				newOrderNotifIntent = new Intent("com.valvivik.hjcfz.NEW_ORDER_NOTIF_NOTIFI");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newOrderNotifIntent);
			} else {
				if (HJPushOrderReceiver.newordernotifnum == 1) {
					showInfoMessage();							
				} else {
					if(!TextUtils.isEmpty(msg.getContent())) {
						showInfoMessage(HJPushOrderReceiver.newordernotifnum);
					}
				}
			}
			break;
		case 8:
			// Comment counter; UserCommentActivity counts only while on page 0.
			HJPushOrderReceiver.newusercommentnum++;
			if (currentClassName.equals("com.valvivik.hjcfk.home.activity.HomeActivity")) {
				newUserCommentIntent = new Intent("com.valvivik.hjcfz.NEW_USERCOMMENT_HOME");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newUserCommentIntent);
			}  else if (currentClassName.equals("com.valvivik.hjcfk.comment.activity.UserCommentActivity")
					&& UserCommentActivity.currentpage == 0) {
				newUserCommentIntent = new Intent("com.valvivik.hjcfz.NEW_USERCOMMENT_COMMENT");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newUserCommentIntent);
			} else {
				if (HJPushOrderReceiver.newusercommentnum == 1) {
					showInfoMessage();							
				} else {
					if(!TextUtils.isEmpty(msg.getContent())) {
						showInfoMessage(HJPushOrderReceiver.newusercommentnum);
					}
				}
			}
			break;
		case 10:
			HJPushOrderReceiver.newawardnum++;
			if (currentClassName.equals("com.valvivik.hjcfk.home.activity.HomeActivity")) {
				newAwardIntent = new Intent("com.valvivik.hjcfz.NEW_AWARD_HOME");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newAwardIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.income.activity.MineAwardActivity")) {
				newAwardIntent = new Intent("com.valvivik.hjcfz.NEW_AWARD_HOME");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(newAwardIntent);
			} else {
				if (HJPushOrderReceiver.newawardnum == 1) {
					showInfoMessage();							
				} else {
					if(!TextUtils.isEmpty(msg.getContent())) {
						showInfoMessage(HJPushOrderReceiver.newawardnum);
					}
				}
			}
			break;
		case 11://预约订单提示音
			// Types 11, 12, 13 and 16 only play a ring through UiUtil with the passed ctx: no
			// counter, no broadcast and no notification.
			UiUtil.playPushRingTomorrow(ctx);
			break;
		case 12://预约订单接单提醒
			UiUtil.playPushRingAcceptTip(ctx);
			break;
		case 13:// 自动距离订单提醒
			UiUtil.playPushRingDistriTip(ctx);
			break;
		case 14:// 订单派送提醒
			// Type 14 has no notification fallback. If none of these screens is on top, or one is
			// on top without its extra condition, the message ends after the vibration and the
			// event.
			if (currentClassName.equals("com.valvivik.hjcfk.home.activity.HomeActivity")) {
				orderPushInIntent = new Intent("com.valvivik.hjcfz.ORDER_PUSH_IN_HOME");
				orderPushInIntent.putExtra("PushMessage",msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderPushInIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.OrdersandDishesActivity")) {
				if (!OrdersandDishesActivity.isMyOrder
						&& OrdersandDishesActivity.currentpage != 3 
						&& OrderListActivity.istoday) {
					orderPushInIntent = new Intent("com.valvivik.hjcfz.ORDER_PUSH_IN_TODAY");
					orderPushInIntent.putExtra("PushMessage",msg);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderPushInIntent);					
				}
			} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.ViewOrderActivity")) {
				if ("1".equals(ViewOrderActivity.datetype)) {
					orderPushInIntent = new Intent("com.valvivik.hjcfz.ORDER_PUSH_IN_VIEWORDER");
					orderPushInIntent.putExtra("PushMessage",msg);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderPushInIntent);
				}
			}
			break;
		case 15://没有合适的配送员接单
			UiUtil.playPushRingTempNoDiliverymanTip(ctx);
			// Posted under id 15 with a tap that opens the order detail for msg.getData(), which
			// is passed as the order id.
			if(!TextUtils.isEmpty(msg.getContent())) {
				showNoDiliveryManMessage(msg.getContent(), msg.getData());
			}
			break;
		case 16://预约订单派送员接单
			UiUtil.playPushRingAcceptDistri(ctx);
			break;
		case 17://公告
			// Here getData is the page URL and the content is the text; the notice goes under id
			// 1, the same id as order notifications, so either replaces the other.
			if(!TextUtils.isEmpty(msg.getContent())) {
				showBulletinMessage(msg.getData(), msg.getContent());
			}
			break;
		case 18://促销活动
			// getData is passed as the activity id and the content as its summary; posted under id
			// 18.
			if(!TextUtils.isEmpty(msg.getContent())) {
				showNewSpecialActionMessage(msg.getData(), msg.getContent());
			}
			break;
		case 19:// 订单自动分配提醒
			UiUtil.playPushAutoispatch(ctx);
			// Types 19, 21 and 22 share this shape: a ring, then the order-change broadcast when
			// the order list or a ViewOrderActivity with datetype "1" is on top, otherwise a
			// notification under id 15 that opens the order detail for getData.
			if (currentClassName.equals("com.valvivik.hjcfk.order.activity.OrdersandDishesActivity")
					&& !OrdersandDishesActivity.isMyOrder) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_ORDERLIST");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.ViewOrderActivity")
					&& "1".equals(ViewOrderActivity.datetype)) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else {
				PendingIntent intent = orderDetailPIntent(msg.getData());
				CharSequence contentTitle = "预约配送订单";
				CharSequence contentText = msg.getContent();
				// Id 15 is shared with types 15, 21 and 22, so each one replaces whichever of them
				// is currently shown.
				showNotification(intent, contentTitle, contentText, 15);
			}
			break;
		case 21://用户申请退单
			UiUtil.playPushrefundApply(ctx);
			if (currentClassName.equals("com.valvivik.hjcfk.order.activity.OrdersandDishesActivity")
					&& !OrdersandDishesActivity.isMyOrder) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_ORDERLIST");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.ViewOrderActivity")
					&& "1".equals(ViewOrderActivity.datetype)) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else {
				PendingIntent intent = orderDetailPIntent(msg.getData());
				CharSequence contentTitle = "用户申请退款";
				CharSequence contentText = msg.getContent();
				showNotification(intent, contentTitle, contentText, 15);
			}
			break;
		case 22://预计订单派送前40分钟
			UiUtil.playPushDispatchRemindPre40min(ctx);
			if (currentClassName.equals("com.valvivik.hjcfk.order.activity.OrdersandDishesActivity")
					&& !OrdersandDishesActivity.isMyOrder) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_ORDERLIST");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else if (currentClassName.equals("com.valvivik.hjcfk.order.activity.ViewOrderActivity")
					&& "1".equals(ViewOrderActivity.datetype)) {
				orderChangeIntent = new Intent("com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER");
				orderChangeIntent.putExtra("PushMessage", msg);
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(orderChangeIntent);
			} else {
				PendingIntent intent = orderDetailPIntent(msg.getData());
				CharSequence contentTitle = "及配提醒";
				CharSequence contentText = msg.getContent();
				showNotification(intent, contentTitle, contentText, 15);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Entry point for broadcast intents. It sets up the icon and the notification manager, then
	 * dispatches on the action. Message actions from OyePush or JPush are read from their own
	 * extra key, parsed and played unless LoginActivity is on top. A JPush notification-received
	 * action does nothing, and any other action is treated as notify text taken from the
	 * OyePush.NOTIFY extra.
	 */
	public void handleMessage(Context context, Intent intent) {
		mContext = context;
        if (mNotificationIcon == null) {
        	mNotificationIcon = BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.ic_logo);
        }
        if (mNotificationManager == null) {
        	mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String currentClassName = getCurrentActivity(context) ; 
        // A null intent, or one without extras, does nothing.
        if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (OyePush.ACTION_MESSAGE.equals(intent.getAction())
						|| JPushInterface.ACTION_MESSAGE_RECEIVED
								.equals(intent.getAction())) {
					if (currentClassName.equals("com.valvivik.hjcfk.home.activity.LoginActivity")) {
						return;
					}
					// The extra may be absent, in which case getString gives null; both null and
					// empty strings are skipped below.
					String json = "";
					if (OyePush.ACTION_MESSAGE.equals(intent.getAction())) {
						json = bundle.getString(OyePush.MESSAGE);
					} else if (JPushInterface.ACTION_MESSAGE_RECEIVED
							.equals(intent.getAction())) {
						json = bundle.getString(JPushInterface.EXTRA_MESSAGE);
					}
					if (json != null && !TextUtils.isEmpty(json)) {
						PushMessage msg = serPushMsg(json);
						if (msg != null && !msg.isNull()) {
							playMessage(context, msg);
						}
					}

				} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
						.equals(intent.getAction())) {
					// 自定义RemoteReceiver监听，这里可以不做任何逻辑处理。
				} else {
					// onNotify returns without posting when this extra is missing or empty.
					onNotify(context, intent.getStringExtra(OyePush.NOTIFY));

					Logger.d(TAG, "Unhandled intent - " + intent.getAction());
				}
			}
		}
	}

	/**
	 * Returns the class name of the top task's top activity; every caller compares it with equals
	 * against fixed class names.
	 */
	private String getCurrentActivity(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested. An empty list gives an empty class name.
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
		if (rti == null || rti.isEmpty()) return "";
		ComponentName cn = rti.get(0).topActivity;
		String currentClassName = cn.getClassName();
		return currentClassName;
	}

	// 显示消息通知
	private void onNotify(Context context, String message) {
		// Null or empty text posts nothing.
		if (TextUtils.isEmpty(message))
			return;
		// The tap opens the notice list, or LoginActivity when the token check in notifiPIntent
		// matches.
		PendingIntent intent = notifiPIntent();
        Notification notification = new NotificationCompat.Builder(context)
        .setLargeIcon(mNotificationIcon)
        .setSmallIcon(R.drawable.ic_logo)
        .setTicker(message)
        .setContentInfo("").setContentTitle("回家吃饭")
        .setContentText(message).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
        .setContentIntent(intent).build();
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Posted under id 0 through a manager taken from the passed context rather than the field;
      // each new notify text replaces the last one, and clearOrderMessage cancels this same id.
      notificationManager.notify(0,notification);
	}
	
	/**
	 * 开启订单通知
	 */
	private void showOrderMessage() {
		// Fixed text for the first order, under id 1; the counted variant later replaces it under
		// the same id.
		PendingIntent intent = orderPIntent();
		CharSequence contentTitle = "你有新的订单来了";
		CharSequence contentText = "点击处理新订单";
		showNotification(intent, contentTitle, contentText, 1);
	}
	
	/**
	 * 开启订单通知
	 */
	private void showOrderMessage(int num) {
		// Runs against the field as it was before the reassignment below; the count notification
		// itself goes under id 1.
		clearOrderMessage();
		// Fetched from mContext on every call, so showNotification always has a manager on this
		// path.
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent intent = orderPIntent();
		CharSequence contentTitle = "你有新的订单来了";
		CharSequence contentText = "目前未处理的新订单数目为：" + num;
		showNotification(intent, contentTitle, contentText, 1);
	}

	/**
	 * Cancels id 0; any RuntimeException, including one from a manager that is still null, is
	 * swallowed so that posting can continue.
	 */
	private void clearOrderMessage() {
		try {
			mNotificationManager.cancel(0);
		} catch(RuntimeException e) {
			
		}
	}
	
	/**
	 * 显示通知信息
	 */
	private void showInfoMessage() {
		// Generic notice under id 6, opening the notice list or LoginActivity.
		PendingIntent intent = notifiPIntent();
		CharSequence contentTitle = "通知";
		CharSequence contentText = "有新通知来了";
		showNotification(intent, contentTitle, contentText, 6);
	}
	/**
	 * 开启通知信息
	 */
	private void showInfoMessage(String msg) {
		// Shows the given text under id 6 after cancelling the previous notice.
		clearInfoMessage();
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent intent = notifiPIntent();
		CharSequence contentTitle = "新通知";
		CharSequence contentText = msg;
		showNotification(intent, contentTitle, contentText, 6);
	}
	/**
	 * 开启通知信息
	 */
	private void showInfoMessage(int num) {
		clearInfoMessage();
		CharSequence contentTitle = "新通知";
		CharSequence contentText = "有未读通知";
		SharedPreferencesUtil.getBoolean("isNewVersion");
		Intent intent = new Intent(mContext, NoticeListActivity.class);
		// Unlike the other builders, this one has no token check and uses flags 0, so an existing
		// matching PendingIntent is returned as it is rather than updated.
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0);
		showNotification(pIntent, contentTitle, contentText, 6);
	}

	/**
	 * Central poster: builds with the shared icon and mContext, then adjusts the built
	 * notification before posting it under noticeId; reusing an id replaces the notification
	 * already shown under it.
	 */
	private void showNotification(PendingIntent intent,
			CharSequence contentTitle, CharSequence contentText, int noticeId) {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mContext);
		builder.setLargeIcon(mNotificationIcon)
				.setSmallIcon(R.drawable.ic_logo).setTicker(contentText)
				.setContentInfo("").setContentTitle(contentTitle)
				.setContentText(contentText).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).setContentIntent(intent);
		mInfoNotification = builder.build();
		mInfoNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mInfoNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Assigning DEFAULT_SOUND replaces the DEFAULT_ALL given to the builder, so the posted
		// notification keeps only the default sound.
		mInfoNotification.defaults = Notification.DEFAULT_SOUND;
		mNotificationManager.notify(noticeId,mInfoNotification);
	}
	/**
	 * 没有合适的配送员接单提示
	 * @param contentText
	 */
	private void showNoDiliveryManMessage(String contentText, String stringOrderid) {
		// stringOrderid is the raw msg.getData() value from the push.
		PendingIntent intent = orderDetailPIntent(stringOrderid);
		CharSequence contentTitle = "暂无配送员接单";
		CharSequence contentText2 = contentText;
		showNotification(intent, contentTitle, contentText2, 15);
	}
	/**
	 * 新的特卖活动提示
	 * @param stringOrderId 活动的ID
	 * @param stringSummary 活动的摘要
	 */
	private void showNewSpecialActionMessage(String stringOrderId, String stringSummary) {
		// Both strings go into the SpecialActionVO extra, and the summary is also used as the
		// notification text.
		PendingIntent intent = newSpecailActionPIntent(stringOrderId,stringSummary);
		CharSequence contentTitle = "新活动通知";
		CharSequence contentText = stringSummary;
		showNotification(intent, contentTitle, contentText, 18);
	}

	private void showDistriAcceptMessage(String contentText) {
		PendingIntent intent = notifiPIntent();
		CharSequence contentTitle = "暂无配送员接单";
		CharSequence contentText2 = contentText;
		showNotification(intent, contentTitle, contentText2, 15);
	}
	/**
	 * 公告
	 */
	private void showBulletinMessage(String url, String contentText) {
		// The URL goes into the web view extras; id 1 is shared with order notifications.
		PendingIntent intent = bulletinPIntent(url);
		CharSequence contentTitle = "公告";
		CharSequence contentText2 = contentText;
		showNotification(intent, contentTitle, contentText2, 1);
	}
	
	private void clearInfoMessage() {
		try {
			// Id 6 is the notice slot, so the previous notice is cancelled before the re-post.
			mNotificationManager.cancel(6);
		} catch(RuntimeException e) {
			
		}
	}
	
	/** 启动订单界面 */
	private PendingIntent orderPIntent() {
		PendingIntent contentItent;
		// When the token equals this literal, the tap leads to LoginActivity; otherwise it leads
		// to HomeV3Activity tagged with from=Notification. The builders here use request code 0
		// with FLAG_UPDATE_CURRENT, so an existing PendingIntent for the same activity takes on
		// the new extras, including the one behind a notification already shown.
		if(BaseAuth.getKtoken().equals("88888888888888888888888888888888")) {
			Intent orderIntent = new Intent(mContext, LoginActivity.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent orderIntent = new Intent(mContext, HomeV3Activity.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			orderIntent.putExtra("from", "Notification");
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentItent;
	}
	/** 启动订单详情界面 */
	private PendingIntent orderDetailPIntent(String stringOrderid) {
		PendingIntent contentItent;
		if(BaseAuth.getKtoken().equals("88888888888888888888888888888888")) {
			Intent orderIntent = new Intent(mContext, LoginActivity.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			// Because of FLAG_UPDATE_CURRENT, the latest call's order_id wins for every pending
			// tap that targets OrderDetailSingleActivity.
			Intent orderIntent = new Intent(mContext, OrderDetailSingleActivity.class);
			orderIntent.putExtra("order_id", stringOrderid);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentItent;
	}
	/** 启动通知界面 */
	private PendingIntent notifiPIntent() {
		PendingIntent contentItent;
		if(BaseAuth.getKtoken().equals("88888888888888888888888888888888")) {
			Intent orderIntent = new Intent(mContext, LoginActivity.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			SharedPreferencesUtil.getBoolean("isNewVersion");
			Intent orderIntent = new Intent(mContext,
					NoticeListActivity.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentItent = PendingIntent.getActivity(mContext, 0,
					orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentItent;
	}
	/**启动新的特卖活动详情界面*/
	private PendingIntent newSpecailActionPIntent(String stringOrderId,String stringSummary) {
		PendingIntent pIntent;
		if(BaseAuth.getKtoken().equals("88888888888888888888888888888888")) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent intent = new Intent(mContext, SpecialActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The VO is built from the activity id and its summary and passed under
			// PARCELABLE_EXTRA_KEY.
			SpecialActionVO specialActionVO = SpecialActionVO.newInstance(stringOrderId,stringSummary);
			intent.putExtra("PARCELABLE_EXTRA_KEY"
					, specialActionVO);
			pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pIntent;
	}
	/** 启动公告界面 */
	private PendingIntent bulletinPIntent(String url) {
		PendingIntent contentIntent;
		if(BaseAuth.getKtoken().equals("88888888888888888888888888888888")) {
			Intent orderIntent = new Intent(mContext, LoginActivity.class);
			orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentIntent = PendingIntent.getActivity(mContext, 0, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent bulletinIntent = new Intent(mContext, WebViewActivity.class);
			// The title and URL are passed twice: as plain extras and inside a WebViewVO under
			// PARCELABLE_EXTRA_KEY.
			bulletinIntent.putExtra("title", "公告");
			bulletinIntent.putExtra("url", url);
			WebViewVO webViewVO = WebViewVO.getLoadUrlVO("公告", url);
			bulletinIntent.putExtra("PARCELABLE_EXTRA_KEY", webViewVO);
			bulletinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentIntent = PendingIntent.getActivity(mContext, 0, bulletinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentIntent;
	}

	/**
	 * Same set-up as handleMessage, after which the text is shown directly; empty text posts
	 * nothing.
	 */
	public void handAliNotification(Context context, String notifyMessage) {
		mContext = context;
		if (mNotificationIcon == null) {
			mNotificationIcon = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_logo);
		}

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		onNotify(context, notifyMessage);
	}

	/**
	 * Unlike handleMessage, this sets up neither the icon nor the manager, so notifications use
	 * whatever earlier calls left, and showNotification fetches the manager itself if needed.
	 */
	public void handAliMessage(Context context, String message) {
		mContext = context;
		String currentClassName = getCurrentActivity(context);
		// Messages are dropped while LoginActivity is on top.
		if (currentClassName
				.equals("com.valvivik.hjcfk.home.activity.LoginActivity")) {
			return;
		}
		PushMessage msg = serPushMsg(message);
		if (msg != null && !msg.isNull()) {
			playMessage(context, msg);
		}
	}
	
}
