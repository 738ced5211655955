/*
 * Draws the home screen's title bar: a kitchen-status label and icon, a title, two right-hand
 * icons with red notice dots, and a drop-down HomeTitleMenu. changeTitleType maps the selected tab
 * id to mCurrentType 0, 1 or 2. That value decides which icons show, where the red dot goes and
 * what each right icon opens on click. updateTitle and updateKitchenStatus feed server data into
 * the label and the menu, and menu callbacks are forwarded to the HomeTitleDelegate set by the
 * host.
 */
package com.valvivik.hjcfk.v3.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.home.model.BusyTime;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.home.model.HomeInfo;

public class HomeTitle extends RelativeLayout implements View.OnClickListener,
        HomeTitleMenu.HomeTitleMenuDelegate {
    private ImageView mStatusIV;
    private TextView mStatusTV;
    private ProgressBar mLoadingPB;

    private TextView mTitleTV;
    private ImageView mRight1IV;
    private ImageView mRight2IV;
    private HomeTitleMenu mHomeV3TitleMenu;

    private ImageView mRedPoint1IV;
    private ImageView mRedPoint2IV;

    /**
     * 0, 1 or 2 for the first, second and third tab; also the index into mTitleArr.
     */
    private int mCurrentType;
    private boolean mHasNewNotice;

    private String[] mTitleArr;

    /**
     * Starts at -1 so the first updateKitchenStatus call always redraws, whatever status it gets.
     */
    private int mCurrentStatus = -1;

    private HomeTitleDelegate mDelegate;

    public HomeTitle(Context context) {
        this(context, null);
    }

    public HomeTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ordered to match mCurrentType: index 0 for tab one through index 2 for tab three.
        mTitleArr = new String[]{"我的订单", "经营助手", "我的厨房"};
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_v3home_title, this);
        mStatusIV = findViewById(R.id.iv_status);
        mStatusTV = findViewById(R.id.tv_status);
        mLoadingPB = findViewById(R.id.pb_loading);

        mTitleTV = findViewById(R.id.tv_title);
        mRight1IV = findViewById(R.id.iv_right1);
        mRight2IV = findViewById(R.id.iv_right2);
        mRedPoint1IV = findViewById(R.id.iv_red_point1);
        mRedPoint2IV = findViewById(R.id.iv_red_point2);

        mHomeV3TitleMenu = findViewById(R.id.rl_home_title_menu);
        // The menu reports status changes, busy-time picks and hiding back through the
        // HomeTitleMenuDelegate methods at the end of this class.
        mHomeV3TitleMenu.setDelegate(this);
    }

    private void initListener() {
        mStatusTV.setOnClickListener(this);
        mRight2IV.setOnClickListener(this);
        mRight1IV.setOnClickListener(this);
    }

    public void updateTitle(HomeInfo homeInfo) {
        if (null != homeInfo) {
            mHasNewNotice = homeInfo.hasNewNotice();
            // While busy, the status from homeInfo is not applied, so the label keeps whatever
            // text it had, such as text written by updateBusyTime.
            if (!homeInfo.isBusying()) {
                updateKitchenStatus(homeInfo.getTitleStatus());
            }
            mHomeV3TitleMenu.fillData(homeInfo);
            // This only turns the dot on; on tab 0, or with no new notice, the current dots are
            // left as they are.
            if (mCurrentType != 0 && mHasNewNotice) {
                showRedPoint(true);
            }
        }
    }

    public void removeBusyTime() {
        mHomeV3TitleMenu.updateBusyTimeOverTip(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_status:
                HJClickAgent.onEvent(getContext(), "KitchenStatusClick");
                // Each tap toggles the menu, and the delegate is told on both open and close.
                if (mHomeV3TitleMenu.isShow()) {
                    mHomeV3TitleMenu.hide();
                } else {
                    mHomeV3TitleMenu.show();
                }

                if (mDelegate != null) {
                    mDelegate.onStatusClick();
                }
                break;
            case R.id.iv_right1:
                // Type 0 hands the click to the host, type 1 opens the notice list, and type 2
                // opens settings.
                if (mCurrentType == 0) {
                    if (mDelegate != null) {
                        mDelegate.onMoreClick();
                    }
                } else if (mCurrentType == 1) {
                    HJClickAgent.onEvent(getContext(), "OperationNoticeClick");
                    NavigateManager.startV3NoticeList(getContext());
                } else {
                    NavigateManager.startSetting(getContext());
                }
                break;
            case R.id.iv_right2:
                if (mCurrentType == 0) {
                    NavigateManager.startNeedCookDish(getContext());
                } else {
                    HJClickAgent.onEvent(getContext(), "MineNoticeClick");
                    NavigateManager.startV3NoticeList(getContext());
                }
                break;
            default:
                break;
        }
    }

    public void changeTitleType(int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab1:
                mCurrentType = 0;
                showRedPoint(false);
                showRight1Icon(true, R.drawable.ic_ht_more);
                showRight2Icon(true, R.drawable.ic_ht_needcookdish);
                break;
            case R.id.rb_tab2:
                mCurrentType = 1;
                showRedPoint(mHasNewNotice);
                showRight1Icon(true, R.drawable.ic_ht_notice);
                showRight2Icon(false, 0);
                break;
            case R.id.rb_tab3:
                mCurrentType = 2;
                showRedPoint(mHasNewNotice);
                showRight1Icon(true, R.drawable.ic_ht_setting);
                showRight2Icon(true, R.drawable.ic_ht_notice);
                break;
        }
        // If checkedId matches none of the three tabs, mCurrentType keeps its old value and the
        // title is simply reset from it; for example, rb_tab2 sets type 1 and shows the second
        // title.
        mTitleTV.setText(mTitleArr[mCurrentType]);
    }

    public void showLoadBar() {
        mLoadingPB.setVisibility(VISIBLE);
    }

    public void hideLoadBar() {
        mLoadingPB.setVisibility(GONE);
    }

    public void hideMenu() {
        mHomeV3TitleMenu.hide();
    }

    private void showRight1Icon(boolean b, int resourceId) {
        mRight1IV.setVisibility(b ? VISIBLE : GONE);
        if (b) {
            mRight1IV.setImageResource(resourceId);
        }
    }

    private void showRight2Icon(boolean b, int resourceId) {
        // INVISIBLE rather than GONE keeps the second icon's space in the layout, unlike the first
        // icon.
        mRight2IV.setVisibility(b ? VISIBLE : INVISIBLE);
        if (b) {
            mRight2IV.setImageResource(resourceId);
        }
    }

    /**
     * On type 1 the dot sits on the first icon, which is the notice icon there; on types 0 and 2
     * it sits on the second icon, which on type 2 is the notice icon.
     */
    private void showRedPoint(boolean b) {
        if (b) {
            if (mCurrentType == 1) {
                mRedPoint1IV.setVisibility(VISIBLE);
                mRedPoint2IV.setVisibility(GONE);
            } else {
                mRedPoint1IV.setVisibility(GONE);
                mRedPoint2IV.setVisibility(VISIBLE);
            }
        } else {
            mRedPoint1IV.setVisibility(GONE);
            mRedPoint2IV.setVisibility(GONE);
        }
    }

    public void updateKitchenStatus(int status) {
        // The menu receives every status, even a repeat; only the label and icon redraw is skipped
        // when status equals mCurrentStatus.
        mHomeV3TitleMenu.setCurrentStatus(status);
        if (mCurrentStatus != status) {
            // Re-enabled on each change, so only statuses 8 and 9 leave the label disabled.
            mStatusTV.setEnabled(true);
            switch (status) {
                case 0:
                    mStatusIV.setImageResource(R.drawable.ic_ht_open);
                    mStatusTV.setText("营业中");
                    break;
                case 1:
                // Statuses 1 to 4 change only the icon and leave the label text as it was.
                case 2:
                case 3:
                case 4:
                    mStatusIV.setImageResource(R.drawable.ic_ht_busy);
                    break;
                case 5:
                    mStatusTV.setText("关店中");
                    mStatusIV.setImageResource(R.drawable.ic_ht_close);
                    break;
                case 7:
                    mStatusTV.setText("快速出餐");
                    mStatusIV.setImageResource(R.drawable.ic_ht_speed);
                    break;
                case 8:
                case 9:
                    mStatusTV.setEnabled(false);
                    mStatusTV.setText("审核驳回");
                    mStatusIV.setImageResource(R.drawable.ic_ht_close);
                default:
                    break;
            }
            mCurrentStatus = status;
        }
    }

    public void updateBusyTime(String result, BusyTime busyTime) {
        mStatusTV.setText(result);
        // A remaining time of 0 or less leaves the menu's busy tip unchanged, while 15 becomes the
        // string "15"; removeBusyTime clears the tip by passing null.
        int minute = busyTime.getRemainingTime();
        if (minute > 0) {
            mHomeV3TitleMenu.updateBusyTimeOverTip("" + minute);
        }
    }

    public HomeTitleDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(HomeTitleDelegate delegate) {
        mDelegate = delegate;
    }

    public View getMorePpwAnchor() {
        return mRight1IV;
    }

    public boolean isTitleMenuShow() {
        return mHomeV3TitleMenu.isShow();
    }

    @Override
    public void onStatusChange(int status) {
        if (mDelegate != null) {
            mDelegate.onStatusChange(status);
        }
    }

    @Override
    public void onSetBusyTime(int minute) {
        // Called without a null check, so a delegate must be set before the menu reports a busy
        // time or a hide.
        mDelegate.onSetBusyTime(minute);
    }

    @Override
    public void onMenuHide() {
        mDelegate.onTitleMenuHide();
    }

    public interface HomeTitleDelegate {
        void onStatusClick();

        void onStatusChange(int status);

        void onSetBusyTime(int minute);

        void onMoreClick();

        void onTitleMenuHide();
    }
}
