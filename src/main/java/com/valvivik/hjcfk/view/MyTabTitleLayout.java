/*
 * Title bar with a back button, a query icon and text, a loading spinner and three radio tabs,
 * inflated from one layout into this view. The constructor installs defaults: back finishes the
 * hosting Activity, and both query controls open OrderQueryActivity. Later setters replace these
 * listeners and change tab listeners, visibility, texts and backgrounds. Several setters look up
 * their view again with findViewById before using it, while others rely on the fields filled in
 * the constructor.
 */
package com.valvivik.hjcfk.view;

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

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.util.UiUtil;

public class MyTabTitleLayout extends RelativeLayout {

    private Button titleBack;
    private ImageView titleQueryIV;
    private RadioButton titleTab1;
    private RadioButton titleTab2;
    private RadioButton titleTab3;
    private TextView titleQueryTV;
    private ProgressBar loadingPB;

    public MyTabTitleLayout(Context context,
                            AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.include_mytabtitle,
                this);

        titleBack = (Button) findViewById(R.id.btn_back);
        titleQueryIV = (ImageView) findViewById(R.id.iv_query);
        titleQueryTV = (TextView) findViewById(R.id.tv_right);
        loadingPB = (ProgressBar) findViewById(R.id.pb_loading);
        titleTab1 = (RadioButton) findViewById(R.id.cb_tab1);
        titleTab2 = (RadioButton) findViewById(R.id.cb_tab2);
        titleTab3 = (RadioButton) findViewById(R.id.cb_tab3);


        // The context is cast to Activity on tap, so this layout must be created with an Activity
        // context or the tap throws ClassCastException.
        titleBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        titleQueryIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), OrderQueryActivity.class);
                getContext().startActivity(i);
            }
        });

        // The right-hand text opens the same screen as the icon. The later setters only touch the
        // icon, so this text keeps opening OrderQueryActivity.
        titleQueryTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), OrderQueryActivity.class);
                getContext().startActivity(i);
            }
        });
        // The mode label is looked up only to hide it; no field keeps a reference to it.
        TextView titleModeTV = (TextView) findViewById(R.id.tv_developmode);
        titleModeTV.setVisibility(GONE);
    }

    /**
     * Replaces both listeners. A null back listener restores the finish-the-Activity default, and
     * a null next listener installs a toast instead, so the icon no longer opens
     * OrderQueryActivity after this call.
     */
    public void setListener(OnClickListener backListener, OnClickListener nextListener) {
        titleBack = (Button) findViewById(R.id.btn_back);
        titleQueryIV = (ImageView) findViewById(R.id.iv_query);
        loadingPB = (ProgressBar) findViewById(R.id.pb_loading);
        if (backListener == null) {
            titleBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        } else {
            titleBack.setOnClickListener(backListener);
        }
        if (nextListener == null) {
            titleQueryIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtil.toast("You clicked Edit button");
                }
            });
        } else {
            titleQueryIV.setOnClickListener(nextListener);
        }
    }

    /**
     * Only non-null listeners are set, so passing null keeps a tab's current listener rather than
     * clearing it. setTab1Listener and its siblings, by contrast, set whatever they are given,
     * null included.
     */
    public void setListener(CompoundButton.OnCheckedChangeListener listener1, CompoundButton.OnCheckedChangeListener listener2,
                            CompoundButton.OnCheckedChangeListener listener3) {
        titleTab1 = (RadioButton) findViewById(R.id.cb_tab1);
        titleTab2 = (RadioButton) findViewById(R.id.cb_tab2);
        titleTab3 = (RadioButton) findViewById(R.id.cb_tab3);
        if (listener1 != null) {
            titleTab1.setOnCheckedChangeListener(listener1);
        }
        if (listener2 != null) {
            titleTab2.setOnCheckedChangeListener(listener2);
        }
        if (listener3 != null) {
            titleTab3.setOnCheckedChangeListener(listener3);
        }
    }

    public void setQueryBtnVisible(boolean visible) {
        titleQueryIV = (ImageView) findViewById(R.id.iv_query);
        titleQueryIV.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sets the icon's image through setImageResource; the view's background is left unchanged.
     */
    public void setQueryBtnBackgorund(int resid) {
        titleQueryIV = (ImageView) findViewById(R.id.iv_query);
        titleQueryIV.setImageResource(resid);
    }

    /**
     * Replaces the icon's listener directly; passing null clears it.
     */
    public void setQueryBtnListener(OnClickListener nextListener) {
        titleQueryIV = (ImageView) findViewById(R.id.iv_query);
        titleQueryIV.setOnClickListener(nextListener);
    }

    public void setBackBtnVisible(boolean visible) {
        titleBack = (Button) findViewById(R.id.btn_back);
        titleBack.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Uses the field filled in the constructor rather than a fresh lookup.
     */
    public void showLoadingBar(boolean isShow) {
        loadingPB.setVisibility((isShow) ? VISIBLE : GONE);
    }

    /**
     * true hides the middle tab, leaving tabs 1 and 3, which matches the two-argument setTabText;
     * false shows it again.
     */
    public void showTwoTab(boolean isShow) {
        titleTab2.setVisibility(isShow ? GONE : VISIBLE);
    }

    public void setTab1Listener(CompoundButton.OnCheckedChangeListener listener) {
        titleTab1.setOnCheckedChangeListener(listener);
    }

    public void setTab2Listener(CompoundButton.OnCheckedChangeListener listener) {
        titleTab2.setOnCheckedChangeListener(listener);
    }

    public void setTab3Listener(CompoundButton.OnCheckedChangeListener listener) {
        titleTab3.setOnCheckedChangeListener(listener);
    }

    /**
     * The same drawable resource is applied to all three tabs, including a hidden middle tab.
     */
    public void setTabBackground(int resid) {
        titleTab1.setBackgroundResource(resid);
        titleTab2.setBackgroundResource(resid);
        titleTab3.setBackgroundResource(resid);
    }

    /**
     * Checks the chosen tab and unchecks the other two; each state change fires that tab's
     * OnCheckedChangeListener if one is set. Example: checkTab(2) checks tab 2 and unchecks tabs 1
     * and 3. Any value other than 1, 2 or 3 changes nothing.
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
     * Leaves the middle tab's text as it was, for use together with showTwoTab(true).
     */
    public void setTabText(String tab1, String tab3) {
        titleTab1.setText(tab1);
        titleTab3.setText(tab3);
    }
}
