/*
 * Shows a menu for one coupon with send, delete and cancel rows. Send opens a CouponProtocolDialog
 * carrying the coupon fields and protocol text, and delete opens a DeleteDialog wired to this
 * menu's handler. Either choice also writes two preferences that point the marketing screen at the
 * coupon list tab, then closes this menu. Only the long constructor fills the layout, handler and
 * coupon fields, and onCreate inflates layoutRes.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import java.util.List;

public class BottomDialog extends Dialog implements View.OnClickListener {

    /**
     * Handed to CouponProtocolDialog as its request code.
     */
    private static final int REQUEST_CODE_USER_COUPON = 1002;// 在营销界面显示优惠券发放列表

    private Activity activity;
    private int layoutRes;
    private TextView mSendTV, mDeleteTV, mCancelTV;
    private Handler mHandler;
    private String couponAmount;// 优惠券金额
    private String couponType;// 优惠券类型
    private String leastMoney;// 优惠券起点金额
    private String basic_id;

    private String mProtocolTitleTV;// 协议标题
    private List<String> mProtocolData;// 协议详细内容数据

    public BottomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The raw List is stored as List<String> without a check, so callers must pass strings only.
     */
    public BottomDialog(Activity activity, Handler handler, int theme, int resLayout, String basic_id, String couponType, String couponAmount, String leastMoney,
                        String content, List mProtocolData, String mProtocolTitleTV) {
        super(activity, theme);

        this.mProtocolTitleTV = mProtocolTitleTV;
        this.mProtocolData = mProtocolData;
        this.basic_id = basic_id;
        this.couponAmount = couponAmount;
        this.couponType = couponType;
        this.leastMoney = leastMoney;
        this.mHandler = handler;
        this.activity = activity;
        this.layoutRes = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        initView();
        initListener();
    }

    private void initView() {
        mSendTV = (TextView) findViewById(R.id.tv_send);
        mDeleteTV = (TextView) findViewById(R.id.tv_delete);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initListener() {
        mSendTV.setOnClickListener(this);
        mDeleteTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:// 发送
                // The follow-up dialog is built on this menu's activity, not on this dialog, so it
                // stays up after this menu is dismissed below.
                CouponProtocolDialog proDialog = new CouponProtocolDialog(activity, R.style.customDialog, R.layout.dialog_sendvoucherprotocol, REQUEST_CODE_USER_COUPON, basic_id,
                        couponType, couponAmount, leastMoney, mProtocolData, mProtocolTitleTV);

                proDialog.setCanceledOnTouchOutside(false);
                proDialog.show();
                // 进入营销主页，优惠券发放列表
                SharedPreferencesUtil.setPreference("isNeedLocationToTab", true);
                SharedPreferencesUtil.setPreference("locationToTab", 0);
                this.dismiss();
                break;
            case R.id.tv_delete:// 删除优惠券
                DeleteDialog delDialog = new DeleteDialog(activity, R.style.customDialog, R.layout.dialog_delete, couponAmount, leastMoney, couponType);
                // Passing the same handler lets DeleteDialog report back to whoever supplied this
                // menu's handler.
                delDialog.setHandler(mHandler);
                delDialog.setCanceledOnTouchOutside(false);
                delDialog.show();
                // 进入营销主页，优惠券发放列表
                SharedPreferencesUtil.setPreference("isNeedLocationToTab", true);
                SharedPreferencesUtil.setPreference("locationToTab", 0);
                // Closing here leaves only the delete dialog on screen.
                this.dismiss();
                break;
            case R.id.tv_cancel:// 取消
                this.dismiss();
                break;
        }
    }
}
