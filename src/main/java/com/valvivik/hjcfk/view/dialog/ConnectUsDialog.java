/*
 * Shows two contacts' names and phone numbers from a ConnectUsInfo and opens the phone dialer when
 * either number is tapped. Views are built in onCreate, not in the constructor, so the layout
 * chosen by the constructor is inflated only when the dialog is first created. Two of the
 * constructors leave mConnectUsInfo null; initView then substitutes a new ConnectUsInfo before
 * reading its two contacts.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.setting.model.ConnectUsInfo;

public class ConnectUsDialog extends Dialog implements  View.OnClickListener{

    private int mLayoutRes;
    /**
     * Kept so onClick can start the dial activity.
     */
    private Context mContext;

    private TextView mName2TV;
    private TextView mPhone2TV;
    private TextView mName3TV;
    private TextView mPhone3TV;

    private ConnectUsInfo mConnectUsInfo;

    public ConnectUsDialog(Context context) {
        super(context);
        this.mContext = context;
        // Default layout; a layout passed to the other constructors must contain the four TextView
        // ids looked up in initView.
        this.mLayoutRes = R.layout.dialog_connectus;
    }

    public ConnectUsDialog(Context context, int layoutResID) {
        super(context);
        this.mContext = context;
        this.mLayoutRes = layoutResID;
    }

    public ConnectUsDialog(Context context, int themeResId, int layoutResID, ConnectUsInfo info) {
        super(context, themeResId);
        this.mContext = context;
        this.mLayoutRes = layoutResID;
        this.mConnectUsInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutRes);
        initView();
        initListener();
    }

    private void initView(){
        mName2TV = (TextView) findViewById(R.id.tv_name2);
        mName3TV = (TextView) findViewById(R.id.tv_name3);
        mPhone2TV = (TextView) findViewById(R.id.tv_phone2);
        mPhone3TV = (TextView) findViewById(R.id.tv_phone3);

        if (mConnectUsInfo == null) {
            mConnectUsInfo = new ConnectUsInfo();
        }
        // The contact objects are read without a null check, so getBd() and getCustomer() must
        // return non-null values here.
        mName2TV.setText(mConnectUsInfo.getBd().getName());
        mPhone2TV.setText(mConnectUsInfo.getBd().getPhone());
        mName3TV.setText(mConnectUsInfo.getCustomer().getName());
        mPhone3TV.setText(mConnectUsInfo.getCustomer().getPhone());
    }

    private void initListener(){
        mPhone2TV.setOnClickListener(this);
        mPhone3TV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (mConnectUsInfo != null) {
            switch (v.getId()) {
                case R.id.tv_phone2:
                    // A tap dials only when the number is non-empty and not the placeholder "暂无";
                    // otherwise nothing happens and the dialog stays open.
                    if (mConnectUsInfo.getBd() != null && !TextUtils.isEmpty(mConnectUsInfo.getBd().getPhone())
                            && !"暂无".equals(mConnectUsInfo.getBd().getPhone())) {
                        // The DIAL action only fills in the dialer with the number and does not
                        // place the call; the dialog is dismissed after the launch.
                        Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mConnectUsInfo.getBd().getPhone()));
                        mContext.startActivity(dialIntent);
                        dismiss();
                    }
                    break;
                case R.id.tv_phone3:
                    if (mConnectUsInfo.getCustomer() != null && !TextUtils.isEmpty(mConnectUsInfo.getCustomer().getPhone())
                            && !"暂无".equals(mConnectUsInfo.getCustomer().getPhone())) {
                        // Same rule as the first number, applied to the customer contact.
                        Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mConnectUsInfo.getCustomer().getPhone()));
                        mContext.startActivity(dialIntent);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
