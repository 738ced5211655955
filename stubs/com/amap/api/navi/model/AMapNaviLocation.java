package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK (outside code not served here): a type of a guidance
 * callback. The stand-in plans routes but does not guide, so none is ever made.
 */
public class AMapNaviLocation {
}
