package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Alibaba cloud push SDK (outside code not served here): the answer to a
 * request.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
