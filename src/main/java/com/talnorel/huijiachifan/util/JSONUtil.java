/*
 * Converts between Java objects and JSON text with Gson, and turns a String-to-String map into a
 * JSON object string with org.json. Each call builds its own Gson, so no state is shared and calls
 * can come in any order.
 */
package com.talnorel.huijiachifan.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	private static final String TAG = "";
	
	/**
	 * 将对象转化为json
	 * 
	 * @param 要转化的对象
	 * @return  返回转化后的json数据
	 */
	public static String object2Json(Object obj){
		Gson gson = new Gson();
	    String jsonstr = gson.toJson(obj);
		
		return jsonstr;
	}
	
	/**
	 * 将json串转对象
	 * 
	 * @param  jsonstr 要转化的json
	 * @param  clazz  要转成的对象类型
	 * @return  返回T类型对象
	 */
	public static <T> T json2Object(String jsonstr,Class<T> clazz){
		Gson gson = new Gson();
		// Gson throws an unchecked exception on malformed JSON, and it is not caught here.
		T t = gson.fromJson(jsonstr, clazz);
		return t;
	}
	
	
	/**
	 * 将map转化为json
	 * 
	 * @param 要转化的map
	 * @return  返回转化后的json数据
	 * json格式：	{"username":"zhangsan","password":"123456"}
	 */
	
	public static String map2JSON(HashMap<String, String> map) {
	
		// A null or empty map skips straight to the end and yields an empty string, as does a
		// JSONException while building.
		if (map == null || map.isEmpty()) {}
		else
		{ 
			JSONObject jsonObj = new JSONObject(); 
			try {
				// Entries follow HashMap iteration order, not insertion order, and each pair is
				// logged before it is added.
				for (Map.Entry<String, String> entry : map.entrySet()) {
					Logger.i("TAG", "key= "+entry.getKey()+" and value= "+entry.getValue());	
					jsonObj.put(entry.getKey(), entry.getValue());

				}
				return jsonObj.toString();
				
			} catch (JSONException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		return "";
	}

}
