/*
 * Shows the store's resident delivery staff, lets the user enter an edit mode to remove entries,
 * and opens the search screen to add new ones. Each onResume requests the list through KitchenApi.
 * onSuccess then either fills the list or passes an empty result to onNoData. A removal is
 * confirmed in a dialog, taken out of the local list at once and then sent to the server; when
 * that succeeds, the whole list is loaded again. mIsEdit is shared by the title edit button, the
 * back handling and the adapter, and it is applied again after each reload so a refresh keeps the
 * current mode.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.adapter.DiliverymanAdapter;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.ResiDiliveryList;
import com.valvivik.hjcfk.kitchen.model.ResidentDiliverymanInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 驻店配送员
 */
public class ResidentDiliverymanActivity extends BaseActivity implements DiliverymanAdapter.DiliverymanAdapterDelegete {

    private LinearLayout mNoDataTipLL;
    private Button mAddBtn;
    private ListView mDiliverymenLV;
    /**
     * Holds the list from the last parsed response and is passed to the adapter. It stays null
     * until the first non-empty load, which is why the edit-state methods check it before touching
     * mAdapter.
     */
    private List<ResidentDiliverymanInfo> mDataList;
    private DiliverymanAdapter mAdapter;

    //标识是否为编辑状态
    private boolean mIsEdit = false;

    /**
     * Holds the open removal confirmation so that both button listeners can cancel it. It is reset
     * to null after either choice.
     */
    private Dialog mConfirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residentdiliveryman);

        initView();
        // Listeners are set after initView because they use the views it looks up.
        initLintener();

        //检测网络是否OK
        isNetWorkOK(NetUtil.hasNetWork());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add://添加驻店配送员
                addResidentDiliverymen();
                break;
        }
    }

    @Override
    public void onDeleteClick(int position, ResidentDiliverymanInfo diliveryman) {
        HJClickAgent.onEvent(getContext(), "delete_instore_distrier");
        deleteResidentDiliveryman(position, diliveryman);
    }

    /**
     * 初始化View
     */
    private void initView() {
        //mytitle部分
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        //没有网络提示
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        //没有数据提示
        mNoDataTipLL = (LinearLayout) findViewById(R.id.ll_nodatatip);
        //列表相关
        mDiliverymenLV = (ListView) findViewById(R.id.lv_diliverymen);
        //添加驻店员工
        mAddBtn = (Button) findViewById(R.id.btn_add);

        mMyTitleLayout.setTitle("驻店配送员");
        // The edit button stays disabled until a load returns at least one entry; fillDiliverymen
        // enables it.
        mMyTitleLayout.setEditBtnEnable(false);
        mMyTitleLayout.setEditBtnText("编辑");
        //设置左上角返回逻辑
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack();
            }
        });

        //设置添加驻店配送员style
        SpannableString spannableString = new SpannableString("+ 添加驻店配送员");
        ImageSpan imageSpan = new ImageSpan(this, R.drawable.btn_add_residentdiliveryman);
        // The span covers only index 0, so the leading '+' is drawn as the drawable and the rest
        // of the label stays text.
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAddBtn.setText(spannableString);
    }

    /**
     * 初始化Listener事件
     */
    private void initLintener() {
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same title button toggles edit mode: the first tap enters it and the next
                // tap leaves it.
                if (!mIsEdit) {
                    HJClickAgent.onEvent(getContext(), "edit_instore_distrier");
                    showEditStatus();
                } else {
                    closeEditStatus();
                }
            }
        });

        mAddBtn.setOnClickListener(this);
    }

    @Override
    protected void isNetWorkOK(boolean netWorkOK) {
        if (netWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // Without network, any open progress dialog is dismissed so it does not stay over the
            // no-network tip.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 统一处理返回逻辑
     */
    private void doBack() {
        // While editing, back only leaves edit mode, and a second press closes the screen. Both
        // the title back button and the system back key come through here.
        if (mIsEdit) {
            closeEditStatus();
        } else {
            doFinish();
        }
    }

    /**
     * 设置添加驻店配送员按钮是否可用
     * 最多可添加5个驻店配送员
     *
     * @param enable
     */
    private void setAddBtnEnable(boolean enable) {
        mAddBtn.setEnabled(enable);
        // Example: with 5 entries, fillDiliverymen passes false, so the button is disabled and
        // grey. With 4 entries it stays enabled and red.
        mAddBtn.setBackgroundResource(enable ? R.drawable.xml_basered_btn : R.drawable.xml_grey_btn);
    }

    /**
     * 添加驻店配送员
     * 跳转到添加驻店配送员界面
     */
    private void addResidentDiliverymen() {
        HJClickAgent.onEvent(getContext(), "add_instore_distrier");
        NavigateManager.startResidentDiliverymanQuery(this);
    }

    /**
     * 当驻店配送员信息列表条目删除时调用
     */
    private void deleteResidentDiliveryman(final int position, final ResidentDiliverymanInfo diliveryman) {
        // The message joins name and company with no separator. position and diliveryman are
        // captured when the dialog opens and are used only if the user confirms.
        mConfirmDialog = UiUtil.showTipTwoBtnDialog(this, "确认移除", null, diliveryman.getName() + diliveryman.getCompany() + "?",
                "确认移除", "我再想想",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HJClickAgent.onEvent(getContext(), "delete_instore_distrier_sure");
                        mConfirmDialog.cancel();
                        mConfirmDialog = null;

                        // The row is removed locally before the request so the list changes at
                        // once. The later delete success reloads the full list from the server,
                        // and that list replaces this one.
                        mDataList.remove(position);
                        mAdapter.notifyDataSetChanged();

                        //操作完成后再请求接口
                        doTaskDeleteResiDilivery(diliveryman);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HJClickAgent.onEvent(getContext(), "delete_instore_distrier_cancle");
                        mConfirmDialog.cancel();
                        mConfirmDialog = null;
                    }
                });
        mConfirmDialog.show();
    }

    /**
     * 设置成编辑状态
     */
    private void showEditStatus() {
        mIsEdit = true;
        mMyTitleLayout.setEditBtnText("完成");

        if (mDataList != null) {
            mAdapter.updateEditStatus(mIsEdit);
        }

        // The add button is hidden while editing, and closeEditStatus shows it again.
        mAddBtn.setVisibility(View.GONE);
    }

    /**
     * 关闭编辑转态
     */
    private void closeEditStatus() {
        mIsEdit = false;

        mMyTitleLayout.setEditBtnText("编辑");

        if (mDataList != null) {
            mAdapter.updateEditStatus(mIsEdit);

        }

        mAddBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 填充请求到的驻店配送员list信息
     */
    private void fillDiliverymen(int taskId, BaseMessage result) {
        hideProgressDialog();

        String json = result.getResult();
        ResiDiliveryList diliveryList = JSONUtil.json2Object(json, ResiDiliveryList.class);

        // A null parse result, a missing list and an empty list are all treated as no data.
        if (diliveryList == null || diliveryList.getList() == null || diliveryList.getList().size() == 0) {
            onNoData(taskId);
            return;
        }

        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnText("编辑");

        mNoDataTipLL.setVisibility(View.GONE);
        mDiliverymenLV.setVisibility(View.VISIBLE);

        //获取配送员信息列表数据
        mDataList = diliveryList.getList();

        //根据此相关颜色变化
        setAddBtnEnable(mDataList.size() >= 5 ? false : true);

        // A new adapter is built on every reload, with this activity as delegate for delete taps.
        mAdapter = new DiliverymanAdapter(this, mDataList);
        mAdapter.setDelegete(this);
        mDiliverymenLV.setAdapter(mAdapter);

        // If the user was in edit mode when the reload arrived, the new adapter is put into edit
        // mode as well.
        if (mIsEdit) {
            showEditStatus();
        }
    }

    /**
     * 获取已添加的驻店配送员
     */
    private void doTaskGetResiDilivery() {
        //检测网络
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
            isNetWorkOK(false);
            return;
        } else {
            isNetWorkOK(true);

            showProgressDialog(false);

            // The response arrives in onSuccess under task kgetResiDilivery.
            KitchenApi.getResiDilivery(this);
        }
    }

    /**
     * 删除驻店配送员
     *
     * @param diliveryman
     */
    private void doTaskDeleteResiDilivery(ResidentDiliverymanInfo diliveryman) {
        showProgressDialog(false);

        HashMap<String, String> paramList = new HashMap<String, String>();

        // Only the phone number is sent, so the server identifies the entry to delete by it.
        paramList.put("deliver_phone", diliveryman.getDeliver_phone());

        KitchenApi.delResiDilivery(paramList, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage result) {
        switch (taskId) {
            case KitchenApi.task.kgetResiDilivery://完成获取已添加的驻店配送员list
                fillDiliverymen(taskId, result);
                break;
            case KitchenApi.task.kdelResiDilivery://完成删除驻店配送员
                hideProgressDialog();

                toast(result.getMsg());

                // After every successful delete the list is requested again, so what is shown
                // comes from the server rather than from the local removal.
                doTaskGetResiDilivery();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);

        switch (taskId) {
            case KitchenApi.task.kgetResiDilivery:
                // An empty result turns off editing and disables the edit button. It hides the
                // list, shows the empty tip and leaves the add button visible.
                mMyTitleLayout.setEditBtnText("编辑");
                mMyTitleLayout.setEditBtnEnable(false);
                mIsEdit = false;
                closeEditStatus();
                mDiliverymenLV.setVisibility(View.GONE);
                mNoDataTipLL.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading in onResume also refreshes the list after returning from the search screen,
        // where entries are added.
        doTaskGetResiDilivery();
    }
}
