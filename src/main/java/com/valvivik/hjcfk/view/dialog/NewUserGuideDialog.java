/*
 * Presents a two-step setup guide whose initial look is fixed from an OpenTutorial when the dialog
 * is built. Each step counts as done only when its value is the string "1". A done step gets a
 * grey icon and a disabled done label, and an open step gets an underlined orange link. The submit
 * button is enabled only when both steps are done. Link and submit taps go to the
 * OnNewUserGuideClickListener, and the service text hands a fixed number to NavigateManager. The
 * public setters let the caller restyle a step or the submit button later without rebuilding the
 * dialog.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.model.OpenTutorial;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 新用户引导(首页显示)
 *
 */
public class NewUserGuideDialog extends Dialog {
    private MyTitleLayout myTitleLL;
    private ImageView firstStepIV;
    private TextView goCompleteTV;
    private ImageView secondStepIV;
    private TextView goAddTV;
    private TextView secondTipTV;
    private Button submitApprovalBtn;
    private TextView serviceCallTV;
    private OnNewUserGuideClickListener listener;
    private OpenTutorial openTutorial;

    public NewUserGuideDialog(Context context, OnNewUserGuideClickListener listener, OpenTutorial openTutorial) {
        super(context, R.style.fullscreendialog_diy);
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_guide_home_newuser);
        // Both fields must be assigned before initView, which reads openTutorial at once;
        // openTutorial must be non-null or initView throws NullPointerException.
        this.listener = listener;
        this.openTutorial = openTutorial;
        initView();
    }

    private void initView() {
        myTitleLL = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        firstStepIV = (ImageView) findViewById(R.id.iv_firststep);
        goCompleteTV = (TextView) findViewById(R.id.tv_gocomplete);
        secondStepIV = (ImageView) findViewById(R.id.iv_secondstep);
        goAddTV = (TextView) findViewById(R.id.tv_goadd);
        secondTipTV = (TextView) findViewById(R.id.tv_secondtip);
        submitApprovalBtn = (Button) findViewById(R.id.btn_submitapproval);
        serviceCallTV = (TextView) findViewById(R.id.tv_servicecall);
        myTitleLL.setTitle("开店教程");
        myTitleLL.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        myTitleLL.setEditBtnVisible(false);

        // Comparing from the literal side makes a null step value count as unfinished instead of
        // throwing.
        boolean isStep1Finish = "1".equals(openTutorial.getStep1());
        boolean isStep2Finish = "1".equals(openTutorial.getStep2());
        if (isStep1Finish) {
            firstStepIV.setImageResource(R.drawable.ic_homeguide_step1_grey);
            goCompleteTV.setEnabled(false);
            goCompleteTV.setText("已完成");
        } else {
            firstStepIV.setImageResource(R.drawable.ic_homeguide_step1);
            String goComplete = "<u><font color='#F27243'>去哪完善？</font></u>";
            goCompleteTV.setText(Html.fromHtml(goComplete));
        }

        if (isStep2Finish) {
            secondStepIV.setImageResource(R.drawable.ic_homeguide_step2_grey);
            goAddTV.setEnabled(false);
            goAddTV.setText("已完成");
        } else {
            secondStepIV.setImageResource(R.drawable.ic_homeguide_step2);
            String goAdd = "<u><font color='#F27243'>去哪添加？</font></u>";
            goAddTV.setText(Html.fromHtml(goAdd));
        }
        // Example: step1 "1" and step2 "0" give true && false, so the submit button starts
        // disabled with a grey background.
        setApprovalBtnEnable(isStep1Finish && isStep2Finish);

        goCompleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so a null listener makes the links and
                // button do nothing.
                if (null != listener) {
                    listener.onGoCompleteClick();
                }
            }
        });

        goAddTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onGoAddClick();
                }
            }
        });

        submitApprovalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onApprovalClick();
                }
            }
        });

        serviceCallTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateManager.startDial(getContext(), "4000000000");
            }
        });
    }

    /**
     * Changes only the icon and the label text. The label's enabled state set in initView stays as
     * it was, so a later call does not turn a disabled done label back into a working link.
     */
    public void setStep1Complete(boolean isComplete) {
        firstStepIV.setImageResource(isComplete ? R.drawable.ic_homeguide_step1_grey : R.drawable.ic_homeguide_step1);
        String s = isComplete ? "<font color='#D3D3D3'>已完成</font>" : "<u><font color='#F27243'>去哪完善？</font></u>";
        goCompleteTV.setText(Html.fromHtml(s));

    }

    public void setStep2Complete(boolean isComplete) {
        secondStepIV.setImageResource(isComplete ? R.drawable.ic_homeguide_step2_grey : R.drawable.ic_homeguide_step2);
        String s = isComplete ? "<font color='#D3D3D3'>已完成</font>" : "<u><font color='#F27243'>去哪添加？</font></u>";
        goAddTV.setText(Html.fromHtml(s));
    }

    /**
     * Besides enabling the button and swapping its red or grey background, this rewrites the tip
     * text below step two to match.
     */
    public void setApprovalBtnEnable(boolean enable) {
        submitApprovalBtn.setEnabled(enable);
        submitApprovalBtn.setBackgroundResource(enable ? R.drawable.xml_basered_btn : R.drawable.xml_grey_btn);
        secondTipTV.setText(enable ? "都做好了，提交审核吧！" : "上面两步都做好了,才能提交审核哦");
    }

    /**
     * Callbacks for the two step links and the submit button; the dialog does not close itself on
     * any of them.
     */
    public interface OnNewUserGuideClickListener {
        void onGoCompleteClick();

        void onGoAddClick();

        void onApprovalClick();
    }
}
