/*
 * Wraps a native push library: the static block loads it on class initialization, the constructor
 * forwards its arguments to native create, and all other methods call native code.
 */
package com.f2f.push;

public class PushEngine {
	static {
		// This must succeed before any native method runs, or class initialization throws
		// UnsatisfiedLinkError.
		System.loadLibrary("OyePush");
	}

	public PushEngine(Object service, String appkey, String deviceId,
			String ticket, String devinfo) {
		create(service, appkey, deviceId, ticket, devinfo);
	}

	private static native void create(Object service, String appkey,
			String deviceId, String ticket, String devinfo);

	public static native int daemon();

	public native void addEndPoint(String host, int port);

	public native void enable();

	public native void disable();

	public native void ack(long msgid);

	public native void register(String uid);

	public native void unregister();

	public native int tick(int screenOff);
	
	public native int touch();
	
	public native void setuid(String uid);

	public native void syncstat(int stat);

	public native void bindthree(String com, String regid);
}
