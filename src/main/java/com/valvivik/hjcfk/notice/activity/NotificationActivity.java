package com.valvivik.hjcfk.notice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.notice.fragment.NotificationFragment;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.receiver.HJPushOrderReceiver;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;

import java.lang.ref.WeakReference;

public class NotificationActivity extends BaseActivity {

	private ViewPager mViewPager;
	private TextView mOrderNotificationTV;
	private TextView mUserCommentTV;
	
	private ImageView mTabLineIV;// 标签指示线
	private int screenWidth;// 屏幕宽度

	public static int unread_on_num = 0;// 订单未读消息数量
	public static int unread_sn_num = 0;// 系统未读消息数量
	public static int currentpage = 0;
	private long latest_on_id;// 订单最新的消息id
	private long previous_on_id;// 订单之前所记载的最新消息id
	private long previous_sn_id;// 系统之前所记载的最新消息id
	private long latest_sn_id;// 系统最新的消息id
	private UiNotificationReceiver mUiNotificationReceiver;
	private Handler mHandler;
	private MyFullScreenDialog mNotificationGuide;
	private boolean issecondin = false;
	private static final int NEW_ORDER_NOTIF = 17895700;

	private NotificationFragment[] mNotificationFragments = new NotificationFragment[2];
	private NotificationAdapter mNotificationAdapter;

	private static final int NEW_SYS_NOTIF = 17895701;

	private String[] mumengeventid = {"nf2_backbtn_eid","nf2_systemnotif_eid","nf2_ordernotif_eid"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		currentpage = 0;
		mHandler = new InnerHandler(this);
		mUiNotificationReceiver = new UiNotificationReceiver(this);
		initView();
		initTabLine();
		setAdapter();
		final Bundle bundle = getIntent().getExtras();
		if(bundle !=null && bundle.getBoolean("isshowmask")){
			showNotificationGuite();
		}

		if(bundle!=null && bundle.getBoolean("isassign")){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int tabnum = TextUtil.getIntFromString(bundle.getString("pagenum"));
					currentpage = tabnum;
					View temp = new View(getContext());
					temp.setId(currentpage ==0?R.id.rl_ordernotification:R.id.rl_usercomment);
					onClick(temp);
				}
			},700);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_ordernotification:
			HJClickAgent.onEvent(this, mumengeventid[1]);//"点击系统消息"
			currentpage = 0;
			mNotificationFragments[0].onRefresh();
			mViewPager.setCurrentItem(0, false);
			updateSystemNotification();
			break;

		case R.id.rl_usercomment:
			HJClickAgent.onEvent(this, mumengeventid[2]);//"点击订单消息"
			issecondin = true;
			currentpage = 1;
			mNotificationFragments[1].onRefresh();
			mViewPager.setCurrentItem(1, false);
			updateOrderNotification();
			break;

		}
	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("消息通知");

		mMyTitleLayout.setEditBtnText("全部已阅");

		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetUtil.hasNetWork()) {
					toast("网络异常");
					return;
				}

				mNotificationFragments[currentpage].readAll();
			}
		});

		mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mOrderNotificationTV = (TextView) findViewById(R.id.tv_goodcomment);
		mUserCommentTV = (TextView) findViewById(R.id.tv_middlecomment);
		mViewPager = (ViewPager) findViewById(R.id.vp_content);

		previous_on_id = SharedPreferencesUtil.getLong("previous_on_id");
		latest_on_id = SharedPreferencesUtil.getLong("latest_on_id");
		previous_sn_id = SharedPreferencesUtil.getLong("previous_sn_id");
		latest_sn_id = SharedPreferencesUtil.getLong("latest_sn_id");
		unread_on_num = SharedPreferencesUtil.getInt("unread_on_num");
		unread_sn_num = SharedPreferencesUtil.getInt("unread_sn_num");

		mNotificationFragments[0] = new NotificationFragment(this, 0);
		mNotificationFragments[1] = new NotificationFragment(this, 1);
		currentpage = 0;

		// 如果第一次进来，显示通告窗
		boolean isfirstcomein = SharedPreferencesUtil
				.getBoolean("isnotifiactionfirstin");
		if (isfirstcomein) {
			showNotificationGuite();
		}
	}

	private void initTabLine(){
		mTabLineIV = (ImageView) findViewById(R.id.iv_tab_line);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
		        .getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)mTabLineIV.getLayoutParams();
		lp1.width = screenWidth/2;
		mTabLineIV.setLayoutParams(lp1);
	}
	
	protected void resetTextView() {
		mOrderNotificationTV.setTextColor(getResources().getColor(
				R.color.text_dgrey));
		mUserCommentTV.setTextColor(getResources().getColor(R.color.text_dgrey));
	}

	private void setAdapter() {
		mNotificationAdapter = new NotificationAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mNotificationAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				resetTextView();
				currentpage = position;
				switch (position) {
				case 0:
					HJClickAgent.onEvent(NotificationActivity.this, mumengeventid[1]);//"点击系统消息"
					mNotificationFragments[0].onRefresh();
					mOrderNotificationTV.setTextColor(getResources().getColor(
							R.color.baseRed));
					updateSystemNotification();
					break;

				case 1:
					HJClickAgent.onEvent(NotificationActivity.this, mumengeventid[2]);//"点击订单消息"
					mNotificationFragments[1].onRefresh();
					mUserCommentTV.setTextColor(getResources().getColor(
							R.color.baseRed));
					updateOrderNotification();
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(currentpage == 0 && position ==0){
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)mTabLineIV.getLayoutParams();
					lp1.leftMargin = (int) (positionOffset*  (screenWidth * 1.0 / 2) +  currentpage *(screenWidth/2));
					mTabLineIV.setLayoutParams(lp1);
					Log.w("mTabLine","001");

				}else if(currentpage == 1 && position == 0){
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)mTabLineIV.getLayoutParams();
					lp1.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentpage*(screenWidth/2));
					mTabLineIV.setLayoutParams(lp1);
					Log.w("mTabLine","002");

				}else if(currentpage ==1 && position ==1){
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)mTabLineIV.getLayoutParams();
					lp1.leftMargin = (int) (positionOffset*  (screenWidth * 1.0 / 2) +  currentpage *(screenWidth/2));
					mTabLineIV.setLayoutParams(lp1);
					Log.w("mTabLine","003");

				}else if(currentpage ==2 && position ==1){
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)mTabLineIV.getLayoutParams();
					lp1.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentpage*(screenWidth/2));
					mTabLineIV.setLayoutParams(lp1);
					Log.w("mTabLine","004");

				}else if(currentpage ==2 && position ==2){
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)mTabLineIV.getLayoutParams();
					lp1.leftMargin = screenWidth/2*2;
					mTabLineIV.setLayoutParams(lp1);
					Log.w("mTabLine","005");
				}

				Log.e("xxx",positionOffset+" 0000 "+ positionOffsetPixels+" ---- "+position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setCurrentItem(0);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!NetUtil.hasNetWork()) {
			mMyNoNetLL.setVisibility(View.VISIBLE);
		} else {
			mMyNoNetLL.setVisibility(View.GONE);
		}

		HJPushOrderReceiver.newordernotifnum = 0;
		HJPushOrderReceiver.newsysnofifnum = 0;
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(
				mUiNotificationReceiver,
				new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_NOTIF_NOTIFI"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(
				mUiNotificationReceiver,
				new IntentFilter("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI"));

		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(NotificationActivity.this, mumengeventid[0]);//"点击返回"
				NotificationActivity.this.doFinish();
			}
		});
	}

	@Override
	protected void onPause() {
		HJPushOrderReceiver.newordernotifnum = 0;
		HJPushOrderReceiver.newsysnofifnum = 0;
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
				mUiNotificationReceiver);
		super.onPause();
	}

	private class NotificationAdapter extends FragmentPagerAdapter {

		public NotificationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mNotificationFragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = mNotificationFragments[position];
			return fragment;
		}
	}

	// 订单消息
	private void updateOrderNotification() {
		issecondin = true;
		if (unread_on_num == 0) {
			previous_on_id = latest_on_id;
			SharedPreferencesUtil.setPreference("previous_on_id",
					previous_on_id);
		}
	}

	// 系统消息
	private void updateSystemNotification() {
		if (issecondin) {
			if (unread_sn_num == 0) {
				previous_sn_id = latest_sn_id;
				SharedPreferencesUtil.setPreference("previous_sn_id",
						previous_sn_id);
			}

		}
	}

	private void showNotificationGuite() {

		if (mNotificationGuide == null || !mNotificationGuide.isShowing()) {
			mNotificationGuide = new MyFullScreenDialog(getContext(),
					R.style.fullscreendialog_diy,
					R.layout.dialog_guide_notification);

			mNotificationGuide
					.setOnCloseClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SharedPreferencesUtil.setPreference(
									"isnotifiactionfirstin", false);
							mNotificationGuide.cancel();
							mNotificationGuide = null;
						}
					});

			mNotificationGuide.show();
		}
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
		mMyTitleLayout.showLoadingBar(false);
		mMyNoNetLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	public void isNetWorkOK(boolean isNetOk) {
		super.isNetWorkOK(isNetOk);
		if (!isNetOk) {
			mMyTitleLayout.showLoadingBar(isNetOk);
		}
		mMyNoNetLL.setVisibility(isNetOk ? View.GONE : View.VISIBLE);

	}

	@Override
	protected boolean needPreventSpeedClick() {
		return false;
	}

	private static class UiNotificationReceiver extends BroadcastReceiver {

		private WeakReference<NotificationActivity> mActivityRef;

		public UiNotificationReceiver(NotificationActivity activity) {
			mActivityRef = new WeakReference<>(activity);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationActivity activity = mActivityRef.get();
			if (activity != null) {
				Message msg = activity.mHandler.obtainMessage();
				PushMessage pushmessage = (PushMessage) intent
						.getSerializableExtra("PushMessage");
				String action = intent.getAction();
				if (action.equals("com.valvivik.hjcfz.NEW_ORDER_NOTIF_NOTIFI")) {
					// ordernotice
					msg.what = NEW_ORDER_NOTIF;
					activity.mHandler.sendMessage(msg);
				} else if (action.equals("com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI")) {
					// systemnotice
					msg.what = NEW_SYS_NOTIF;
					activity.mHandler.sendMessage(msg);
				}
			}
		}
	}

	private static class InnerHandler extends Handler {
		private final WeakReference<NotificationActivity> mActivityRef;

		public InnerHandler(NotificationActivity activity) {
			mActivityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NotificationActivity activity = mActivityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
			} else {
				switch (msg.what) {
				case NEW_ORDER_NOTIF:
					if (currentpage == 0
							&& activity.mNotificationFragments[currentpage] != null) {
						activity.mNotificationFragments[currentpage]
								.onRefresh();
					}
					break;

				case NEW_SYS_NOTIF:
					if (currentpage == 1
							&& activity.mNotificationFragments[currentpage] != null) {
						activity.mNotificationFragments[currentpage]
								.onRefresh();
					}
					break;
				}
			}
		}
	}
}
