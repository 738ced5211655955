/*
 * Shows a platform subsidy amount and its explanation, taken from a Parcelable that
 * NavigateManager reads from the launching intent. The no-network tip is set once while the views
 * are bound.
 */
package com.valvivik.hjcfk.income.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.model.vo.PlantformExtraSubsidyVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 平台额外补贴
 */
public class PlantformExtraSubsidyActivity extends BaseActivity {
    private MyNoNetTip mNoNetTipLL;
    private TextView mExtraSubsidyAmountTV;
    private TextView mExplainTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plantformextrasubsidy);
        initView();
        initData();
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNoNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mExtraSubsidyAmountTV = (TextView) findViewById(R.id.tv_extrasubsidy_amount);
        mExplainTV = (TextView) findViewById(R.id.tv_explain);
        mMyTitleLayout.setTitle("平台额外补贴");
        mMyTitleLayout.setEditBtnVisible(false);
        // Network state is checked only once, at setup. The override below turns the flag into the
        // tip's visibility.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initData() {
        PlantformExtraSubsidyVO plantformExtraSubsidyVO = (PlantformExtraSubsidyVO) NavigateManager.getParcelableExtra(this);
        // A missing object or an empty amount leaves both text views with their layout defaults.
        // The explanation is set only when an amount exists. For example, amount "12.5" displays
        // "¥12.5".
        if (plantformExtraSubsidyVO != null && !TextUtils.isEmpty(plantformExtraSubsidyVO.amount)) {
            mExtraSubsidyAmountTV.setText("¥" + plantformExtraSubsidyVO.amount);
            mExplainTV.setText(plantformExtraSubsidyVO.introduce);
        }
    }

    @Override
    protected void isNetWorkOK(boolean isOK) {
        // The tip shows only when isOK is false.
        mNoNetTipLL.setVisibility(isOK ? View.GONE : View.VISIBLE);
    }
}
