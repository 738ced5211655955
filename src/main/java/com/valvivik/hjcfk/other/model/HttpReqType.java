/*
 * Lists request kinds: plain GET and POST plus file-upload and parameter variants.
 */
package com.valvivik.hjcfk.other.model;

public enum HttpReqType {
	/****************** 网络请求类型  ******************/
	GET,                //get请求
	POST,               //post请求
	SINGLE_FILE,
	MULTIP_FILES,
	SINGLE_PARAM,
	MULTIP_PARAM;
}
