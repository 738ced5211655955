/*
 * Base fragment that turns HTTP callbacks into progress dialog handling and a set of empty hooks
 * for subclasses. A response is dropped if the fragment is detached, finishing or hidden.
 * Otherwise the dialog and load bar are hidden, and the status code picks onServerError, onNoData
 * or onSuccess. The activity is captured once in onCreate and returned by getContext, so helpers
 * that need a context work only after onCreate. Visibility hint changes become onFResume and
 * onFPause calls. onDestroy hides the dialog, then passes the cached context to
 * MaskManager.destory.
 */
package com.valvivik.hjcfk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valvivik.hjcfk.util.MaskManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.dialog.MyProgressDialog;

import java.lang.ref.WeakReference;

/**
 * 基本Fragment
 */
public class BaseFragment extends Fragment implements View.OnClickListener, HttpCallback<BaseMessage> {
    /**
     * Set per instance from the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = (this.getClass().getSimpleName());
    protected FragmentActivity mActivity;
    // 进度条
    protected MyProgressDialog mMyProgressDialog;
    // 接收网络状态更改广播接收器
    private BaseReceiver mBaseReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The receiver reaches this fragment only through a weak reference, so holding the
        // receiver does not keep the fragment reachable.
        mBaseReceiver = new BaseReceiver(this);
        UiUtil.hideSoftInput(mActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change and is independent of onResume and onPause, so these hooks
        // follow the visible hint rather than the lifecycle.
        if (isVisibleToUser) {
            onFResume();
        } else {
            onFPause();
        }
    }

    public void onFResume() {

    }

    public void onFPause() {

    }

    @Override
    public void onDestroy() {
        // The dialog is closed first, then the cached activity is handed to MaskManager, before
        // the framework's own teardown.
        hideProgressDialog();
        MaskManager.destory(getContext());
        super.onDestroy();
    }

    public void toast(String msg) {
        UiUtil.toast(msg);
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * 显示加载菊花
     */
    public void showLoadBar() {

    }

    /**
     * 隐藏加载菊花
     */
    public void hideLoadBar() {

    }

    /**
     * 隐藏进度条
     */
    public void hideProgressDialog() {
        // Nothing happens when the activity is gone or finishing, and the reference is kept either
        // way, so a later showProgressDialog may reuse the same dialog.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mMyProgressDialog != null) {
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
            // The existing dialog is reused only if it exists and is hidden. A null or already
            // showing dialog is passed to UiManager and replaced by a new one with an empty
            // message. Example: two calls in a row replace the first, still showing dialog.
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
     * 是否有网络
     *
     * @param isOk boolean
     */
    protected void isNetWorkOK(boolean isOk) {

    }

    /**
     * 判断当前的activity是否finishing
     *
     * @return boolean
     */
    protected boolean isActivityFinish() {
        // A missing activity counts as finishing, so true means UI work should be skipped.
        return getActivity() == null ? true : getActivity().isFinishing();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * finish activity
     */
    public void doFinish() {
        // mActivity is only set in onCreate, so calling this earlier throws NullPointerException.
        mActivity.finish();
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

    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        // Checked before any UI work, so a callback arriving after the fragment left the screen
        // does nothing, not even hiding the dialog.
        if (getActivity() == null || getActivity().isFinishing() || isHidden()) return;
        hideProgressDialog();
        hideLoadBar();
        // A null message or a null code is handled like an empty result. Any code not matched
        // below, for example "0", counts as success.
        if (null != baseMessage && null != baseMessage.getCode()) {
            if ("201".equals(baseMessage.getCode())) {// 状态码为201 身份已失效
                UiUtil.showFailedStateDialog(getContext()).show();
            } else if ("1".equals(baseMessage.getCode()) || "2".equals(baseMessage.getCode())) {// 状态码为1或2 网络请求失败
                onServerError(taskId);
                // The toast is opt-in per message and comes after onServerError has already hidden
                // the dialog and load bar.
                if (baseMessage.isShowToast()) {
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
        // TODO 异常下处理
        hideProgressDialog();
        hideLoadBar();
    }

    /**
     * 无网络时调用
     */
    @Override
    public void onNoNetwork() {
        hideProgressDialog();
        hideLoadBar();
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
        hideProgressDialog();
        hideLoadBar();
    }

    /**
     * 返回的数据为空时回调
     *
     * @param taskId int 任务id
     */
    protected void onNoData(int taskId) {
        // TODO 数据为空时处理
        hideProgressDialog();
        hideLoadBar();
    }

    private static class BaseReceiver extends BroadcastReceiver {
        private WeakReference<BaseFragment> mFragmentRef;

        public BaseReceiver(BaseFragment fragment) {
            mFragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (intent.getAction().equals("com.valvivik.hjcfz.NET_WORK_STATE")) {
                BaseFragment fragment = mFragmentRef.get();
                // If the fragment has already been collected, nothing is shown.
                if (fragment != null) {
                    // The state is read fresh from NetUtil, not from the intent extras.
                    boolean isNetWorkOK = NetUtil.hasNetWork();
                    if (isNetWorkOK) {
                        fragment.toast("网络连接正常");
                    } else {
                        fragment.toast("网络连接异常");
                    }
                }
            }
        }
    }

}
