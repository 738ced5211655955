/*
 * Provides a title bar with back button, query entry, loading spinner, up to three radio tabs and
 * a development-mode badge. The constructor inflates the layout, wires default actions (back
 * finishes the hosting Activity, both query views open UiOrderQuery) and sets the badge from
 * BaseApp flags. Later setters replace those defaults or attach tab listeners; several look their
 * views up again with findViewById, while the tab and loading methods use the fields the
 * constructor filled.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.UiOrderQuery;
import com.talnorel.huijiachifan.util.UiUtil;

public class MyTabTitleLayout extends RelativeLayout {

    private Button titleBack;
    private ImageView titleQueryIV;
    private TextView titleQueryTV;
    private ProgressBar loadingPB;
    private RadioButton titleTab1;
    private RadioButton titleTab2;
    private RadioButton titleTab3;

    /**
     * This two-argument form is the constructor Android calls when the view is inflated from XML.
     */
    public MyTabTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_mytabtitle, this);

        titleBack = (Button) findViewById(R.id.aci_back_btn);
        titleQueryIV = (ImageView) findViewById(R.id.aci_query_iv);
        titleQueryTV = (TextView) findViewById(R.id.aci_query_tv);
        loadingPB = (ProgressBar) findViewById(R.id.aci_loading_pb);
        titleTab1 = (RadioButton) findViewById(R.id.aci_tab_rb1);
        titleTab2 = (RadioButton) findViewById(R.id.aci_tab_rb2);
        titleTab3 = (RadioButton) findViewById(R.id.aci_tab_rb3);

        // 设置返回按钮的事件
        titleBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view's context to be an Activity.
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        });

        // 设置查询按钮的事件
        titleQueryIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), UiOrderQuery.class);
                getContext().startActivity(i);
            }
        });
        
        // The query text opens the same screen as the query icon, so either can be tapped.
        titleQueryTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), UiOrderQuery.class);
                getContext().startActivity(i);
            }
        });
        
        // In develop mode appMode 1 shows "测试版" and 2 shows "预发布版"; any other value keeps the
        // layout's own text. Outside develop mode the badge is hidden.
        TextView devTV = (TextView) this.findViewById(R.id.aci_developmode_tv);
        if (BaseApp.isDevelopMode){
            devTV.setVisibility(View.VISIBLE);
            
            if (BaseApp.appMode == 1){
                devTV.setText("测试版");
            } else if (BaseApp.appMode == 2){
                devTV.setText("预发布版");
            }
        } else {
            devTV.setVisibility(View.GONE);
        }
    }

    /**
     * A null back listener restores the finish-Activity default, and a null query listener
     * installs a toast. The query text view is untouched and keeps opening UiOrderQuery.
     */
    public void setListener(OnClickListener backListener, OnClickListener queryListener) {
        titleBack = (Button) findViewById(R.id.aci_back_btn);
        titleQueryIV = (ImageView) findViewById(R.id.aci_query_iv);
        loadingPB = (ProgressBar) findViewById(R.id.aci_loading_pb);

        // 设置返回按钮的事件
        if (backListener == null) {
            titleBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }
            });
        } else {
            titleBack.setOnClickListener(backListener);
        }

        // 设置Edit按钮的事件
        if (queryListener == null) {
            titleQueryIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtil.toast("You clicked Edit button");
                }
            });
        } else {
            titleQueryIV.setOnClickListener(queryListener);
        }
    }

    /**
     * A null argument skips that tab and keeps its current listener.
     */
    public void setListener(CompoundButton.OnCheckedChangeListener tab1Listener, CompoundButton.OnCheckedChangeListener tab2Listener,
            CompoundButton.OnCheckedChangeListener tab3Listener) {

        titleTab1 = (RadioButton) findViewById(R.id.aci_tab_rb1);
        titleTab2 = (RadioButton) findViewById(R.id.aci_tab_rb2);
        titleTab3 = (RadioButton) findViewById(R.id.aci_tab_rb3);
        if (tab1Listener != null) {
            titleTab1.setOnCheckedChangeListener(tab1Listener);
        }
        if (tab2Listener != null) {
            titleTab2.setOnCheckedChangeListener(tab2Listener);
        }
        if (tab3Listener != null) {
            titleTab3.setOnCheckedChangeListener(tab3Listener);
        }

    }

    /**
     * Hides only the icon; the query text view keeps its visibility.
     */
    public void setQueryBtnVisible(boolean flag) {
        titleQueryIV = (ImageView) findViewById(R.id.aci_query_iv);
        titleQueryIV.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setQueryBtnBackgorund(int resId) {
        titleQueryIV = (ImageView) findViewById(R.id.aci_query_iv);
        titleQueryIV.setImageResource(resId);
    }

    public void setQueryBtnListener(OnClickListener queryListener) {
        titleQueryIV = (ImageView) findViewById(R.id.aci_query_iv);
        titleQueryIV.setOnClickListener(queryListener);
    }

    public void setBackBtnVisible(boolean flag) {
        titleBack = (Button) findViewById(R.id.aci_back_btn);
        titleBack.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the spinner found by the constructor.
     */
    public void showLoadingBar(boolean flag) {
        loadingPB.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * showTwoTab(true) hides tab 2 and leaves tabs 1 and 3, the pair the two-argument setTabText
     * labels; false shows it again.
     */
    public void showTwoTab(boolean flag) {
        titleTab2.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the three-argument setListener, null here removes the tab's listener.
     */
    public void setTab1Listener(CompoundButton.OnCheckedChangeListener tab1Listener) {
        titleTab1.setOnCheckedChangeListener(tab1Listener);
    }

    public void setTab2Listener(CompoundButton.OnCheckedChangeListener tab2Listener) {
        titleTab2.setOnCheckedChangeListener(tab2Listener);
    }

    public void setTab3Listener(CompoundButton.OnCheckedChangeListener tab3Listener) {
        titleTab3.setOnCheckedChangeListener(tab3Listener);
    }
    
    /**
     * The same resource is applied to all three tabs.
     */
    public void setTabBackground(int resid){
        titleTab1.setBackgroundResource(resid);
        titleTab2.setBackgroundResource(resid);
        titleTab3.setBackgroundResource(resid);
    }

    /**
     * Sets every tab explicitly: checkTab(2) checks tab 2 and unchecks 1 and 3. Positions other
     * than 1 to 3 change nothing.
     */
    public void checkTab(int position) {

        switch (position) {
        case 1:
            titleTab1.setChecked(true);
            titleTab2.setChecked(false);
            titleTab3.setChecked(false);
            break;
        case 2:
            titleTab2.setChecked(true);
            titleTab1.setChecked(false);
            titleTab3.setChecked(false);
            break;
        case 3:
            titleTab3.setChecked(true);
            titleTab1.setChecked(false);
            titleTab2.setChecked(false);
            break;
        }
    }

    public void setTabText(String tab1, String tab2, String tab3) {
        titleTab1.setText(tab1);
        titleTab2.setText(tab2);
        titleTab3.setText(tab3);
    }
    
    /**
     * The second label goes to tab 3, not tab 2, matching the layout left by showTwoTab(true).
     */
    public void setTabText(String tab1, String tab2){
        titleTab1.setText(tab1);
        titleTab3.setText(tab2);
    }
}
