/*
 * Process-wide application object that runs one-time startup work and holds state shared by all
 * screens. onCreate sets the singleton and context first, so anything calling getInstance or
 * getContext later in startup sees this object. It then fills constants in C, caches screen
 * metrics, and sets up statistics, push services and the image loader. The object also keeps the
 * list of open activities maintained by BaseActivity, a started-activity counter that detects
 * foreground and background switches, two in-memory order maps, a lazily loaded print setting and
 * a string scratch map for passing data between pages. Login state for push registration and SDK
 * gating is read from the "ktoken" preference.
 */
package com.valvivik.hjcfk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.f2f.core.OyePush;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.setting.model.DefaultPrintInfo;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.DeviceHelper;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.ScreenUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.WriteToSD;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.home.api.HomeApi;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用程序Application类：
 * 定义初始化动作、保存应用全局变量等
 */
public class BaseApp extends MultiDexApplication {
    /**
     * 日志TAG
     */
    private static final String TAG = "BaseApp";
    /**
     * 是否开发模式
     */
    public static final boolean isDevelopMode = false;
    /**
     * 应用模式
     */
    public static final int appMode = 3;
    /**
     * Filled lazily by getImageFilePath and reset through setImageFilePath.
     */
    private static String imageFilePath = "";
    private static Context context;
    private static BaseApp instance;
    /**
     * 已启动（可见）的Activity计数，用于判断前后台切换
     */
    public int count = 0;

    public boolean isGetCheckControl = false;//远程控制是否获取到数据，默认为false
    public boolean isFirstResponseTimeout = false; //是否是首次请求超时 默认 false

    /**
     * The two maps are keyed by int, created in onCreate and emptied by clearMemoryCache. The
     * array is created raw because Java cannot instantiate a generic array, which makes this an
     * unchecked assignment.
     */
    public SparseArray<Order>[] mOrderLists = new SparseArray[2];
    private Handler mHandler;

    // 当前打印机是否与蓝牙连接
    public static boolean isPrintConnected;

    //默认打印信息
    public DefaultPrintInfo defaultPrintInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        fixAndroidNCamera();

        long l_time = System.currentTimeMillis();
        Logger.d(TAG, "[BaseApp] onCreate -----"
                + l_time);
        // Must come before initStaticData and the helpers below, which may reach the application
        // through getInstance or getContext.
        instance = this;
        context = this;
        C.CHANNEL = AppUtil.getChannelFromApp(this);// 统计渠道号
        C.screenHeight = ScreenUtil.getScreenHeight();
        C.screenWidth = ScreenUtil.getScreenWidth();

        // The static fileimgpath receives whatever WriteToSD.write() returns.
        fileimgpath = new WriteToSD(context).write();
        HJClickAgent.init(context);
        setDevelopMode();
        mOrderLists[0] = new SparseArray<Order>();
        mOrderLists[1] = new SparseArray<Order>();
        // Registered before any activity starts, so the started-activity counter begins from zero.
        initLifeCycleMonitor();
        // cache Screen width and height,status bar height, navigation bar height
        initStaticData();
        DeviceHelper.Init(this);
        // 推送相关 - proxy
        OyePush.Init(this);
        initJPush();

        // 初始化ImageLoader
        ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(this));

        Logger.d(TAG, "[BaseApp] onCreate init -----"
                + (System.currentTimeMillis() - l_time));

        // Runs last; its success callback can post the push device id to the server.
        initCloudChannel(this);
    }

    /**
     * Android N 起放开 file:// Uri 的限制，供调用系统相机时使用
     */
    private void fixAndroidNCamera() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A freshly built VmPolicy has no checks or penalties enabled, so it replaces any
            // policy set earlier in the process.
            StrictMode.setVmPolicy(builder.build());
        }
    }

    private void initLifeCycleMonitor() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // count tracks started activities only. Going from A to B gives A started (0→1,
                // foreground), B started (1→2) and A stopped (2→1). Because the next activity
                // starts before the previous one stops, an in-app transition never reaches 0.
                count--;
                if (count == 0) {
                    Logger.e(TAG, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A value of 0 before the increment means no activity was visible, so this start
                // is a return to the foreground.
                if (count == 0) {

                    Logger.e(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    OyePush.wakeup();// 唤醒proxy推送

                    // 切换到前台
                    if (activity instanceof HomeV3Activity) {
                    }

                }
                count++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

        });
    }

    /**
     * 初始化常量数据
     */
    private void initStaticData() {
        instance = this;
        // The first launch measures and stores the metrics. Later launches only read them back,
        // and once the flag is set nothing shown here measures them again.
        boolean isCache = SharedPreferencesUtil.getBoolean("hasStaticData",
                false);
        if (isCache) {
            getFromSPCache();
        } else {
            getAndCache();
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before onCreate runs code from
        // secondary dex files.
        MultiDex.install(this);
    }

    private void initGrowingIO() {
    }

    /**
     * 初始化推送相关
     */
    private void initJPush() {
        // 关闭debug 模式
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }

    /**
     * 获取Application实例
     *
     * @return
     */
    public static synchronized BaseApp getInstance() {
        // Returns null if called before onCreate has assigned the instance.
        return instance;
    }

    /**
     * Activity集合
     */
    private List<Activity> mList = new LinkedList<Activity>();

    /**
     * 向集合添加一个Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // No duplicate check is made. An activity added twice is counted twice, and remove drops
        // only one occurrence.
        mList.add(activity);
    }

    /**
     * 从集合中移除一个Activity
     *
     * @param activity
     */
    public void delActivity(Activity activity) {
        mList.remove(activity);
    }

    /**
     * 活动的Activity数量
     *
     * @return
     */
    public int activityCount() {
        return mList.size();
    }

    /**
     * 关闭并清空Activity集合，还可选择是否结束进程
     *
     * @param isKill 是否结束进程
     */
    public void clearActivitys(boolean isKill) {
        // The activities are finished but left to their own onDestroy, and the list is cleared
        // afterwards. Any exception is logged, and the process still exits in finally when isKill
        // is true.
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            mList.clear();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        } finally {
            if (isKill) {
                System.exit(0);
            }
        }
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        // The list is not cleared because System.exit in finally ends the process whether or not
        // finishing succeeded.
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        } finally {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 清理内存中的数据缓存
     */
    public void clearMemoryCache() {
        // Maps are cleared in place, so code holding a reference to either SparseArray sees it
        // empty.
        if (mOrderLists != null
                && mOrderLists[0] != null) {
            mOrderLists[0].clear();
        }
        if (mOrderLists != null
                && mOrderLists[1] != null) {
            mOrderLists[1].clear();
        }
        if (mOrderLists == null) {
            mOrderLists = new SparseArray[2];
        } else if (mOrderLists[0] == null) {
            mOrderLists[0] = new SparseArray<Order>();
        } else if (mOrderLists[1] == null) {
            mOrderLists[1] = new SparseArray<Order>();
        }

        // 清理缓存
        V3OrderCache.getInstance().clearCache();
    }

    public static Context getContext() {
        return context;
    }

    public static void setDevelopMode() {
        boolean DEV = false;
        // Development logging is switched off. Because DEV is false and appMode is 3, the shared
        // API object is always pointed at fixed server, upload and image base addresses.
        Logger.setDevelopMode(DEV);

        // 强制线上环境
        if (!DEV && appMode == 3) {
            HJCFKApi.api.base = "https://app-api.example/";// 正式环境地址

            // 设置图片路径
            HJCFKApi.api.uploadImgUrl = "http://img-host.example/Upload/uploadFile";// 上传图片地址

            HJCFKApi.api.serverImgBaseUrl = "http://img-host.example";// 服务器图片路径

        }
    }

    /**
     * 拿到唯一的一个时间戳命令的图片名
     *
     * @return
     */
    public static String getImageFilePath() {
        // Example: with the clock at 123 ms, the name is "temp123_photo.jpg". Later calls return
        // the same name until it is reset.
        if (TextUtils.isEmpty(imageFilePath)) {
            imageFilePath = "temp" + System.currentTimeMillis()
                    + "_photo.jpg";
        }
        return imageFilePath;
    }

    /**
     * 给唯一的一个时间戳命令的图片名赋值
     */
    public static void setImageFilePath(String imgpath) {
        // Passing null or an empty string makes the next getImageFilePath call build a fresh
        // timestamped name.
        imageFilePath = imgpath;
    }

    public static String fileimgpath;


    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(
            Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 启动时读取缓存的静态数据，分辨率，状态栏高度和虚拟按键栏高度
     */
    private void getFromSPCache() {
        // Reads back the values that getAndCache stored under the same keys, so the key strings in
        // both methods must match.
        C.DIMREN_ONE_DP = SharedPreferencesUtil
                .getInt("DIMREN_ONE_DP");
        C.DIMREN_ONE_SP = SharedPreferencesUtil
                .getInt("DIMREN_ONE_SP");
        C.SCREEN_WIDTH = SharedPreferencesUtil
                .getInt("SCREEN_WIDTH");
        C.SCREEN_HEIGHT = SharedPreferencesUtil
                .getInt("SCREEN_HEIGHT");
        C.STATUS_BAR_HEIGHT = SharedPreferencesUtil
                .getInt("STATUS_BAR_HEIGHT");
        C.NAVIGATION_BAR_HEIGHT = SharedPreferencesUtil
                .getInt("NAVIGATION_BAR_HEIGHT");
    }

    /**
     * 启动时获取并缓存静态数据，分辨率，状态栏高度和虚拟按键栏高度
     */
    private void getAndCache() {
        // Each value is the pixel size of 1 dp and 1 sp on this device.
        C.DIMREN_ONE_DP = DensityUtil.dp2px(
                this, 1.0F);
        C.DIMREN_ONE_SP = DensityUtil.sp2px(
                this, 1.0F);
        C.SCREEN_WIDTH = ScreenUtil.getScreenWidth(this);
        C.SCREEN_HEIGHT = ScreenUtil.getScreenHeight(this);
        C.STATUS_BAR_HEIGHT = ScreenUtil.getStatusHeight(this);
        C.NAVIGATION_BAR_HEIGHT = ScreenUtil
                .getNavigationBarHeight(this);

        // The flag is written before the values. initStaticData uses it to choose getFromSPCache
        // on later launches.
        SharedPreferencesUtil.setPreference("hasStaticData", true);
        SharedPreferencesUtil.setPreference("DIMREN_ONE_DP",
                C.DIMREN_ONE_DP);
        SharedPreferencesUtil.setPreference("DIMREN_ONE_SP",
                C.DIMREN_ONE_SP);
        SharedPreferencesUtil.setPreference("SCREEN_WIDTH",
                C.SCREEN_WIDTH);
        SharedPreferencesUtil.setPreference("SCREEN_HEIGHT",
                C.SCREEN_HEIGHT);
        SharedPreferencesUtil.setPreference("STATUS_BAR_HEIGHT",
                C.STATUS_BAR_HEIGHT);
        SharedPreferencesUtil.setPreference("NAVIGATION_BAR_HEIGHT",
                C.NAVIGATION_BAR_HEIGHT);
    }

    public DefaultPrintInfo getDefaultPrintInfo() {
        // Loaded from preferences on first use. If that returns null, it is read again on the next
        // call.
        if (defaultPrintInfo == null) {
            defaultPrintInfo = SPCacheUtil.getPairedPrintInfo();
        }
        return defaultPrintInfo;
    }

    public void setDefaultPrintInfo(DefaultPrintInfo defaultPrintInfo) {
        this.defaultPrintInfo = defaultPrintInfo;
    }

    /**
     * @return 是否可以初始化第三方SDK
     */
    public boolean couldInitThirdSDK() {
        // Login means a non-empty "ktoken" preference. For example, logged in with REMOTE_CONTROL
        // set returns false, and logged out with LOCAL_CONTROL set returns false. Every other
        // combination returns true.
        boolean remote_open, local_open;

        remote_open = SharedPreferencesUtil.getBoolean("REMOTE_CONTROL");
        local_open = SharedPreferencesUtil.getBoolean("LOCAL_CONTROL");
        boolean isLogin = !TextUtils.isEmpty(SharedPreferencesUtil.getString("ktoken"));
        // 已登录且远程控制开启
        if (isLogin && remote_open) {
            return false;
        }
        // 未登录且本地控制开启
        if (!isLogin && local_open) {
            return false;
        }
        return true;
    }


    /**
     * 初始化云推送通道
     *
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration completes asynchronously, and the device id is only read inside the success
        // callback, once the service has one.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.e(TAG, "init cloudchannel success");
                String deviceId = pushService.getDeviceId();
                Logger.e(TAG, "DeviceId===" + deviceId);
                //将deviceId存到sp缓存
                SharedPreferencesUtil.setPreference("ali_deviceId",deviceId);
                doTaskPostDeviceid(deviceId);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        //小米通道 请替换相应的appId 和 appKey
        MiPushRegister.register(applicationContext, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        //华为通道
        HuaWeiRegister.register(applicationContext);

    }

    /**
     * 此用户为登录状态，检测到有token，将阿里推送deviceid通知到云端
     */
    private void doTaskPostDeviceid(String tokenId) {
        // The post only happens with network, a saved token, a non-empty device id and a phone
        // number. Otherwise the method returns silently.
        boolean hasToken = !TextUtils.isEmpty(SharedPreferencesUtil.getString("ktoken"));
        String phone = SPCacheUtil.getKitchenPhone()
                .replaceAll(" ", "");

        if (!NetUtil.hasNetWork() || !hasToken || TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(phone)) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("phone", phone);
        paramMap.put("pushDeviceId", tokenId);
        HomeApi.postAliPushDeviceId(paramMap, new HttpCallback<BaseMessage>() {

            @Override
            public void onLoading(int taskId, float progress) {

            }

            @Override
            public void onResponse(int taskId, BaseMessage response) {
                // Only the dataCollection response (task 3105) is logged. All other outcomes are ignored.
                if (taskId == HomeApi.task.dataCollection) {
                    if (null != response && response.getMsg() != null) {
                        Logger.e(TAG, "==phshDeviceId==" + response.toString());
                    }
                }
            }

            @Override
            public void onError(int taskId, Exception exception) {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }


    // 临时数据互传
    private Map<String, String> tempMap = new HashMap<>();

    /**
     * Shared through the singleton, so one page can put a value and another read it. An existing
     * key is overwritten.
     */
    public void putUserCommentMap(String key, String value) {
        tempMap.put(key, value);
    }

    public String getUserCommentMap(String key) {
        // Returns null for a key that is absent or was already removed.
        return tempMap.get(key);
    }

    public String removeUserCommentMap(String key) {
        return tempMap.remove(key);
    }

    public void clearUserCommentMap() {
        tempMap.clear();
    }
}
