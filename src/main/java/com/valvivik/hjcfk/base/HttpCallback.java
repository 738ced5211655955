package com.valvivik.hjcfk.base;

/**
 * http接口
 */

public interface HttpCallback<T> {
    /***
     * 进度
     * @param taskId
     * @param progress
     */
    void onLoading(int taskId, float progress);

    /**
     * 成功回调
     *
     * @param taskId   请求ID
     * @param response 相应数据体
     */
    void onResponse(int taskId, T response);

    /**
     * 请求异常时
     *
     * @param taskId
     * @param error
     */
    void onError(int taskId, Exception error);

    /***
     * 无网络异常
     */
    void onNoNetwork();
}
