/*
 * A DialogFragment that asks to confirm sending a coupon: it shows the threshold, discount and
 * recipient count passed to its constructor, then on confirm calls onDialogBack on the hosting
 * AddCouponActivity before closing. The values live in fields and are written to the
 * instance-state bundle. When the fragment is recreated, onCreate reads them back but closes the
 * fragment at once instead of showing them.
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

public class HintDialog extends DialogFragment implements View.OnClickListener {

    private Activity activity = getActivity();
    private int theme = R.style.customDialog;
    private int layoutRes;
    /**
     * Whole amounts shown as is: leastMoney 50 and couponAmount 10 read "满50减10元", and persons 3
     * reads "确认给3位饭友发送".
     */
    private int mLeastMoney, mCouponAmount, persons;

    public HintDialog() {
    }

    public HintDialog(Activity activity) {
        this.activity = activity;
    }

    public HintDialog(Activity activity, int layoutRes) {
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    /**
     * The framework recreates fragments through the empty constructor, so these arguments survive
     * a recreate only through onSaveInstanceState.
     */
    public HintDialog(Activity activity, int theme, int layoutRes, int leastMoney, int couponAmount, int persons) {
        this.theme = theme;
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.mLeastMoney = leastMoney;
        this.mCouponAmount = couponAmount;
        this.persons = persons;
    }

    private Button mComfirmBtn, mCancelBtn;
    private TextView mMessage, mMessage2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when the fragment is being recreated from saved state.
        if (savedInstanceState != null) {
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
        outState.putInt("layoutRes", layoutRes);
        outState.putInt("leastMoney", mLeastMoney);
        outState.putInt("couponAmount", mCouponAmount);
        outState.putInt("persons", persons);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutRes must contain the four ids initView looks up, since they are used without null
        // checks.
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
            case R.id.btn_addticketcancel:
                dismiss();
                break;
            case R.id.btn_addticketcomfirm:
                // The host must be AddCouponActivity, or the cast throws ClassCastException; if
                // the fragment is detached, getActivity is null and the tap leaves the dialog
                // open.
                AddCouponActivity instance = (AddCouponActivity)getActivity();
                if (instance != null) {
                instance.onDialogBack();
                dismiss();
                }
                break;

        }
    }
}
