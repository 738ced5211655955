/*
 * Custom row view that inflates a fixed item layout, shows an icon, a task name and an action
 * label, and opens a target screen when the action label is tapped. One of the two fill methods
 * sets both what the row shows and where it jumps, so the row must be filled before its action is
 * tapped. fillTaskItem takes a web URL or an activity class from an UnFinishedTask, while
 * fillFoodSecurityItem picks an activity from the kitchen card's flag. jumpTargetPage then reads
 * whichever target was stored.
 */
package com.valvivik.hjcfk.v3.operate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.v3.home.activity.KitchenClockInActivity;
import com.valvivik.hjcfk.v3.operate.activity.KitchenCardListActivity;
import com.valvivik.hjcfk.v3.operate.model.OperateInfo;
import com.valvivik.hjcfk.v3.operate.model.UnFinishedTask;

public class UnFinishedTaskItem extends RelativeLayout {

    private LayoutInflater mInflater;

    private ImageView mTaskIconIV;
    private TextView mTaskNameTV;
    private TextView mActionTV;
    private String mJumpUrl;
    private Class  mJumpClass;
    private Context mContext;

    public UnFinishedTaskItem(Context context, AttributeSet attrs) {
        super(context);
        // Uses the application context's inflater and attaches the item layout to this view; the
        // three findViewById lookups below only work after this call.
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.item_unfinished_task, this);
        mTaskIconIV = (ImageView) findViewById(R.id.iv_task_icon);
        mTaskNameTV = (TextView) findViewById(R.id.tv_task_name);
        mActionTV = (TextView) findViewById(R.id.tv_action);
        mContext = context;
        initListener();
    }

    private void initListener() {
        mActionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTargetPage();
            }
        });
    }

    /**
     * A null task leaves the previous icon, text and jump target in place.
     */
    public void fillTaskItem(UnFinishedTask unFinishedTask) {
        if (unFinishedTask != null) {
            mTaskIconIV.setImageResource(unFinishedTask.getIconResId());
            mTaskNameTV.setText(unFinishedTask.getTaskName());
            mActionTV.setText(unFinishedTask.getAction());
            mJumpUrl = unFinishedTask.getJumpUrl();
            mJumpClass = unFinishedTask.getJumpClass();
        }
    }

    public void fillFoodSecurityItem(OperateInfo.KitchenCard kitchenCard) {
        if (kitchenCard != null) {
            mTaskIconIV.setImageResource(R.drawable.icon_food);
            // The name and the action label each get one of two texts chosen by whether flag
            // equals 1.
            mTaskNameTV.setText(kitchenCard.flag==1?kitchenCard.text+"已打卡":kitchenCard.text+"未打卡");
            mActionTV.setText(kitchenCard.flag==1?"查看":"去打卡");
            Drawable drawableRight = getResources().getDrawable(R.drawable.ic_rightarrow);
            mActionTV.setCompoundDrawablesWithIntrinsicBounds(null,null,drawableRight,null);
            // Clears any URL left by an earlier fillTaskItem, so the tap goes to the activity
            // class rather than to a web page.
            mJumpUrl = null;
            // flag 1 opens the card list; any other value opens the clock-in screen.
            mJumpClass = kitchenCard.flag==1?KitchenCardListActivity.class:KitchenClockInActivity.class;
        }
    }

    private void jumpTargetPage() {
        // A URL takes precedence over a class; when both are null the tap does nothing.
        if (mJumpUrl != null) {
            NavigateManager.startWebView(getContext(),WebViewVO.getLoadUrlVO("物料购买",mJumpUrl));
        } else if (mJumpClass != null) {
            Intent intent = new Intent(getContext(), mJumpClass);
            // Only the clock-in screen gets the clsType extra, set to 1.
            if(mJumpClass.equals(KitchenClockInActivity.class))
                intent.putExtra("clsType",1);
            getContext().startActivity(intent);
        }
    }
}
