/*
 * Stores and reads single values in private SharedPreferences files named by the caller, and every
 * call reopens that file through prefs.
 */
package com.f2f.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the push service keeps between starts, one SharedPreferences file per name.
 */
public class PreferHelper {
	private static SharedPreferences prefs(Context ctx, String file) {
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static String readString(Context ctx, String file, String key) {
		// A missing key reads as "", and readInt and readLong give 0, so a value never written
		// cannot be told apart from a stored empty or zero value.
		return prefs(ctx, file).getString(key, "");
	}

	public static int readInt(Context ctx, String file, String key) {
		return prefs(ctx, file).getInt(key, 0);
	}

	public static long readLong(Context ctx, String file, String key) {
		return prefs(ctx, file).getLong(key, 0);
	}

	public static void write(Context ctx, String file, String key, String value) {
		// commit writes synchronously before returning, so a read right after a write sees the new
		// value.
		prefs(ctx, file).edit().putString(key, value).commit();
	}

	public static void write(Context ctx, String file, String key, int value) {
		prefs(ctx, file).edit().putInt(key, value).commit();
	}

	public static void write(Context ctx, String file, String key, long value) {
		prefs(ctx, file).edit().putLong(key, value).commit();
	}
}
