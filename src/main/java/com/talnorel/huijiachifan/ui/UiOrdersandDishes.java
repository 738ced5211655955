/*
 * Hosts a three-tab order screen that embeds other activities inside its own container through the
 * group's local activity manager. The launching intent picks one of three layouts: the user's own
 * orders (all, month, week), the dishes-to-cook view, or today's or tomorrow's orders split into
 * delivery, on-door and dishes-to-cook tabs. When "isassign" is set, a two-character "pagenum"
 * extra overrides that choice and preselects a tab. Each tab's checked listener either swaps the
 * container's child for the decor view of an activity started under id "PAGE_0" (order list) or
 * "PAGE_1" (dishes to cook), or, in my-order mode, changes the page of the one running list. Each
 * listener also unchecks the other two tabs and records the page in static counters. A handler
 * registered with the application object shows and hides new-order markers on the first two tabs.
 */
package com.talnorel.huijiachifan.ui;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

/**
 * Extends ActivityGroup so that the order list and the dishes page run inside this window rather
 * than as separate screens; all setup happens in onCreate.
 */
public class UiOrdersandDishes extends ActivityGroup {

	/**
	 * Static, so the value chosen by the most recently created instance is what the class holds;
	 * it comes from the "ismyorder" extra and may be overridden by pagenum.
	 */
	public static boolean isMyOrder;
	
	private LocalActivityManager mLocalActivityManager;
	private Button mBackBtn;
	private TextView mDevTagTV;
	private RadioButton mTitleTabRB1;
	private RadioButton mTitleTabRB2;
	private RadioButton mTitleTabRB3;
	private ImageView mTabNewIV1;
	private ImageView mTabNewIV2;
	private TextView mQueryTV;
	/**
	 * Container whose only child is the decor view of the page the checked tab shows; each switch
	 * clears it first so pages never stack.
	 */
	private LinearLayout mContentLL;
	private boolean isToday;
	private boolean isNeedCookDish;
	/**
	 * Cached order-list activity used by tabs 1 and 2; stays null until a lookup happens after
	 * PAGE_0 has been started.
	 */
	private UiOrderList todayorders;
	/**
	 * Launch intents kept for the whole lifetime and reused on every tab switch, so extras such as
	 * isDoor carry whatever value was put last.
	 */
	private Intent needcookdishIntent;
	private Intent orderListIntent;
	/**
	 * Static index of the visible tab, 1 to 3, written by the mode setup and by every tab
	 * listener.
	 */
	public static int currentpage = 1;
	/**
	 * Message codes handled by mHandler: show or hide the marker on tab 1 or on tab 2, or hide
	 * both at once.
	 */
	private static final int SHOW_HAS_NEW_DESTRI = 1001;
	private static final int SHOW_HAS_NEW_ONDOOR = 1002;
	private static final int HIDE_HAS_NEW_DESTRI = 1003;
	private static final int HIDE_HAS_NEW_ONDOOR = 1004;
	private static final int HIDE_ALL_NEW_TAG = 1005;
	/**
	 * Preselected tab in today or tomorrow mode; the pagenum parsing only ever sets it to 0 or 1.
	 */
	private int orderDishCheckedTabNum = 0;
	/**
	 * Preselected tab in my-order mode, 0 to 2, chosen by pagenum's first character.
	 */
	private int myOrderCheckedTabNum = 0;
	/**
	 * Digit taken from pagenum, reduced modulo 5 and forwarded to the order list as
	 * "targetTabNum".
	 */
	private int targetTabNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_ordersanddishes);
		Intent intent = getIntent();
		// Defaults when extras are absent: today's orders, not dishes to cook, not my orders.
		isToday = intent.getBooleanExtra("istoday", true);
		isNeedCookDish = intent.getBooleanExtra("isneedcookdish", false);
		isMyOrder = intent.getBooleanExtra("ismyorder", false);
		orderListIntent = new Intent(this,UiOrderList.class);
		needcookdishIntent = new Intent(this,UiNeedCookDish.class);
		
		/**
		 * 设置handler在BaseApp
		 */
		BaseApp.getInstance().setHandler(mHandler);

		mDevTagTV = (TextView)findViewById(R.id.aci_developmode_tv);
		mBackBtn = (Button)findViewById(R.id.aci_back_btn);
		mTitleTabRB1 = (RadioButton)findViewById(R.id.aci_titletab_rb1);//配送 or 所有订单
		mTabNewIV1 = (ImageView)findViewById(R.id.aci_tabnew1_iv);
		mTitleTabRB2 = (RadioButton)findViewById(R.id.aci_titletab_rb2);//上门单 or 本月订单
		mTabNewIV2 = (ImageView)findViewById(R.id.aci_tabnew2_iv);
		mTitleTabRB3 = (RadioButton)findViewById(R.id.aci_titletab_rb3);//要做的菜or本周订单
		
		//返回
		mBackBtn.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//查询
		mQueryTV = (TextView)findViewById(R.id.aci_query_tv);
		mQueryTV.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(UiOrdersandDishes.this,UiOrderQuery.class);
				startActivity(intent);
				// The search click is logged only outside my-order mode, under a name that depends
				// on isToday.
				if(!isMyOrder){
					HJClickAgent.onEvent(UiOrdersandDishes.this, isToday?"todToSearchOrder":"tomToSearchOrder");
				}
			}
		});
		
		mContentLL = (LinearLayout)findViewById(R.id.container);
		mLocalActivityManager = getLocalActivityManager();
		// Single-top lets the manager keep a running page started under the same id and pass it
		// the new intent, instead of rebuilding it on every tab switch.
		orderListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		orderListIntent.putExtra("hidetitle", true);
		needcookdishIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		needcookdishIntent.putExtra("hidetitle", true);
		
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			// pagenum is read as two characters: the first picks the mode, the second is a tab
			// digit.
			if(bundle.getBoolean("isassign") && !TextUtils.isEmpty(bundle.getString("pagenum"))){//指定页
				String tagpagenum = bundle.getString("pagenum");
				// Example "17": the second character gives targetTabNum 7.
				targetTabNum = TextUtil.getIntFromString(String.valueOf(tagpagenum.charAt(1)));
				// A first character outside 0 to 4 matches no case and keeps the flags taken from
				// the plain extras.
				switch (tagpagenum.charAt(0)) {
				case '0'://今日订单-各自对应页
					isMyOrder = false;
					isNeedCookDish = false;
					isToday = true;
					// Digits above 4 select the second tab: "17" gives orderDishCheckedTabNum 1
					// and, after the modulo below, targetTabNum 2; "03" gives tab 0 and
					// targetTabNum 3.
					orderDishCheckedTabNum = targetTabNum>4?1:0;
					break;
				case '1'://明日订单-各自对应页
					isMyOrder = false;
					isNeedCookDish = false;
					isToday = false;
					orderDishCheckedTabNum = targetTabNum>4?1:0;
					break;
				case '2'://所有订单
					isMyOrder = true;
					myOrderCheckedTabNum = 0;
					isNeedCookDish = false;
					isToday = false;
					break;
				case '3'://本月订单
					isMyOrder = true;
					myOrderCheckedTabNum = 1;
					isNeedCookDish = false;
					isToday = false;
					break;
				case '4'://本周订单
					isMyOrder = true;
					myOrderCheckedTabNum = 2;
					isNeedCookDish = false;
					isToday = false;
					break;
				}
				// Runs for every assigned pagenum, including ones whose first character matched no
				// case.
				targetTabNum%=5;
			}
		}
		// One order list is started once under PAGE_0; the tabs here only change its page through
		// showMyOrderPage and never restart it.
		if(isMyOrder){//所有订单
			// Posted to the queue, so it runs after onCreate returns; both new markers stay hidden
			// in this mode.
			mHandler.sendEmptyMessage(HIDE_ALL_NEW_TAG);
			mTitleTabRB1.setText("全部");
			mTitleTabRB2.setText("本月");
			mTitleTabRB3.setText("本周");
			orderListIntent.putExtra("ismyorder", true);
			orderListIntent.putExtra("myOrderCheckedTabNum", myOrderCheckedTabNum);
			orderListIntent.putExtra("targetTabNum", targetTabNum);
			mContentLL.removeAllViews();
			mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
			// The manager now holds an activity under PAGE_0, so this lookup returns the running
			// list, captured as final for the listeners.
			final UiOrderList myorder = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
			mTitleTabRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Acts only on the checked callback; the setChecked(false) calls below
					// re-enter the sibling listeners, which ignore the false case.
					if(isChecked){
						currentpage = 1;
						myorder.showMyOrderPage(1);
						mTitleTabRB2.setChecked(false);
						mTitleTabRB3.setChecked(false);
					}
				}
			});
	
			mTitleTabRB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){
						currentpage = 2;
						myorder.showMyOrderPage(2);
						mTitleTabRB1.setChecked(false);
						mTitleTabRB3.setChecked(false);
					}
				}
			});
			
			
			mTitleTabRB3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){
						currentpage = 3;
						myorder.showMyOrderPage(3);
						mTitleTabRB1.setChecked(false);
						mTitleTabRB2.setChecked(false);
					}
				}
			});
			// Listeners are already attached, so the single true call loads the chosen page; for
			// example myOrderCheckedTabNum 1 fires tab 2 and calls showMyOrderPage(2).
			mTitleTabRB1.setChecked(myOrderCheckedTabNum==0);
			mTitleTabRB2.setChecked(myOrderCheckedTabNum==1);
			mTitleTabRB3.setChecked(myOrderCheckedTabNum==2);
			
		}else if(isNeedCookDish){//要做的菜
			// Tabs are checked here before any listener is attached, so no listener runs during
			// setup; the dishes page is loaded directly at the end of this branch.
			mTitleTabRB1.setText("配送");
			mTitleTabRB2.setText("上门");
			mTitleTabRB3.setText("要做的菜");
			mTitleTabRB1.setChecked(false);
			mTitleTabRB2.setChecked(false);
			mTitleTabRB3.setChecked(true);
			currentpage = 3;
			// Both intents are marked as today whatever the istoday extra said.
			needcookdishIntent.putExtra("istoday", true);
			needcookdishIntent.putExtra("isneedcookdish", true);
			needcookdishIntent.putExtra("ismyorder", false);
			orderListIntent.putExtra("istoday", true);
			orderListIntent.putExtra("isneedcookdish", true);
			orderListIntent.putExtra("ismyorder", false);
			// No PAGE_0 has been started earlier in this method, so this can be null; the tab 1
			// and tab 2 listeners look it up again after starting PAGE_0.
			todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
			mTitleTabRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){
						// Marks today's orders as seen: the latest count becomes the previous
						// count and the has-new flag is cleared.
						SharedPreferencesUtil.keepPublicPreference("previous_todayorder_num",SharedPreferencesUtil.getPublicPreferenceInt("latest_todayorder_num"));
						SharedPreferencesUtil.keepPublicPreference("hasnew_todayorder", false);
						// isDoor tells the reused list intent whether to show delivery (false) or
						// on-door (true) orders.
						orderListIntent.putExtra("isDoor", false);
						currentpage = 1;
						UiOrderList.currentitem = 1;
						mContentLL.removeAllViews();
						// Same id and a single-top intent, so a running list is kept and receives
						// the updated intent; the cached todayorders reference therefore stays
						// valid.
						mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
						// First use fills the cache, now that PAGE_0 exists; both paths then show
						// page currentpage for today.
						if (todayorders == null) {
							todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
							todayorders.showTodayOrderPage(currentpage,true);
						}else{
							todayorders.showTodayOrderPage(currentpage,true);
						}
						mTitleTabRB2.setChecked(false);
						mTitleTabRB3.setChecked(false);
					}
					// Sits outside the isChecked test, so it is logged both for the tab being
					// checked and for a sibling being unchecked.
					HJClickAgent.onEvent(UiOrdersandDishes.this, isToday?"todChangeDistriOndoor":"tomChangeDistriOndoor");
				}
			});
	
			mTitleTabRB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){
						SharedPreferencesUtil.keepPublicPreference("previous_todayorder_num",SharedPreferencesUtil.getPublicPreferenceInt("latest_todayorder_num"));
						SharedPreferencesUtil.keepPublicPreference("hasnew_todayorder", false);
						orderListIntent.putExtra("isDoor", true);
						currentpage = 2;
						UiOrderList.currentitem = 2;
						mContentLL.removeAllViews();
						mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
						if (todayorders == null) {
							todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
							todayorders.showTodayOrderPage(currentpage,true);
						}else{
							todayorders.showTodayOrderPage(currentpage,true);
						}
						mTitleTabRB1.setChecked(false);
						mTitleTabRB3.setChecked(false);
					}
					HJClickAgent.onEvent(UiOrdersandDishes.this, isToday?"todChangeDistriOndoor":"tomChangeDistriOndoor");
				}
			});
	
	
			mTitleTabRB3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if(isChecked){
						// Marks the dishes-to-cook count as seen in the same way as the order tabs
						// do for orders.
						SharedPreferencesUtil.keepPublicPreference("previous_needcookdish_num",SharedPreferencesUtil.getPublicPreferenceInt("latest_needcookdish_num"));
						SharedPreferencesUtil.keepPublicPreference("hasnew_needcookdish", false);
						currentpage = 3;
						mContentLL.removeAllViews();
						mContentLL.addView(mLocalActivityManager.startActivity("PAGE_1",needcookdishIntent).getDecorView());
						mTitleTabRB1.setChecked(false);
						mTitleTabRB2.setChecked(false);
					}
				}
			});
			// Loads the dishes page to match tab 3, which was checked above without a listener.
			mContentLL.removeAllViews();
			mContentLL.addView(mLocalActivityManager.startActivity("PAGE_1",needcookdishIntent).getDecorView());
		}else{
			// Today's orders: tabs 1 and 2 restart PAGE_0 with a different isDoor value, and tab 3
			// shows PAGE_1.
			if(isToday){
				mTitleTabRB1.setText("配送");
				mTitleTabRB2.setText("上门");
				mTitleTabRB3.setText("要做的菜");
				currentpage = 1;
				orderListIntent.putExtra("istoday", true);
				orderListIntent.putExtra("ismyorder", false);
				orderListIntent.putExtra("orderDishCheckedTabNum", orderDishCheckedTabNum);
				orderListIntent.putExtra("targetTabNum", targetTabNum);
				needcookdishIntent.putExtra("istoday", true);
				needcookdishIntent.putExtra("ismyorder", false);
				// Null unless PAGE_0 already exists; the listeners below fill it in after starting
				// the list.
				todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
				mTitleTabRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(isChecked){
							SharedPreferencesUtil.keepPublicPreference("previous_todayorder_num",SharedPreferencesUtil.getPublicPreferenceInt("latest_todayorder_num"));
							SharedPreferencesUtil.keepPublicPreference("hasnew_todayorder", false);
							orderListIntent.putExtra("isDoor", false);
							currentpage = 1;
							UiOrderList.currentitem = 1;
							mContentLL.removeAllViews();
							mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
							if (todayorders == null) {
								todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
								todayorders.showTodayOrderPage(currentpage,true);
							}else{
								todayorders.showTodayOrderPage(currentpage,true);
							}
							mTitleTabRB2.setChecked(false);
							mTitleTabRB3.setChecked(false);
						}
						// Fixed event name for today, logged on check and uncheck alike.
						HJClickAgent.onEvent(UiOrdersandDishes.this, "todChangeDistriOndoor");
					}
				});

				mTitleTabRB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(isChecked){
							SharedPreferencesUtil.keepPublicPreference("previous_todayorder_num",SharedPreferencesUtil.getPublicPreferenceInt("latest_todayorder_num"));
							SharedPreferencesUtil.keepPublicPreference("hasnew_todayorder", false);
							orderListIntent.putExtra("isDoor", true);
							currentpage = 2;
							UiOrderList.currentitem = 2;
							mContentLL.removeAllViews();
							mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
							if (todayorders == null) {
								todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
								todayorders.showTodayOrderPage(currentpage,true);
							}else{
								todayorders.showTodayOrderPage(currentpage,true);
							}
							mTitleTabRB1.setChecked(false);
							mTitleTabRB3.setChecked(false);
						}
						HJClickAgent.onEvent(UiOrdersandDishes.this, "todChangeDistriOndoor");
					}
				});


				mTitleTabRB3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(isChecked){
							SharedPreferencesUtil.keepPublicPreference("previous_needcookdish_num",SharedPreferencesUtil.getPublicPreferenceInt("latest_needcookdish_num"));
							SharedPreferencesUtil.keepPublicPreference("hasnew_needcookdish", false);
							currentpage = 3;
							mContentLL.removeAllViews();
							mContentLL.addView(mLocalActivityManager.startActivity("PAGE_1",needcookdishIntent).getDecorView());
							mTitleTabRB1.setChecked(false);
							mTitleTabRB2.setChecked(false);
						}
					}
				});
				// Listeners are attached, so this fires the tab 1 or tab 2 listener, which already
				// starts PAGE_0.
				mTitleTabRB1.setChecked(orderDishCheckedTabNum==0);
				mTitleTabRB2.setChecked(orderDishCheckedTabNum==1);
				mTitleTabRB3.setChecked(orderDishCheckedTabNum==2);
				// Starts PAGE_0 again under the same id; with single-top the running list is
				// reused rather than duplicated.
				mContentLL.removeAllViews();
				mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
			}else{//明日订单
				mTitleTabRB1.setText("配送");
				mTitleTabRB2.setText("上门");
				mTitleTabRB3.setText("要做的菜");
				currentpage = 1;
				orderListIntent.putExtra("istoday", false);
				orderListIntent.putExtra("ismyorder", false);
				orderListIntent.putExtra("orderDishCheckedTabNum", orderDishCheckedTabNum);
				orderListIntent.putExtra("targetTabNum", targetTabNum);
				needcookdishIntent.putExtra("istoday", false);
				needcookdishIntent.putExtra("ismyorder", false);
				todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
				mTitleTabRB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(isChecked){
							currentpage = 1;
							UiOrderList.currentitem = 1;
							orderListIntent.putExtra("isDoor", false);
							mContentLL.removeAllViews();
							mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
							if (todayorders == null) {
								todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
								todayorders.showTodayOrderPage(currentpage,false);
							}else{
								todayorders.showTodayOrderPage(currentpage,false);
							}
							mTitleTabRB2.setChecked(false);
							mTitleTabRB3.setChecked(false);
						}
						// Fixed event name for tomorrow, logged on check and uncheck alike.
						HJClickAgent.onEvent(UiOrdersandDishes.this, "tomChangeDistriOndoor");
					}
				});

				mTitleTabRB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(isChecked){
							currentpage = 2;
							UiOrderList.currentitem = 2;
							orderListIntent.putExtra("isDoor", true);
							mContentLL.removeAllViews();
							mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
							if (todayorders == null) {
								todayorders = (UiOrderList)getLocalActivityManager().getActivity("PAGE_0");
								todayorders.showTodayOrderPage(currentpage,false);
							}else{
								todayorders.showTodayOrderPage(currentpage,false);
							}
							mTitleTabRB1.setChecked(false);
							mTitleTabRB3.setChecked(false);
						}
						HJClickAgent.onEvent(UiOrdersandDishes.this, "tomChangeDistriOndoor");
					}
				});


				mTitleTabRB3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(isChecked){
							currentpage = 3;
							mContentLL.removeAllViews();
							mContentLL.addView(mLocalActivityManager.startActivity("PAGE_1",needcookdishIntent).getDecorView());
							mTitleTabRB1.setChecked(false);
							mTitleTabRB2.setChecked(false);
						}
					}
				});
				mTitleTabRB1.setChecked(orderDishCheckedTabNum==0);
				mTitleTabRB2.setChecked(orderDishCheckedTabNum==1);
				mTitleTabRB3.setChecked(orderDishCheckedTabNum==2);
				mContentLL.removeAllViews();
				mContentLL.addView(mLocalActivityManager.startActivity("PAGE_0",orderListIntent).getDecorView());
			}
		}
	}
	
	
	public void showLoadBar(){
	}
	
	public void hideLoadBar(){
	}
	/**
	 * 处理新单标记的显示与隐藏
	 */
	private Handler mHandler = new Handler() {
		// The field initializer runs while the activity is constructed, so this handler already
		// exists when onCreate passes it to BaseApp; codes other than the five listed are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_HAS_NEW_DESTRI:
				mTabNewIV1.setVisibility(View.VISIBLE);
				break;
			case SHOW_HAS_NEW_ONDOOR:
				mTabNewIV2.setVisibility(View.VISIBLE);
				break;
			case HIDE_HAS_NEW_DESTRI:
				mTabNewIV1.setVisibility(View.GONE);
				break;
			case HIDE_HAS_NEW_ONDOOR:
				mTabNewIV2.setVisibility(View.GONE);
				break;
			// Sent from onCreate in my-order mode, where neither marker applies.
			case HIDE_ALL_NEW_TAG:
				mTabNewIV1.setVisibility(View.GONE);
				mTabNewIV2.setVisibility(View.GONE);
				break;
			}
		}
	};
	
}
