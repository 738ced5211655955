/*
 * Lazy-loading base fragment that calls initData once, the first time it is both laid out and
 * visible. Later visibility changes call onVisible or onInvisible. setUserVisibleHint records
 * visibility in isVisible and calls lazyLoad, while onCreateView builds the root once through
 * initView and marks the fragment prepared. Whichever of the two comes last triggers initData.
 * EventBus registration spans onCreate to onDestroy. Responses close the progress dialog and are
 * dispatched by status code, and the error toast is controlled by the isShowToast field.
 */
package com.valvivik.hjcfk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.dialog.MyProgressDialog;

import org.simple.eventbus.EventBus;

/**
 * 懒加载fragment
 */
public abstract class BaseLazyLoadFragment extends Fragment implements View.OnClickListener, HttpCallback<BaseMessage> {
    protected boolean isVisible;//是否可见

    /**
     * True until initData has run; lazyLoad clears it at that point.
     */
    private boolean isFirst = true;

    /**
     * Set when isFirst is cleared; from then on every lazyLoad call also fires onVisible.
     */
    private boolean isLazyLoad;

    protected MyProgressDialog mMyProgressDialog;

    protected boolean isShowToast = true;

    /**
     * Set whenever a root view exists and never cleared, because mRootView is kept for the life of
     * the instance.
     */
    private boolean isPrepared;

    /**
     * Captured in onCreate, so it is null before that.
     */
    public Context mContext;

    protected View mRootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, so isVisible matches getUserVisibleHint.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On view recreation the cached root is detached from its old parent, and isFirst is
        // cleared only if initData has already run, so it is not run again.
        if (null != mRootView) {
            ViewParent mParent = mRootView.getParent();
            if (null != mParent && mParent instanceof ViewGroup) {
                ((ViewGroup) mParent).removeView(mRootView);
            }
            isPrepared = true;
            isFirst = !isLazyLoad;
        } else {
            // First creation: initView builds the root, and lazyLoad then runs initData if a
            // visible hint has already arrived.
            mRootView = initView(inflater, container, savedInstanceState);
            isPrepared = true;
            lazyLoad();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化组建
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     */
    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        // Skipped on the call that runs initData, because isLazyLoad is still false then; it fires
        // on each later visible hint.
        if (isLazyLoad) {
            onVisible();
        }
        // Example: a true hint that arrives before onCreateView exits here because isPrepared is
        // false. onCreateView then sets isPrepared, and its own lazyLoad call runs initData.
        if (isPrepared && isVisible) {
            if (isFirst) {
                Logger.e("TAG", this.getClass().getName() + "->" + "initData()");
                this.initData();
                isFirst = false;
                isLazyLoad = true;
            }
        }
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    @Override
    public void onClick(View v) {

    }

    public void toast(String msg) {
        UiUtil.toast(msg);
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mMyProgressDialog != null) {
                // Dismisses the dialog directly and then also passes it to
                // UiManager.hideProgressDialog.
                mMyProgressDialog.dismiss();
                UiManager.hideProgressDialog(mMyProgressDialog);
            }
        }
    }

    /**
     * 显示进度条
     *
     * @param isCancel boolean 是否可取消
     */
    protected void showProgressDialog(boolean isCancel) {
        if (getActivity() != null) {
            // A hidden dialog is shown again; a null or showing one is passed to UiManager and
            // replaced by a fresh one with an empty message.
            if (mMyProgressDialog != null && !mMyProgressDialog.isShowing()) {
                mMyProgressDialog.show();
            } else {
                UiManager.hideProgressDialog(mMyProgressDialog);
                mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", isCancel);
                if (mMyProgressDialog != null) {
                    mMyProgressDialog.show();
                }
            }
        }
    }

    /**
     * 进度回调
     *
     * @param taskId   int 任务id
     * @param progress float 进度
     */
    @Override
    public void onLoading(int taskId, float progress) {
        // TODO 未处理
    }

    /**
     * 请求回调 统一在这个回调方法中处理
     *
     * @param taskId      int 请求的任务id，用于在请求过多时，分清各个请求
     * @param baseMessage BaseMessage  返回结果封装类
     */
    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        hideProgressDialog();
        // The dialog is closed first. The status dispatch is then skipped if the fragment is
        // detached, finishing or hidden.
        if (getActivity() == null || getActivity().isFinishing() || isHidden()) return;
        // A null message or null code goes to onNoData, and unmatched codes such as "0" go to
        // onSuccess.
        if (null != baseMessage && null != baseMessage.getCode()) {
            if ("201".equals(baseMessage.getCode())) {// 状态码为201 身份已失效
                UiUtil.showFailedStateDialog(getContext()).show();
            } else if ("1".equals(baseMessage.getCode()) || "2".equals(baseMessage.getCode())) {// 状态码为1或2 网络请求失败
                onServerError(taskId);
                // Uses the fragment-wide isShowToast field, not a per-message flag; subclasses can
                // clear it to silence these toasts.
                if (isShowToast) {
                    UiUtil.toast(baseMessage.getMsg());
                }
            } else if ("-1".equals(baseMessage.getCode())) {// 状态码为-1 返回数据为空
                onNoData(taskId);
            } else {// 其他状态码
                onSuccess(taskId, baseMessage);
            }
        } else {// 返回数据异常
            onNoData(taskId);
        }
    }

    /**
     * 请求异常时调用
     */

    @Override
    public void onError(int taskId, Exception error) {
        hideProgressDialog();
    }

    /**
     * 无网络时调用
     */
    @Override
    public void onNoNetwork() {
        hideProgressDialog();
    }

    /**
     * 网络请求成功回调
     *
     * @param taskId      int 任务id
     * @param baseMessage baseMessage
     */
    protected void onSuccess(int taskId, BaseMessage baseMessage) {

    }

    /**
     * 服务器异常时调用
     *
     * @param taskId int 任务id
     */
    protected void onServerError(int taskId) {
        // TODO 服务器异常时处理
    }

    /**
     * 返回的数据为空时回调
     *
     * @param taskId int 任务id
     */
    protected void onNoData(int taskId) {
        // The dialog is hidden again here, so calling onNoData without going through onResponse
        // still closes it.
        hideProgressDialog();
    }

    /**
     * 销毁方法
     */
    @Override
    public void onDestroy() {
        // Unregistered after super.onDestroy, pairing with the registration in onCreate.
        super.onDestroy();
        // 反注册事件总线
        EventBus.getDefault().unregister(this);
    }
}
