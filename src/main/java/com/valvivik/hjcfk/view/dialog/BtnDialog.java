/*
 * Asks the cook to confirm sending a coupon, showing the recipient count and the spend-threshold
 * and discount amounts. On confirm it calls onDialogBack on the host AddCouponActivity before
 * closing, and cancel simply dismisses. The values come from the six-argument constructor and are
 * written to the saved-state bundle along with the theme id, but an instance rebuilt from that
 * bundle dismisses itself in onCreate. The inflated layout must hold the confirm and cancel
 * buttons and the two message views found in initView.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.activity.AddCouponActivity;

public class BtnDialog extends DialogFragment implements View.OnClickListener {

    /**
     * getActivity() returns null during construction, so this stays null unless a constructor sets
     * it.
     */
    private Activity activity = getActivity();
    private int theme = R.style.customDialog;
    private int layoutRes;
    private Button mComfirmBtn;
    private Button mCancelBtn;
    private TextView mMessage;
    private TextView mMessage2;
    private int mLeastMoney;
    private int mCouponAmount;
    private int persons;

    public BtnDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Passing theme as the default keeps the field's initial style when the key is
            // missing. The other keys fall back to 0.
            theme = savedInstanceState.getInt("theme", theme);
            layoutRes = savedInstanceState.getInt("layoutRes");
            mLeastMoney = savedInstanceState.getInt("leastMoney");
            mCouponAmount = savedInstanceState.getInt("couponAmount");
            persons = savedInstanceState.getInt("persons");
            // AddCouponActivity keeps no picks across a recreate, so a confirm here would send
            // other values than this dialog shows: close it and let the cook pick again.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys here must match the ones read back in onCreate.
        outState.putInt("theme", theme);
        outState.putInt("layoutRes", layoutRes);
        outState.putInt("leastMoney", mLeastMoney);
        outState.putInt("couponAmount", mCouponAmount);
        outState.putInt("persons", persons);
    }

    public BtnDialog(Activity activity) {
        this.activity = activity;
    }

    public BtnDialog(Activity activity, int resLayout) {
        this.activity = activity;
        this.layoutRes = resLayout;
    }

    /**
     * LeastMoney is the minimum spend and money the discount, as initView shows them.
     */
    public BtnDialog(Activity activity, int theme, int resLayout, int LeastMoney, int money, int persons) {
        this.theme = theme;
        this.activity = activity;
        this.layoutRes = resLayout;
        this.mLeastMoney = LeastMoney;
        this.mCouponAmount = money;
        this.persons = persons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutRes comes from the constructor or from the restored bundle.
        View v = inflater.inflate(layoutRes, container, false);

        initView(v);
        initListener();

        return v;
    }

    private void initView(View v) {
        mComfirmBtn = (Button) v.findViewById(R.id.btn_addticketcomfirm);
        mCancelBtn = (Button) v.findViewById(R.id.btn_addticketcancel);
        mMessage = (TextView) v.findViewById(R.id.tv_addticketmessage2);
        mMessage2 = (TextView) v.findViewById(R.id.tv_addticketmessage1);

        // With persons 3, least money 50 and amount 10, these read "确认给3位饭友发送" and "满50减10元". Note
        // that mMessage2 is bound to the first message view.
        mMessage2.setText("确认给" + persons + "位饭友发送");
        mMessage.setText("满" + mLeastMoney + "减" + mCouponAmount + "元");
    }

    private void initListener() {
        mComfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addticketcancel:// 取消
                dismiss();
                break;
            case R.id.btn_addticketcomfirm:// 确认
                // The host must be AddCouponActivity for this cast. If no activity is attached,
                // the tap is ignored and the dialog stays open.
                AddCouponActivity instance = (AddCouponActivity) getActivity();
                if (instance != null) {
                    instance.onDialogBack();
                    dismiss();
                }
                break;
        }
    }
}
