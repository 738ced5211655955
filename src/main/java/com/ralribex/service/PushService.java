/*
 * Runs a foreground Android service that keeps a PushEngine connection alive and passes what it
 * delivers to the host app. onStartCommand takes an appkey and handler class from the start intent
 * or the manifest meta-data, and reads endpoints, uid and ticket from preferences. startEngine
 * then builds the engine and starts a HandlerThread whose mUpdater runnable calls tick again and
 * again. The _systat bit flags are set by the broadcast receiver, the binder and failed ticks, and
 * they decide how long that loop waits. Engine callbacks become broadcasts and calls on a handler
 * created by reflection, and the ticket the engine returns is saved for the next start.
 */
package com.ralribex.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ralribex.core.OyePush;
import com.ralribex.core.RemoteReceiveInterface;
import com.ralribex.helper.DeviceHelper;
import com.ralribex.helper.PreferHelper;
import com.ralribex.push.PushEngine;
import com.ralribex.push.PushReceiver;

/**
 * Acts as the engine's PushReceiver, so PushEngine calls back into onMessage, onNotify, onData and
 * onRegisterSuccess.
 */
public class PushService extends Service implements PushReceiver {

    /**
     * Preference file used by every PreferHelper call here, holding the keys uid, ticket and
     * endpoints.
     */
    public static final String PUSH_FILE = "OyePush";
    /**
     * Newline-separated host:port list used when the stored endpoints are empty or fail
     * test_endpoints.
     */
    private static final String PUSH_DEFAULT_ENDPOINTS = "203.0.113.1:24501" + "\n" + "203.0.113.2:24501";
    private static final String TAG = "push";

    /**
     * When set, startEngine replaces all endpoints with one fixed address before building the
     * engine.
     */
    public static boolean IS_DEBUG = false;

    /**
     * Bits of _systat: NET_OFF turns on back-off in the tick loop, and SCREEN_OFF raises the
     * back-off cap and is passed to tick.
     */
    private static final int NET_OFF = 0x0001;
    private static final int SCREEN_OFF = 0x0002;

    private Context mContext;
    private PushEngine mEngine;
    private String mEndpoints = "";
    private String mUid = "";
    private String mTicket ="";
    private String mAppkey = "";
    private String mhandlerClassName;

    /**
     * _systat holds the NET_OFF and SCREEN_OFF bits, _wifiSleepPolicy the policy found at create
     * time, and _tick_acc the count of tick results of -1 in a row.
     */
    private int _systat = 0;
    private int _wifiSleepPolicy = 0;
    private int _tick_acc = 0;

    /**
     * Saves the current Wi-Fi sleep policy and only writes "never" when it is not already set, so
     * restoreWifiDormancy has the earlier value to put back.
     */
    private void setWifiDormancy(){
        _wifiSleepPolicy = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);

        if (_wifiSleepPolicy != Settings.System.WIFI_SLEEP_POLICY_NEVER)
            Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
    }

    /**
     * Writes the saved policy back only when the current value differs, so an unchanged setting is
     * not rewritten.
     */
    private void restoreWifiDormancy(){
        int s = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        if (s != _wifiSleepPolicy)
            Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, _wifiSleepPolicy);
    }
    
    /**
     * Listens for connectivity changes, screen on/off and the app's own command action; the
     * permission argument limits delivery to senders holding <package>.permission.PUSH.
     */
    private void registerPushServerReciever() {
        _pushReciever = new PushServerReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.ralribex.service.push.message.type");
        registerReceiver(_pushReciever, filter, getPackageName() + ".permission.PUSH", null);
    }

    private void unRegisterPushServerReciever() {
        unregisterReceiver(_pushReciever);
    }
    
    /**
     * Nudges the engine and drops any pending delayed tick in favour of an immediate one, so a 10
     * or 60 second back-off wait is cut short.
     */
    private void wakePush() {
        if(mEngine==null) {
        	Log.w(TAG,"pushEngine empty~");
        	return;
        }
        // Sets the update thread's interrupt flag before touching the engine.
        interrupt();
        int ret = mEngine.touch();
        Log.i(TAG, "wake push, ret:"+ret);
        // getHandler creates the thread if it is missing, so this post works even before
        // startEngine has run.
        getHandler().removeCallbacks(mUpdater);
        getHandler().post(mUpdater);
    }

    // Main Tick--------------------------
    private Handler mUpdateHandler;
    private HandlerThread mUpdateThread;
    /**
     * One pass of the loop. A result of 0 clears the failure count, -1 adds one, and a positive
     * result re-posts after 3 s and skips the rest. Any other value, such as -2 when there is no
     * engine, leaves the count unchanged.
     */
    private Runnable      mUpdater = new Runnable ()
    {
        public void run ()
        {

            Log.d(TAG, "do mUpdater");
            int tickret = update ();
            if(tickret==0)_tick_acc=0;
            else if(tickret==-1)_tick_acc++;
            else if(tickret >0) {
                mUpdateHandler.postDelayed(mUpdater,3000);
                return;
            }
            // Schedule this to happen again in some number of secs
            if(_tick_acc>3){ //net fail
                _systat |= NET_OFF;
            }

            // onDestroy nulls mUpdateHandler, which stops this runnable from scheduling itself
            // again.
            if (mUpdateHandler!=null){
                
                // Waits 10 s per failure, capped at 10 s with the screen on or 60 s with it off.
                // For example, _tick_acc 4 gives 40000 ms, cut to 10000 with the screen on but
                // kept with it off, and 7 gives 70000, cut to 60000. Otherwise the tick is
                // re-posted at once.
                if(!isNetOK() && _tick_acc!=0){ 
                    // back off while the network is down
                    int delayms = _tick_acc * 1000 * 10;
                    int max_delay = 10000;
                    if(isScreenOff()) max_delay=60000;
                    if(delayms > max_delay) delayms = max_delay;
                    mUpdateHandler.postDelayed(mUpdater,delayms);
                }else{
                    mUpdateHandler.post(mUpdater);
                }
                
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * In-process binder for clients; each call works directly on the service's fields and skips
     * the engine while it is still null.
     */
    public class PushBinder extends Binder{
        public PushService getService() {
            return PushService.this;
        }

        public void enable() {
            if(mEngine != null)
                mEngine.enable();
        }

        public void disable() {
            if(mEngine != null)
                mEngine.disable();
        }

        /**
         * The uid is saved before the engine is used, so a later startEngine reads it from
         * preferences even if no engine exists yet.
         */
        public void register(String uid) {
            mUid=uid;
            PreferHelper.write(mContext, PUSH_FILE, "uid", mUid);
            if(mEngine != null)
                mEngine.register(mUid);
        }

        /**
         * Clearing the ticket makes the next onStartCommand hand the engine the text "null".
         */
        public void unregister() {
            if(mEngine != null)
                mEngine.unregister();
            //清除Ticket
            PreferHelper.write(mContext, PUSH_FILE, "ticket", "");
        }

        /**
         * Only sets the flag; the loop sees it on its next pass.
         */
        public void netFail(){
            _systat|=NET_OFF;
        }

        public void netOk(){
            _systat &= ~NET_OFF;
            wakePush();
        }
    }

    private PushBinder mBinder = new PushBinder();
    /**
     * Assigned in registerPushServerReciever and needed by onDestroy to unregister.
     */
    PushServerReciever _pushReciever;

    @Override
    public void onCreate()
    {
        Log.w(TAG,"onCreate SERVICE");

        // init sets mContext before onStartCommand and the receiver read preferences through it.
        init ();  //init attrs
        registerPushServerReciever ();  //regist system recievers

        setForeground();
        setWifiDormancy(); // keep wifi awake during sleep
        
        super.onCreate();
    }
        
    
    @Override
    public int onStartCommand (Intent intent, int flags, int startId)
    {
        Log.w(TAG,"onStartCommand SERVICE");

        String appkey=null, ffrom=null;

        // Endpoints are reloaded on each start, but they only take effect when this start builds a
        // new engine.
        readEndpoints ();   //从prefence读取其他dispatch server域名

        // The intent can be null when the system restarts the service, so every extra is read
        // inside this check.
        if(intent!=null){
            appkey = intent.getStringExtra("appkey");
            String hc = intent.getStringExtra("handler");
            // A handler name is only replaced by a non-empty one, so a value from an earlier start
            // survives starts that leave it out.
            if(hc!=null && hc.length()>0) mhandlerClassName = hc;
            ffrom = intent.getStringExtra("from");
        }

        // Falls back to the manifest meta-data when either the appkey or the handler name is still
        // missing.
        if (appkey == null || mhandlerClassName==null ||appkey.length()==0||mhandlerClassName.length()==0) {
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                Object o= appInfo.metaData.get("OYEPUSH_APPKEY");
                // String.valueOf turns a missing key into the text "null" and a numeric value into
                // its decimal text, so appkey is never null past this line when meta-data exists.
                appkey = String.valueOf(o);

                String mh = appInfo.metaData.getString("OYEPUSH_HANDLER_NAME");
                if(mh!=null&&mh.length()>0)mhandlerClassName = mh;
                }

                Log.i(TAG, "service get appkey " + appkey);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        Log.i(TAG, "push service start onStartCommand"+appkey);


        if(appkey!=null){
            String uid = PreferHelper.readString(mContext, PushService.PUSH_FILE,"uid");
            String ticket = PreferHelper.readString(mContext, PushService.PUSH_FILE,"ticket");
            // An empty stored ticket is passed as the literal "null".
            if(TextUtils.isEmpty(ticket)) ticket="null";
            // When an engine already runs, this only interrupts and touches it.
            startEngine(appkey, uid, ticket);

        }

        if(intent!=null) {
            // Starts whose from extra is "wakeup" skip uid handling; any other start may carry a
            // uid to register.
            if(ffrom==null || !ffrom.equals("wakeup")){

                String uid = intent.getStringExtra("push_uid");
                long ts = intent.getLongExtra("time_ts",0);
                // The uid is accepted when time_ts is less than 10 s ahead of the current clock. A
                // missing time_ts reads as 0, and 0 minus the current time is always below 10000.
                if(uid!=null&& uid.length()>0 && (ts-System.currentTimeMillis()< 10000)){
                    mUid=uid;
                    PreferHelper.write(mContext, PushService.PUSH_FILE,"uid",uid);
                    interrupt();
                    if(mEngine != null)
                        mEngine.register(mUid);
                }
            }
        }
        
        return super.onStartCommand (intent, Service.START_REDELIVER_INTENT, startId);
    }

    /**
     * Posts a FLAG_NO_CLEAR notification with id 1 through startForeground, so the service runs in
     * the foreground.
     */
    private void setForeground() {
        Notification note = new Notification (getApplicationInfo().icon,
                "f2f.push",
                System.currentTimeMillis ());

        note.flags |= Notification.FLAG_NO_CLEAR;
        startForeground (1, note);
    }

    /**
     * mUpdateHandler is nulled first so a running mUpdater stops rescheduling. Quitting the looper
     * then drops any queued ticks before the receiver is removed and the Wi-Fi policy restored.
     */
    @Override
    public void onDestroy() {
        Log.w(TAG,"push service destroy");
        mUpdateHandler = null;
        if (mUpdateThread != null) {
            mUpdateThread.getLooper().quit();
            mUpdateThread = null;
        }

        unRegisterPushServerReciever();
        stopForeground(true);
        restoreWifiDormancy();

        super.onDestroy();
    }

    private void init ()
    {
        mContext = this;

    }

    /**
     * Uses the stored endpoints text when it is non-empty, else the default list.
     */
    private void readEndpoints() {
        String s = PreferHelper.readString(mContext, PUSH_FILE,"endpoints");
        if (!TextUtils.isEmpty(s)) {
            mEndpoints = s;
            Log.i(TAG, "read success: " + mEndpoints);
        } else{
            mEndpoints = PUSH_DEFAULT_ENDPOINTS;
            Log.i(TAG, "read success: " + mEndpoints);
        }
    }

    /**
     * Reads mEndpoints rather than s; the only caller passes that same field. Entries under 3
     * characters after trimming are skipped, and an entry with no colon or a port of 0 or less
     * fails. A port that is not a number fails through the catch. Example: "a:80" passes, "a:0"
     * and "a:x" fail.
     */
    private boolean test_endpoints(String s){
        String[] hosts = mEndpoints.split("\n");
        if (hosts.length == 0) return false;
        try{
            for (String host : hosts) {
                if (host == null || host.trim().length() < 3) continue;
                int index = host.indexOf(":");
                if (index == -1) return false;
                String port = host.substring(index + 1);
                if(Integer.parseInt(port) <=0)return false;
            }
            return true;
        }
        catch(Exception ex){
            return false;
        }
    }

    private void startEngine (String appkey, String uid, String ticket)
    {
        // A running engine is only touched, so appkey, uid and ticket from later starts are
        // ignored here.
        if (mEngine != null) {
            Log.i(TAG, "PUSH SERVER ALREADY STARTED, touch server~");
            interrupt();
            mEngine.touch();
            return;
        }
        mAppkey = appkey;
        mUid = uid;
        mTicket = ticket;

        if(TextUtils.isEmpty(mEndpoints)){
            mEndpoints = PUSH_DEFAULT_ENDPOINTS;
        }
        if(!test_endpoints(mEndpoints))
            mEndpoints = PUSH_DEFAULT_ENDPOINTS;

        if(IS_DEBUG){
            mEndpoints = "192.168.1.236:24501";
        }


        String[] hosts = mEndpoints.split("\n");
        if (hosts.length == 0) return;
        // The ticket goes into the constructor, while a non-empty uid is set separately just
        // after.
        mEngine = new PushEngine(this, appkey, DeviceHelper.getDeviceId(), ticket);

        if(uid!=null && uid.length()>0)mEngine.setuid(uid);
        for (String host : hosts) {
            if (host == null || host.trim().length() < 3) continue;
            int index = host.indexOf(":");
            if (index == -1) continue;

            String url = host.substring(0, index);
            String port = host.substring(index + 1);
            mEngine.addEndPoint(url, Integer.parseInt(port));
        }

        // The update thread starts only after every endpoint is added, and the first tick is
        // posted at once.
        mUpdateThread = new HandlerThread ("updateThread");
        mUpdateThread.start ();
        mUpdateHandler = new Handler (mUpdateThread.getLooper ());
        mUpdateHandler.post (mUpdater);

    }

    /**
     * Builds the thread lazily when startEngine has not run or onDestroy cleared it, so wakePush
     * always has a handler to post to.
     */
    Handler getHandler() {
        if(mUpdateThread==null ||mUpdateHandler ==null){
            mUpdateThread = new HandlerThread ("updateThread");
            mUpdateThread.start ();
            mUpdateHandler = new Handler (mUpdateThread.getLooper ());
        }
        return  mUpdateHandler;
    }

    void interrupt()
    {
        if (mUpdateThread!=null) mUpdateThread.interrupt();
    }

    private boolean isNetOK(){
        // Network counts as OK while the NET_OFF bit is clear.
        return ((_systat & NET_OFF)<=0);
    }

    private boolean isScreenOff(){
        return  ((_systat & SCREEN_OFF)>0);
    }

    /**
     * Returns -2 when no engine exists; mUpdater counts that as neither success nor failure.
     */
    private int update () {
        int tickret = -2;
        if(mEngine!= null){
            int screenOff = isScreenOff() ? 1 : 0;
            tickret = mEngine.tick(screenOff);
        }
        return tickret;
    }
    
    /**
     * Each message goes first to a new instance of the configured handler class, made through its
     * no-argument constructor, and then to an ACTION_MESSAGE broadcast limited to this package.
     * Reflection errors are printed, and the broadcast is still sent.
     */
    @Override
    public void onMessage(String message, long msgid)
    {
        Intent broadcastIntent = new Intent(OyePush.ACTION_MESSAGE);
        broadcastIntent.putExtra(OyePush.MESSAGE, message);
        broadcastIntent.putExtra(OyePush.APPKEY, mAppkey);
        broadcastIntent.putExtra("msgid", msgid);
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Log.i(TAG, "onMessage broadcast message, msgid:"+msgid);

        if(mhandlerClassName!=null && mhandlerClassName.length()>0){
            try {
                try {
                    Class<?> c = Class.forName(mhandlerClassName);
                    RemoteReceiveInterface handler = (RemoteReceiveInterface)c.newInstance();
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
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }

    /**
     * Works like onMessage, but calls onReceiveNotify and sends an ACTION_NOTIFY broadcast with no
     * package set.
     */
    @Override
    public void onNotify(String notify, long msgid) {
        Intent intent = new Intent(OyePush.ACTION_NOTIFY);
        intent.putExtra(OyePush.NOTIFY, notify);
        intent.putExtra(OyePush.APPKEY, mAppkey);
        intent.putExtra("msgid", msgid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        Log.i(TAG, "onNotify broadcast notify, msgid: "+msgid);

        if(mhandlerClassName!=null && mhandlerClassName.length()>0){
            try {
                try {
                    Class<?> c = Class.forName(mhandlerClassName);
                    RemoteReceiveInterface handler = (RemoteReceiveInterface)c.newInstance();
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

    /**
     * The handler gets both notify and message through onReceiveBoth, while the broadcast is an
     * ACTION_NOTIFY carrying only the notify text.
     */
    @Override
    public void onData(String notify, String message, long msgid) {
        Intent intent = new Intent(OyePush.ACTION_NOTIFY);
        intent.putExtra(OyePush.NOTIFY, notify);
        intent.putExtra(OyePush.APPKEY, mAppkey);
        intent.putExtra("msgid", msgid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        Log.i(TAG, "broadcast notify, msgid:"+msgid);
        if(mhandlerClassName!=null && mhandlerClassName.length()>0){
            try {
                try {
                    Class<?> c = Class.forName(mhandlerClassName);
                    RemoteReceiveInterface handler = (RemoteReceiveInterface)c.newInstance();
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
        
        sendBroadcast(intent);
    }


    /**
     * The saved ticket is read back by onStartCommand the next time the engine is built.
     */
    @Override
    public void onRegisterSuccess(String newTicket)
    {
        mTicket = newTicket;
        PreferHelper.write(mContext, PUSH_FILE,"ticket",mTicket);
    }

    class PushServerReciever extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on clears SCREEN_OFF and wakes the engine at once.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                _systat &= ~SCREEN_OFF;
                Log.i(TAG,"ACTION_SCREEN_ON");
                wakePush();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen off only sets the flag; the loop passes it to tick and uses the 60 s
                // back-off cap.
                _systat |= SCREEN_OFF;
                Log.i(TAG,"ACTION_SCREEN_OFF");
            }
            else if (intent.getAction().equals("com.ralribex.service.push.message.type")) {
                String type = intent.getStringExtra("com.ralribex.service.push.event");
                String appkey = intent.getStringExtra(OyePush.APPKEY);
                // Commands are ignored unless their appkey equals the one the running engine was
                // started with.
                if(appkey !=null && appkey.equals(mAppkey)){
                    if(type!=null){
                        if(type.equals("c.register")){
                            String uid = intent.getStringExtra("push_uid");
                            if(uid!=null) {
                                mUid=uid;
                                PreferHelper.write(mContext, PushService.PUSH_FILE,"uid",uid);
                                interrupt();
                                mEngine.register(mUid);
                            }
                            Log.i(TAG, "Do Register: "+ mUid);
                        }
                        else if(type.equals("c.unregister")){
                            if(mEngine != null)
                                mEngine.unregister();
                            PreferHelper.write(mContext, PUSH_FILE, "ticket", "");
                        }
                        else if(type.equals("c.enable")){
                            if(mEngine != null)
                                mEngine.enable();
                        }
                        else if(type.equals("c.disable")){
                            if(mEngine != null)
                                mEngine.disable();
                        }
                        else if(type.equals("c.ACK")){
                            // A missing push_msgid acks message id 0.
                            long msgid = intent.getLongExtra("push_msgid",0);
                            if(mEngine != null)
                                mEngine.ack(msgid);
                        }
                    }
                    Log.i(TAG, "OyePush.PUSH_MESSAGE_TYPE:" + intent.getStringExtra("com.ralribex.service.push.event"));
                }
            }
            else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.i(TAG, "oyepush "+ConnectivityManager.CONNECTIVITY_ACTION+"~");
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network sets NET_OFF; a network that exists but is not connected
                // leaves the flags unchanged.
                if (networkInfo != null) {
                    if(networkInfo.isConnected()) {
                        _systat&=~NET_OFF;
                        wakePush();
                        Log.i(TAG, "push service networkInfo network OK");
                    }
                } else {
                    _systat|=NET_OFF;
                    Log.i(TAG, "push service networkInfo network Fail");
                }
            }

        }
    }
}
