package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (outside code not served here): the outcome of a fix in the
 * older API; code 0 is success.
 */
public class AMapLocException {

    private final int errorCode;

    AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
