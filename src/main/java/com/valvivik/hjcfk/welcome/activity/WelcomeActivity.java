/*
 * Shows a swipeable guide of full-screen images, one page per entry of GUIDE_IMAGES, through
 * GuidePagerAdapter. A page listener shows the start button only on the last page. Tapping the
 * button sets the "isNew" preference to false and hands control to the splash screen.
 */
package com.valvivik.hjcfk.welcome.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

/**
 * 引导页（首次安装时显示）
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Page order follows this array. Its length sets both the page count and which position counts
     * as last: three entries make position 2 the last page.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.ic_welcome_guide1, R.drawable.ic_welcome_guide2,
            R.drawable.ic_welcome_guide3};

    private ViewPager mWelcomeVP;
    private View mStartBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mWelcomeVP = (ViewPager) findViewById(R.id.vp_welcome);
        mStartBtn = findViewById(R.id.btn_start);
        mStartBtn.setOnClickListener(this);

        mWelcomeVP.setAdapter(new GuidePagerAdapter());
        // ViewPager does not call onPageSelected for the first page shown, so the button keeps its
        // inflated visibility until the user swipes or code sets a page.
        mWelcomeVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页显示“立即体验”
                mStartBtn.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // 引导页只显示一次，之后由闪屏页决定进入登录页还是首页
            SharedPreferencesUtil.setPreference("isNew", false);
            NavigateManager.startSplash(this);
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the ImageView itself, because instantiateItem returns the view
            // it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(GUIDE_IMAGES[position]);
            // The view must be attached to the container before it is returned, or the page would
            // stay blank.
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
