/*
 * Converts between Java objects, string maps, arrays and JSON text, using Gson for objects and
 * arrays and org.json for maps; a new Gson is built on each call.
 */
package com.valvivik.hjcfk.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	private final static String TAG = "JSONUtil";

	/**
	 * object 2 json
	 * */
	public static String object2Json(Object obj) {
		Gson gson = new Gson();
		String jsonstr = gson.toJson(obj);
		return jsonstr;
	}

	/**
	 * json 2 object
	 * */
	public static <T> T json2Object(String jsonstr, Class<T> clazz) {
		T result = null;

		// Null or empty text and any parse failure all give null, because the exception is
		// swallowed.
		try {
			if (!TextUtils.isEmpty(jsonstr)) {
				Gson gson = new Gson();
				result = gson.fromJson(jsonstr, clazz);
			}
		} catch (Exception e) {
		}

		return result;
	}

	public static String map2JSON(Map<String, String> map) {
		String jsonstr = "";

		if (map != null && !map.isEmpty()) {
			JSONObject json = new JSONObject();

			try {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					Logger.i("TAG", "key= " + entry.getKey() + " and value= "
							+ entry.getValue());
					// org.json drops a key whose value is null, and a null key throws
					// JSONException, which makes the method return the empty string.
					json.put(entry.getKey(), entry.getValue());
				}
			} catch (JSONException e) {
				Logger.e(TAG, e.getMessage());
				return jsonstr;
			}
			jsonstr = json.toString();
		}

		return jsonstr;
	}

	// json 2 List<obj>; null for a null or empty json
	public static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
		// Unlike json2Object, malformed text is not caught here, so Gson's exception reaches the
		// caller; the list from Arrays.asList is fixed-size.
		Gson gson = new Gson();
		T[] array = gson.fromJson(json, clazz);
		return array == null ? null : Arrays.asList(array);
	}
}
