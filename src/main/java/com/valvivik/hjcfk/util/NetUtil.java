/*
 * Classifies the current connection as none, Wi-Fi, direct mobile data or one of two WAP proxy
 * kinds, using the int codes declared below. getNetType checks the connectivity service, then the
 * connection type, then the network's extra info, and finally the system default proxy host.
 * hasNetWork treats every result except NONET_INT as connected.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.valvivik.hjcfk.base.BaseApp;

/**
 * 网络相关
 */
public class NetUtil {

	public static final int NET_INT = 2;
	public static final int CMWAP_INT = 1;
	public static final int CTWAP_INT = 5;
	public static final int WIFI_INT = 3;
	public static final int NONET_INT = 4;

	// 联通接入点
	public static final String APN_TYPE_3GWAP = "3gwap";
	public static final String APN_TYPE_3GNET = "3gnet";
	public static final String APN_TYPE_UNIWAP = "uniwap";
	public static final String APN_TYPE_UNINET = "uninet";

	// 电信接入点
	public static final String APN_TYPE_CTWAP = "ctwap";
	public static final String APN_TYPE_CTNET = "ctnet";

	// 移动接入点
	public static final String APN_TYPE_CMWAP = "cmwap";
	public static final String APN_TYPE_CMNET = "cmnet";

	private static final String TAG = "NetUtil";

	public static final byte PROXY_TYPE_CM = 0x0;
	public static final byte PROXY_TYPE_CT = 0x1;

	public static final String PROXY_CM_WAP = "10.0.0.172";
	/**
	 * getNetType compares only this host with the default proxy; IOUtil.getBitmapRemote uses both
	 * hosts as HTTP proxies on port 80.
	 */
	public static final String PROXY_CT_WAP = "10.0.0.200";

	public static int getNetType(Context act) {
		int netType = NET_INT;
		ConnectivityManager connectMgr = null;
		try {
			connectMgr = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			Log.w("NetUtil", e.getMessage());
		}
		// A missing connectivity service, no active network or an unavailable one all count as no
		// network.
		if (connectMgr == null) {
			return NONET_INT;
		}

		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info == null) {
			return NONET_INT;
		}

		boolean hasNet = info.isAvailable();
		if (hasNet == false) {
			return NONET_INT;
		}

		int type = info.getType();
		String extra_info = info.getExtraInfo();
		// Trimming plus equalsIgnoreCase let extra info such as " CMNET " match cmnet and give
		// NET_INT.
		if (extra_info != null) {
			extra_info = extra_info.trim();
		}
		if (type == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI_INT;
		} else if ((extra_info != null && APN_TYPE_3GNET
				.equalsIgnoreCase(extra_info))
				|| APN_TYPE_UNINET.equalsIgnoreCase(extra_info)
				|| APN_TYPE_CTNET.equalsIgnoreCase(extra_info)
				|| APN_TYPE_CMNET.equalsIgnoreCase(extra_info)) {
			netType = NET_INT;
		} else {
			// Any mobile network not matched above is judged by the default proxy host:
			// PROXY_CT_WAP gives CTWAP_INT, any other non-empty host CMWAP_INT, and no host
			// NET_INT.
			String M_APN_PROXY = android.net.Proxy.getDefaultHost();
			if (M_APN_PROXY != null && !"".equals(M_APN_PROXY)) {
				if (PROXY_CT_WAP.equals(M_APN_PROXY)) {
					netType = CTWAP_INT;
				} else {
					netType = CMWAP_INT;
				}
			} else {
				netType = NET_INT;
			}
		}

		return netType;
	}

	public static synchronized boolean hasNetWork() {
		boolean r = false;
		final Context ctx = BaseApp.getContext();

		if (NetUtil.getNetType(ctx) != NetUtil.NONET_INT) {
			r = true;
		}

		return r;
	}
}
