/*
 * Shows user comments in four tabs, each backed by a UserCommentFragment inside a ViewPager, where
 * each tab label is a title above a count. Each onResume requests the tab counts through
 * CommentApi, and onSuccess passes that result to parseUserCommentTab, which rewrites all four
 * labels; refreshTab rewrites only the current label. The static currentpage is shared by the tab
 * listener, the pager adapter, the back button and the broadcast receiver, and onCreate resets it
 * to 0. A local receiver, registered in onResume and unregistered in onPause, refreshes the first
 * tab's fragment when a new-comment broadcast arrives while that tab is current.
 */
package com.valvivik.hjcfk.comment.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;

import com.google.gson.Gson;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.comment.api.CommentApi;
import com.valvivik.hjcfk.comment.fragment.UserCommentFragment;
import com.valvivik.hjcfk.comment.model.UserCommentTab;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.receiver.HJPushOrderReceiver;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;

import java.lang.ref.WeakReference;

public class UserCommentActivity extends BaseActivity {

	private UserCommentTab mUserCommentTop;
	protected MyTitleLayout mMyTitleLayout;
	// 广播接收
	private UiNotificationReceiver mUiNotificationReceiver;
	// 无网络提示
	private MyNoNetTip mNetTipLL;
	private TabLayout mCommentTypeTL;
	private ViewPager mContentVP;

	/**
	 * Keeps the tabs built in initView so their labels can be rewritten later by index; its four
	 * slots match the four entries of tabTitle.
	 */
	private TabLayout.Tab[] mTabArr = new TabLayout.Tab[4];

	/**
	 * Static so the static nested receiver can read it without going through the activity
	 * reference; it indexes tabTitle, mTabArr and mUserCommentFragments, so it must stay within 0
	 * to 3.
	 */
	public static int currentpage = 0;
	public static String[] tabTitle = { "待回复", "好评", "中评", "差评" };
	private UserCommentFragment[] mUserCommentFragments = new UserCommentFragment[4];
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * Index 0 is the back-button event and the tab at position p uses index p + 1, so this array
	 * has one entry more than tabTitle.
	 */
	private String mumengeventid[] = { "uc2_backbtn_eid", "uc2_unreply_eid", "uc2_goodcomment_eid",
			"uc2_middlecomment_eid", "uc2_badcomment_eid" };

	private String mTempReplyStr;
	private MyFullScreenDialog mUserCommentGuide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercomment);
		// Reset here because a static value would otherwise carry over from an earlier instance of
		// this screen.
		currentpage = 0;

		mUiNotificationReceiver = new UiNotificationReceiver(this);

		initView();
		setListener();

		Bundle bundle = this.getIntent().getExtras();
		// The guide can also be opened by the first-run preference in initView;
		// showUserCommentGuite does nothing if a guide is already showing.
		if (bundle != null && bundle.getBoolean("isshowmask")) {
			showUserCommentGuite();
		}

		if (bundle != null && bundle.getBoolean("isassign")) {
			// The page number arrives as a string and must parse to 0 to 3 for getTabAt to find a
			// tab; selecting it runs onTabSelected, which also moves the pager.
			int tabnum = TextUtil.getIntFromString(bundle.getString("pagenum"));
			currentpage = tabnum;
			mCommentTypeTL.getTabAt(tabnum).select();
		}

	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) this.findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("饭友评价");
		mMyTitleLayout.setEditBtnVisible(false);

		mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

		mCommentTypeTL = (TabLayout) findViewById(R.id.tl_commenttype);
		mContentVP = (ViewPager) findViewById(R.id.vp_content);

		for (int i = 0; i < tabTitle.length; i++) {
			// Html.fromHtml turns the <br> into a line break, so the label shows the title above
			// its count; counts start at 0 until the server reply arrives.
			String html = tabTitle[i] + "<br>" + "0";
			mTabArr[i] = mCommentTypeTL.newTab().setText(Html.fromHtml(html));
			mCommentTypeTL.addTab(mTabArr[i]);
		}

		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());

		// With four pages, a limit of 3 keeps every page alive, so the fragments stored by the
		// adapter stay usable from the tab listener and the receiver.
		mContentVP.setOffscreenPageLimit(3);
		mContentVP.setAdapter(mAdapter);

		boolean isfirstcomein = SharedPreferencesUtil.getBoolean("isusercommentfirstin");
		if (isfirstcomein) {
			showUserCommentGuite();
		}

	}

	private void setListener() {
		// Swiping the pager updates the tab strip, and the tab listener below moves the pager on
		// taps, so the two stay in step.
		mContentVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mCommentTypeTL));
		mCommentTypeTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				currentpage = tab.getPosition();
				mContentVP.setCurrentItem(currentpage);
				// A slot stays null until the adapter has created that page's fragment.
				if (mUserCommentFragments[currentpage] != null) {
					mUserCommentFragments[currentpage].hideKeyboard();
				}
				// The offset skips the back-button event at index 0, so tab 2 logs
				// mumengeventid[3].
				HJClickAgent.onEvent(UserCommentActivity.this, mumengeventid[currentpage + 1]);
				if (mUserCommentFragments[currentpage] != null) {
					mUserCommentFragments[currentpage].onRefresh();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void showLoadBar() {
		super.showLoadBar();
		mMyTitleLayout.showLoadingBar(true);
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mMyTitleLayout.showLoadingBar(false);
	}

	@Override
	public void isNetWorkOK(boolean hasNetWork) {
		super.isNetWorkOK(hasNetWork);
		mMyTitleLayout.showLoadingBar(hasNetWork);
		mNetTipLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
	}

	@Override
	protected boolean needPreventSpeedClick() {
		return false;
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment and stores it unless the stored one equals it, so
			// the array holds the instance the activity reaches for that position.
			Logger.w(TAG, "=================" + currentpage + "=================");
			UserCommentFragment ft = new UserCommentFragment(UserCommentActivity.this, position);
			if(mUserCommentFragments[position] == null || !mUserCommentFragments[position].equals(ft)) {
				mUserCommentFragments[position] = ft;
			}

			return mUserCommentFragments[position];
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

	/**
	 * Only the current tab changes: with currentpage 1 and size 5, that label becomes the second
	 * title above 5.
	 */
	public void refreshTab(int size) {
		String html = tabTitle[currentpage] + "<br>" + size;
		mTabArr[currentpage].setText(Html.fromHtml(html));
	}

	private void showUserCommentGuite() {
		// A new dialog is built only when none exists or the last one is no longer showing.
		if (mUserCommentGuide == null || !mUserCommentGuide.isShowing()) {
			mUserCommentGuide = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy,
					R.layout.dialog_guide_usercomment);
			mUserCommentGuide.setOnCloseClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferencesUtil.setPreference("isusercommentfirstin", false);
					mUserCommentGuide.cancel();
					// Cleared so that the next call builds a fresh dialog.
					mUserCommentGuide = null;
				}
			});
			mUserCommentGuide.show();
		}
	}

	/**
	 * Static with a weak reference, so the registration does not hold the activity; once the
	 * activity is collected, onReceive does nothing.
	 */
	private static class UiNotificationReceiver extends BroadcastReceiver {
		private WeakReference<UserCommentActivity> mActivityRef;

		public UiNotificationReceiver(UserCommentActivity activity) {
			mActivityRef = new WeakReference<>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			UserCommentActivity activity = mActivityRef.get();
			if (activity != null) {
				PushMessage serializableExtra = (PushMessage) intent.getSerializableExtra("PushMessage");
				// Only the first tab is refreshed, and only while it is the tab on screen.
				if (intent.getAction().equals("com.valvivik.hjcfz.NEW_USERCOMMENT_COMMENT")
						&& currentpage == 0) {
					if (activity.mUserCommentFragments[currentpage] != null){
					    activity.mUserCommentFragments[currentpage].onRefresh();
                    }
				}
			}
		}
	}

	public String getTempReplyStr() {
		return mTempReplyStr;
	}

	public void setTempReplyStr(String str) {
		mTempReplyStr = str;
	}

	private void parseUserCommentTab(BaseMessage baseMessage) {
		String data0 = baseMessage.getResult();
		Gson gson = new Gson();
		mUserCommentTop = gson.fromJson(data0, UserCommentTab.class);
		// The values top1 to top4 of the parsed result fill tabs 0 to 3 in that order.
		String[] comentnums = { mUserCommentTop.getTop1(), mUserCommentTop.getTop2(), mUserCommentTop.getTop3(),
				mUserCommentTop.getTop4() };

		for (int i = 0; i < 4; i++) {
			String html = tabTitle[i] + "<br>" + comentnums[i];
			mTabArr[i].setText(Html.fromHtml(html));
		}
	}

	public void doTaskGetUserCommentTab() {
		// The reply comes back through onSuccess with task id rgetUserCommentTab.
		CommentApi.getUserCommentTab(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!NetUtil.hasNetWork()) {
			mNetTipLL.setVisibility(View.VISIBLE);
		} else {
			mNetTipLL.setVisibility(View.GONE);
		}

		// The counts are fetched again on every resume.
		doTaskGetUserCommentTab();
		HJPushOrderReceiver.newusercommentnum = 0;
		// Registered here and unregistered in onPause, so broadcasts reach the receiver only while
		// the screen is in the foreground.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiNotificationReceiver,
                						new IntentFilter("com.valvivik.hjcfz.NEW_USERCOMMENT_COMMENT"));

		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(UserCommentActivity.this, mumengeventid[0]);
				// The current fragment hides its keyboard before the activity finishes.
				if (mUserCommentFragments[currentpage] != null) {
					mUserCommentFragments[currentpage].hideKeyboard();
				}
				doFinish();
			}
		});
	}

	@Override
	protected void onSuccess(int taskId, BaseMessage baseMessage) {
		switch (taskId) {
		// comment tab counts request
		case CommentApi.task.rgetUserCommentTab:
			parseUserCommentTab(baseMessage);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		HJPushOrderReceiver.newusercommentnum = 0;
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUiNotificationReceiver);
		super.onPause();
	}
}
