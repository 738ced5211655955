/*
 * A drop-down popup offering six order filters: tapping one logs a click event, closes the popup
 * and reports the item's label to a FilterOrderDelegate. showPopupWindow dims the whole activity
 * window to half alpha before showing. Every dismissal, whatever its cause, goes through
 * PoponDismissListener, which restores full alpha. mCurrentChoiceTV records the last reported
 * choice, starting at the "all" item.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public class FilterOrderPpw extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private View rootView;
    /**1 全部订单  2 未接单  3 未配送  4 配送员未接单  5 未完成  6 未确认退单       */
    private TextView[] mItemTVs = new TextView[6];
    private static class PoponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Holds the popup only weakly; once it has been collected, onDismiss does nothing.
         */
        private WeakReference<FilterOrderPpw> diyDemoPpwRef;

        public PoponDismissListener(FilterOrderPpw diyPopup) {
            this.diyDemoPpwRef = new WeakReference<>(diyPopup);
        }

        @Override
        public void onDismiss() {
            FilterOrderPpw diyPopup = diyDemoPpwRef.get();
            if (diyPopup != null) {
                // 窗口消失，取消背景半透明
                diyPopup.backgroundAlpha(1f);
            }
        }
    }

    private FilterOrderDelegate mDelegate;

    public FilterOrderPpw(Activity context) {
        this.mActivity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are not applied; the popup's
        // size is set explicitly below.
        rootView = inflater.inflate(R.layout.ppw_filter_order, null);
        initView(rootView);
        initListener();
        context.getWindowManager().getDefaultDisplay().getHeight();
        // Display width in pixels, used only for the popup width.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(rootView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(w / 2-50);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focusable and outside-touchable on and a background drawable set in
        // showPopupWindow, a tap outside closes the popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 设置有蒙层
        this.setOnDismissListener(new PoponDismissListener(this));
    }

    private void initView(View rootView) {
        mItemTVs[0] = (TextView) rootView.findViewById(R.id.tv_all);
        mItemTVs[1] = (TextView) rootView.findViewById(R.id.tv_unaccept);
        mItemTVs[2] = (TextView) rootView.findViewById(R.id.tv_undiviliery);
        mItemTVs[3] = (TextView) rootView.findViewById(R.id.tv_diviliery_unaccept);
        mItemTVs[4] = (TextView) rootView.findViewById(R.id.tv_unfinished);
        mItemTVs[5] = (TextView) rootView.findViewById(R.id.tv_unconfirm_refund);
        // The choice starts at the "all" item before any tap.
        mCurrentChoiceTV = mItemTVs[0];
    }

    private void initListener() {
        int len = mItemTVs.length;
        // Every item routes to the same onClick, which tells them apart by view id.
        for (int i = 0; i < len; i++)  mItemTVs[i].setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                getAll();
                break;
            case R.id.tv_unaccept:
                getUnAccept();
                break;
            case R.id.tv_undiviliery:
                getUnDiviliery();
                break;
            case R.id.tv_diviliery_unaccept:
                getDivilieryUnAccept();
                break;
            case R.id.tv_unfinished:
                getUnFinished();
                break;
            case R.id.tv_unconfirm_refund:
                getUnConfirmRefund();
                break;
            default:
                break;
        }
    }
    private void getAll() {
        HJClickAgent.onEvent(mActivity,"detail_screen_total");
        // dismiss runs the dismiss listener first, so the window alpha is back to 1 before the
        // delegate reacts.
        dismiss();
        if (mDelegate != null) {
            // Passes the label as shown in the layout, with flag true; the choice is recorded only
            // when a delegate is set.
            mDelegate.onAllClick(mItemTVs[0].getText().toString(), true);
            mCurrentChoiceTV = mItemTVs[0];
        }
    }

    private void getUnAccept() {
        HJClickAgent.onEvent(mActivity,"detail_screen_new");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onUnAcceptClick(mItemTVs[1].getText().toString(), true);
            mCurrentChoiceTV = mItemTVs[1];
        }
    }

    private void getUnDiviliery() {
        HJClickAgent.onEvent(mActivity,"detail_screen_distriunlaunched");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onUnDiliveryClick(mItemTVs[2].getText().toString(), true);
            mCurrentChoiceTV = mItemTVs[2];
        }
    }

    private void getDivilieryUnAccept() {
        HJClickAgent.onEvent(mActivity,"detail_screen_undistriAccept");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onDiliveryUnAcceptClick(mItemTVs[3].getText().toString(), true);
            mCurrentChoiceTV = mItemTVs[3];
        }
    }

    private void getUnFinished() {
        HJClickAgent.onEvent(mActivity,"detail_screen_undone");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onUnFinishedClick(mItemTVs[4].getText().toString(), true);
            mCurrentChoiceTV = mItemTVs[4];
        }
    }

    private void getUnConfirmRefund() {
        HJClickAgent.onEvent(mActivity,"detail_screen_refunding");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onUnConfirmRefundClick(mItemTVs[5].getText().toString(), true);
            mCurrentChoiceTV = mItemTVs[5];
        }
    }

    private TextView mCurrentChoiceTV;

    /**
     * Marks the current choice selected and clears every other item; with no choice nothing
     * changes.
     */
    private void updateItems() {
        if (mCurrentChoiceTV != null) {
            int len = mItemTVs.length;
            for (int i = 0; i < len; i++) {
                if (mCurrentChoiceTV == mItemTVs[i]) {
                    mCurrentChoiceTV.setSelected(true);
                }else {
                    mItemTVs[i].setSelected(false);
                }
            }
        }
    }

    /**
     * Acts as a toggle: a call while the popup is showing closes it instead of showing it again.
     */
    public void showPopupWindow(View parent, int yoff) {
        if (!isShowing()) {
            this.setBackgroundDrawable(mActivity.getResources().getDrawable(
                    R.drawable.bg_filterorder_pop));
            this.setAnimationStyle(R.style.AnimationPreview);
            backgroundAlpha(0.5f);
            // The x offset is half the parent's layout-param width in integer division: 300 gives
            // 150, MATCH_PARENT (-1) gives 0 and WRAP_CONTENT (-2) gives -1.
            this.showAsDropDown(parent, parent.getLayoutParams().width/2, yoff);
        } else {
            this.dismiss();
        }
    }

    /**设置菜单项点击监听器 */
    public void setDelegate(FilterOrderDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * 设置屏幕背景透明
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {

        // The alpha applies to the whole activity window: 0.5 dims it and 1 restores it.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }
    /**菜单项点击事件接口 */
    public interface FilterOrderDelegate {
        /**全部 */
        void onAllClick(String way, boolean flag);
        /**未接单 */
        void onUnAcceptClick(String way, boolean flag);
        /**未配送 */
        void onUnDiliveryClick(String way, boolean flag);
        /**配送单未接单 */
        void onDiliveryUnAcceptClick(String way, boolean flag);
        /**未完成 */
        void onUnFinishedClick(String way, boolean flag);
        /**未确认退单  */
        void onUnConfirmRefundClick(String way, boolean flag);
    }

}
