/*
 * Lets the user pick one dish type from a server list, with a confirm button and a prompt about
 * unsaved changes on leaving. initView requests the list when the network is up. onSuccess parses
 * it, and fillData preselects the type id passed in and records it in mPreTypeId. Taps toggle the
 * selection through mDishTypeId and mDishTypeName, and complete returns both with result code
 * 1007. Back, from the title button or the system key, goes through saveTip, which compares the
 * current id with mPreTypeId.
 */
package com.valvivik.hjcfk.dish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.adapter.ChooseDishTypeAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishTypeList;
import com.valvivik.hjcfk.model.vo.DishTypeVO;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class ChooseDishTypeActivity extends BaseActivity{

    private ListView mListLV;

    private ChooseDishTypeAdapter mAdapter;

    private DishTypeList mDishTypeList;
    private DishTypeVO mTypeVO;
    /**
     * The current selection. mDishTypeId and mDishTypeName are set together on each toggle, and
     * both are null when nothing is checked.
     */
    private String mDishTypeId;
    private String mDishTypeName;
    /**
     * Id preselected on entry. It stays empty when none was passed, so saveTip sees a change
     * whenever any type is chosen.
     */
    private String mPreTypeId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosedishtype);

        initIntentData();
        initView();
        initListener();
    }

    private void initIntentData(){
        mTypeVO = (DishTypeVO) NavigateManager.getParcelableExtra(this);
    }

    private void initView(){
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mListLV = (ListView) findViewById(R.id.lv_list);

        mMyTitleLayout.setTitle("选择菜品类型");
        mMyTitleLayout.setEditBtnText("完成");

        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTip();
            }
        });
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete();
            }
        });

        boolean hasNetWork = checkNetWork();
        if(hasNetWork){
            doTaskGetDishTypeList();
        }
    }

    private void saveTip(){
        // An unchanged selection closes at once. mDishTypeId may be null, and "".equals(null) is
        // false, so a cleared selection counts as a change.
        if(mPreTypeId.equals(mDishTypeId)){
            doFinish();
        }else{
            // With a type selected, the dialog offers saving through complete or leaving without a
            // result. With nothing selected, the screen just closes without returning anything.
            if(!TextUtils.isEmpty(mDishTypeName)){
                IconTwoButtonDialog dialog = IconTwoButtonDialog.newSaveTipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        complete();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doFinish();
                    }
                });
                dialog.show();
            }else{
                doFinish();
            }

        }
    }

    private void complete() {
        // A cleared selection cannot be confirmed; the screen stays open and shows a toast.
        if(TextUtils.isEmpty(mDishTypeName)){
            toast("请选择菜品类型");
        }else{
            Intent i = new Intent(getContext(),AddSpecialtyActivity.class);
            Bundle b = new Bundle();
            b.putString("CHOOSE_DISH_TYPE", mDishTypeName);
            b.putString("CHOOSE_DISH_TYPE_ID", mDishTypeId);
            i.putExtras(b);
            setResult(1007, i);
            doFinish();
        }
    }

    private void initListener(){
        mListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DishTypeList.DishTypeInfo item = mDishTypeList.get(position);
                if(item!=null){
                    // Rows with itemType 0 are not selectable and ignore taps.
                    if(item.itemType!=0){
                        // Tapping the checked row clears the selection, and tapping another row
                        // selects it. isCheck is read before updateStatus, so it holds the state
                        // before the tap.
                        if(!item.isCheck){
                            mDishTypeId = item.getType_id();
                            mDishTypeName = item.getName();
                        }else{
                            mDishTypeId = null;
                            mDishTypeName = null;
                        }
                        mDishTypeList.updateStatus(item);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void fillData(){
        // initList runs before setChecked, which looks up the incoming id and returns its name.
        mDishTypeList.initList();
        if(mTypeVO!=null && !TextUtils.isEmpty(mTypeVO.dishTypeId)){
            // Example: opening with dishTypeId "5" sets both mPreTypeId and mDishTypeId to "5", so
            // backing out untouched finishes without the dialog.
            mPreTypeId = mDishTypeId = mTypeVO.dishTypeId;
            mDishTypeName = mDishTypeList.setChecked(mTypeVO.dishTypeId);
        }
        mAdapter = new ChooseDishTypeAdapter(this, mDishTypeList);
        mListLV.setAdapter(mAdapter);
    }

    private void doTaskGetDishTypeList(){
        showProgressDialog(false);
        DishApi.getDishTypeList(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId){
            case DishApi.task.dgetDishTypeList:
                String data = message.getResult();
                mDishTypeList = JSONUtil.json2Object(data, DishTypeList.class);
                // A null parse leaves the list without an adapter and keeps the selection as it
                // was.
                if(mDishTypeList!=null){
                    fillData();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back uses the same prompt as the title back button instead of finishing directly.
        saveTip();
    }
}
