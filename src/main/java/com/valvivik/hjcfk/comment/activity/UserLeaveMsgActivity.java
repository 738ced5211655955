/*
 * Hosts a two-page pager whose pages come from UserLeaveMsgPagerAdapter and change only through a
 * radio group with one button per page. ButterKnife binds the views, and initView then attaches
 * the adapter and the listener; on destroy the activity removes itself from the app's activity
 * list.
 */
package com.valvivik.hjcfk.comment.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.comment.adapter.UserLeaveMsgPagerAdapter;
import com.valvivik.hjcfk.view.NoScrollViewPager;

public class UserLeaveMsgActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    RadioGroup mTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewpager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_leavemsg);
        // Binding must follow setContentView, because the annotated views exist only after the
        // layout has been set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        UserLeaveMsgPagerAdapter userLeaveMsgPagerAdapter = new UserLeaveMsgPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(userLeaveMsgPagerAdapter);
        mTabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves the page as it is.
                if (checkedId == R.id.leave_msg_tab){
                    mViewpager.setCurrentItem(0);
                }else if (checkedId == R.id.record_tab){
                    mViewpager.setCurrentItem(1);
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal happens after super.onDestroy, so the app's activity list drops this screen once
        // it is torn down.
        BaseApp.getInstance().delActivity(this);
    }
}
