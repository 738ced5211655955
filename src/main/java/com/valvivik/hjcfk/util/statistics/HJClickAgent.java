/*
 * Collects analytics events as lines in a private log file and uploads them in batches, while
 * passing page and activity lifecycle calls on to MobclickAgent. Callers must run init first; it
 * stores the application context and the preferences, and it starts an upload when ten or more
 * minutes have passed since the stored timestamp. Each event method builds an HJEventLogBean
 * string and hands it to createEventLog, which appends it to the file and may call uploadLog.
 * Uploads run submitData on one background thread. While a send is in flight, a lock flag sends
 * new events to an in-memory list instead, and endSendData writes that list back to the file. A
 * preference counter of written lines and two static timestamps decide when the next upload fires.
 */
package com.valvivik.hjcfk.util.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.C;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.EncodingUtils;

public class HJClickAgent {
    private final static String TAG = "HJClickAgent";
    /**
     * Length of a millisecond timestamp string plus one for the separator; a 13-digit time gives
     * 14.
     */
    private final static int TIME_STAMP_LENGTH = String.valueOf(System.currentTimeMillis()).length() + 1; // 分隔符
    private final static int NEED_SUBMIT_SIZE = 10;
    private final static int SUBMIT_MAX_SIZE = 15;
    private static final String FILE_CACHE_NAME = "hj_events_cache.log";
    /**
     * Threshold for the preference line counter checked in checkAndUpload; at 100 or more appended
     * lines an upload is requested however recent the last one was.
     */
    private static final int MEMORY_CACHE_SIZE = 100;
    /**
     * Preference key for the number of lines appended since the file was last emptied;
     * clearTempCache resets it to 0.
     */
    private static final String WRITE_CACHE_TIMES_KEY = "WRITE_CACHE_TIMES_KEY";
    /**
     * Preference key for the time stored by the previous getDiffTime call.
     */
    private static final String PREVIOUS_CACHE_TIMESTAMP = "PREVIOUS_CACHE_TIMESTAMP";
    private final static int TASK_ID_DATA_UPLOAD = 1001;//上传数据
    private static final int kSystemRootStateUnknow = -1;
    private static final int kSystemRootStateDisable = 0;
    private static final int kSystemRootStateEnable = 1;
    private String url = "http://stat.example/Statistics/SendEvent";
    /**
     * Created eagerly, but getInstance refuses to return it until appContext is set.
     */
    private static final HJClickAgent instance = new HJClickAgent();
    private boolean isNeedSubmit;
    /**
     * True while a submit holds the log file; read and written only inside synchronized instance
     * methods.
     */
    private boolean _lock_file = false;
    private static Context appContext;
    /**
     * Events that arrived while _lock_file was set; endSendData appends them to the file.
     */
    private ArrayList<String> _cache_eventList = new ArrayList<String>();
    private static int times = 0;

    /**
     * When the last upload was scheduled. It starts at 0, so the first event in a process always
     * passes the 60 s test in checkAndUpload.
     */
    private static long lastCommitTs = 0;
    /**
     * Time of the last failed send; it is reset to 0 on success, and uploadLog waits 60 s after a
     * failure.
     */
    private static long lastErrorTs = 0;

    private static SharedPreferences sharedPreference;
    private static SharedPreferences.Editor editor;

    /**
     * A single worker thread, so queued submits run one after another and never overlap.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private static String uuid; // 当获取不到ID时使用的UUID

    /**
     * Cached result of isRootSystem; it stays -1 until the first check.
     */
    private static int systemRootState = kSystemRootStateUnknow;

    private HJClickAgent() {
    }

    /**
     * Throws until appContext has been set, either by init or by an event method that received a
     * non-null context.
     */
    public static synchronized HJClickAgent getInstance() {
        if (appContext == null) {
            throw new RuntimeException("You need init first!");
        }
        return instance;
    }

    /**
     * The order matters: the context and preferences must exist before getDiffTime reads and
     * writes the stored timestamp.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("context can not be null!");
        }
        initContext(context);
        // The reader and the editor point at the same preferences file, so values committed
        // through editor are seen by sharedPreference.
        sharedPreference = context.getSharedPreferences("hj_event_statistice", Context.MODE_PRIVATE);
        editor = context.getApplicationContext().getSharedPreferences(
                        "hj_event_statistice",
                        Context.MODE_PRIVATE
        ).edit();
        setChannel(C.CHANNEL);
        // getDiffTime returns whole minutes. For example, a stored time of 12:00 and a current
        // time of 12:15 give 15, which submits. On the first run the default is the current time,
        // so the result is 0 and nothing is sent.
        if (getDiffTime() >= 10) { // 超过10分钟，进行上传。
            getInstance().isNeedSubmit = true;
            getInstance().executeTask();
        }
    }

    /**
     * Only the first context is kept. An Application is stored as it is; any other context is
     * replaced by its application context, so no Activity is held.
     */
    private static void initContext(Context context) {
        if (appContext == null) {
            if (context instanceof Application)
                appContext = context;
            else
                appContext = context.getApplicationContext();
        }
    }

    /**
     * These setters write static fields on HJEventLogBean, which all later events share.
     */
    public static void setChannel(String channel) {
        HJEventLogBean.channel = channel;
    }

    public static void setCityId(String cityId) {
        HJEventLogBean.cityId = cityId;
    }

    public static void setLatitude(String latitude) {
        HJEventLogBean.latitude = latitude;
    }

    public static void setLongitude(String longitude) {
        HJEventLogBean.longitude = longitude;
    }

    public static void setToken(String token) {
        HJEventLogBean.token = token;
    }

    /**
     * This also overwrites the stored timestamp, so each call measures from the previous call and
     * not from the last upload.
     */
    private static int getDiffTime() {
        long currentTimeStamp = System.currentTimeMillis();
        long previousTimeStamp = sharedPreference.getLong(PREVIOUS_CACHE_TIMESTAMP, currentTimeStamp);

        editor.putLong(PREVIOUS_CACHE_TIMESTAMP, currentTimeStamp);
        editor.commit();

        // The integer division truncates, so 119 s gives 1 minute.
        int difftime = (int) ((currentTimeStamp - previousTimeStamp) / (1000 * 60)); // 得到分钟
        return difftime;
    }

    // ====== begin activity result

    public static void onPageStart(String pageName) {
        HJClickAgent.getInstance().createEventLog(HJEventLogBean.getBeginEvent(getNetType(), pageName).toString());
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Ending a page calls uploadLog directly, which skips the line-count check but still respects
     * the back-off after a failure.
     */
    public static void onPageEnd(String pageName) {
        HJClickAgent.getInstance().createEventLog(HJEventLogBean.getEndEvent(getNetType(), pageName).toString());
        MobclickAgent.onPageEnd(pageName);
        HJClickAgent.getInstance().uploadLog();
    }

    /**
     * Records a begin event named by the activity's local class name.
     */
    public static void onResume(Activity activity) {
        if (activity != null) {
            initContext(activity);
            HJEventLogBean.getBeginEvent(getNetType(), activity.getLocalClassName()).setParam("onResume");
            HJClickAgent.getInstance().createEventLog(HJEventLogBean.getBeginEvent(getNetType(), activity.getLocalClassName()).toString());
            MobclickAgent.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (activity != null) {
            initContext(activity);
            // The param records which lifecycle path produced the event.
            HJEventLogBean bean = HJEventLogBean.getEndEvent(getNetType(), activity.getLocalClassName());
            bean.setParam("onPause");
            HJClickAgent.getInstance().createEventLog(bean.toString());
            MobclickAgent.onPause(activity);
            HJClickAgent.getInstance().uploadLog();
        }
    }

    /**
     * Java picks this overload at compile time for callers whose static type is FragmentActivity,
     * so they get the _Fragment tags.
     */
    public static void onResume(FragmentActivity activity) {
        if (activity != null) {
            initContext(activity);
            HJEventLogBean bean = HJEventLogBean.getBeginEvent(getNetType(), activity.getLocalClassName());
            bean.setParam("onResume_Fragment");
            HJClickAgent.getInstance().createEventLog(bean.toString());
            MobclickAgent.onResume(activity);
        }
    }

    public static void onPause(FragmentActivity activity) {
        if (activity != null) {
            initContext(activity);
            HJEventLogBean bean = HJEventLogBean.getEndEvent(getNetType(), activity.getLocalClassName());
            bean.setParam("onPause_Fragment");
            HJClickAgent.getInstance().createEventLog(bean.toString());
            MobclickAgent.onPause(activity);
            HJClickAgent.getInstance().uploadLog();
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (context != null) {
            initContext(context);
            HJClickAgent.getInstance().createEventLog(HJEventLogBean.getClickEvent(getNetType(), eventId).toString());
        }
    }

    public static void onNetEvent(Context context, String requestName, long stat) {
        if (context != null) {
            initContext(context);
            HJEventLogBean event = HJEventLogBean.getNetEvent(getNetType(), requestName);
            // The stat value is stored as its decimal string in the event param.
            event.setParam(stat + "");
            HJClickAgent.getInstance().createEventLog(event.toString());
        }
    }

    public static void onEvent(Context context, String eventId, String param) {
        if (context != null) {
            initContext(context);
            HJClickAgent.getInstance().createEventLog(HJEventLogBean.getClickEvent(getNetType(), eventId, param).toString());
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> param) {
        if (context != null) {
            initContext(context);
            HJClickAgent.getInstance().createEventLog(HJEventLogBean.getClickEvent(getNetType(), eventId, param).toString());
        }
    }

    /**
     * Network type string attached to every event built by the methods above.
     */
    public static String getNetType() {
        return NetUtil.getNetworkType(appContext);
    }

    private boolean isWifiActive() {
        return NetUtil.isWiFiActive(appContext);
    }

    /**
     * Test-and-set under the instance lock: returns false if a send already holds the file, which
     * makes submitData skip.
     */
    private synchronized boolean beginSendData() {
        boolean b = true;
        if (_lock_file)
            b = false;
        else
            _lock_file = true;
        return b;
    }

    /**
     * On success the file is emptied and the counter reset; on failure the file is kept, so its
     * events are retried, and the failure time is recorded. The lock is released before the
     * buffered events are written.
     */
    private synchronized void endSendData(boolean bSuccess) {
        if (bSuccess) {
            clearTempCache();
            lastErrorTs = 0;
        } else {
            lastErrorTs = System.currentTimeMillis();
        }
        _lock_file = false;

        // Buffered events are written after clearTempCache, so they stay in the file for the next
        // upload instead of being wiped.
        for (String eventLog : _cache_eventList) {
            writeFile(eventLog);
        }
        _cache_eventList.clear();

        // After a success, another upload starts only if the counter or the 60 s window allows it.
        if (bSuccess)
            checkAndUpload();
    }

    // ====== end

    // ====== begin event log

    private synchronized void createEventLog(String eventLog) {
        if (_lock_file)
            _cache_eventList.add(eventLog);
        else {
            writeFile(eventLog);
            checkAndUpload();
        }
    }

    /**
     * 判断发送日志，缓存数量达到100条或距上次上传超过1分钟就发送
     */
    private void checkAndUpload() {
        // For example, a counter of 40 with the last commit 30 s ago gives no upload, while the
        // same counter with the last commit 70 s ago uploads.
        int cacheSize = sharedPreference.getInt(WRITE_CACHE_TIMES_KEY, 0);
        long tts = System.currentTimeMillis();
        if (cacheSize >= MEMORY_CACHE_SIZE || tts > lastCommitTs + 60000) {
            uploadLog();
        }
    }

    /**
     * Marks a submit as needed, then schedules it unless a failure happened within the last
     * minute. A call 30 s after a failure is dropped and leaves lastCommitTs unchanged.
     */
    private void uploadLog() {
        isNeedSubmit = true;
        Logger.i(TAG, "Upload Event");
        long tts = System.currentTimeMillis();
        // 上次失败后至少间隔1分钟再上传
        if (tts >= lastErrorTs + 60000) {
            lastCommitTs = tts;
            executeTask();            
        }
    }

    /**
     * 执行一个后台任务
     */
    private void executeTask() {
        // Runs submitData off the caller's thread, on the shared single-thread executor.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                submitData();
            }

            private void cacheCurrentTimeStamp() {
                editor.putLong(PREVIOUS_CACHE_TIMESTAMP, System.currentTimeMillis());
                editor.commit();
            }
        });
    }

    /**
     * Returns null when the file is empty or unreadable; otherwise it returns the whole file
     * compressed, Base64-encoded and URL-encoded.
     */
    private String getCurrentLog() {
        String tempLog = readFile();
        String compressed = null;
        if (TextUtils.isEmpty(tempLog)) {
            //No Event need to submit!!!
        } else {
            Logger.i(TAG, tempLog);
            compressed = getCompressBASE64(tempLog);
        }
        return compressed;
    }

    // 清空缓存
    private void clearTempCache() {
        FileOutputStream fout=null;
        try {
            // MODE_PRIVATE opens the file truncated, so writing zero bytes leaves it empty.
            fout = appContext.openFileOutput(FILE_CACHE_NAME, Context.MODE_PRIVATE);
            byte[] bytes = "".getBytes();

            fout.write(bytes);
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                    // The counter is reset only when the stream was opened and closed.
                    editor.putInt(WRITE_CACHE_TIMES_KEY, 0);
                    editor.commit();
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
            }
        }

    }

    /**
     * Returns true whenever it took the lock, whatever the post result. It returns false when the
     * lock was already held or an exception occurred, and in the exception case it calls
     * endSendData(false) to release the lock.
     */
    private boolean submitData() {
        try {
            if (beginSendData()) {
                String data = getCurrentLog();

                String postStr = "appkey=YOUR_APP_KEY&zip=1&signature=N/AnalysesApi&data=" + data;
                // The post result decides whether endSendData empties the file or keeps it for a
                // retry.
                boolean ret = NetUtil.post(HJCFKApi.api.base + "Statistics/SendEvent", postStr);
                endSendData(ret);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            endSendData(false);
        }
        return false;
    }

    /**
     * Appends the content plus a newline, so each event is one line, and returns the updated
     * counter. Empty content is not written and returns the current count. The counter grows only
     * when the stream opened.
     */
    private int writeFile(String content) {
        int cacheTimes = 0;
        if (TextUtils.isEmpty(content)) {
            cacheTimes = sharedPreference.getInt(WRITE_CACHE_TIMES_KEY, 0);
            return cacheTimes;
        }

        FileOutputStream fout = null ;
        try {
            content += "\n";
            fout = appContext.openFileOutput(FILE_CACHE_NAME, Context.MODE_APPEND);
            byte[] bytes = content.getBytes();
            fout.write(bytes);
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                    cacheTimes = recordWriteCacheTimes();
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
            }
        }
        return cacheTimes;
    }

    /**
     * Reads the whole file into one buffer sized by available() and decodes it as UTF-8. If the
     * file is missing, the exception is logged and "" is returned.
     */
    private String readFile() {
        String res= "";
        FileInputStream fin = null;
        try {
            fin = appContext.openFileInput(FILE_CACHE_NAME);
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer,"UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
        } finally{
            try {
                if (null != fin) {
                    fin.close();
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
            }
        }
        return res;
    }

    /**
     * Read, increment, commit. Its callers reach it only through synchronized createEventLog or
     * endSendData.
     */
    private int recordWriteCacheTimes() {
        int writeCacheTimes = sharedPreference.getInt(WRITE_CACHE_TIMES_KEY, 0);
        writeCacheTimes += 1;

        editor.putInt(WRITE_CACHE_TIMES_KEY, writeCacheTimes);
        editor.commit();
        return writeCacheTimes;
    }

    // ====== end

    private String getCompressBASE64(String text) {
        String s = null;
        if (null != text) {
            try {
                s = URLEncoder.encode(Base64.compressAndBase64(text), "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return s;
    }

    /**
     * Decodes Base64 and reads the bytes as UTF-8; returns null for null input or on any
     * exception.
     */
    private String base64Decode(String s) {
        String data = null;
        if (null != s) {
            try {
                byte[] dataByte = Base64.decode(s);
                data = new String(dataByte, "utf-8");
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
            }
        }
        return data;
    }

    // ===== begin app information

    public static String getAppVersion() {
        // Returns the package versionName, or "" when the lookup throws.
        String version = "";
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public static String getDeviceID() {
        return getDeviceId(appContext);
    }

    public static String getAppName() {
        // Returns the application label, or "" when the lookup throws.
        String name = "";
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            name = packInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Tries the sources in order and prefixes the one used: the MAC from sysfs, the WifiManager
     * MAC, the telephony device id, the SIM serial, then the stored UUID. A MAC of
     * aa:bb:cc:dd:ee:ff gives "wifiaa:bb:cc:dd:ee:ff".
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        try {
            String wifiMac = MacAddr();
            // A MAC is rejected when it is empty, the literal "null", or contains "::" or
            // "00:00:00".
            if (!TextUtils.isEmpty(wifiMac) && !"null".equals(wifiMac) && !(wifiMac.contains("::")) && !(wifiMac.contains("00:00:00"))) {
                deviceId.append("wifi");
                deviceId.append(wifiMac);
                return deviceId.toString();
            }
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            wifiMac = info.getMacAddress();
            if (!TextUtils.isEmpty(wifiMac) && !"null".equals(wifiMac) && !(wifiMac.contains("::")) && !(wifiMac.contains("00:00:00"))) {
                deviceId.append("wifi");
                deviceId.append(wifiMac);
                Logger.w("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }

            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei");
                deviceId.append(imei);
                Logger.w("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }

            final String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn");
                deviceId.append(sn);
                Logger.w("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }

            final String uuid = getUUID(context);
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("uuid");
                deviceId.append(uuid);
                Logger.w("getDeviceId : ", deviceId.toString());
                return deviceId.toString();
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            // Each successful source returns at once, so the builder is still empty here and the
            // result is "id" plus the UUID.
            deviceId.append("id").append(getUUID(context));
        }

        Logger.w("getDeviceId : ", deviceId.toString());
        return deviceId.toString();
    }

    /**
     * Runs a shell cat of the wlan0 address file and returns its first line trimmed, or null when
     * there is no output or an IOException occurs.
     */
    public static String MacAddr() {
        String Mac = null;
        String str = "";
        InputStreamReader inputStreamReader = null;
        try {

            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            inputStreamReader = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(inputStreamReader);
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    Mac = str.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Mac;
    }

    /**
     * Loads the UUID from the "sysCacheMap" preferences and, if it is absent, generates a random
     * one and persists it, so the value stays the same across launches. It always returns a
     * non-empty value.
     */
    public static String getUUID(Context context) {

        SharedPreferences mShare = context.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE);
        if (mShare != null) {
            uuid = mShare.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            context.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE).edit().putString("uuid", uuid).commit();
        }
        Logger.w(TAG, "getUUID : " + uuid);
        return uuid;
    }

    /**
     * The result is cached in systemRootState for the life of the process; the check looks for an
     * su file in five system directories.
     */
    public static boolean isRootSystem() {
        if (systemRootState == kSystemRootStateEnable) {
            return true;
        }
        if (systemRootState == kSystemRootStateDisable) {
            return false;
        }
        File f = null;
        final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < kSuSearchPaths.length; i++) {
                f = new File(kSuSearchPaths[i] + "su");
                if (f != null && f.exists()) {
                    systemRootState = kSystemRootStateEnable;
                    return true;
                }
            }

        } catch (Exception e) {
        }
        // Reached when no directory held su, or when the check threw.
        systemRootState = kSystemRootStateDisable;
        return false;
    }

    public static void updateOnlineConfig(Context context) {
        com.umeng.onlineconfig.OnlineConfigAgent.getInstance().updateOnlineConfig(context);
    }

    /**
     * 开启统计SDK打印日志，可以查看到所有的友盟调用的日志内容。建议在调试时使用。
     */
    public static void setDebugMode(boolean debug) {
        MobclickAgent.setDebugMode(debug);
        // The same flag also turns on development logging in Logger.
        Logger.setDevelopMode(debug);
    }

    /**
     * 设置是否统计Activity页面切换的时长。
     */
    public static void openActivityDurationTrack(boolean enable) {
        MobclickAgent.openActivityDurationTrack(enable);
    }

    /**
     * 设置session切换间隔的时间。
     *
     * @param seconds 传入切换间隔的时间，单位为毫秒
     */
    public static void setSessionContinueMillis(int seconds) {
        MobclickAgent.setSessionContinueMillis(seconds);
    }
}
