/*
 * Singleton around the AMap location client that runs one-shot, high-accuracy fixes and hands each
 * result to listeners registered under integer keys. initLocation registers a listener and starts
 * a fix, and onLocationChanged caches the result and calls every registered listener.
 * removeLocationable drops a listener and, once none remain, destory releases the client on a
 * background thread. Listeners stay registered after a callback, so callers must remove their own
 * key.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class DIYLocationManager implements AMapLocationListener {

	public interface Locationable {
		public void onLocateSuccess(AMapLocation loc);

		public void onLocateFailure();
	}
	private static final String TAG = "DIYLocation";
	/**
	 * Keyed by the caller's uniqueKey. A put with an existing key replaces the earlier listener.
	 */
	private SparseArray<Locationable> mLocationableList = new SparseArray<Locationable>();
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private static final DIYLocationManager sInstance = new DIYLocationManager();

	private DIYLocationManager() {
	}

	public static DIYLocationManager getInstance() {
		return sInstance;
	}

	/**
	 * 初始化配置，发起单次定位
	 * 
	 * @param context
	 * @param gpsEnable
	 *            暂时忽略
	 * @param uniqueKey
	 *            唯一标识本请求
	 */
	public void initLocation(Context context, boolean gpsEnable, int uniqueKey, Locationable loc) {
		// Every call builds a new client and overwrites the field, so only the latest client is
		// the one destory later releases.
		mLocationableList.put(uniqueKey, loc);
		// 初始化定位
		mlocationClient = new AMapLocationClient(context.getApplicationContext());
		// 初始化定位参数
		mLocationOption = getDefaultOption(gpsEnable);
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
		Logger.e(TAG, "startLocation()");
	}

	public static AMapLocationClientOption getDefaultOption(boolean gpsEnable) {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
		// One hour (3,600,000 ms). With once-location set below, the client makes a single fix.
		mOption.setInterval(1000 * 60 * 60);// 设置连续定位间隔
		mOption.setNeedAddress(true);// 设置定位结果中包含地址信息
		mOption.setOnceLocation(true);// 设置为单次定位
		mOption.setOnceLocationLatest(true);// 单次定位时取最新的定位结果
		mOption.setWifiActiveScan(true);// wifi刷新是否为强制刷新。
		return mOption;
	}

	public void requestLocationUpdates(Context context) {
		requestLocationUpdates(context, 0, 0);
	}

	public void requestLocationUpdates(Context context, int minTime, float minDistance) {
		if (mlocationClient == null) {
			// A client created here uses the given context rather than the application context,
			// and this method sets no option or listener on it.
			mlocationClient = new AMapLocationClient(context);
		}
		mlocationClient.startLocation();
	}

	public void removeLocationable(int uniqueKey) {
		if (mLocationableList != null && mLocationableList.get(uniqueKey) != null) {
			mLocationableList.remove(uniqueKey);
			if(mLocationableList.size() == 0){
				destory();
			}
		}
	}

	public void destory() {
		Logger.e(TAG,"destory() 定位");
		if(mlocationClient != null){
			// Unregistering and destroying run on a new thread, so the caller does not wait for
			// them.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mlocationClient.unRegisterLocationListener(DIYLocationManager.this);
					mlocationClient.onDestroy();
				}
			}).start();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		Logger.e(TAG,"onLocationChanged");
		int len = mLocationableList.size();
		// A null result or any non-zero error code counts as a failure. The result is still passed
		// to the cache first, null included.
		boolean error = (loc == null || loc.getErrorCode() != 0);
		SPCacheUtil.cacheLocationInfo(loc);
		// len is read before the loop, so listeners should not be added or removed from inside a
		// callback.
		for (int i = 0; i < len; i++) {
			int key = mLocationableList.keyAt(i);
			Locationable obj = mLocationableList.get(key);
			if (obj != null) {
				if (error) {
					obj.onLocateFailure();
				} else {
					obj.onLocateSuccess(loc);
				}
			}
		}
	}

}
