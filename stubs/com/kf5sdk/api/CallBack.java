package com.kf5sdk.api;

/**
 * Stand-in for the KF5 customer service SDK (outside code not served here): the answer to a
 * request.
 */
public interface CallBack {
    void onSuccess(String result);

    void onFailure(String result);
}
