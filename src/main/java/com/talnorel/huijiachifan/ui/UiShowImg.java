/*
 * Shows a swipeable gallery of the image URLs passed in the launching intent and lets the user
 * delete the visible image or make it the first one. onCreate copies the URL array into a list
 * that backs the pager adapter. The page-change listener keeps currentPage and the "n of total"
 * title in step with the visible page. Both actions end the screen with result code 1111 and a
 * bundle holding del_position and setfirst_position, where the action not taken is set to -1.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.talnorel.huijiachifan.BaseFragUi;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.custom.MyPhotoViewPager;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.fragment.UiImageDetailFragment;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class UiShowImg extends BaseFragUi {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Passed to setResult as the result code for both the delete and the set-first result.
	 */
	private static final int SHOW_IMG_REQUEST = 1111;
	private MyPhotoViewPager mShowImgVP;
	private Button mSetFirstBtn;
	private ImagePagerAdapter mAdapter;
	private Dialog mConfirmDeleteDialog;

	private int pagerPosition;
	private String[] imgUrls;
	private List<String> imgUrlList;
	/**
	 * Index of the visible page, changed only in onPageSelected, so it stays 0 until a page is
	 * selected.
	 */
	private int currentPage = 0;
	private boolean isHideSetFirstBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_showimg);

		imgUrlList = new ArrayList<String>();

		boolean singleImg = getIntent().getBooleanExtra("singleimg", false);
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		imgUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		isHideSetFirstBtn = getIntent().getBooleanExtra("isHideSetFirstBtn",
				false);
		// EXTRA_IMAGE_URLS must be present, since the array is iterated without a null check.
		for (String imgurl : imgUrls) {
			imgUrlList.add(imgurl);
		}

		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mShowImgVP = (MyPhotoViewPager) findViewById(R.id.aci_showimg_vp);
		mSetFirstBtn = (Button) findViewById(R.id.aci_setfirst_btn);
		// The delete button is hidden only by isHideSetFirstBtn, while the set-first button below
		// is also hidden when singleimg is true.
		mMyTitleLayout.setEditBtnVisible(!isHideSetFirstBtn);
		mMyTitleLayout.setEditBtnText("删除");// 设置右上角编辑按钮的文案
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteTip();
			}
		});
		mSetFirstBtn.setVisibility((isHideSetFirstBtn||singleImg) ? View.GONE
				: View.VISIBLE);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imgUrlList);
		mShowImgVP.setAdapter(mAdapter);

		// The title starts at page 1 of getCount(); for example, five URLs give the indicator
		// string with 1 and 5.
		String text = getString(R.string.viewpager_indicator, 1, mShowImgVP
				.getAdapter().getCount());
		mMyTitleLayout.setTitle(text);

		mShowImgVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				String text = getString(R.string.viewpager_indicator,
						position + 1, mShowImgVP.getAdapter().getCount());
				mMyTitleLayout.setTitle(text);
			}
		});

		// A restored position takes precedence over EXTRA_IMAGE_INDEX, so recreating the screen
		// keeps the page that was shown.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Called after the listener is set, so moving to a nonzero start page goes through
		// onPageSelected and updates currentPage and the title.
		mShowImgVP.setCurrentItem(pagerPosition);

		mSetFirstBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_setfirst_btn:
			setFirstImg();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager's current page for onCreate to read back under STATE_POSITION.
		outState.putInt(STATE_POSITION, mShowImgVP.getCurrentItem());
	}

	private void showDeleteTip() {
		mConfirmDeleteDialog = UiUtil.showTwoBtnDialog(getContext(),
				"要删除这张照片吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mConfirmDeleteDialog.cancel();
						Intent i = new Intent(UiShowImg.this,
								UiAddSpecialty.class);
						Bundle b = new Bundle();
						// del_position carries the page to remove, and setfirst_position -1 marks
						// that no image is promoted.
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
						doFinish();
					}
				});
		mConfirmDeleteDialog.show();
	}

	private void setFirstImg() {
		Class fromClazz = getCallingActivity().getClass();
		Intent i = new Intent(UiShowImg.this, fromClazz);
		Bundle b = new Bundle();
		// Mirrors the delete result: -1 marks that nothing is deleted, and currentPage is the
		// image to move first.
		b.putInt("del_position", -1);
		b.putInt("setfirst_position", currentPage);
		i.putExtra("addspecialty_bundle", b);
		setResult(SHOW_IMG_REQUEST, i);
		finish();
	}

	/**
	 * Creates one UiImageDetailFragment per URL when the pager asks for it;
	 * FragmentStatePagerAdapter may destroy off-screen pages and keep only their saved state.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private List<String> imgList;

		public ImagePagerAdapter(FragmentManager fm, List<String> imglist) {
			super(fm);
			imgList = imglist;
		}

		@Override
		public int getCount() {
			// The null check is on imgList but the size comes from imgUrlList; both refer to the
			// same list passed in from onCreate.
			return imgList == null ? 0 : imgUrlList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = imgUrlList.get(position);
			return UiImageDetailFragment.newInstance(url);
		}
	}
}
