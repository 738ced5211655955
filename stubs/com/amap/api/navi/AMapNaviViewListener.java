package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation SDK (outside code not served here): the callbacks of the
 * guidance view's buttons. The stand-in view draws no buttons, so none is called.
 */
public interface AMapNaviViewListener {

    void onNaviSetting();

    void onNaviCancel();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);
}
