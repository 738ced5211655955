/*
 * Asks the user to confirm joining a campaign. A yes tap posts message code 1001 to the handler
 * given through setHandler and closes the dialog, while a no tap just closes it. The layout passed
 * to the constructor must contain the btn_sure and btn_cancel buttons.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.valvivik.hjcfk.R;

public class AttendCampaignDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Handler mHandler;
    private int layoutRes;

    private Button mYesBtn;
    private Button mNoBtn;

    /**
     * The what value the receiving handler must check for.
     */
    private static final int kATTEND_CAMPAIGN = 1001;// 报名参加活动

    public AttendCampaignDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public AttendCampaignDialog(Activity activity, int resLayout) {
        super(activity);
        this.activity = activity;
        this.layoutRes = resLayout;
    }

    public AttendCampaignDialog(Activity activity, int theme, int resLayout) {
        super(activity, theme);
        this.activity = activity;
        this.layoutRes = resLayout;
    }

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
        mYesBtn = (Button) findViewById(R.id.btn_sure);
        mNoBtn = (Button) findViewById(R.id.btn_cancel);
    }

    private void initListener() {
        mYesBtn.setOnClickListener(this);
        mNoBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Without a handler the yes tap does nothing and the dialog stays open, so
                // setHandler must be called before the user can tap.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = kATTEND_CAMPAIGN;
                    // sendMessage only queues the message, so the handler's code runs after this
                    // click returns, on the handler's own thread.
                    mHandler.sendMessage(msg);
                    this.dismiss();
                }
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }
}
