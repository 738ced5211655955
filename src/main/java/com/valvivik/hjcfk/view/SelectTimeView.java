/*
 * A bottom sheet for picking a time from a list of strings. Constructing it with an Activity
 * inflates a full-screen mask and a panel holding a TimeWheelView. It binds the panel's views with
 * ButterKnife and adds both views, hidden, to the Activity's decor view. setTimeData fills the
 * wheel, and show makes the mask visible and slides the panel up once it has been laid out.
 * Tapping OK passes the chosen string and its index to the delegate, then hide slides the panel
 * back down.
 */
package com.valvivik.hjcfk.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SelectTimeView implements View.OnClickListener {
    private View fullMaskView;
    private View contentLayout;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.wv_tag)
    TimeWheelView wvTag;
    private Activity mActivity;
    /**
     * The distance from the panel's top to the bottom of its parent, measured in show. It stays 0
     * until the first show has been laid out, and hide reuses it as the off-screen position.
     */
    private int panelHeight = 0;
    /**
     * Stays 0 unless hasNavigationBar is true; the open panel is raised by this amount.
     */
    private int navigationBarHeight = 0;
    private boolean isShow = false;
    private List<String> mTags;
    private TimeViewDelegate mDelegate;

    public SelectTimeView(Activity activity) {
        mActivity = activity;
        initShareView(activity);
    }

    private void initShareView(Activity activity) {
        fullMaskView = View.inflate(activity, R.layout.ui_view_full_mask_layout, null);
        contentLayout = LayoutInflater.from(activity).inflate(R.layout.view_select_time2, null);

        // Must come before initListener, which registers listeners on the bound views.
        ButterKnife.bind(this, contentLayout);

        attachView();
        initListener();
    }

    private void attachView() {
        // 将最外层布局覆盖整个Activity
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(fullMaskView);
        // 将内容布局放在最底部
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The decor view lays out its children as a FrameLayout, so bottom gravity pins the panel
        // to the screen's lower edge. The mask, added first, stays beneath the panel.
        params.gravity = Gravity.BOTTOM;
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(contentLayout, params);
        // Both views start GONE; show is what makes them visible.
        fullMaskView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        if (hasNavigationBar(mActivity)) {
            navigationBarHeight = getNavigationBarHeight(mActivity);
        }
    }

    public void show() {
        isShow = true;

        fullMaskView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // 布局完成后开启上滑动画
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The panel's size is known only after layout, so this runs on the first global layout
            // after the panel becomes visible. It removes itself at once so later layouts do not
            // restart the slide. It then computes panelHeight: a parent 1920 px tall with the
            // panel's top at 1320 gives 600. The panel starts 600 px down, just out of view, and
            // ends at -navigationBarHeight, above the navigation bar.
            @Override
            public void onGlobalLayout() {
                // 移除界面View Tree监听器
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 获取根布局的高度
                ViewGroup parent = (ViewGroup) contentLayout.getParent();
                // 获取布局在屏幕内部的位置
                panelHeight = parent.getHeight() - contentLayout.getTop();
                // 开启上滑动画
                ObjectAnimator.ofFloat(contentLayout, "translationY", panelHeight, -navigationBarHeight).setDuration(200).start();
            }
        });
    }

    /**
     * The mask hides immediately while the panel slides down to panelHeight. The panel itself
     * stays VISIBLE, only moved out of view, and the wheel is reset to index 0.
     */
    public void hide() {
        isShow = false;
        fullMaskView.setVisibility(View.GONE);
        wvTag.setSeletion(0);
        ObjectAnimator.ofFloat(contentLayout, "translationY", -navigationBarHeight, panelHeight).setDuration(200).start();
    }

    public boolean isShown() {
        return isShow;
    }

    private void initListener() {
        fullMaskView.setOnClickListener(this);
        // llContent and rlTitle fall through to default in onClick, but registering them makes
        // them clickable. Taps inside the panel are therefore consumed there instead of reaching
        // the mask beneath, which would close the panel.
        llContent.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rlTitle.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public void setTimeData(List<String> data, String title, int seletion) {
        // Null or empty data is ignored and leaves the wheel, the title and the stored list as
        // they were.
        if (data != null && data.size() > 0) {
            mTags = data;
            wvTag.setOffset(2);
            wvTag.setItems(data);
            wvTag.setSeletion(seletion);
            tvTime.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.full_mask_view:
                hide();
                break;

            case R.id.tv_ok:
                // Needs setTimeData with a non-empty list and setDelegate before OK is tapped,
                // since the index is looked up in mTags and passed to mDelegate.
                int selectedItem = wvTag.getSeletedIndex();
                mDelegate.OnItemSelected(mTags.get(selectedItem), selectedItem);
                hide();
                break;

            default:
                break;
        }
    }

    /**
     * Reports a navigation bar only when the device has neither a permanent menu key nor a
     * hardware back key.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return !hasMenuKey && !hasBackKey;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform dimension by name at runtime and converts it to whole pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    public void setDelegate(TimeViewDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    /**
     * Receives the selected string and its index in the list passed to setTimeData.
     */
    public interface TimeViewDelegate {
        public void OnItemSelected(String selectedTime, int position);
    }
}
