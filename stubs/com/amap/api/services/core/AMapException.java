package com.amap.api.services.core;

/**
 * Stand-in for the AMap online services (outside code not served here): the error a search
 * request may raise. The places table always answers, so none is raised here.
 */
public class AMapException extends Exception {
}
