/*
 * Asks the user to confirm sending a number of coupons and builds its three message lines from the
 * values given to the seven-argument constructor. The layout is set and the views are looked up in
 * onCreate, which the platform runs when the dialog is first shown, so the views exist only from
 * then on. Confirm posts a message to the handler set through setHandler and closes the dialog;
 * cancel just closes it.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

public class SaveDialog extends Dialog implements View.OnClickListener{
    private int layoutRes;
    private Button mYesBtn;
    private Button mNoBtn;
    private TextView mContent1TV;
    private TextView mContent2TV;
    private TextView mContent3TV;
    private Handler mHandler;
    private         int userNum;
    private         String leastMoney;
    private         String couponAmount;
    private         String couponType;
    private          android.app.Activity activity;
    /**
     * Message code put into the message sent on confirm so the receiving handler can tell it
     * apart.
     */
    private static final int kSEND_TICKET_COMFIRM = 1111;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    public SaveDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public SaveDialog(Activity activity,int resLayout) {
        super(activity);
        this.activity = activity;
        layoutRes = resLayout;
    }

    /**
     * Only this constructor sets the coupon fields; with the shorter ones they stay unset.
     */
    public SaveDialog(Activity activity,int theme, int resLayout, int userNum, String leastMoney,
                      String couponAmount, String couponType) {
        super(activity, theme);
        this.userNum = userNum;
        this.leastMoney = leastMoney;
        this.couponAmount = couponAmount;
        this.couponType = couponType;
        this.activity = activity;
        layoutRes = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        initView();
        initListener();
    }

    private void initView() {
        mYesBtn = (Button) findViewById(R.id.btn_sure);
        mNoBtn =  (Button) findViewById(R.id.btn_cancel);
        mContent1TV = (TextView) findViewById(R.id.tv_message1);
        mContent1TV.setText("确定发送"+ userNum + "张 ");
        mContent2TV = (TextView) findViewById(R.id.tv_message2);
        // A minimum of "0" means no threshold, so only the amount is shown; otherwise the
        // threshold form is used. Example: leastMoney "50" and couponAmount "10" give 满50减10元.
        if ("0".equals(leastMoney)){
            mContent2TV.setText(couponAmount + "元");
        } else {
            mContent2TV.setText("满" + leastMoney + "减" + couponAmount + "元");
        }
        mContent3TV = (TextView) findViewById(R.id.tv_message3);
        mContent3TV.setText(" " + couponType + "?");
    }




    private void initListener(){
        mYesBtn.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                    dismiss();
                break;
            case R.id.btn_sure:
                // Without a handler the confirm tap does nothing and the dialog stays open.
                if(mHandler!=null) {
                    // obtainMessage takes a message from the shared pool and targets it at this
                    // handler.
                    Message msg = mHandler.obtainMessage();
                    msg.what = kSEND_TICKET_COMFIRM;
                    mHandler.sendMessage(msg);
                    dismiss();
                }
                break;
        }
    }
}
