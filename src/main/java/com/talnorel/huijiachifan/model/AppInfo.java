/*
 * Keeps request metadata in static fields shared across the process: a version string starting at
 * "0.1" and a platform code starting at "2".
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseModel;

public class AppInfo extends BaseModel {
	private static String kver = "0.1";

	private static String ktoken;

	private static String platform = "2";

	public static String getKver() {
		return kver;
	}

	public static void setKver(String version) {
		kver = version;
	}

	/**
	 * Reads the token from BaseAuth; the ktoken field written by setKtoken is not read here.
	 */
	public static String getKtoken() {
		return BaseAuth.getKtoken();
	}

	public static void setKtoken(String token) {
		ktoken = token;
	}

	public static String getPlatform() {
		return platform;
	}

	public static void setPlatform(String platform) {
		AppInfo.platform = platform;
	}

}
