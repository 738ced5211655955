/*
 * Shows a swipeable set of images, passed in as a URL array, with one ImageDetailFragment per page
 * and a "current / total" title. The page-change listener keeps currentPage up to date, and that
 * index becomes the activity's result. Deleting returns it as del_position and setting the first
 * image returns it as setfirst_position. In both cases the other position is -1, both values
 * travel in an "addspecialty_bundle" extra with result code 1111, and the activity then finishes.
 * The list itself is never edited here; the receiving activity acts on the positions.
 */
package com.valvivik.hjcfk.other.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.other.fragment.ImageDetailFragment;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyPhotoViewPager;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片
 */
public class ShowImageActivity extends BaseActivity {
	/**
	 * Intent extra keys the caller uses to pass the URL array and the index of the page to open
	 * first.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	/**
	 * Bundle key under which the pager's current item is saved across recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Used as the result code in both setResult calls, not as a request code.
	 */
	private static final int SHOW_IMG_REQUEST = 1111;
	private int pagerPosition;
	private MyPhotoViewPager mShowImgVP;
	private Button mSetFirstBtn;
	private boolean isHideSetFirstBtn;
	private ImagePagerAdapter mAdapter;
	private Dialog mConfirmDeleteDialog;
	private String mFromClazz; // 是从哪个Activity跳转过来的
	/**
	 * Index last reported by onPageSelected; it stays 0 until the listener fires, so delete and
	 * set-first use page 0 until then.
	 */
	private int currentPage = 0;
	private String[] imgUrls; // 图片地址集合
	/**
	 * List copy of imgUrls that the adapter reads for count and items.
	 */
	private List<String> imgUrlList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimage);
		imgUrlList = new ArrayList<String>();
		boolean singleImg = getIntent().getBooleanExtra("singleimg", false);// 是否单张图片
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		imgUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		isHideSetFirstBtn = getIntent().getBooleanExtra("isHideSetFirstBtn", false);
		mFromClazz = getIntent().getStringExtra("fromClazz");
		// The URL extra is required: if it is absent, imgUrls is null and this loop throws.
		for (String imgurl : imgUrls) {
			imgUrlList.add(imgurl);
		}
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mShowImgVP = (MyPhotoViewPager) findViewById(R.id.vp_showimg);
		mSetFirstBtn = (Button) findViewById(R.id.btn_setfirst);
		// The delete button in the title bar is shown unless the caller asked to hide the
		// set-first button, so one flag controls both.
		mMyTitleLayout.setEditBtnVisible(!isHideSetFirstBtn);
		mMyTitleLayout.setEditBtnText("删除");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteTip();
			}
		});
		// The set-first button is hidden when either flag is set. For a single image, delete stays
		// available but set-first does not.
		mSetFirstBtn.setVisibility(isHideSetFirstBtn || singleImg ? View.GONE : View.VISIBLE);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imgUrlList);
		mShowImgVP.setAdapter(mAdapter);
		// The title starts as position 1 of the adapter's count, formatted by the
		// viewpager_indicator string resource.
		String text = getString(R.string.viewpager_indicator, 1, mShowImgVP.getAdapter().getCount());
		mMyTitleLayout.setTitle(text);
		mShowImgVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int currentpage) {
				// Pages are zero-based and the title is one-based: swiping to the third page
				// stores 2 and shows 3 of the total.
				currentPage = currentpage;
				String text = getString(R.string.viewpager_indicator, currentpage + 1,
						mShowImgVP.getAdapter().getCount());
				mMyTitleLayout.setTitle(text);
			}
		});
		// A saved position wins over the index from the intent, so rotation keeps the page the
		// user was on.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mShowImgVP.setCurrentItem(pagerPosition);
		mSetFirstBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setfirst:// 设为首张图
			setFirstImg();
			break;
		}
	}

	/**
	 * 防止连点 。子类可以选择关闭这个功能
	 */
	@Override
	protected boolean needPreventSpeedClick() {
		// Returning false turns off the base class's rapid-click guard for this screen.
		return false;
	}

	/**
	 * FragmentStatePagerAdapter creates a fragment for each page on demand and keeps only saved
	 * state for pages that move off screen.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private List<String> imgList;

		public ImagePagerAdapter(FragmentManager fm, List<String> imglist) {
			super(fm);
			imgList = imglist;
		}

		@Override
		public int getCount() {
			// Returns 0 only when the list reference is null; otherwise it returns the size of the
			// activity's URL list.
			return imgList == null ? 0 : imgUrlList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = imgUrlList.get(position);
			return ImageDetailFragment.newInstance(url);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible page so onCreate can restore it from savedInstanceState.
		outState.putInt(STATE_POSITION, mShowImgVP.getCurrentItem());
	}

	/**
	 * 删除提示
	 */
	private void showDeleteTip() {
		// The first listener confirms the delete; the second cancels and closes the viewer through
		// doFinish without setting a result here.
		mConfirmDeleteDialog = UiUtil.showTipTwoBtnDialog(getContext(), "要删除这张照片吗？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mConfirmDeleteDialog.cancel();
						mConfirmDeleteDialog = null;
						// The result intent's target defaults to AddSpecialtyActivity. A non-empty
						// fromClazz is looked up in the C.activitys map by that string.
						Class clazz = AddSpecialtyActivity.class;// 默认删除的是店长特供跳转过来的
						if (!TextUtils.isEmpty(mFromClazz)) {
							clazz = C.activitys.get(mFromClazz);
						}
						Intent i = new Intent(ShowImageActivity.this, clazz);
						Bundle b = new Bundle();
						// Deleting while on the second page sends del_position 1 with
						// setfirst_position -1.
						b.putInt("del_position", currentPage);
						b.putInt("setfirst_position", -1);
						i.putExtra("addspecialty_bundle", b);
						setResult(SHOW_IMG_REQUEST, i);
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mConfirmDeleteDialog.cancel();
						mConfirmDeleteDialog = null;
						doFinish();
					}
				});
		mConfirmDeleteDialog.show();
	}

	/**
	 * 设置为特供首图
	 */
	private void setFirstImg() {
		// Acts only when the viewer was started for a result; otherwise the button does nothing.
		if (getCallingActivity() != null) {
			Class fromClazz = getCallingActivity().getClass();
			Intent i = new Intent(ShowImageActivity.this, fromClazz);
			Bundle b = new Bundle();
			// This mirrors the delete result: del_position is -1 and setfirst_position carries the
			// current page.
			b.putInt("del_position", -1);
			b.putInt("setfirst_position", currentPage);
			i.putExtra("addspecialty_bundle", b);
			setResult(SHOW_IMG_REQUEST, i);
			finish();
		}
	}
}
