/*
 * Process-wide state for the app: onCreate stores the instance and application context in statics,
 * sets the channel and image folder, allocates the two order maps, initialises statistics and
 * device helpers, and then runs setDevelopMode(false) before push and image loader setup.
 * Activities add and remove themselves through addActivity and delActivity, and exit or
 * clearActivitys finish every listed one and end the process. Static accessors hand out the shared
 * context, a lazily built HttpUtils client and a generated temporary photo file name. Print info
 * is loaded from SPCacheUtil on first use and can be replaced with a setter.
 */
package com.talnorel.huijiachifan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import com.talnorel.huijiachifan.model.DefaultPrintInfo;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.DeviceHelper;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.WriteToSD;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralribex.core.OyePush;

import java.util.LinkedList;
import java.util.List;

public class BaseApp extends Application {

    /**
     * Holds whatever WriteToSD.write() returns, assigned in onCreate.
     */
    public static String fileimgpath;
    private final static String TAG = "BaseApp";
    /**
     * Application context, null until onCreate runs.
     */
    private static Context context;
    private static HttpUtils sHttpUtils;
    public static boolean isPrintConnected = false;//打印机是否连接

    /**
     * Two int-keyed order maps; the field creates only the array, so both slots stay null until
     * onCreate fills them.
     */
    public SparseArray<Order>[] mOrderLists = new SparseArray[2];

    private Handler mHandler;
    private static BaseApp instance;
    private static String imageFilePath = "";
    /**
     * 打印内容
     */

    public DefaultPrintInfo defaultPrintInfo;

    // 使用List来保存Activity
    private List<Activity> mList = new LinkedList<Activity>();

    /**
     * 开发模式，1内测，2灰度 3，线上
     */
    public static int appMode = 3;
    /**
     * Written only through setDevelopMode, which onCreate calls with false.
     */
    public static boolean isDevelopMode = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance and getContext return non-null values for the rest of
        // startup and for every activity.
        instance = this;
        context = getApplicationContext();
        C.CHANNEL = AppUtil.getChannelFromApp(this);
        fileimgpath = new WriteToSD(context).write();
        // Both slots must be created here; clearMemoryCache later empties these same objects
        // instead of replacing them.
        mOrderLists[0] = new SparseArray<Order>();
        mOrderLists[1] = new SparseArray<Order>();
        Logger.d(TAG, "[BaseApp] onCreate");
        HJClickAgent.init(context);

        DeviceHelper.Init(this);

        // With false the else branch runs, so the production endpoints are written to C.api
        // whatever appMode holds.
        setDevelopMode(false);
        JPushInterface.init(this);
        OyePush.Init(context);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized BaseApp getInstance() {
        return instance;
    }

    public static HttpUtils getXHttpUtil() {
        // Double-checked creation: only the first caller that finds the client null builds it
        // under the class lock, and later callers reuse it.
        if (sHttpUtils == null) {
            synchronized (BaseApp.class) {
                if (sHttpUtils == null) {
                    sHttpUtils = new HttpUtils();
                    // The value is in milliseconds, so cached responses expire after 10 seconds.
                    sHttpUtils.configCurrentHttpCacheExpiry(10000);
                }
            }
        }
        return sHttpUtils;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        // Duplicates are allowed; delActivity removes only the first matching entry.
        mList.add(activity);
    }

    // 删除Activity
    public void delActivity(Activity activity) {
        mList.remove(activity);
    }

    // 清空Activity
    public void clearActivitys() {
        // Finishes every listed activity and empties the list; the finally block ends the process
        // whether or not the loop throws.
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
            System.exit(0);
        }
    }

    // 遍历所有Activity并finish
    public void exit() {
        // Same as clearActivitys except that the list is not emptied before the process ends.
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
     * <p>
     * 当后台程序已经终止资源还匮乏时会调用这个方法 好的应用程序一般会在这个方法里面释放一些不必要的资源来应付当前的内存情况
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Empties both order maps in place, so any code holding a reference to either map sees it
     * empty.
     */
    public void clearMemoryCache() {
        if (mOrderLists != null && mOrderLists[0] != null) {
            mOrderLists[0].clear();
        }
        if (mOrderLists != null && mOrderLists[1] != null) {
            mOrderLists[1].clear();
        }
        if (mOrderLists == null) {
            mOrderLists = new SparseArray[2];
        } else if (mOrderLists[0] == null) {
            mOrderLists[0] = new SparseArray<Order>();
        } else if (mOrderLists[1] == null) {
            mOrderLists[1] = new SparseArray<Order>();
        }
    }


    public static Context getContext() {
        return context;
    }

    /**
     * Sets the flag, passes it on to Logger and JPush debug mode, and then picks the endpoints.
     * With isDevelop true, appMode 1 and appMode 2 each select their own hosts. With the default
     * appMode 3, neither branch matches and C.api keeps its previous values.
     */
    public static void setDevelopMode(boolean isDevelop) {
        isDevelopMode = isDevelop;
        Logger.setDevelopMode(isDevelop);
        JPushInterface.setDebugMode(isDevelopMode);
        if (isDevelop) {
            if (appMode == 1) {
                C.api.base = "http://beta.kitchen.mapi.foodapp.example/";
                C.api.uploadImgUrl = "http://beta.kitchen.mapi.foodapp.example/Upload/uploadFile";
                C.api.serverImgBaseUrl = "http://beta.kitchen.mapi.foodapp.example";
            } else if (appMode == 2) {
                C.api.base = "http://gray.kitchen.mapi.foodapp.example/";
                C.api.uploadImgUrl = "http://static.foodapp.example/Upload/uploadFile";
                C.api.serverImgBaseUrl = "http://static.foodapp.example";
            }
        } else {
            C.api.base = "http://kitchen.mapi.foodapp.example/";
            C.api.uploadImgUrl = "http://static.foodapp.example/Upload/uploadFile";
            C.api.serverImgBaseUrl = "http://static.foodapp.example";

        }
    }

    /**
     * Builds "temp" + current millis + "_photo.jpg" once and returns it until setImageFilePath
     * changes it. Setting null or "" makes the next call generate a fresh name.
     */
    public static String getImageFilePath() {
        if (TextUtils.isEmpty(imageFilePath)) {
            imageFilePath = "temp" + System.currentTimeMillis() + "_photo.jpg";
        }
        return imageFilePath;
    }

    public static void setImageFilePath(String imgpath) {
        imageFilePath = imgpath;
    }

    /**
     * 获取全局的applicationHandler
     *
     * @return
     */
    public Handler getHandler() {
        // Null until setHandler has been called.
        return mHandler;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Loaded lazily from saved pairing data. If that returns null, each call tries again.
     */
    public DefaultPrintInfo getDefaultPrintInfo() {
        if (defaultPrintInfo == null) {
            defaultPrintInfo = SPCacheUtil.getPairedPrintInfo();
        }

        return defaultPrintInfo;
    }

    public void setDefaultPrintInfo(DefaultPrintInfo defaultPrintInfo) {
        this.defaultPrintInfo = defaultPrintInfo;
    }
}
