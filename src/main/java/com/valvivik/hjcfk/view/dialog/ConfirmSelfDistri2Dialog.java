/*
 * Shows a choice dialog with two delivery options and a cancel entry, and routes all three clicks
 * through one onClick that switches on the view id. The two option handlers only forward to the
 * SelfDistriDelegate and leave the dialog open, while cancel logs a statistics event and then
 * closes the dialog. The title is set from outside with setTipTitle.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

public class ConfirmSelfDistri2Dialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTV;
    private TextView mSelfDistriTV;
    private TextView mShansongTV;
    private TextView mCancelTV;
    private SelfDistriDelegate mDelegate;

    public ConfirmSelfDistri2Dialog(Context context) {
        super(context, R.style.com_cheng_dialog);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_confirmselfdistri2);
        // Back does not close the dialog, so only the cancel entry or a delegate can close it.
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mSelfDistriTV = (TextView) findViewById(R.id.tv_selfdistri);
        mShansongTV = (TextView) findViewById(R.id.tv_shansong);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initListener() {
        mSelfDistriTV.setOnClickListener(this);
        mShansongTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                clickCancel();
                break;
            case R.id.tv_selfdistri:
                clickSelfDistri();
                break;
            case R.id.tv_shansong:
                clickShansong();
                break;
            default:
                break;
        }
    }


    /**
     * The views are found in the constructor, so this can be called right after construction,
     * before show.
     */
    public void setTipTitle(String title){
        mTitleTV.setText(title);
    }

    /**
     * Does not close the dialog, leaving that to the delegate; with no delegate set, the click
     * does nothing.
     */
    private void clickSelfDistri() {
        if (mDelegate != null) {
            mDelegate.onSelfDitriClick();
        }
    }

    private void clickShansong() {
        if (mDelegate != null) {
            mDelegate.onShansongClick();
        }
    }

    private void clickCancel(){
        // The event is logged before cancel, so every cancel press is recorded.
        HJClickAgent.onEvent(getContext(), "longdis_actual_cancle");
        cancel();
    }


    public SelfDistriDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(SelfDistriDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    /**
     * Implemented by the caller to act on the two option clicks; neither call closes the dialog by
     * itself.
     */
    public interface SelfDistriDelegate {
        public void onSelfDitriClick();
        public void onShansongClick();
    }

}
