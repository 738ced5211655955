/*
 * Lazy-loading base fragment that turns visibility hints and lifecycle callbacks into
 * first-visible, resume and pause hooks, and inflates its root view once per instance. initData
 * runs in onCreate before any view exists. The cached root is returned by onCreateView and handed
 * to initView, and the fragment becomes prepared in onActivityCreated. Hints are ignored until
 * then. The first visible hint fires onFirstVisible and later ones fire onFResume. The first
 * invisible hint is swallowed and later ones fire onFPause. EventBus registration spans
 * onCreateView to onDestroyView, and responses are dispatched by status code.
 */
package com.valvivik.hjcfk.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.dialog.MyProgressDialog;

import org.simple.eventbus.EventBus;

/**
 * BaseLazyFragment
 */
public abstract class BaseLazyFragment extends Fragment implements View.OnClickListener, HttpCallback<BaseMessage> {
    /**
     * Log or request TAG
     */
    protected String TAG;
    /**
     * 是否进行了初始化工作
     */
    public boolean isPrepared;
    /**
     * 是否已经加载过数据了
     */
    protected boolean isLoaded = false;
    /**
     * One-shot flags that are never reset, so they stay spent across view rebuilds of the same
     * instance.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * 根View
     */
    protected View viewRoot;
    // 进度条
    protected MyProgressDialog mMyProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is assigned here rather than at its declaration, so it is null in anything called
        // before onCreate.
        TAG = this.getClass().getSimpleName();
        // Runs before onCreateView, so implementations must not touch views here.
        initData();
        Logger.e(TAG, "onCreate()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onActivityCreated are dropped here; onActivityCreated catches
        // up by checking the current hint itself.
        if (isPrepared) {
            if (isVisibleToUser) {
                isFirstVisible();
            } else {
                isFirstInvisible();
            }
        }
        Logger.e(TAG, "setUserVisibleHint()");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewRoot outlives onDestroyView, so a second onCreateView on the same instance returns
        // the same view tree without inflating again.
        if (viewRoot == null) {
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                // A layout id of 0 falls back to the default Fragment view, which is null, and the
                // getParent call below is then skipped.
                viewRoot = inflater.inflate(layoutId, container, false);
            } else {
                viewRoot = super.onCreateView(inflater, container, savedInstanceState);
            }
        }
        // Registered each time the view is created and unregistered in onDestroyView, so
        // registration stays paired with the view's lifetime.
        EventBus.getDefault().register(this);
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = viewRoot != null ? (ViewGroup) viewRoot.getParent() : null;
        if (parent != null) {
            parent.removeView(viewRoot);
        }
        Logger.e(TAG, "onCreateView()");
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands initView the cached viewRoot, which is the object onCreateView just returned.
        initView(viewRoot);
        Logger.e(TAG, "onViewCreated()");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on setUserVisibleHint forwards hints to the hooks.
        isPrepared = true;
        // Example: a fragment that is already visible when its view is first built gets
        // onFirstVisible here. After a view rebuild the one-shot flag is spent, so onFResume runs
        // instead.
        isVisibleToUser();
        // isLoaded is false until loaded() is called. Once it has been called before this point,
        // including on a later rebuild, the new views get initViewData.
        if (isLoaded()) {
            initViewData();
        }
        Logger.e(TAG, "onActivityCreated()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle resume and pause are forwarded only while the hint says visible, so an
        // off-screen fragment gets neither hook when its host resumes or pauses.
        if (getUserVisibleHint()) {
            onFResume();
        }
        Logger.e(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onFPause();
        }
        Logger.e(TAG, "onPause()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before destroyView runs, so subscriber methods stop receiving events before
        // the subclass releases its view resources.
        EventBus.getDefault().unregister(this);
        destroyView();
        // Cleared so that hints arriving before the next onActivityCreated are ignored.
        isPrepared = false;
        Logger.e(TAG, "onDestroyView()");
    }

    /**
     * 初始化view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化viewData
     * BaseLazyLoadFragment为懒加载碎片
     */
    protected abstract void initViewData();

    /**
     * 当fragment由不可见变为可见时
     */
    protected abstract void onFirstVisible();

    /**
     * 销毁view资源
     */
    protected abstract void destroyView();

    public abstract int getLayoutId();

    protected <T extends View> T findView(int resId) {
        // Unchecked cast, so a wrong T fails with ClassCastException at the caller's assignment.
        // viewRoot must already be set by onCreateView.
        return (T) viewRoot.findViewById(resId);
    }

    protected <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    /**
     * 当用户可见时
     */
    private void isVisibleToUser() {
        if (getUserVisibleHint()) {
            isFirstVisible();
        }
    }

    /**
     * 当用户可见时
     */
    private void isFirstVisible() {
        // Example: once the fragment is prepared, hints true, false, true, false give
        // onFirstVisible, nothing, onFResume, onFPause.
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstVisible();
        } else {
            onFResume();
        }
    }

    /**
     * 当用户不可见时
     */
    private void isFirstInvisible() {
        // The first invisible hint only calls the empty onFirstInvisible, so no onFPause follows
        // the first onFirstVisible.
        if (isFirstInvisible) {
            isFirstInvisible = false;
            onFirstInvisible();
        } else {
            onFPause();
        }
    }

    /**
     * 是否已经加载过数据
     */
    private boolean isLoaded() {
        return isLoaded;
    }

    /**
     * 数据加载完成
     */
    public void loaded() {
        // The flag is read only in onActivityCreated, so calling this after that point takes
        // effect at the next view creation.
        this.isLoaded = true;
    }

    protected void onFResume() {

    }

    /**
     * 当fragment由可见变为不可见时
     */
    private void onFirstInvisible() {

    }

    protected void onFPause() {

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
     * 判断当前的activity是否finishing
     *
     * @return boolean
     */
    protected boolean isActivityFinish() {
        // A missing activity counts as finishing.
        return getActivity() == null ? true : getActivity().isFinishing();
    }

    @Override
    public void onClick(View v) {
        // TODO onClick没有抽象化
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
        // The dialog is closed before the lifecycle check. hideProgressDialog checks the activity
        // on its own, and the dispatch below is skipped for a detached, finishing or hidden
        // fragment.
        hideProgressDialog();
        if (getActivity() == null || getActivity().isFinishing() || isHidden()) return;
        // A null message or null code goes to onNoData. Codes not matched below, such as "0", go
        // to onSuccess.
        if (null != baseMessage && null != baseMessage.getCode()) {
            if ("201".equals(baseMessage.getCode())) {// 状态码为201 身份已失效
                UiUtil.showFailedStateDialog(getContext()).show();
            } else if ("1".equals(baseMessage.getCode()) || "2".equals(baseMessage.getCode())) {// 状态码为1或2 网络请求失败
                onServerError(taskId);
                // The toast follows onServerError and is controlled per message by isShowToast.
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
        // TODO 数据为空时处理
    }
}
