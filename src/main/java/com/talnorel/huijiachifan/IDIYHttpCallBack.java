package com.talnorel.huijiachifan;

/**
 * 自定义访问网络回调接口，主要回调更加丰富的信息，加入参数返回值
 */
public interface IDIYHttpCallBack {

    /**
     * 成功
     *
     * @param requestTaskId 任务id
     * @param params        返回值
     */
    public <T> void onSuccess(int requestTaskId, T params);

    /**
     * 失败
     *
     * @param requestTaskId 任务id
     * @param params        返回值
     */
    public void onError(int requestTaskId, String params);

    /**
     * 开始
     */
    public void onStart();

    /**
     * 无网络情况
     */
    public void onNoNetwork(boolean hasNetWork);

    /**
     * 加载中
     *
     * @param count
     * @param current
     * @param isDownloading
     */
    public void onLoading(int taskId, long count, long current, boolean isDownloading);

}
