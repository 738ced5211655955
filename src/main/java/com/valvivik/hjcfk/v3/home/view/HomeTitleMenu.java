/*
 * A RelativeLayout that inflates a title menu where the user picks a kitchen status: normal
 * operation, busy for one of four durations, paused, or speed delivery. Clicks go to onClick,
 * which clears every selection, marks the chosen item and passes a status code to
 * updateKitchenStatus. That method hands busy codes to the delegate as minutes and all other codes
 * as a status change. The menu then hides itself, unless the click only asked for a busy duration.
 * fillData sets button labels, visibility and the minute array from a HomeInfo, and show()
 * reselects the status stored through setCurrentStatus.
 */
package com.valvivik.hjcfk.v3.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.home.model.HomeInfo;

public class HomeTitleMenu extends RelativeLayout implements View.OnClickListener {
    private TextView mNormalOperatingTV;//恢复正常营业
    private TextView mKitchenBusyTV;//厨房繁忙中
    private TextView mBusyTimeOverTipTV;//繁忙解除时间提示

    private Button mSetBusy1Btn;//15分钟
    private Button mSetBusy2Btn;//30分钟
    private Button mSetBusy3Btn;//45分钟
    private Button mSetBusy4Btn;//1小时

    private TextView mSetBusyTimeTipTV;//繁忙时长提示
    private TextView mCloseKitchenTV;//暂停运营
    private View mPlaceHolderView;

    private TextView mSpeedDeliveryTipTV;//极速送提示
    private TextView mSpeedDeliveryExplainTV;//极速送说明文字

    /**
     * Minutes of the last busy button clicked, set only in onClick and sent to onSetBusyTime by
     * updateKitchenStatus.
     */
    private int mBusyTimeMinute;//选择的繁忙时长

    /**
     * Index i holds the minutes for busy button i+1. fillData replaces these defaults, and the
     * button clicks read indexes 0 to 3.
     */
    private int[] mBusyTimeArr = {15, 30, 45, 60};//繁忙时长数组

    private HomeTitleMenuDelegate mDelegate;

    /**
     * -1 matches no case in checkStatus, so calling show() before setCurrentStatus leaves every
     * item unselected.
     */
    private int mCurrentKitchenStatus = -1;

    /**
     * Tracks the open state separately from visibility; show and hide set it, and isShow reads it.
     */
    private boolean mIsTitleMenuOpen = false;

    public interface HomeTitleMenuDelegate {
        //店铺状态改变
        void onStatusChange(int status);

        //设置繁忙时长
        void onSetBusyTime(int minute);

        //菜单收回
        void onMenuHide();
    }

    public HomeTitleMenu(Context context) {
        this(context, null);
    }

    public HomeTitleMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so each path inflates the layout before attaching
     * listeners to the views that initView looks up.
     */
    public HomeTitleMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the children directly to this layout, which
        // lets the findViewById calls below resolve them.
        inflater.inflate(R.layout.include_v3home_title_menu, this);
        mNormalOperatingTV = (TextView) findViewById(R.id.tv_normal_operating);
        mKitchenBusyTV = (TextView) findViewById(R.id.tv_kitchen_busy);
        mBusyTimeOverTipTV = (TextView) findViewById(R.id.tv_busytime_overtip);
        mSetBusy1Btn = (Button) findViewById(R.id.btn_setbusy_1);
        mSetBusy2Btn = (Button) findViewById(R.id.btn_setbusy_2);
        mSetBusy3Btn = (Button) findViewById(R.id.btn_setbusy_3);
        mSetBusy4Btn = (Button) findViewById(R.id.btn_setbusy_4);
        mSetBusyTimeTipTV = (TextView) findViewById(R.id.tv_setbusytime_tip);
        mCloseKitchenTV = (TextView) findViewById(R.id.tv_close_kitchen);
        mSpeedDeliveryTipTV = (TextView) findViewById(R.id.tv_speed_delivery_tip);
        mSpeedDeliveryExplainTV = (TextView) findViewById(R.id.tv_speed_delivery_explain);
        mPlaceHolderView = findViewById(R.id.view_placeholder);
    }

    /**
     * Every clickable child routes to this class's onClick; the busy-over tip is not registered.
     */
    private void initListener() {
        mNormalOperatingTV.setOnClickListener(this);
        mKitchenBusyTV.setOnClickListener(this);
        mSetBusy1Btn.setOnClickListener(this);
        mSetBusy2Btn.setOnClickListener(this);
        mSetBusy3Btn.setOnClickListener(this);
        mSetBusy4Btn.setOnClickListener(this);
        mSetBusyTimeTipTV.setOnClickListener(this);
        mCloseKitchenTV.setOnClickListener(this);
        mSpeedDeliveryTipTV.setOnClickListener(this);
        mSpeedDeliveryExplainTV.setOnClickListener(this);
        mPlaceHolderView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each selecting branch clears all selections first, so at most one status item and one
        // duration button end up marked.
        switch (v.getId()) {
            case R.id.view_bottom_bg:
                resetTitleMenu();
                break;
            case R.id.tv_normal_operating:
                resetTitleMenu();
                mNormalOperatingTV.setSelected(true);
                updateKitchenStatus(0);
                break;
            case R.id.tv_kitchen_busy:
            // These views choose no duration, so they only prompt with a toast and, by the check
            // below, keep the menu open.
            case R.id.tv_setbusytime_tip:
                UiUtil.toast("请选择繁忙时长");
                break;
            case R.id.btn_setbusy_1:
                resetTitleMenu();
                mKitchenBusyTV.setSelected(true);
                mSetBusy1Btn.setSelected(true);
                // With the default array, button 1 gives 15 minutes, the tip becomes
                // "15分钟后恢复正常营业", and status 1 reaches the delegate as onSetBusyTime(15).
                mBusyTimeMinute = mBusyTimeArr[0];
                updateBusyTimeOverTip("" + mBusyTimeMinute);
                updateKitchenStatus(1);
                break;
            case R.id.btn_setbusy_2:
                resetTitleMenu();
                mKitchenBusyTV.setSelected(true);
                mSetBusy2Btn.setSelected(true);
                mBusyTimeMinute = mBusyTimeArr[1];
                updateBusyTimeOverTip("" + mBusyTimeMinute);
                updateKitchenStatus(2);
                break;
            case R.id.btn_setbusy_3:
                resetTitleMenu();
                mKitchenBusyTV.setSelected(true);
                mSetBusy3Btn.setSelected(true);
                mBusyTimeMinute = mBusyTimeArr[2];
                updateBusyTimeOverTip("" + mBusyTimeMinute);
                updateKitchenStatus(3);
                break;
            case R.id.btn_setbusy_4:
                resetTitleMenu();
                mKitchenBusyTV.setSelected(true);
                mSetBusy4Btn.setSelected(true);
                mBusyTimeMinute = mBusyTimeArr[3];
                updateBusyTimeOverTip("" + mBusyTimeMinute);
                updateKitchenStatus(4);
                break;
            case R.id.tv_speed_delivery_tip:
            // Both speed delivery views map to status 7.
            case R.id.tv_speed_delivery_explain://极速送说明
                resetTitleMenu();
                mSpeedDeliveryTipTV.setSelected(true);
                updateKitchenStatus(7);
                break;
            case R.id.tv_close_kitchen:
                resetTitleMenu();
                mCloseKitchenTV.setSelected(true);
                updateKitchenStatus(5);
                break;
            case R.id.view_placeholder:
                resetTitleMenu();
                break;
        }
        // Runs after the switch for every click except the two duration prompts; hide also clears
        // the selection and notifies the delegate.
        int btnId = v.getId();
        //如果非选择忙时 则收回菜单view
        if (btnId != R.id.tv_kitchen_busy && btnId != R.id.tv_setbusytime_tip) {
            hide();
        }
    }

    public void updateBusyTimeOverTip(String minutes) {
        // Parses with a fallback of -1. A result of zero or less clears the tip; otherwise the
        // given string is shown with the recovery suffix.
        int minuteInt = TextUtil.getIntFromString(minutes, -1);
        if (minuteInt <= 0) {
            mBusyTimeOverTipTV.setText(null);
        } else {
            mBusyTimeOverTipTV.setText(minutes + "分钟后恢复正常营业");
        }
    }

    /**
     * 状态1-4为繁忙，回调繁忙时长；其余状态回调状态改变
     */
    private void updateKitchenStatus(int status) {
        if (mDelegate != null) {
            // Codes 1 to 4 are busy durations and report mBusyTimeMinute; codes 0, 5 and 7 report
            // the code itself. The redraw below runs only when a delegate is set.
            if (status > 0 && status < 5) {
                mDelegate.onSetBusyTime(mBusyTimeMinute);
            } else {
                mDelegate.onStatusChange(status);
            }
            checkStatus(status);
        }
    }

    /**
     * 根据当前店铺状态 来更新HomeTitleMenu显示内容
     */
    private void checkStatus(int status) {
        // For busy codes, only the kitchen-busy label is reselected, so the duration button marked
        // in onClick is cleared here. The busy tip text is kept, while the other states clear it.
        resetTitleMenu();
        switch (status) {
            case 0:
                updateBusyTimeOverTip("");
                mNormalOperatingTV.setSelected(true);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                mKitchenBusyTV.setSelected(true);
                break;
            case 5:
                updateBusyTimeOverTip("");
                mCloseKitchenTV.setSelected(true);
                break;
            case 7:
                updateBusyTimeOverTip("");
                mSpeedDeliveryTipTV.setSelected(true);
                break;
            // Unknown codes, including the initial -1, leave everything unselected.
            default:
                break;
        }
    }

    public void show() {
        mIsTitleMenuOpen = true;
        setVisibility(VISIBLE);
        // Selection comes from the stored status, which clicks do not change; only
        // setCurrentStatus does.
        checkStatus(mCurrentKitchenStatus);
    }

    public void hide() {
        mIsTitleMenuOpen = false;
        setVisibility(GONE);
        resetTitleMenu();
        // Called without a null check, so a delegate must be set before the menu is hidden,
        // including when it hides after a click.
        mDelegate.onMenuHide();
    }

    public boolean isShow() {
        return mIsTitleMenuOpen;
    }

    /**
     * 恢复TitleMenu初始化
     */
    public void resetTitleMenu() {
        // Clears only the selected flags; the tip text and mBusyTimeMinute stay as they were.
        mNormalOperatingTV.setSelected(false);
        mKitchenBusyTV.setSelected(false);
        mSetBusy1Btn.setSelected(false);
        mSetBusy2Btn.setSelected(false);
        mSetBusy3Btn.setSelected(false);
        mSetBusy4Btn.setSelected(false);
        mCloseKitchenTV.setSelected(false);
        mSpeedDeliveryTipTV.setSelected(false);
    }

    public void fillData(HomeInfo homeInfo) {
        if (homeInfo != null) {
            // Replaces the minute array that the busy buttons index from 0 to 3.
            mBusyTimeArr = homeInfo.getBusyTimeArr();

            // A duration of zero or less makes the button INVISIBLE, which keeps its space in the
            // layout so the remaining buttons do not shift.
            mSetBusy1Btn.setVisibility(homeInfo.getBusyTime1() > 0 ? View.VISIBLE : View.INVISIBLE);
            mSetBusy1Btn.setText(homeInfo.getBusyTimeStr1());
            mSetBusy2Btn.setVisibility(homeInfo.getBusyTime2() > 0 ? View.VISIBLE : View.INVISIBLE);
            mSetBusy2Btn.setText(homeInfo.getBusyTimeStr2());
            mSetBusy3Btn.setVisibility(homeInfo.getBusyTime3() > 0 ? View.VISIBLE : View.INVISIBLE);
            mSetBusy3Btn.setText(homeInfo.getBusyTimeStr3());
            mSetBusy4Btn.setVisibility(homeInfo.getBusyTime4() > 0 ? View.VISIBLE : View.INVISIBLE);
            mSetBusy4Btn.setText(homeInfo.getBusyTimeStr4());

            mSetBusyTimeTipTV.setText(homeInfo.getBusyTimeTip());

            boolean isShowSpeedLayout = homeInfo.isShowSpeedLayout();
            // GONE removes both speed views from the layout; the explanation text is set only when
            // they are shown.
            mSpeedDeliveryTipTV.setVisibility(isShowSpeedLayout ? View.VISIBLE : View.GONE);
            mSpeedDeliveryExplainTV.setVisibility(isShowSpeedLayout ? View.VISIBLE : View.GONE);
            if (isShowSpeedLayout) {
                mSpeedDeliveryExplainTV.setText(homeInfo.getSpeedExplain());
            }
            // Selects the status reported by HomeInfo without changing mCurrentKitchenStatus,
            // which show() uses.
            checkStatus(homeInfo.getTitleStatus());
        }
    }


    private String formatBusyTime(int busyTime) {
        // Negative values give null; anything else gives its decimal text, for example 30 becomes
        // "30".
        return busyTime < 0 ? null : busyTime +"";
    }

    public void setCurrentStatus(int status) {
        // This value is read only by show().
        mCurrentKitchenStatus = status;
    }

    public HomeTitleMenuDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(HomeTitleMenuDelegate delegate) {
        // updateKitchenStatus and hide read this delegate; only hide calls it without checking for
        // null.
        mDelegate = delegate;
    }
}
