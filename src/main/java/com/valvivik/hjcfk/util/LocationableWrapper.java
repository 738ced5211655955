/*
 * Implements both DIYLocationManager.Locationable callbacks with empty bodies, so an instance
 * ignores location results and a subclass may override either callback alone.
 */
package com.valvivik.hjcfk.util;

import com.amap.api.location.AMapLocation;

public class LocationableWrapper implements DIYLocationManager.Locationable {

	@Override
	public void onLocateSuccess(AMapLocation amapLocation) {
		
	}

	@Override
	public void onLocateFailure() {
		
	}

}
