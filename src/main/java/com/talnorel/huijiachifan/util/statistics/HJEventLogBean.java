/*
 * Builds one analytics event record and flattens it into a comma-separated line. Each static
 * factory calls getPublicParam and then sets a type code: "0" for click, "1" for begin, "2" for
 * end. getPublicParam stamps the current time, the network state passed in, the shared static
 * location, token and city values, and device and app facts cached in static finals from
 * HJClickAgent. Callers must update those statics before creating an event, because each record
 * copies them when it is built.
 */
package com.talnorel.huijiachifan.util.statistics;

import android.os.Build;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class HJEventLogBean {
	private String type;
	private String name;
	private String time;
	private String lat;
	private String lng;
	private String utoken;
	private String cityid;
	private String appversion;
	private String platform;
	private String deviceid;
	private String devicename;
	private String osversion;
	private String appname;
	private String sdkversion;
	private String param;
	private String net;
	private int root;
	
	/**
	 * Unlike the other statics, channel is not copied into the record but read in toString, so the
	 * value at serialization time is what gets written.
	 */
	public static String channel = "";
	
	public static String latitude = "";
	public static String longitude = "";
	public static String token = "";
	public static String cityId = "";
	
	private static final String _plantform = "android";
	/**
	 * These finals are evaluated once, at class initialization, so HJClickAgent must already be
	 * able to answer when this class is first used.
	 */
	private static final String _appversion = HJClickAgent.getAppVersion();
	private static final String _deviceid = HJClickAgent.getDeviceID();
	private static final String _appname = HJClickAgent.getAppName();
	
	public HJEventLogBean() {
		// The root flag is stored as 1 or 0 and checked again for every new instance.
		root = HJClickAgent.isRootSystem() ? 1 : 0;
	}
	
	public static HJEventLogBean getClickEvent(String netState,String name) {
		HJEventLogBean bean = getPublicParam(netState, name);
		bean.setType("0");
		return bean;
	}
	
	public static HJEventLogBean getClickEvent(String netState,String name,String param) {
		HJEventLogBean bean = getPublicParam(netState, name);
		bean.setType("0");
		bean.setParam(param);
		return bean;
	}
	
	public static HJEventLogBean getClickEvent(String netState,String name,Map<String, String> param) {
		HJEventLogBean bean = getPublicParam(netState, name);
		bean.setType("0");
		// The map is serialized to JSON text, or to "" when it is empty or cannot be converted
		// (see getStringFromMap).
		bean.setParam(getStringFromMap(param));
		return bean;
	}
	
	public static HJEventLogBean getBeginEvent(String netState,String name) {
		HJEventLogBean bean = getPublicParam(netState, name);
		bean.setType("1");
		return bean;
	}
	
	public static HJEventLogBean getEndEvent(String netState,String name) {
		HJEventLogBean bean = getPublicParam(netState, name);
		bean.setType("2");
		return bean;
	}
	
	private static HJEventLogBean getPublicParam(String net,String name) {
		HJEventLogBean bean = new HJEventLogBean();
		bean.setName(name);
		// Epoch milliseconds are stored as a decimal string.
		bean.setTime(System.currentTimeMillis() + "");
		bean.setLat(latitude);
		bean.setLng(longitude);
		bean.setUtoken(token);
		bean.setCityid(cityId);
		// Param starts as "" rather than null, so an event without parameters writes an empty
		// field instead of "null".
		bean.setParam("");
		bean.setNet(net);
		bean.setAppversion(_appversion);
		bean.setPlatform(_plantform);
		bean.setDeviceid(_deviceid);
		bean.setDevicename(android.os.Build.MODEL);
		bean.setOsversion(android.os.Build.VERSION.RELEASE);
		bean.setAppname(_appname);
		bean.setSdkversion("1.0");
		return bean;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getUtoken() {
		return utoken;
	}

	public void setUtoken(String utoken) {
		this.utoken = utoken;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getSdkversion() {
		return sdkversion;
	}

	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}
	
	@Override
	public String toString() {
		// Fields appear in a fixed order of 18 values joined by 17 commas: type, name, param,
		// time, location, token, city, app version, net, platform, device, model, OS, app name,
		// sdk version, root, channel. For example, a click with no param starts
		// "0,name,,time,...". String.valueOf turns a null type into "null".
		return new StringBuilder(String.valueOf(type)).append(",").append(name).append(",")
				.append(param).append(",").append(time).append(",")
				.append(lat).append(",").append(lng).append(",")
				.append(utoken).append(",").append(cityid).append(",")
				.append(appversion).append(",").append(net).append(",")
				.append(platform).append(",").append(deviceid).append(",")
				.append(devicename).append(",").append(osversion).append(",")
				.append(appname).append(",").append(sdkversion).append(",").append(root).append(",").append(channel).toString();
	}
	
	/**
	 * Null or empty maps yield "". The key order in the output follows JSONObject, not the map's
	 * own iteration order.
	 */
	private static String getStringFromMap(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}
		JSONObject jsonObj = new JSONObject();
		for (Iterator<Entry<String, String>> iter = map.entrySet().iterator(); iter
				.hasNext();) {
			Entry<String, String> entry = iter.next();
			try {
				jsonObj.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				// One failing entry, such as a null key, discards everything added so far and
				// returns "".
				return "";
			}
		}
		return jsonObj.toString();
	}
	
}
