/*
 * Names response body formats, each tagged with a fixed odd int code from 1001 to 1011 that
 * getValue returns.
 */
package com.valvivik.hjcfk.other.model;

public enum HttpResType {
	/****************** 网络请求返回类型  ******************/
	JSON(1001),         //String类型(json格式)
	XML(1003),          //String类型(xml格式)
	HTML(1005),         //String类型(html格式)
	STRING(1007),       //String类型(一般的字符串)
	BYTES(1009),        //二进制流
	IOSTREAM(1011);     //io流类型

	private int value;

	HttpResType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
