/*
 * Asks the user to confirm a delete: cancel just closes, while confirm posts a message with what
 * 1101 to the Handler given through setHandler and then closes. The delete itself is left to
 * whoever owns that Handler.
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

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private int layoutRes;
    private Button mYesBtn, mNoBtn;
    private Handler mHandler;
    private TextView mDelMessageTV;
    private Activity activity;
    private String couponAmount, leastMoney, couponType;

    public DeleteDialog(Activity activity){
        super(activity);
        this.activity = activity;
    }
    public DeleteDialog(Activity activity,int layoutRes){
        super(activity);
        this.activity = activity;
        this.layoutRes = layoutRes;
    }
    public DeleteDialog(Activity activity, int theme, int layoutRes, String couponAmount, String leastMoney, String couponType) {
        super(activity, theme);
        this.couponAmount = couponAmount;
        this.leastMoney = leastMoney;
        this.couponType = couponType;
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    /**
     * Value placed in msg.what; the Handler's receiver must test for 1101 to recognise a confirmed
     * delete.
     */
    private static final int kURLCONNECTION_GET_RESPONSE = 1101;

    /**
     * Must be called before the confirm button is tapped; with no Handler set, confirm sends
     * nothing and the dialog stays open.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        initView();
        initListener();
        
    }

    private void initView() {
        // The layout given as layoutRes must contain btn_sure, btn_cancel and tv_delete, because
        // initListener uses the buttons without null checks.
        mYesBtn = (Button) findViewById(R.id.btn_sure);
        mNoBtn = (Button) findViewById(R.id.btn_cancel);
        mDelMessageTV = (TextView) findViewById(R.id.tv_delete);
    }

    private void initListener() {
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
                if (mHandler != null) {
                    // obtainMessage binds the message to this Handler, so sendMessage delivers it
                    // on the thread that Handler belongs to.
                    Message msg = mHandler.obtainMessage();
                    msg.what = kURLCONNECTION_GET_RESPONSE;
                    mHandler.sendMessage(msg);
                    dismiss();
                    break;
                }
        }
    }
}
