/*
 * Shows a drop-down popup of five order-status filters (all, new, unfinished, finished, refund)
 * and forwards the picked one to a delegate. While the popup is shown, the host activity's window
 * is dimmed to half alpha. A dismiss listener restores full alpha whenever the popup closes. Each
 * click logs a statistics event, dismisses the popup and then passes the tapped item's label text
 * to the matching delegate method. Calling showPopupWindow again while the popup is open closes it
 * instead.
 */
package com.valvivik.hjcfk.v3.order.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

import java.lang.ref.WeakReference;

public class OrderDetailFilterPpw extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private Activity mActivity;
    private FilterOrderDelegate mDelegate;
    /**
     * The index order here (0 all, 1 new, 2 unfinished, 3 finished, 4 refund) is the order the
     * click handlers rely on when reading the label text.
     */
    private TextView[] mItemTVs = new TextView[5];

    public OrderDetailFilterPpw(Activity context) {
        mActivity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.ppw_orderdetail_filter, null);
        initView(rootView);
        initListener();

        context.getWindowManager().getDefaultDisplay()
                .getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(rootView);
        // The popup is half the display width less 50 pixels. For example, a 1080-pixel display
        // gives 490.
        setWidth(width / 2 - 50);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Together with the background set in showPopupWindow, these settings let a touch outside
        // the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Attached here so that every dismissal path restores the window's alpha. That includes
        // item clicks, outside touches and the toggle.
        setOnDismissListener(new PoponDismissListener(this));
    }

    private void initView(View root) {
        mItemTVs[0] = (TextView) root.findViewById(R.id.tv_all);
        mItemTVs[1] = (TextView) root.findViewById(R.id.tv_neworder);
        mItemTVs[2] = (TextView) root.findViewById(R.id.tv_unfinished);
        mItemTVs[3] = (TextView) root.findViewById(R.id.tv_finished);
        mItemTVs[4] = (TextView) root.findViewById(R.id.tv_refund);
    }

    private void initListener() {
        int pos, length = mItemTVs.length;
        for (pos = 0; pos < length; pos++) {
            mItemTVs[pos].setOnClickListener(this);
        }
    }

    /**
     * Only the "all" label changes, and that text is what onAllClick receives.
     */
    public void updateType(boolean isTomorrow) {
        if (isTomorrow) {
            mItemTVs[0].setText("明日全部");
        } else {
            mItemTVs[0].setText("今日全部");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                getAll();
                break;
            case R.id.tv_unfinished:
                getUnFinished();
                break;
            case R.id.tv_neworder:
                getNewOrder();
                break;
            case R.id.tv_finished:
                getFinished();
                break;
            case R.id.tv_refund:
                getRefund();
                break;
        }
    }

    /**
     * The popup is dismissed before the delegate runs, so the window alpha is already back to 1
     * when the filter is applied. The other four handlers follow the same order.
     */
    private void getAll() {
        HJClickAgent.onEvent(mActivity, "detail_screen_total");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onAllClick(mItemTVs[0].getText().toString(), true);
        }
    }

    private void getNewOrder() {
        HJClickAgent.onEvent(mActivity, "detail_screen_new");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onNewOrderClick(mItemTVs[1].getText().toString(), true);
        }
    }

    private void getUnFinished() {
        HJClickAgent.onEvent(mActivity, "detail_screen_undone");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onUnFinishedClick(mItemTVs[2].getText().toString(), true);
        }
    }

    private void getFinished() {
        HJClickAgent.onEvent(mActivity, "detail_screen_distriunlaunched");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onFinishedClick(mItemTVs[3].getText().toString(), true);
        }
    }

    private void getRefund() {
        HJClickAgent.onEvent(mActivity, "detail_screen_refunding");
        dismiss();
        if (mDelegate != null) {
            mDelegate.onRefundClick(mItemTVs[4].getText().toString(), true);
        }
    }

    /**
     * Acts as a toggle. The x offset is half of the parent's layout-params width. A MATCH_PARENT
     * width of -1 gives 0 in integer division, and WRAP_CONTENT (-2) gives -1.
     */
    public void showPopupWindow(View parent, int yoff) {
        if (!this.isShowing()) {
            setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_filterorder_pop));
            setAnimationStyle(R.style.AnimationPreview);
            backgroundAlpha(0.5f);// 透明度
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, yoff);
        } else {
            this.dismiss();
        }
    }

    public void setDelegate(FilterOrderDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Holds the popup only weakly, so this listener does not keep the popup reachable by itself.
     * If the popup is already gone, the alpha is left unchanged.
     */
    private static class PoponDismissListener implements PopupWindow.OnDismissListener {

        private WeakReference<OrderDetailFilterPpw> diyDemoPpwRef;

        public PoponDismissListener(OrderDetailFilterPpw diyPopup) {
            this.diyDemoPpwRef = new WeakReference<OrderDetailFilterPpw>(diyPopup);
        }

        @Override
        public void onDismiss() {
            OrderDetailFilterPpw diyPopup = this.diyDemoPpwRef.get();
            if (diyPopup != null) {
                diyPopup.backgroundAlpha(1f);
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window, not just the popup. That is why it must be
     * reset to 1 on dismiss.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Every call made from this popup passes true as the second argument.
     */
    public interface FilterOrderDelegate {

        void onAllClick(String title, boolean userKey);

        void onNewOrderClick(String title, boolean userKey);

        void onUnFinishedClick(String title, boolean userKey);

        void onFinishedClick(String title, boolean userKey);

        void onRefundClick(String title, boolean userKey);
    }

}
