/*
 * Carries a push payload in public fields: minute, second, a flag string and a tip boolean.
 */
package com.valvivik.hjcfk.v3.home.model;

import com.valvivik.hjcfk.base.BaseModel;

//{"minute":1, "second":40, "flag":"minute","tip":true}
public class PushInfo extends BaseModel {

	public int minute, second;
	public String flag;
	public boolean tip;
	
	public PushInfo(){
		super();
	}
}
