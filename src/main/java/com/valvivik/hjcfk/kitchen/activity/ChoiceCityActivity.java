/*
 * Runs a two-level picker for a home province and city using ChoiceCityFragment, and returns the
 * choice to the caller with result code 111. The current selection lives in public static fields
 * that this activity reads but, except for cur_pos, never sets. The province list is the fragment
 * tagged "one". onNewFragemnt pushes a city list tagged "two" onto the back stack, and every back
 * action first pops the whole stack back to the provinces. Provinces found in the municipality
 * list built by initData finish immediately with only the province extras; any other province
 * needs a city as well.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.kitchen.fragment.ChoiceCityFragment;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCityActivity extends BaseActivity implements ChoiceCityFragment.OnNewFragemntListener, ChoiceCityFragment.ChoiceProvinceCityListener{

    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    private static final int GET_COOK_NATIVE = 111;
    /** 当前选择的省份名称、id，城市名称、id*/
    public static String cur_provincename, cur_provinceid, cur_cityname, cur_cityid;
    /** 当前选的省份，-1表示未选中*/
    public static int cur_pos = -1;

    /**
     * Names that the code treats as municipalities: those needing no city choice.
     */
    private List<String> municipalitys;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choicecity);

        initData();

        initView(savedInstanceState);
    }

    private void initData() {
        // Keeps indexes 0 to 3 and 31 up to the second-to-last entry; with 35 names it keeps 0, 1,
        // 2, 3, 31, 32 and 33 and skips 4 to 30 and 34.
        String[] provincenames = UiUtil.getNativeCityNames(this);
        municipalitys = new ArrayList<String>();
        int size = provincenames.length;
        for (int i = 0; i < size; i++) {
            if ((i > 3 && i < 31) || i == size - 1)
                continue;
            municipalitys.add(provincenames[i]);
        }
    }

    private void initView(Bundle savedInstanceState) {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("家乡");
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                int count = fm.getBackStackEntryCount();
                if(count > 0){
                    // Pops every entry at once, so from a city list the user lands back on the
                    // province list.
                    fm.popBackStack(null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }else{
                    doFinish();
                }
            }
        });
        mMyTitleLayout.setEditBtnVisible(false);
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a province only a toast is shown and the screen stays open.
                if (!TextUtils.isEmpty(cur_provincename)){
                    /** 置空*/
                    cur_pos = -1;
                    // cur_pos is static and outlives this activity, so it is reset to -1 before
                    // returning a choice.
                    if (municipalitys.contains(cur_provincename)) { // 如果选择的是直辖市
                        Intent i = new Intent(ChoiceCityActivity.this, EditCookInfoActivity.class);
                        Bundle b = new Bundle();
                        b.putString("province", cur_provincename);
                        b.putString("province_id", cur_provinceid);
                        i.putExtras(b);

                        // The caller reads the extras from this intent; the class given to the
                        // Intent only matters as data, because it is never started.
                        setResult(GET_COOK_NATIVE, i);
                        finish();
                    } else { // 选择的是城市

                        // For a non-municipality the save button needs both a province and a city.
                        if (TextUtils.isEmpty(cur_cityname)){
                            toast("请选择城市");
                        }else{
                            Intent i = new Intent(ChoiceCityActivity.this, EditCookInfoActivity.class);
                            Bundle b = new Bundle();
                            b.putString("province", cur_provincename);
                            b.putString("province_id", cur_provinceid);
                            b.putString("city", cur_cityname);
                            b.putString("city_id", cur_cityid);
                            i.putExtras(b);

                            setResult(GET_COOK_NATIVE, i);
                            finish();
                        }
                    }
                }else{
                    toast("请选择省份");
                }
            }
        });

        FragmentManager manager = this.getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);

        // Reuses a fragment already registered under "one" before creating a new one.
        ChoiceCityFragment choicecityFragment = (ChoiceCityFragment) manager
                .findFragmentByTag("one");
        if (choicecityFragment == null)
            choicecityFragment = new ChoiceCityFragment();

        // On a recreate the fragment manager restores the shown list itself, so replacing it here
        // would swap a restored city list back to the provinces.
        if (savedInstanceState == null) {
            // On a fresh start the province list fills the container without a back stack entry,
            // so it is the root that back navigation returns to.
            ft.replace(R.id.fl_content, choicecityFragment, "one");
            ft.commit();
        }
    }

    @Override
    public void onProvinceClick() {
        // For non-municipalities nothing happens here; the city list is shown through
        // onNewFragemnt instead.
        cur_pos = -1;
        if (municipalitys.contains(cur_provincename)) { // 如果选择的是直辖市
            Intent i = new Intent(ChoiceCityActivity.this, EditCookInfoActivity.class);
            Bundle b = new Bundle();
            b.putString("province", cur_provincename);
            b.putString("province_id", cur_provinceid);
            i.putExtras(b);

            setResult(GET_COOK_NATIVE, i);
            finish();
        }
    }

    @Override
    public void onCityClick() {
        // A city tap finishes at once with both the province and the city fields.
        Intent i = new Intent(ChoiceCityActivity.this, EditCookInfoActivity.class);
        Bundle b = new Bundle();
        b.putString("province", cur_provincename);
        b.putString("province_id", cur_provinceid);
        b.putString("city", cur_cityname);
        b.putString("city_id", cur_cityid);
        i.putExtras(b);

        setResult(GET_COOK_NATIVE, i);
        finish();
    }

    /**
     * 新加载Fragment,并加入返回栈
     *
     */
    @Override
    public void onNewFragemnt(String cityid) {
        FragmentManager manager = this.getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        // The third and fourth animations play when this entry is popped from the back stack.
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.back_left_in, R.anim.back_right_out);
        ChoiceCityFragment choicedirectFragment = new ChoiceCityFragment(
                cityid);
        ft.replace(R.id.fl_content, choicedirectFragment, "two");
        // The back stack entry is what lets the back actions return to the province list.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;

        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();

        // Back with a city list open pops to the provinces and consumes the key; every other key,
        // and back on the root list, goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (count > 0)) {

            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
