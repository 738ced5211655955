/*
 * Holds one map location: title, snippet, city name, adName and adCode as strings, and latitude
 * and longitude as doubles. Only plain getters and setters are defined, so values are stored and
 * returned exactly as set, with no parsing or checks.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 地图上的一个地点
 */
public class PoiData extends BaseModel {

	private String title;
	private String snippet;
	private String cityName;
	private String adName;
	private String adCode;
	/**
	 * Coordinates are primitive doubles, so an instance whose coordinates were never set reports
	 * 0.0 rather than null.
	 */
	private double latitude;
	private double longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
