/*
 * Plain holder for new-version info: version string, download URL and update description, each
 * read and written through its own getter and setter.
 */
package com.valvivik.hjcfk.setting.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 新版本信息：版本号、下载地址、更新说明
 */
public class UpdateInfo extends BaseModel {

	private String version;
	private String url;
	private String description;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
