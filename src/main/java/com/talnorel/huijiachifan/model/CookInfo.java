/*
 * Holds a cook's profile (name, gender, age, photo, home place and certificate paths) plus login
 * and approval flags, and keeps one process-wide instance in a static field. getInstance creates
 * that instance lazily, setCookinfo or the one-argument constructor replace it, and getCookinfo
 * reads it without creating one. getKtoken ignores the value from setKtoken and reads AppInfo on
 * each call, using a fixed constant when AppInfo has none. getNativePlace combines the province
 * and city names into one display string.
 */
package com.talnorel.huijiachifan.model;

import android.text.TextUtils;

import com.talnorel.huijiachifan.BaseModel;

/**
 * 厨师类，用于存储厨师信息
 */
public class CookInfo extends BaseModel {

	private String cook_image_url;//头像
	
	private String cook_name;//名称
	private String gender;//性别
	private String age;//年龄
	private String native_place;//籍贯
	private String identity_path;
	private String health_path;
	private String native_place_city;
	private String material_cert;
	private String health_cert;
	private String province_name; // 籍贯省
	private String city_name; // 籍贯市
	
	
	
	private String ktoken;

	private boolean isApproved;

	private boolean isLogin;

	/**
	 * Shared instance. It is null until getInstance, setCookinfo or the one-argument constructor
	 * assigns it.
	 */
	private static CookInfo cookinfo = null;
	
	public CookInfo() {
		
	}
	
	/**
	 * Copies no fields. It makes the passed object the shared instance, while the new object
	 * itself stays empty.
	 */
	public CookInfo(CookInfo cookinfo) {
		super();
		CookInfo.cookinfo = cookinfo;
	}

	public static CookInfo getInstance() {
		if (null == cookinfo) {
			cookinfo = new CookInfo();
		}
		return cookinfo;
	}
	
	/**
	 * Unlike getInstance, this may return null.
	 */
	public static CookInfo getCookinfo() {
		return cookinfo;
	}

	public static void setCookinfo(CookInfo cookinfo) {
		CookInfo.cookinfo = cookinfo;
	}

	public String getKtoken() {
		// Overwrites whatever setKtoken stored, so a value set directly is never returned.
		ktoken = AppInfo.getKtoken();
		if(TextUtils.isEmpty(ktoken)) {
			// An empty AppInfo token is replaced by a fixed 32-character constant, so callers
			// never receive null or "".
			ktoken = "88888888888888888888888888888888";
		}
		return ktoken;
	}

	public void setKtoken(String ktoken) {
		// The stored value lasts only until the next getKtoken call.
		this.ktoken = ktoken;
	}

	public boolean isApproved() {
		return isApproved;
	}

	public void setApproved(boolean isApproved) {
		this.isApproved = isApproved;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getCook_image_url() {
		return cook_image_url;
	}

	public void setCook_image_url(String cook_image_url) {
		this.cook_image_url = cook_image_url;
	}

	public String getCook_name() {
		return cook_name;
	}

	public void setCook_name(String cook_name) {
		this.cook_name = cook_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getNative_place() {
		return native_place;
	}

	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}

	public String getIdentity_path() {
		return identity_path;
	}

	public void setIdentity_path(String identity_path) {
		this.identity_path = identity_path;
	}

	public String getHealth_path() {
		return health_path;
	}

	public void setHealth_path(String health_path) {
		this.health_path = health_path;
	}

	public String getNative_place_city() {
		return native_place_city;
	}

	public void setNative_place_city(String native_place_city) {
		this.native_place_city = native_place_city;
	}

	public String getMaterial_cert() {
		return material_cert;
	}

	public void setMaterial_cert(String material_cert) {
		this.material_cert = material_cert;
	}

	public String getHealth_cert() {
		return health_cert;
	}

	public void setHealth_cert(String health_cert) {
		this.health_cert = health_cert;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	/**获取用户籍贯*/
	public String getNativePlace() {
		// A space always separates the parts. "P" and "C" give "P C", a missing city gives "P ",
		// and both missing give " ".
		return (TextUtils.isEmpty(province_name) ? "" : province_name) + 
				(TextUtils.isEmpty(city_name) ? " " : " "+city_name);
	}
	
}
