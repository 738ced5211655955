/*
 * Shows professions fetched from KitchenApi in a ListView and returns the chosen one to the caller
 * under "profession" with result code 112. A profession typed into MyAddProfessionDialog comes
 * back through the same saveProfession delegate method as a list tap. The list is requested only
 * when NetUtil reports a network, and otherwise the no-network tip stays visible. An empty
 * profession closes the screen without setting a result.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.ProfessionList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyAddProfessionDialog;

/**
 * @description: 选择职业
 */

public class ChoiceProfessionActivity extends BaseActivity implements MyAddProfessionDialog.MyAddProfessionDialogDelegate{

    /**
     * Passed to setResult as the result code.
     */
    private static final int GET_COOK_PROFESSION = 112;
    private ListView mProfessionLV;

    private ProfessionList mProfessionList;
    private MyNoNetTip mNetTipLL;
    private MyAddProfessionDialog mAddProfessionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceprofession);

        initView();
        initListener();

        // Without a network no request is made and the list stays empty.
        if (checkNetwork())
            doTaskGetProfessionList();
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mProfessionLV = (ListView) findViewById(R.id.lv_profession);
        mMyTitleLayout.setTitle("职业");
        mMyTitleLayout.setEditBtnVisible(false);

        mAddProfessionDialog = new MyAddProfessionDialog(this, R.style.com_cheng_dialog);
        // The dialog reports the typed text back through saveProfession on this activity.
        mAddProfessionDialog.setDelegate(this);
    }

    private void initListener() {
        mProfessionLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the list has loaded are ignored.
                if (mProfessionList != null)
                    saveProfession(mProfessionList.get(position));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_addprofession :
                /** 用户自定义职业统计*/
                HJClickAgent.onEvent(getContext(), "profession_DIY");
                // Counts the custom-profession event before opening the input dialog.
                shwoAddProfessionDialog();
                break;
        }
    }

    /**
     * 显示添加职业输入框
     */
    private void shwoAddProfessionDialog() {
        mAddProfessionDialog.show();
    }

    private boolean checkNetwork() {
        boolean isNetwrokOk = NetUtil.hasNetWork();
        // The no-network tip is shown exactly when the check fails.
        mNetTipLL.setVisibility(isNetwrokOk ? View.GONE : View.VISIBLE);
        return isNetwrokOk;
    }

    @Override
    public void saveProfession(String profession) {
        // Null or empty input, for example an empty submission from the dialog, closes the screen
        // with no result set.
        if (TextUtils.isEmpty(profession)){
            cancelSetProfession();
        }else {
            Intent i = new Intent(ChoiceProfessionActivity.this, EditCookInfoActivity.class);
            Bundle b = new Bundle();
            b.putString("profession", profession);
            i.putExtras(b);

            setResult(GET_COOK_PROFESSION, i);
            finish();
        }
    }

    private void cancelSetProfession() {
        doFinish();
    }

    /** 网络请求*/
    private void doTaskGetProfessionList() {
        // The progress dialog is hidden in onSuccess before the response is parsed.
        showProgressDialog(false);
        KitchenApi.getProfessionList(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        String data;
        switch (taskId){
            case KitchenApi.task.kgetProfessionList:
                // Hiding happens before parsing, so the dialog also closes when the response turns
                // out to be empty.
                hideProgressDialog();
                data = baseMessage.getResult();
                mProfessionList = JSONUtil.json2Object(data, ProfessionList.class);
                // A response that does not parse, or has no list, leaves the ListView without an
                // adapter and shows the failure toast from onNoData.
                if (mProfessionList == null || mProfessionList.getList() == null){
                    onNoData(taskId);
                    return;
                }
                // Each profession string becomes one row of item_profession, and the row position
                // is the index used in the item click listener.
                mProfessionLV.setAdapter(new ArrayAdapter<String>(this, R.layout.item_profession, mProfessionList.getList()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId){
            case KitchenApi.task.kgetProfessionList:
                toast("获取职业列表失败");
                break;
            default:
                break;
        }
    }
}
