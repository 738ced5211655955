/*
 * Connects AttendCampaignFragment's view fields to views in its inflated layout, and later
 * releases them. The constructor looks up each id in the source view and assigns the cast result
 * to the matching field. unbind sets those same fields to null and refuses a second call.
 * ButterKnife.bind in the fragment returns an instance of this class, and the fragment keeps it as
 * its Unbinder.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.MyNoNetTip;

public class AttendCampaignFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value afterwards marks the bindings as cleared.
     */
    private AttendCampaignFragment target;

    @UiThread
    public AttendCampaignFragment_ViewBinding(AttendCampaignFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type. The description string names the field in that message.
        target.mNoDataTips = Utils.findRequiredViewAsType(source, R.id.ll_attendcampaigntips, "field 'mNoDataTips'", LinearLayout.class);
        target.mAttendcampaigninfo = Utils.findRequiredViewAsType(source, R.id.tv_attendcampaigninfo, "field 'mAttendcampaigninfo'", TextView.class);
        target.mTicketText = Utils.findRequiredViewAsType(source, R.id.sm_text, "field 'mTicketText'", TextView.class);
        target.mPlatformText = Utils.findRequiredViewAsType(source, R.id.tv_attendcampaignplatform, "field 'mPlatformText'", TextView.class);
        target.mPlatformContainer = Utils.findRequiredViewAsType(source, R.id.ll_attendcampaignplatform, "field 'mPlatformContainer'", LinearLayout.class);
        target.mPlatformLayout = Utils.findRequiredViewAsType(source, R.id.rl_attendcampaignplatform, "field 'mPlatformLayout'", RelativeLayout.class);
        target.mKitchenText = Utils.findRequiredViewAsType(source, R.id.tv_attendcampaigncooker, "field 'mKitchenText'", TextView.class);
        target.mKitchenContainer = Utils.findRequiredViewAsType(source, R.id.ll_attendcampaigncooker, "field 'mKitchenContainer'", LinearLayout.class);
        target.mKitchenLayout = Utils.findRequiredViewAsType(source, R.id.rl_attendcampaigncooker, "field 'mKitchenLayout'", RelativeLayout.class);
        target.mAttendcampaignshow = Utils.findRequiredViewAsType(source, R.id.ll_attendcampaignshow, "field 'mAttendcampaignshow'", LinearLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.sv_attendcampaign, "field 'mRootView'", ScrollView.class);
        target.mNoNetTip = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNoNetTip'", MyNoNetTip.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the view fields below
        // can still be set to null. A second call finds null and throws.
        AttendCampaignFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoDataTips = null;
        target.mAttendcampaigninfo = null;
        target.mTicketText = null;
        target.mPlatformText = null;
        target.mPlatformContainer = null;
        target.mPlatformLayout = null;
        target.mKitchenText = null;
        target.mKitchenContainer = null;
        target.mKitchenLayout = null;
        target.mAttendcampaignshow = null;
        target.mRootView = null;
        target.mNoNetTip = null;
    }
}
