package com.f2f.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.f2f.core.OyePush;

/**
 * Tracks whether the app has a started activity and which one resumed last; tells the push
 * service when the app goes to the foreground or background (OyePush.syncStat).
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {
	private int started = 0;
	private Activity lastActivity = null;

	public boolean isForeground() {
		return started > 0;
	}

	public Activity getLastActivity() {
		return lastActivity;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (started++ == 0) OyePush.syncStat();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		lastActivity = activity;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// syncStat runs only here and in onActivityStarted, once per switch between foreground and
		// background.
		if (--started == 0) OyePush.syncStat();
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (lastActivity == activity) lastActivity = null;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
