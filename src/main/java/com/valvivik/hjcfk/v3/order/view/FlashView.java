/*
 * Shows a horizontally paged banner of images built from a list of banner items, with a row of dot
 * indicators and a timed auto-advance. refreshData stops any running timer, creates one
 * placeholder ImageView per non-null item, hands the items and views to the adapter, builds dots
 * when there is more than one item and starts the timer. The timer is a static Handler that holds
 * the view weakly: each CHANGE_BANNER message queues the next one three seconds out and then moves
 * the pager forward one page. That page change fires the selection callback, which lights the
 * matching dot. Tapping an image routes its jump URL either to an in-app web page or to a URL
 * resolver tied to the hosting activity.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.FixedSpeedScroller;
import com.valvivik.hjcfk.util.HtmlToApp;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.v3.order.adapter.HeaderAdAdapter;
import com.valvivik.hjcfk.v3.order.model.BannerList;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FlashView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "FlashView";

    private Context mContext;
    private ViewPager mBannerVP;//轮播图
    private LinearLayout mCirclesLL;

    /**
     * Replaced wholesale by refreshData; each non-null entry is also stored as the tag of its
     * image view, which is how onClick finds it.
     */
    private List<BannerList.BannerItem> mBannerDataList = new ArrayList<>();
    /**
     * Holds views only for non-null items, so it can be shorter than mBannerDataList.
     */
    private List<ImageView> mBannerImageList = new ArrayList<>();

    private static final int CHANGE_BANNER = 0X1111;
    private static final int VIEW_PAGER_SCROLL_DURATION = 500;
    /**
     * Pager height in pixels; it starts at 14/75 of the screen width and can be overridden by
     * setHeight.
     */
    private int mImageHeight;
    private InnerHandler mInnerHandler;
    private HeaderAdAdapter mFlashViewAdapter;

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_flashview, this);
        mBannerVP = (ViewPager) findViewById(R.id.vp_flashview_content);
        mCirclesLL = (LinearLayout) findViewById(R.id.ll_circles);
        // This listener is the only place the dots change, so both swipes and timer steps update
        // them.
        mBannerVP.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCircles(position);
            }
        });

        // Keeps a 75:14 width-to-height ratio with integer division: a 1080-pixel-wide screen
        // gives 15120 / 75 = 201 pixels.
        mImageHeight = C.SCREEN_WIDTH * 14 / 75;

        updateHeight();

        mInnerHandler = new InnerHandler(this);
    }

    private void updateCircles(int position) {
        int count = mCirclesLL.getChildCount();
        if (count == 0) {
            return;
        }
        // Positions are reduced modulo the dot count, so pages past the last dot map back onto the
        // row; with 3 dots, position 7 lights dot 1.
        int selected = position % count;
        for (int i = 0; i < count; i++) {
            mCirclesLL.getChildAt(i).setEnabled(i == selected);
        }
    }

    private void updateHeight() {
        // New params carry only full width and mImageHeight, so any rules or margins the layout
        // file gave the pager are replaced.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mImageHeight);
        mBannerVP.setLayoutParams(lp);
    }

    /**
     * 根据轮播数据重建轮播图，图片先显示占位图
     */
    public void refreshData(List<BannerList.BannerItem> dataList) {
        // Cancelling first keeps a single timer chain across repeated refreshes; on null or empty
        // input the old pages stay but stop advancing.
        cancelFlashView();

        if (null == dataList || dataList.isEmpty()) {
            return;
        }

        mBannerDataList = dataList;
        int len = mBannerDataList.size();

        if (len > 0) {
            List<ImageView> viewList = new ArrayList<>(len);
            ImageView imageView;
            BannerList.BannerItem item;

            for (int i = 0; i < len; i++) {
                item = mBannerDataList.get(i);
                // Null items get no view, while the dot count below still uses len, the full list
                // size.
                if (null != item) {
                    imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setTag(item);
                    imageView.setOnClickListener(this);
                    // Every page starts with the logo drawable; nothing in this class loads the
                    // banner image itself.
                    imageView.setImageResource(R.drawable.ic_logo);
                    viewList.add(imageView);
                }
            }
            mBannerImageList = viewList;

            mFlashViewAdapter = new HeaderAdAdapter(mBannerDataList, mBannerImageList);
            mBannerVP.setAdapter(mFlashViewAdapter);
            // A single banner shows no dots; the old dots are cleared only when new ones are
            // built.
            mCirclesLL.setVisibility(len > 1 ? VISIBLE : GONE);
            if (len > 1) {
                mCirclesLL.removeAllViews();
                initViewPagerCircle(len);
            }

            sendUpdateMsg();
        }

    }

    /**
     * Builds len dots of 6 dp spaced 8 dp apart, with only the first enabled; the enabled state is
     * what updateCircles toggles to mark the current page.
     */
    private void initViewPagerCircle(int len) {
        if (len <= 1) {
            return;
        }
        ImageView iv;
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < len; i++) {
            iv = new ImageView(mContext);
            lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(6f), DensityUtil.dp2px(6f));
            if (i != 0) {
                lp.leftMargin = DensityUtil.dp2px(8f);
            }
            iv.setLayoutParams(lp);
            iv.setBackgroundResource(R.drawable.xml_circle_image);
            iv.setEnabled(false);
            if (0 == i) {
                iv.setEnabled(true);
            }
            mCirclesLL.addView(iv);
        }
    }

    @Override
    public void onClick(View view) {
        BannerList.BannerItem item = (BannerList.BannerItem) view.getTag();
        onImageClick(parseJumpUrl(item.getJump_url()), item.getJump_url());
    }

    private int parseJumpUrl(String jumpUrl) {
        int type = 0;
        if (TextUtils.isEmpty(jumpUrl)) {
            type = 0;
        } else if (jumpUrl.startsWith("http")) {
            type = 1;
        } else if (jumpUrl.startsWith("khomecook")) {
            type = 2;
        }
        return type;
    }

    private void onImageClick(int type, String jumpUrl) {
        if (0 == type) {
            // no jump target, nothing to do
        } else if (1 == type) {
            jumpToWebView(jumpUrl);
        } else if (2 == type) {
            jumpToActivity(jumpUrl);
        }
    }

    private void jumpToWebView(String jumpUrl) {
        WebViewVO webViewVO = WebViewVO.getLoadUrlVO("活动", jumpUrl);
        NavigateManager.startWebView(mContext, webViewVO);
    }

    private void jumpToActivity(String jumpUrl) {
        if (!TextUtils.isEmpty(jumpUrl)) {
            // The context is cast, so the view must live in a BaseActivity or a ClassCastException
            // is thrown when such a link is tapped.
            HtmlToApp.getInstance().setBaseui((BaseActivity) mContext);
            HtmlToApp.getInstance().resolveUrl(jumpUrl);
        }
    }

    private void controlViewPagerSpeed(ViewPager viewPager) {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mContext, new AccelerateInterpolator());
            mScroller.setmDuration(VIEW_PAGER_SCROLL_DURATION);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Each call queues another message; calling it while one is pending starts a second chain,
     * which is why refreshData cancels first.
     */
    public void sendUpdateMsg() {
        mInnerHandler.sendEmptyMessageDelayed(CHANGE_BANNER, 3 * 1000);
    }

    /**
     * to next page
     */
    private void updateItem() {
        mBannerVP.setCurrentItem(mBannerVP.getCurrentItem() + 1);
    }

    /**
     * Pending CHANGE_BANNER messages are the whole timer state, so removing them stops
     * auto-advance until sendUpdateMsg is called again.
     */
    public void cancelFlashView() {
        if (mInnerHandler != null) {
            mInnerHandler.removeMessages(CHANGE_BANNER);
        }
    }

    public void setHeight(int bannerHeight) {
        // Clamps to at least 1 pixel: setHeight(0) and setHeight(-5) both give 1.
        mImageHeight = bannerHeight <= 0 ? 1 : bannerHeight;
        updateHeight();
    }

    public int getBannerHeight() {
        return mImageHeight;
    }

    /**
     * a message handler, prevent memory leak
     */
    private static final class InnerHandler extends Handler {
        private WeakReference<FlashView> mFlashViewWeakRef;

        public InnerHandler(FlashView flashView) {
            mFlashViewWeakRef = new WeakReference<FlashView>(flashView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_BANNER) {
                FlashView flashView = mFlashViewWeakRef.get();
                // A null adapter means refreshData has not built pages yet, so the chain ends here
                // instead of rescheduling.
                if (flashView != null && flashView.mContext != null && flashView.mFlashViewAdapter != null
                        && flashView.mBannerVP != null) {
                    // Rescheduling before advancing keeps the three-second cadence regardless of
                    // the page change.
                    flashView.sendUpdateMsg();
                    flashView.updateItem();
                    Logger.e(TAG, " -- sendUpdateMsg -- ");
                }
            }
        }
    }
}
