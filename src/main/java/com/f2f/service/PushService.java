/*
 * Runs a long-lived Android push service that builds one PushEngine from the app key, the stored
 * uid and ticket, and a newline-separated list of host:port endpoints, then drives it from a
 * single update thread. The mUpdater loop calls the engine's tick over and over, backing off while
 * the network is marked down. A registered receiver and the PushBinder IPC methods change the
 * shared _systat, _appstat and _forgroundstat state; syncStat then posts mSyncStat so the engine
 * learns the new state. Engine callbacks are passed on to an optional reflective handler class and
 * to broadcasts. getEngine and onStartCommand create the engine lazily, so binder calls work
 * whether or not the service was started first.
 */
package com.f2f.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.f2f.core.OyePush;
import com.f2f.core.RemoteReceiveInterface;
import com.f2f.helper.DeviceHelper;
import com.f2f.helper.PreferHelper;
import com.f2f.push.PushEngine;
import com.f2f.push.PushReceiver;
import com.f2f.receiver.CoreReceiver;

import java.util.List;

public class PushService extends Service implements PushReceiver {
	private static final String TAG = "F2FPush";
	public static final String PUSH_FILE = "OyePush";
	/**
	 * Fallback endpoint list, one host:port per line; used when nothing is stored under
	 * "endpoints" or the stored list fails isEndpointsValid.
	 */
	private static String PUSH_DEFAULT_ENDPOINTS = "203.0.113.1:24501\n203.0.113.2:24501";
	/**
	 * Config URL handed to ConfigLoader.requestEndpoints in onCreate when not in debug mode.
	 */
	private static String PUSH_ENDPOINT_HOST = "http://push.example/config";
	public static boolean IS_DEBUG = false;
	private Context mContext;
	private PushEngine mEngine;
	private String mEndpoints = "";
	private String mUid = "";
	private String mTicket = "";
	private String mAppkey = "";
	// bit set of NET_OFF and SCREEN_OFF
	private int _systat = 0;
	private static final int NET_OFF = 1;
	private static final int SCREEN_OFF= 2;
	/**
	 * Wifi sleep policy read in setWifiDormancy, kept so restoreWifiDormancy can write it back in
	 * onDestroy.
	 */
	private int _wifiSleepPolicy = Settings.System.WIFI_SLEEP_POLICY_DEFAULT;
	/**
	 * Receiver class name, taken from the "handler" start extra or the OYEPUSH_HANDLER_NAME
	 * meta-data, and instantiated by reflection for each engine callback.
	 */
	private String mhandlerClassName;

	/**
	 * These statics are read in onCreate, readEndpoints and startEngine, so call this before the
	 * service is created for it to take effect.
	 */
	public static void setDebug(){
		IS_DEBUG = true;
		PUSH_DEFAULT_ENDPOINTS = "192.168.1.236:24501";
		PUSH_ENDPOINT_HOST = "http://192.168.1.236:24701";
	}

	/**
	 * Saves the current policy, then forces WIFI_SLEEP_POLICY_NEVER so wifi stays up while the
	 * screen is off; the write is skipped if that is already the value.
	 */
	private void setWifiDormancy(){
		_wifiSleepPolicy = Settings.System.getInt(getContentResolver(),Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		if (_wifiSleepPolicy != Settings.System.WIFI_SLEEP_POLICY_NEVER) {
			Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
	}
	private void restoreWifiDormancy(){
		int current = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY,
				Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		// Only writes when the value changed, so a policy that is already back in place is left
		// alone.
		if(current != _wifiSleepPolicy){
			Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, _wifiSleepPolicy);
		}
	}

	@SuppressLint("NewApi")
	public static boolean appRunningToFront(Context context, String packageName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			// Lollipop and later: the package must first have a running process whose name equals
			// the package name, then the app's own tasks are scanned.
			for (ActivityManager.RunningAppProcessInfo rapi : appProcesses) {
				if(rapi.processName.equals(packageName)){
					
					List<ActivityManager.AppTask> apptasks = am.getAppTasks();
					for(ActivityManager.AppTask t: apptasks){
						ActivityManager.RecentTaskInfo tinfo  = t.getTaskInfo();
						// From M, any task holding at least one activity qualifies; before M, a
						// task qualifies only if it has a non-null origActivity.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if(tinfo.numActivities > 0){
								t.moveToFront();
								return true;
							}
						}else if(tinfo.origActivity != null){
							t.moveToFront();
							return true;
						}
					}
				}
			}
		}else{
			// Before Lollipop, the first task whose top and base activities both belong to the
			// package is moved front, together with the home stack.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1000);
			for (ActivityManager.RunningTaskInfo info : tasks) {
				if(info.numActivities > 0 && info.topActivity.getPackageName().equals(packageName)
						&& info.baseActivity.getPackageName().equals(packageName)) {
					am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
					return true;
				}
			}
		}
		return false;
	}

	PushServerReciever _pushReciever;

	private void registerPushServerReciever(){
		_pushReciever = new PushServerReciever();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("com.ralribex.service.push.message.type");
		filter.addAction(OyePush.NOTIFY_TOUCH);
		// From Android 13 the export state is given too; with a target of 34 and more, Android 14 refuses a
		// registration for the app's own actions without it
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Broadcasts reach this receiver only from senders that hold the package's
			// ".permission.PUSH" permission.
			registerReceiver(_pushReciever, filter, getPackageName() + ".permission.PUSH", null, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(_pushReciever, filter, getPackageName() + ".permission.PUSH", null);
		}
	}

	private void unRegisterPushServerReciever(){
		unregisterReceiver(_pushReciever);
	}

	/**
	 * Runs on the main thread and updates _systat, which the update thread also reads.
	 */
	class PushServerReciever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(OyePush.NOTIFY_TOUCH)){
				Log.i(TAG, "OyePush.NOTIFY_TOUCH action");
				final String pkName = context.getPackageName();
				// Tapping the notification reuses an existing task if there is one; otherwise a
				// new task is started from the launch intent.
				if(!appRunningToFront(context,pkName)){
					Intent launchIntent = context.getPackageManager().
							getLaunchIntentForPackage(pkName);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(launchIntent);
				}

			}else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				_systat = _systat & (~SCREEN_OFF);
				syncStat();
				Log.i(TAG, "ACTION_SCREEN_ON");
			}else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
				_systat = _systat | SCREEN_OFF;
				syncStat();
				Log.i(TAG, "ACTION_SCREEN_OFF");
			}else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				Log.i(TAG,"oyepush android.net.conn.CONNECTIVITY_CHANGE~");
				ConnectivityManager connectivityManager = (ConnectivityManager)
						context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// A null active network sets NET_OFF; a network that is present but not connected
				// leaves the bit unchanged.
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null) {
					if(networkInfo.isConnected()){
						_systat = _systat & (~NET_OFF);
						// Clears NET_OFF and then restarts the tick loop at once, so a pending
						// back-off delay is not waited out.
						wakePush();
						Log.i(TAG, "push service networkInfo network OK");
					}
				} else {
					_systat = _systat | NET_OFF;
					Log.i(TAG, "push service networkInfo network Fail");
				}
			}
		}
	}

	private void wakePush(){
		if (mEngine == null) {
			Log.w(TAG, "pushEngine empty~");
		}else {
			this.interrupt();
			int ret = mEngine.touch();
			Log.i(TAG, "wake push, ret:"+ret);
			// Removing the queued updater before posting keeps exactly one mUpdater chain running
			// instead of adding a second one.
			getHandler().removeCallbacks(mUpdater);
			getHandler().post(mUpdater);
		}
	}
	
	private Handler mUpdateHandler;
	private HandlerThread mUpdateThread;
	/**
	 * Counts ticks that returned -1; a 0 tick resets it, and once it passes 3 the updater sets
	 * NET_OFF.
	 */
	private int _tick_acc = 0;
	private String devinfo = "";
	private boolean isNetOK(){
		return (_systat&NET_OFF) <= 0;
	}
	/**
	 * Returns -2 when no engine exists; otherwise it passes 1 to the engine's tick while the
	 * screen is off and 0 while it is on.
	 */
	private int update(){
		int ret = -2;
		if (mEngine != null) {
			boolean bs = isScreenOff();
			ret = mEngine.tick(bs ? 1 : 0);
		}
		return ret;
	}

	private Runnable mUpdater = new Runnable() {
		@Override
		public void run() {
			int tickret = update();
			// Tick results: 0 clears the failure count, -1 adds to it, a positive value retries in
			// 3 s, and -2 (no engine) leaves the count unchanged.
			if (tickret == 0) {
				_tick_acc = 0;
			} else {
				if (tickret == -1)
					_tick_acc++;
				else if (tickret > 0){
					mUpdateHandler.postDelayed(mUpdater, 3000);
					return;
				}
			}


			if (_tick_acc > 3) {
				_systat = _systat | NET_OFF;
			}

			if (mUpdateHandler != null) {
				// back off while the network is down, capped lower with the screen on
				if (!isNetOK() && _tick_acc != 0){
					// Example: with _tick_acc 1 the delay is 10 s; with 2, 20 s, which hits the
					// screen-on cap; with the screen off and a count of 7, 70 s is cut to 60 s.
					int delayms = _tick_acc  * 1000 * 10;
					int max_delay = 20000;
					if (isScreenOff()) {
						max_delay = 60000;
					}
					if(delayms > max_delay) delayms = max_delay;

					Log.i(TAG, "post delay " + (delayms/1000));
					mUpdateHandler.postDelayed(mUpdater, delayms);
				}else{
					// With the network not marked down, the next tick is queued right away, so the
					// loop runs back to back and the engine's tick sets the pace.
					mUpdateHandler.post(mUpdater);
				}
			}
		}
	};

	private Runnable mSyncStat = new Runnable() {
		@Override
		public void run() {
			// state bits sent to the engine; the low bits carry the app state
			int appstat = 0;
			appstat |= 0x04;
			if (isScreenOff()) appstat |= 0x08;
			
			appstat |= 0x10;
			
			if (_forgroundstat > 0) appstat |= 0x20;
			if (_appstat != 0) appstat |= _appstat;
			
			// Goes through getEngine, so syncing state can create the engine on a service that was
			// only bound.
			PushEngine e = getEngine();
			if (e != null) {
				e.syncstat(appstat);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new PushBinder();
	}

	private int _forgroundstat = 0;
	private int _appstat = 0;

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate SERVICE");
		init();
		// The receiver is registered before the notification is built, so taps on it
		// (NOTIFY_TOUCH) are handled from the start.
		registerPushServerReciever();
		// _forgroundstat is 0 here, so the first notification uses id 0; the binder methods later
		// switch it to 1 or 0.
		setForeground(_forgroundstat);
		setWifiDormancy();
		super.onCreate();
		try {
			long cur = System.currentTimeMillis();
			long lastaccess = PreferHelper.readLong(mContext, PUSH_FILE, "devinfo_time");
			long dt = cur - lastaccess;
			// Device info is collected at most once every 24 hours (86,400,000 ms); otherwise
			// devinfo stays empty and the engine receives "".
			if(dt >= 24 * 60 *60 * 1000){
				devinfo = new DeviceHelper.DeviceInfo().summary();
				PreferHelper.write(mContext, PUSH_FILE, "devinfo_time", cur);
			}
		}catch(Exception e){
			Log.w(TAG, devinfo);
		}

		if(!IS_DEBUG){
			// Fetches the endpoint list with this service as context; the debug branch uses a
			// fixed local URL instead of PUSH_ENDPOINT_HOST.
			ConfigLoader.requestEndpoints(PUSH_ENDPOINT_HOST, this);
		}else{
			ConfigLoader.requestEndpoints("http://192.168.1.236:24701/config", this);
		}

	}

	/**
	 * Builds the engine on first use from the manifest meta-data and stored preferences, for
	 * binder calls that arrive before onStartCommand.
	 */
	private PushEngine getEngine(){
		if (mEngine == null) {
			String appkey = null;
			// appkey is null at this point, so the meta-data is always read here.
			if (appkey == null || mhandlerClassName == null || appkey.length() == 0 || mhandlerClassName.length() ==0) {
				try {
					ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					Object o = appInfo.metaData.get("OYEPUSH_APPKEY");
					// String.valueOf turns a missing meta-data key into the text "null", so appkey
					// is only left null when the package lookup fails.
					appkey = String.valueOf(o);
					String mh = appInfo.metaData.getString("OYEPUSH_HANDLER_NAME");
					if (mh != null && mh.length() > 0)
						mhandlerClassName = mh;


					Log.i(TAG, "service get appkey " + appkey);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (appkey != null) {
				String uid = PreferHelper.readString(mContext, PUSH_FILE, "uid");
				String ticket = PreferHelper.readString(mContext, PUSH_FILE, "ticket");
				Log.i(TAG, "read uid " + uid);
				// An empty stored ticket is sent to the engine as the literal string "null".
				if (TextUtils.isEmpty(ticket)) ticket = "null";

				startEngine(appkey, uid, ticket);
			}
		}
		return mEngine;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Endpoints are reloaded from preferences on every start, but they are only used when the
		// engine is first built.
		readEndpoints();
		String appkey = null;
		String ffrom = null;
		if(intent != null) {
			appkey	= intent.getStringExtra("appkey");
			String hc	= intent.getStringExtra("handler");
			if (hc != null && hc.length() > 0) mhandlerClassName = hc;
			ffrom = intent.getStringExtra("from");
		}
		// The manifest meta-data fills in whatever the intent did not supply: both the app key and
		// the handler name.
		if (appkey == null || mhandlerClassName == null || appkey.length() == 0 || mhandlerClassName.length() ==0) {
			try {
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				Object o = appInfo.metaData.get("OYEPUSH_APPKEY");
				appkey = String.valueOf(o);
				String mh = appInfo.metaData.getString("OYEPUSH_HANDLER_NAME");
				if (mh != null && mh.length() > 0)
					mhandlerClassName = mh;


				Log.i(TAG, "service get appkey " + appkey);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}


		Log.i(TAG, "push service start onStartCommand" + appkey +", from:" + ffrom);


		if(appkey != null){

			String uid = PreferHelper.readString(mContext, PUSH_FILE, "uid");
			String ticket = PreferHelper.readString(mContext, PUSH_FILE, "ticket");
			if (TextUtils.isEmpty(ticket)) ticket = "null";

			if(intent != null){
				String puid = intent.getStringExtra("push_uid");
				// A non-empty "push_uid" extra replaces the stored uid and is saved at once,
				// before the engine sees it.
				if(puid != null && puid.length() > 0){
					uid = puid;
					PreferHelper.write(mContext, PUSH_FILE, "uid", puid);
					interrupt();
				}
			}

			startEngine(appkey, uid, ticket);
		}

		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY | Service.START_FLAG_RETRY, startId);
	}

	public PendingIntent getDefalutIntent(int flags){
		PendingIntent pendingIntent= PendingIntent.getService(this, 1, new Intent(this, PushService.class), flags);
		return pendingIntent;
	}

	/**
	 * Reuses the icon and layout ids stored by the last call, so a plain foreground switch keeps
	 * any custom notification look.
	 */
	private void setForeground(int stat){
		int previewid = PreferHelper.readInt(mContext, PUSH_FILE, "remoteViewsId");
		int iconId = PreferHelper.readInt(mContext, PUSH_FILE, "remoteViewsSmallIconId");
		setForeground(stat, iconId, previewid);
	}

	@SuppressLint("NewApi")
	private void setForeground(int stat, int smallIconId, int layoutid){
		Log.i(TAG, "setForeground");
		PreferHelper.write(mContext, PUSH_FILE, "remoteViewsId", layoutid);
		PreferHelper.write(mContext, PUSH_FILE, "remoteViewsSmallIconId", smallIconId);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		PendingIntent pendingIntent;
		String pkName = getPackageName();
		if(pkName != null && pkName.length() > 0){
			Intent intent = new Intent(OyePush.NOTIFY_TOUCH);
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// Tapping the notification sends NOTIFY_TOUCH, which PushServerReciever handles by
			// bringing the app to the front.
			pendingIntent = PendingIntent.getBroadcast(this, 0,  intent,  PendingIntent.FLAG_UPDATE_CURRENT);

		}else{
			pendingIntent = getDefalutIntent(64);
		}
		RemoteViews remoteViews = null;
		// A layout id of 0 or less (nothing stored) keeps the default notification content.
		if(layoutid > 0){
			remoteViews = new RemoteViews(pkName, layoutid);
		}
		mBuilder.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_MAX)
				.setOngoing(true)
				.setDefaults(Notification.DEFAULT_VIBRATE);

		if(smallIconId > 0){
			mBuilder.setSmallIcon(smallIconId);
		}else{
			int appIcon = getApplicationInfo().icon;
			// Icon order: the given id, then the app icon, then the platform sync icon.
			mBuilder.setSmallIcon(appIcon > 0 ? appIcon : android.R.drawable.stat_notify_sync);
		}
		if(remoteViews != null){
			mBuilder.setContent(remoteViews);
		}

		Intent intentCancel = new Intent(this, CoreReceiver.class);
		intentCancel.setAction("com.f2f.push.service.DESTROY");
		intentCancel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentCancel.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intentCancel.putExtra("from", "notification delete");

		// Dismissing the notification sends the DESTROY action to CoreReceiver, once.
		PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(this, 0, intentCancel, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setDeleteIntent(pendingIntentCancel);
		Notification note = mBuilder.build();


		startForeground(stat, note);
		_forgroundstat = stat;
	}

	@Override
	public void onDestroy() {
		Log.w(TAG, "push service destroy");
		// Clearing the handler first makes a running mUpdater skip its re-post at the end, before
		// the looper is quit.
		mUpdateHandler = null;
		if (mUpdateThread != null) {
			mUpdateThread.getLooper().quit();
			mUpdateThread = null;
		}
		unRegisterPushServerReciever();
		stopForeground(true);
		restoreWifiDormancy();
		super.onDestroy();

		// Announces the shutdown with the same action the notification's delete intent uses,
		// marked by a different "from" value.
		Intent i= new Intent("com.f2f.push.service.DESTROY");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		i.putExtra("from", "serviceDestroy");
		sendBroadcast(i);
	}

	private void init(){
		mContext = this;
	}

	private void readEndpoints() {
		String s = PreferHelper.readString(mContext, PUSH_FILE, "endpoints");

		if (!TextUtils.isEmpty(s)) {
			mEndpoints = s;
			Log.i(TAG, "read success: " + mEndpoints);
		}else {
			mEndpoints = PUSH_DEFAULT_ENDPOINTS;
			Log.i(TAG, "read success: " + mEndpoints);
		}
	}

	/**
	 * Accepts the list only when every line that is at least 3 characters long after trimming has
	 * a colon followed by a positive integer port; a bad port number makes the parse throw, which
	 * returns false.
	 */
	private boolean isEndpointsValid(String s){
		String hosts[] = mEndpoints.split("\n");
		if(hosts.length == 0) return false;

		String port;

		try {
			for(String hp : hosts){
				if(hp == null) continue;
				int index;
				if(hp.trim().length() < 3) continue;
				if((index = hp.indexOf(":")) == -1)
					return false;

				port = hp.substring(index + 1);
				if(Integer.parseInt(port) <= 0){
					return false;
				}
			}
			return true;

		}catch(Exception e){
		}

		return false;
	}

	/**
	 * A second call only updates the uid and wakes the engine; appkey, ticket and endpoints take
	 * effect only on the first call.
	 */
	private int startEngine(String appkey, String uid, String ticket) {

		if (mEngine != null) {
			Log.i(TAG, "PUSH SERVER ALREADY STARTED, touch server~");
			if(!TextUtils.isEmpty(uid)) {
				mUid = uid;
				mEngine.setuid(uid);
			}

			this.interrupt();
			mEngine.touch();
		} else {

			mAppkey = appkey;
			mTicket = ticket;

			if(TextUtils.isEmpty(mEndpoints)) mEndpoints = PUSH_DEFAULT_ENDPOINTS;

			if(!isEndpointsValid(mEndpoints))
				mEndpoints = PUSH_DEFAULT_ENDPOINTS;


			Log.i(TAG, "START PUSH ENGINE, touch server~ " + mEndpoints);

			String hosts[] = mEndpoints.split("\n");
			if (hosts.length == 0) return 0;


			String devid = PreferHelper.readString(mContext, PUSH_FILE, "f2f.devid");

			// A stored id that is missing or lacks the fixed prefix is replaced only when
			// DeviceHelper.morethan(newid, devid) is positive; the new id is then saved.
			if(TextUtils.isEmpty(devid) || !devid.startsWith("aimei")) {
				String newid = DeviceHelper.getDeviceId();
				if(DeviceHelper.morethan(newid, devid) > 0) {
					devid = newid;
					PreferHelper.write(mContext, PUSH_FILE, "f2f.devid", devid);
				}
			}


			mEngine = new PushEngine(this, appkey, devid, ticket, devinfo);

			if (!TextUtils.isEmpty(uid)) {
				mUid = uid;
				mEngine.setuid(uid);
			}
			int index;
			String host;
			String port;

			// Example: the line "hostA:24501" adds host "hostA" with port 24501; lines without a
			// colon, or shorter than 3 characters after trimming, are skipped.
			for(String hp : hosts){
				if(hp == null) continue;
				if(hp.trim().length() < 3) continue;
				if ((index = hp.indexOf(":")) != -1) {
					host = hp.substring(0, index);
					port = hp.substring(index + 1);
					Log.i(TAG, "add endpoit: " + host);
					mEngine.addEndPoint(host, Integer.parseInt(port));
				}
			}

			Handler h = getHandler();
			if(h == null){
				return -1;
			}
			// Starts the tick loop; every later wake goes through wakePush or startEngine's touch.
			h.post(mUpdater);

		}

		return 0;
	}

	/**
	 * Starts the "updateThread" HandlerThread lazily and creates one Handler on its looper;
	 * HandlerThread.getLooper waits until the thread's looper exists.
	 */
	Handler getHandler(){
		if(mUpdateThread == null) {
			mUpdateThread = new HandlerThread("updateThread");
			mUpdateThread.start();
		}
		interrupt();
		Looper lp = mUpdateThread.getLooper();
		if(lp != null) {
			if (mUpdateHandler == null)
				mUpdateHandler = new Handler(lp);
		}
		return mUpdateHandler;
	}

	void interrupt(){
		if(mUpdateThread != null)
			mUpdateThread.interrupt();
	}

	private boolean isScreenOff(){
		return (_systat & SCREEN_OFF) > 0;
	}

	/**
	 * All engine state syncs run on the update thread in order with the ticks.
	 */
	private void postServiceRunnable(Runnable r){
		Handler h = getHandler();
		if(h != null) {
			h.post(r);
			interrupt();
		}
	}

	@Override
	public void onMessage(String message,long msgid) {
		final Intent intent = new Intent(OyePush.ACTION_MESSAGE);
		intent.putExtra(OyePush.MESSAGE, message);
		intent.putExtra(OyePush.APPKEY, mAppkey);
		intent.putExtra("msgid", msgid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Log.i(TAG, "onMessage broadcast message, msgid:"+msgid);
		// A new instance of the handler class is made for every message, so it needs a public
		// no-argument constructor and cannot keep state between calls.
		if(mhandlerClassName != null && mhandlerClassName.length() > 0){
			try {
				try {
					RemoteReceiveInterface handler =(RemoteReceiveInterface)Class.forName(mhandlerClassName).newInstance();
					handler.onReceiveData(this, message, msgid);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The message broadcast is limited to this app's package.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	

	@Override
	public void onNotify(String notify,long msgid) {
		final Intent intent = new Intent(OyePush.ACTION_NOTIFY);
		intent.putExtra(OyePush.NOTIFY, notify);
		intent.putExtra(OyePush.APPKEY, mAppkey);
		intent.putExtra("msgid", msgid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Log.i(TAG, "onNotify broadcast notify, msgid: "+msgid);
		if(mhandlerClassName != null && mhandlerClassName.length() > 0){
			try {
				try {
					RemoteReceiveInterface handler =(RemoteReceiveInterface)Class.forName(mhandlerClassName).newInstance();
					handler.onReceiveNotify(this, notify, msgid);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		sendBroadcast(intent);
	}

	@Override
	public void onData(String notify, String message, long msgid) {
		final Intent intent = new Intent(OyePush.ACTION_MESSAGE);
		intent.putExtra(OyePush.NOTIFY, notify);
		intent.putExtra(OyePush.MESSAGE, message);
		intent.putExtra(OyePush.APPKEY, mAppkey);
		intent.putExtra("msgid", msgid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Log.i(TAG, "broadcast notify, msgid:  "+msgid);
		if (mhandlerClassName != null && mhandlerClassName.length() > 0) {
			try {
				try {
					RemoteReceiveInterface handler = (RemoteReceiveInterface) Class.forName(mhandlerClassName).newInstance();
					handler.onReceiveBoth(this, notify, message, msgid);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Uses ACTION_MESSAGE with both the notify and message extras set.
		sendBroadcast(intent);
	}

	@Override
	public void onRegisterSuccess(String newTicket) {
		mTicket = newTicket;
		PreferHelper.write(mContext, PUSH_FILE, "uid", mUid);
		PreferHelper.write(mContext, PUSH_FILE, "ticket", mTicket);
	}

	public class PushBinder extends IF2FService.Stub{
		@Override
		public void enable() {
			PushEngine e = getEngine();
			if(e != null)
				e.enable();
		}

		@Override
		public void disable() {
			PushEngine e = getEngine();
			if(e != null)
				e.disable();
		}

		@Override
		public void register(String uid) {
			registerUser(uid);
		}

		@Override
		public void unregister() {
			unRegisterUser();
		}

		@Override
		public void netFail() {
			// Only sets the bit; the updater backs off only while _tick_acc is also non-zero.
			_systat = _systat | NET_OFF;
		}

		@Override
		public void netOK() {
			// Clears the network-down bit and restarts the tick loop at once through wakePush.
			_systat = _systat & (~NET_OFF);
			wakePush();
		}

		@Override
		public void ack(long msgid) {
			ackMessage(msgid);
		}

		@Override
		public void bindthree(String com, String regid) throws RemoteException {
			bindthreeService(com, regid);
		}

		@Override
		public String getRegisterPhone() {
			return mUid;
		}

		@Override
		public String getRegisterTicket() {
			return mTicket;
		}

		@Override
		public boolean isForeground() throws RemoteException {
			return _forgroundstat == 1;
		}

		@Override
		public void setForegroundService() throws RemoteException {
			setForeground(1);
			syncStat();
		}

		@Override
		public void setBackgroundService() throws RemoteException {
			setForeground(0);
			syncStat();
		}

		@Override
		public void setForegroundServiceWithViews(int iconid, int remoteViewslayoutId) throws RemoteException {
			setForeground(1, iconid, remoteViewslayoutId);
			syncStat();
		}

		@Override
		public void appActive() throws RemoteException {
			// 3 and 2 are ORed into the low bits of the state sent by mSyncStat.
			_appstat = 3;
			syncStat();
		}

		@Override
		public void appBackgroud() throws RemoteException {
			_appstat = 2;
			syncStat();
		}

		@Override
		public int testService() throws RemoteException {
			// Wakes the engine and restarts the tick loop; it always returns 0.
			wakePush();
			return 0;
		}
	}


	void syncStat(){
		postServiceRunnable(mSyncStat);
	}

	private void bindthreeService(String com, String regid){
		PushEngine e = getEngine();
		if(e!= null){
			e.bindthree(com, regid);
			// Interrupts the update thread after binding so the engine is woken.
			interrupt();
		}
	}

	private void ackMessage(long msgid){
		PushEngine e = getEngine();
		if(e != null)
			e.ack(msgid);
	}

	private void unRegisterUser(){
		PushEngine e = getEngine();
		if(e != null)
			e.unregister();
		// Clears the stored ticket even when no engine could be built; the next engine start will
		// send "null".
		PreferHelper.write(mContext, PUSH_FILE, "ticket", "");
	}

	private void registerUser(String uid){
		// The uid is stored before the engine exists, so getEngine starts the engine with it, and
		// register then sends it as well.
		mUid = uid;
		PreferHelper.write(mContext, PUSH_FILE, "uid", uid);
		PushEngine e = getEngine();
		if(e != null)
			e.register(mUid);
		Log.i(TAG,"Do Register: " + mUid);
	}

}
