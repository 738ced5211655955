/*
 * Callback contract for delivered pushes, split by whether data, a notification, or both arrived,
 * each with its message id.
 */
package com.f2f.core;

import android.content.Context;

public interface RemoteReceiveInterface {
	// 有data，无notify
	public void onReceiveData(Context ctx, String data, long id);
	// 有data，有notify
	public void onReceiveBoth(Context ctx, String data, String notify, long id);
	// 无data，有notify
	public void onReceiveNotify(Context ctx, String notify, long id);
}
