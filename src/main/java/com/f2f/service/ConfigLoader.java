/*
 * Downloads the endpoint list on a new background thread and saves it as one newline-joined string
 * in the push preference file. Nothing is returned to the caller; an exception or a status other
 * than 200 only logs and leaves the stored list as it was.
 */
package com.f2f.service;

import android.content.Context;
import android.util.Log;

import com.f2f.helper.PreferHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the push endpoint list ("host:port" lines) from the config address and keeps it under
 * "endpoints" for the next engine start (PushService.readEndpoints).
 */
public class ConfigLoader {
	private static final String TAG = "F2FPush";

	public static void requestEndpoints(final String url, final Context ctx) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = in.readLine()) != null) {
							// Blank lines are dropped and kept lines are trimmed, so a body
							// "a:1\n\n b:2 " is stored as "a:1\nb:2".
							if (line.trim().length() > 0) sb.append(line.trim()).append("\n");
						}
						in.close();
						// An empty body does not overwrite a list saved earlier.
						if (sb.length() > 0) {
							PreferHelper.write(ctx, PushService.PUSH_FILE, "endpoints", sb.toString().trim());
							Log.i(TAG, "endpoints loaded: " + sb);
						}
					}
					conn.disconnect();
				} catch (Exception e) {
					Log.w(TAG, "load endpoints failed: " + e);
				}
			}
		}).start();
	}
}
