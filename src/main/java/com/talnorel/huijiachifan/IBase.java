/*
 * Callbacks a screen provides to show results of background tasks, report network errors by task
 * id, toggle a loading indicator and show short messages.
 */
package com.talnorel.huijiachifan;

public interface IBase {
    /**
     * 执行完耗时后台任务后返回显示
     */
    void onTaskComplete(int taskId, BaseMessage baseTask);

    /**
     * 执行完耗时后台任务后返回显示
     */
    void onTaskComplete(int taskId);

    /**
     * 执行任务后返回失败提示
     */
    void onNetworkError(int taskId);

    /**
     * 执行任务后返回失败提示
     */
    void onNetworkError(int taskId, String msg);

    /**
     * 显示加载
     */
    void showLoadBar();

    /** 隐藏 */
    void hideLoadBar();

    void toast(String s);
}
