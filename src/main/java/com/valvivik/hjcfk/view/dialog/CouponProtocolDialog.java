/*
 * Shows a titled list of protocol lines with a confirm button and a close icon, and on confirm
 * opens one of three screens chosen by requestCode. The screen receives the values that the
 * matching constructor stored. The constructors only copy arguments into fields; onCreate then
 * inflates layoutRes, binds the title and list, and routes both taps to onClick. Each constructor
 * fills a different set of fields, so the requestCode passed must match the fields that screen
 * reads: 1001 reads none, 1002 reads the coupon values, 1003 reads activity_id, is_stats and
 * fromTag.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.operation.activity.AddCouponActivity;
import com.valvivik.hjcfk.operation.activity.ChooseUserTypeActivity;
import com.valvivik.hjcfk.operation.activity.TicketDetailActivity;
import com.valvivik.hjcfk.operation.adapter.ProtocolAdapter;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;

import java.util.List;

public class CouponProtocolDialog extends Dialog implements View.OnClickListener {
    private int layoutRes;
    private int requestCode;
    private Button mYesBtn;
    private ImageView mNoIV;
    private ListView mTextLV;
    private ProtocolAdapter mProtocolAdapter;
    private List<String> mProtocolData;
    private Handler mHandler;
    private TextView mTitleTV;
    private String mProtocolTitleTV;
    private Activity activity;
    private String activity_id, is_stats;
    private Class<?> myclass;
    private static final int kCAMPAIGN_PROTOCOL = 1102;
    /**
     * These codes are compared against requestCode in onClick; any other value makes the confirm
     * button do nothing.
     */
    private static final int REQUEST_CODE_ADD_COUPON = 1001;
    private static final int REQUEST_CODE_USER_COUPON = 1002;
    private static final int REQUEST_CODE_CAMPAIGN = 1003;
    private String basic_id, leastMoney, couponType, couponAmount;
    private int fromTag;
    public CouponProtocolDialog(Activity context){
        super(context);
        this.activity = context;
    }
    public CouponProtocolDialog(Activity context,int layoutRes){
        super(context);
        this.activity = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Fills only title, list and requestCode, which is enough for 1001, since that screen gets no
     * extras.
     */
    public CouponProtocolDialog(Activity context,int theme, int layoutRes, int requestCode, List<String> protocolData,
                                String title) {
        super(context, theme);
        this.mProtocolTitleTV = title;
        this.mProtocolData = protocolData;
        this.requestCode = requestCode;
        this.activity = context;
        this.layoutRes = layoutRes;
    }
    /**
     * Fills the campaign fields read for 1003; fromTag stays 0, so TicketDetailActivity receives 0
     * under "fromTag".
     */
    public CouponProtocolDialog(Activity context,int theme, int layoutRes, Class<?> myclass, String activity_id, String is_stats , int requestCode, List<String> protocolData,
                                String title) {
        super(context, theme);
        this.mProtocolTitleTV = title;
        this.mProtocolData = protocolData;
        this.myclass = myclass;
        this.activity_id = activity_id;
        this.is_stats = is_stats;
        this.requestCode = requestCode;
        this.activity = context;
        this.layoutRes = layoutRes;
    }
    /**
     * Fills basic_id and the three coupon strings that the 1002 branch forwards to
     * ChooseUserTypeActivity.
     */
    public CouponProtocolDialog(Activity context,int theme, int layoutRes, int requestCode, String basic_id, String couponType, String couponAmount, String leastMoney, List<String> protocolData,
                                String title) {
        super(context, theme);
        this.mProtocolTitleTV = title;
        this.mProtocolData = protocolData;
        this.basic_id = basic_id;
        this.couponAmount = couponAmount;
        this.couponType = couponType;
        this.leastMoney = leastMoney;
        this.requestCode = requestCode;
        this.activity = context;
        this.layoutRes = layoutRes;
    }
    /**
     * Same as the campaign constructor but also sets fromTag, which is passed on unchanged to
     * TicketDetailActivity.
     */
    public CouponProtocolDialog(Activity context,int theme, int layoutRes, Class<?> myclass, String activity_id, String is_stats , int requestCode, List<String> protocolData,
                                String title, int fromTag) {
        super(context, theme);
        this.mProtocolTitleTV = title;
        this.mProtocolData = protocolData;
        this.myclass = myclass;
        this.activity_id = activity_id;
        this.is_stats = is_stats;
        this.requestCode = requestCode;
        this.activity = context;
        this.layoutRes = layoutRes;
        this.fromTag = fromTag;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutRes must name a layout holding tv_protitle, lv_protext, btn_proyes and iv_prono,
        // because initView looks them up and uses them without null checks.
        setContentView(layoutRes);
        initView();
        initListener();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.tv_protitle);
        mTextLV = (ListView) findViewById(R.id.lv_protext);
        mYesBtn = (Button) findViewById(R.id.btn_proyes);
        mNoIV = (ImageView) findViewById(R.id.iv_prono);
        mTitleTV.setText(mProtocolTitleTV);
        // The adapter gets the list reference held by the dialog; with the one- and two-argument
        // constructors both title and list are still null at this point.
        mProtocolAdapter = new ProtocolAdapter(getContext(), mProtocolData);
        mTextLV.setAdapter(mProtocolAdapter);
    }

    private void initListener() {
        mYesBtn.setOnClickListener(this);
        mNoIV.setOnClickListener(this);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prono:
                dismiss();
                break;
            case R.id.btn_proyes:
                switch (requestCode){
                    case REQUEST_CODE_ADD_COUPON:
                        Intent intent4 = new Intent(activity, AddCouponActivity.class);
                        activity.startActivity(intent4);
                        dismiss();
                        break;
                    case REQUEST_CODE_CAMPAIGN:
                        // The detail screen opens only when a network is present; otherwise a
                        // toast reports the failure. In both cases the dialog then closes.
                        if (NetUtil.hasNetWork()){
                            Intent intent3 = new Intent(activity, TicketDetailActivity.class);
                            // activity_id must be decimal integer text, e.g. "12" is sent as the
                            // int 12; parseInt throws NumberFormatException on null or any other
                            // text.
                            intent3.putExtra("activity_id", Integer.parseInt(activity_id));
                            intent3.putExtra("status", is_stats);
                            intent3.putExtra("fromTag",fromTag);
                            activity.startActivity(intent3);
                        }else {
                            UiUtil.toast("网络异常！获取活动详情失败！");
                        }
                        dismiss();
                        break;
                    case REQUEST_CODE_USER_COUPON:
                        Intent intent = new Intent(activity, ChooseUserTypeActivity.class);
                        // basic_id is sent under the key "ticket_id", so the receiving screen
                        // reads it by that name.
                        intent.putExtra("ticket_id", basic_id);
                        intent.putExtra("couponType", couponType);
                        intent.putExtra("couponAmount", couponAmount);
                        intent.putExtra("leastMoney", leastMoney);
                        activity.startActivity(intent);
                        dismiss();
                        break;
                    // For any other requestCode the dialog stays open and nothing starts.
                    default:
                        break;
                }
                break;

        }

    }

}
