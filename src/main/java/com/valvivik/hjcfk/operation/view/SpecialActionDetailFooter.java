/*
 * Shows three optional text sections, each a body with its own tip label, inflated from one layout
 * into this LinearLayout. The constructor inflates and looks up all six views, so setContent can
 * be called as soon as the view exists. Each call sets all three texts and shows a section only
 * when its text is non-empty, hiding the body and its tip together.
 */
package com.valvivik.hjcfk.operation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;

public class SpecialActionDetailFooter extends LinearLayout {
    private LayoutInflater mInflater;
    private TextView mActionExplainTV;
    private TextView mActionRuleTV;
    private TextView mSupplementExplainTV;

    private TextView mActionExplainTipTV;
    private TextView mActionRuleTipTV;
    private TextView mSupplementExplainTipTV;


    public SpecialActionDetailFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The inflater comes from the application context rather than the constructor's context,
        // and inflating with this as root attaches the layout's views as children of this view.
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.footer_specailaction_detail, this);
        mActionExplainTV = (TextView) findViewById(R.id.tv_action_explain);
        mActionRuleTV = (TextView) findViewById(R.id.tv_action_rule);
        mSupplementExplainTV = (TextView) findViewById(R.id.tv_supplement_explain);
        mActionExplainTipTV = (TextView)findViewById(R.id.tv_action_explain_tip);
        mActionRuleTipTV = (TextView)findViewById(R.id.tv_action_rule_tip);
        mSupplementExplainTipTV = (TextView)findViewById(R.id.tv_supplement_explain_tip);
    }
    public void setContent(String actionExplain , String actionRule , String supplementExplain){
        mActionExplainTV.setText(actionExplain);
        mActionRuleTV.setText(actionRule);
        mSupplementExplainTV.setText(supplementExplain);
        // TextUtils.isEmpty treats null and "" alike, so either hides a section with View.GONE,
        // freeing its space; e.g. setContent("a", null, "") shows only the first section and its
        // tip.
        boolean needShowActionExplain = !TextUtils.isEmpty(actionExplain);
        boolean needShowActionRule = !TextUtils.isEmpty(actionRule);
        boolean needShowSupplementExplain = !TextUtils.isEmpty(supplementExplain);
        mActionExplainTV.setVisibility(needShowActionExplain ? View.VISIBLE : View.GONE);
        mActionRuleTV.setVisibility(needShowActionRule ? View.VISIBLE : View.GONE);
        mSupplementExplainTV.setVisibility(needShowSupplementExplain ? View.VISIBLE : View.GONE);
        mActionExplainTipTV.setVisibility(needShowActionExplain ? View.VISIBLE : View.GONE);
        mActionRuleTipTV.setVisibility(needShowActionRule ? View.VISIBLE : View.GONE);
        mSupplementExplainTipTV.setVisibility(needShowSupplementExplain ? View.VISIBLE : View.GONE);
    }
}
