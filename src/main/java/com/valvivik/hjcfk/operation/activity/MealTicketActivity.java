/*
 * Two-tab screen in which a RadioGroup selects the page of a NoScrollViewPager, and checkTabId
 * keeps the page index across recreation through the saved state. It registers itself with BaseApp
 * on creation and removes itself on destroy.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.operation.adapter.MealTicketPagerAdapter;
import com.valvivik.hjcfk.view.NoScrollViewPager;

public class MealTicketActivity extends AppCompatActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.meal_ticket_tab)
    RadioGroup mealTicketTab;
    @BindView(R.id.meal_ticket_viewpager)
    NoScrollViewPager mealTicketViewpager;

    /**
     * Selected page index, 0 or 1, saved in onSaveInstanceState and restored in onCreate.
     */
    int checkTabId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_ticket);
        BaseApp.getInstance().addActivity(this);
        ButterKnife.bind(this);
        initView();
        // Restoring runs after initView, so the pager already has its adapter when the saved page
        // is selected.
        if (savedInstanceState != null) {
            checkTabId = savedInstanceState.getInt("checkTabId");
            mealTicketViewpager.setCurrentItem(checkTabId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("checkTabId", checkTabId);
    }

    private void initView() {
        MealTicketPagerAdapter adapter = new MealTicketPagerAdapter(getSupportFragmentManager());
        mealTicketViewpager.setAdapter(adapter);

        mealTicketTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Any other checked id leaves both the page and checkTabId unchanged.
                if (checkId == R.id.meal_ticket_tab1) {
                    mealTicketViewpager.setCurrentItem(0);
                    checkTabId = 0;
                } else if (checkId == R.id.meal_ticket_tab2) {
                    mealTicketViewpager.setCurrentItem(1);
                    checkTabId = 1;
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApp.getInstance().delActivity(this);
    }
}
