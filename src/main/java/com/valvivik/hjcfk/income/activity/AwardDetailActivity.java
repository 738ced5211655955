/*
 * Shows the details of one award. The award id and type from the starting intent are sent to
 * IncomeApi, and the parsed AwardDetail fills ten text views. onCreate reads the intent, looks up
 * the views and then sends the request, in that order, because the request needs the id and type
 * and the reply writes to the views. A progress dialog opens with the request and closes on either
 * outcome, and a reply that cannot be parsed goes through onNoData, which shows a toast.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.AwardDetail;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

public class AwardDetailActivity extends BaseActivity {

    private String mAwardID;
    private String mAwardType;

    private TextView mAmountTV, mTipTV;
    private TextView mAwardTimeRangeTV; //起始和结束时间
    private TextView mSubTitle1TV, mItem1DataTV, mItem2DataTV;
    private TextView mSubTitle3TV, mItem3DataTV;
    private TextView mSubTitle4TV, mItem4DataTV;

    private MyNoNetTip mNoNetTipLL;

    private AwardDetail mAwardDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awarddetail);
        initIntentData();
        initView();
        doTaskGetAwardDetail();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A missing extra leaves its field null, and that null then goes into the request map as
        // the parameter's value.
        mAwardID = intent.getStringExtra("awardId");
        mAwardType = intent.getStringExtra("awardType");
    }

    private void initView() {
        // Sets mMyTitleLayout, a field not declared in this class, which the two title calls below
        // depend on.
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNoNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mAmountTV = (TextView) findViewById(R.id.tv_amount);
        mTipTV = (TextView) findViewById(R.id.tv_tip);
        mAwardTimeRangeTV = (TextView) findViewById(R.id.tv_awardtimerange);
        mSubTitle1TV = (TextView) findViewById(R.id.tv_subtitle1);
        mItem1DataTV = (TextView) findViewById(R.id.tv_item1_data);
        mItem2DataTV = (TextView) findViewById(R.id.tv_item2_data);
        mSubTitle3TV = (TextView) findViewById(R.id.tv_subtitle3);
        mItem3DataTV = (TextView) findViewById(R.id.tv_item3_data);
        mSubTitle4TV = (TextView) findViewById(R.id.tv_subtitle4);
        mItem4DataTV = (TextView) findViewById(R.id.tv_item4_data);

        mMyTitleLayout.setTitle("奖励详情");
        mMyTitleLayout.setEditBtnVisible(false);
    }

    /**
     * Requires mAwardDetail to be non-null; onSuccess calls this only after its null check. Each
     * getter's value goes straight to its own view.
     */
    private void fillData() {
        mAmountTV.setText(mAwardDetail.getAmount());
        mTipTV.setText(mAwardDetail.getAwardTip());
        mAwardTimeRangeTV.setText(mAwardDetail.getAwardTimeRange());
        mSubTitle1TV.setText(mAwardDetail.getItem1Subtitle());
        mItem1DataTV.setText(mAwardDetail.getItem1Data());
        mItem2DataTV.setText(mAwardDetail.getItem2Data());
        mSubTitle3TV.setText(mAwardDetail.getItem3Subtitle());
        mItem3DataTV.setText(mAwardDetail.getItem3Data());
        mSubTitle4TV.setText(mAwardDetail.getItem4Subtitle());
        mItem4DataTV.setText(mAwardDetail.getItem4Data());
    }

    public void doTaskGetAwardDetail() {
        // Opened before the request; onSuccess and onNoData each close it for this task.
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>(2);
        paramMap.put("reward_id", mAwardID);
        paramMap.put("type", mAwardType);
        IncomeApi.getAwardDetail(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // The award detail is the only response this screen handles. Other ids are ignored.
            case IncomeApi.task.mgetAwardDetail:
                String result = baseMessage.getResult();
                mAwardDetail = JSONUtil.json2Object(result, AwardDetail.class);
                // A reply that cannot be parsed is handled like an empty one, so the dialog closes
                // and the failure toast shows.
                if (mAwardDetail == null) {
                    onNoData(taskId);
                    break;
                }
                hideProgressDialog();
                fillData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case IncomeApi.task.mgetAwardDetail:
                hideProgressDialog();
                toast("获取失败");
                break;
            default:
                break;
        }
    }
}
