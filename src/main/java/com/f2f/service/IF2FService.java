package com.f2f.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The calls OyePush makes on the bound PushService. Written by hand as a plain interface with a
 * local Stub in place of the AIDL-generated one; the service runs in the app's own process.
 */
public interface IF2FService {
	void enable() throws RemoteException;
	void disable() throws RemoteException;
	void register(String uid) throws RemoteException;
	void unregister() throws RemoteException;
	void netFail() throws RemoteException;
	void netOK() throws RemoteException;
	void ack(long msgid) throws RemoteException;
	void bindthree(String com, String regid) throws RemoteException;
	String getRegisterPhone() throws RemoteException;
	String getRegisterTicket() throws RemoteException;
	boolean isForeground() throws RemoteException;
	void setForegroundService() throws RemoteException;
	void setBackgroundService() throws RemoteException;
	void setForegroundServiceWithViews(int iconid, int remoteViewslayoutId) throws RemoteException;
	void appActive() throws RemoteException;
	void appBackgroud() throws RemoteException;
	int testService() throws RemoteException;

	abstract class Stub extends Binder implements IF2FService {
		// the binder onBind handed out, or null when there is none
		public static IF2FService asInterface(IBinder obj) {
			return obj instanceof IF2FService ? (IF2FService) obj : null;
		}
	}
}
