/*
 * Shows the kitchen-management screen with five profile sections; tapping one opens that section's
 * editor activity and records a click event. On creation it requests the online city list and
 * caches the raw JSON. On every resume it registers a broadcast receiver and requests the
 * kitchen's unfinished-info status, which fills the five status labels and decides whether the
 * title bar offers a QR-code button. Server replies come back through onTaskComplete, keyed by the
 * task ids passed to doTaskAsync, while error codes arrive as handler messages in InnerHandler.
 * The receiver is registered in onResume and unregistered in onPause, so it listens only while the
 * screen is in the foreground.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.CityItemNew;
import com.talnorel.huijiachifan.model.KitchenUnfinishedInfo;
import com.talnorel.huijiachifan.model.OnlineCityItem;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.model.ShareData;
import com.talnorel.huijiachifan.model.TwoDimensionCode;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyShareDialog;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.ShareUtils;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;
import java.util.List;

public class UiEditKitchen extends BaseUi {
	private ProgressDialog pd;
	
	/**
	 * Used as msg.what when the receiver relays an approval broadcast to the handler.
	 */
	private static final int KITCHEN_APPROVAL = 17895699;
	private List<OnlineCityItem> cList;
	private UiEditKitchenReceiver mUiEditKitchenReceiver;
	private MyShareDialog mShareDialog;
	private ShareUtils mShareUtils;
	private RelativeLayout mEditCookInfoRL;
	private RelativeLayout mEditKitchenInfoRL;
	private RelativeLayout mEditDineWayRL;
	private RelativeLayout mEditOpeningTimeRL;
	private RelativeLayout mEditKitchenStoryRL;
	private MyNoNetTip mNetTipLL;
	private TextView mCookInfoStatusTV;
	private TextView mKitchenInfoStatusTV;
	private TextView mDineWayStatusTV;
	private TextView mOpeningTimeStatusTV;
	private TextView mKitchenStoryStatusTV;
	private Dialog tipdialog ;
	private int approvalstate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_editkitchen);
		setHandler(new InnerHandler(this));
		// pd must exist before ShareUtils is built, because ShareUtils receives it; onPause
		// dismisses it if it is still showing.
		pd = new ProgressDialog(this);
		mShareUtils = new ShareUtils(pd, getContext());
		// Runs after setHandler because initView starts a network request whose failure path sends
		// messages through mHandler.
		initView();
	}

	private void initView() {
		mUiEditKitchenReceiver = new UiEditKitchenReceiver();
		mMyTitleLayout = (MyTitleLayout) this.findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("管理厨房");
		// The title button stays hidden until an unfinished-info reply shows that at least one
		// section has been filled in.
		mMyTitleLayout.setEditBtnVisible(false);
		mNetTipLL =  (MyNoNetTip) this.findViewById(R.id.aci_nonettip_ll);
		mEditCookInfoRL = (RelativeLayout) this.findViewById(R.id.aci_editcookinfo_rl);
		mEditKitchenInfoRL = (RelativeLayout) this.findViewById(R.id.aci_editkitcheninfo_rl);
		mEditDineWayRL = (RelativeLayout) this.findViewById(R.id.aci_editdineway_rl);
		mEditOpeningTimeRL = (RelativeLayout) this.findViewById(R.id.aci_editopeningtime_rl);
		mEditKitchenStoryRL = (RelativeLayout) this.findViewById(R.id.aci_editkitchenstory_rl);
		
		mCookInfoStatusTV = (TextView) this.findViewById(R.id.aci_cookinfostatus_tv);
		mKitchenInfoStatusTV = (TextView) this.findViewById(R.id.aci_kitcheninfostatus_tv);
		mDineWayStatusTV = (TextView) this.findViewById(R.id.aci_dinewayinfostatus_tv);
		mOpeningTimeStatusTV = (TextView) this.findViewById(R.id.aci_openingtimeinfostatus_tv);
		mKitchenStoryStatusTV = (TextView) this.findViewById(R.id.aci_kitchenstoryinfostatus_tv);
		
		// All five rows share the activity as their listener; onClick tells them apart by view id.
		mEditCookInfoRL.setOnClickListener(this);
		mEditKitchenInfoRL.setOnClickListener(this);
		mEditDineWayRL.setOnClickListener(this);
		mEditOpeningTimeRL.setOnClickListener(this);
		mEditKitchenStoryRL.setOnClickListener(this);

		//获取在线城市
		doTaskGetOnlineCityList();
	}

	@Override
	public void onClick(View v) {
		// Each known row id opens its editor through overlay and then logs a named event; clicks
		// from any other id are ignored.
		switch (v.getId()) {
		case R.id.aci_editcookinfo_rl:
			overlay(UiEditCookInfo.class);
			HJClickAgent.onEvent(UiEditKitchen.this,"editKitchenCookInfo");
			break;
		case R.id.aci_editkitcheninfo_rl:
			overlay(UiEditKitchenInfo.class);
			HJClickAgent.onEvent(UiEditKitchen.this,"editKitchenKitchenInfo");
			break;
		case R.id.aci_editdineway_rl:
			overlay(UiEditDineWay.class);
			HJClickAgent.onEvent(UiEditKitchen.this,"editKitchenDineWay");
			break;
		case R.id.aci_editopeningtime_rl:
			overlay(UiEditOpeningTime.class);
			HJClickAgent.onEvent(UiEditKitchen.this,"editKitchenOpeningTime");
			break;
		case R.id.aci_editkitchenstory_rl:
			overlay(UiEditKitchenStory.class);
			HJClickAgent.onEvent(UiEditKitchen.this,"editKitchenKitchenStory");
			break;
		}
	}

	@Override
	public void hideLoadBar() {
		// Besides the base behaviour, this also hides the no-network tip and the shared progress
		// dialog.
		super.hideLoadBar();
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}
	
	@Override
	protected void hideNoNetLL(boolean flag) {
		if (mNetTipLL != null) {
			// A true flag hides the tip and false shows it; the null check guards calls made
			// before initView has bound the view.
			mNetTipLL.setVisibility(flag? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		// Going offline also closes the progress dialog, so a spinner is not left over the
		// no-network tip.
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	// ==================消息处理===================//
	@Override
	public BaseHandler getHandler() {
		return mHandler;
	}

	private class InnerHandler extends BaseHandler {
		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs after BaseHandler's own handling: 111112 shows the failed-state dialog, while
			// 404 and 1001 both close the progress dialog and toast a network error, and only 404
			// re-checks connectivity.
			switch (msg.what) {
			case 111112:
				UiUtil.showFailedStateDialog(UiEditKitchen.this).show();
				break;
			case 404:// 联网出错
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				checkNetwork();
				break;
			case 1001:
				UiManager.hideProgressDialog(mMyProgressDialog);
				toast("网络错误");
				break;
			}
		}

	}
	
	private void refreshKUnfinishedInfo(KitchenUnfinishedInfo kUnfinishedInfo){
		// A null result leaves all labels and the title button as they were.
		if (kUnfinishedInfo != null) {
			mCookInfoStatusTV.setText(kUnfinishedInfo.getUserUnfinishInfo());
			mKitchenInfoStatusTV.setText(kUnfinishedInfo.getKitchenUnfinishInfo());
			mDineWayStatusTV.setText(kUnfinishedInfo.getDinewayUnfinishInfo());
			mOpeningTimeStatusTV.setText(kUnfinishedInfo.getOpentimeUnfinishInfo());
			mKitchenStoryStatusTV.setText(kUnfinishedInfo.getKStoryUnfinishInfo());
			
			// When every section is unfinished there is nothing to encode yet, so no QR-code
			// button is offered.
			if (kUnfinishedInfo.isAllUnFinished()) {//全部未完善
				mMyTitleLayout.setEditBtnVisible(false);
			} else {
				mMyTitleLayout.setEditBtnVisible(true);
				mMyTitleLayout.setEditBtnText("厨房二维码");
				// A new listener replaces the old one on each refresh, and refresh runs on every
				// resume.
				mMyTitleLayout.setEditBtnListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doTaskGetTwoDimensionCode();
						HJClickAgent.onEvent(UiEditKitchen.this, "editKitchenKitchenTwoDimensionCode");
					}
				});
			}
		}
	}

	/**请求未完善信息*/
	private void doTaskGetKUnfinishedInfo() {
		try {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			// The progress dialog is shown only if one already exists and is hidden; this request
			// never creates one.
			if (mMyProgressDialog != null && !mMyProgressDialog.isShowing())
				mMyProgressDialog.show();
			Logger.i(TAG, urlParams.keySet().toString());
			doTaskAsync(
					130012, 
					"/Kitchen/infoDetail", 
					urlParams);
		} catch (Exception e) {
			if (e != null) {
				if(mHandler != null){
					// A failure while building or starting the request is passed on as message 401
					// rather than thrown.
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}
	/**请求二维码*/
	private void doTaskGetTwoDimensionCode() {
		try {
			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			// No progress dialog is shown for this request; the reply opens a web view directly.
			doTaskAsync(
					130014, 
					"/Kitchen/qrCode", 
					urlParams);
		} catch (Exception e) {
			if (e != null) {
				if(mHandler != null){
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}
	
	/**获取线上城市列表*/
	private void doTaskGetOnlineCityList(){
		// checkNetwork refreshes hasNetWork; when offline nothing is requested and no dialog is
		// shown.
		checkNetwork();
		if (hasNetWork) {
			HashMap<String , String > urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken",BaseAuth.getKtoken());
			// If the dialog exists but is hidden it is simply shown; if it is null or already
			// showing, any old one is closed and a fresh one is made, so the spinner appears
			// exactly once.
			if (mMyProgressDialog != null && !mMyProgressDialog.isShowing()) {
				mMyProgressDialog.show();
			}else {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);
				if(mMyProgressDialog != null){
					mMyProgressDialog.show();
				}
			}
			Logger.i(TAG, urlParams.keySet().toString());
			try {
				doTaskAsync(990004, "/KRegion/getOnlineCityList", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// Code "201" from any task shows the failed-state dialog and skips the per-task handling
		// below.
		if (null != message && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (taskId) {
			// Share data for the kitchen story is parsed and cached through SPCacheUtil.
			case 130011:
				if (message != null) {
					if (message.getCode() != null&& !message.getCode().equals("-1")) {
						if (message.getCode().equals("0")) {
							String kstoryShareJson = message.getResult();
							ShareData kstoryShareData = JSONUtil.json2Object(kstoryShareJson, ShareData.class);
							SPCacheUtil.cacheKSShareData(kstoryShareData);
						}
					}
				}
				break;
			case 130012:
				if (message != null) {
					// A reply is used only when the code is non-null, not "-1" and equal to "0";
					// any other code leaves the screen unchanged.
					if (message.getCode() != null && !message.getCode().equals("-1")) {
						if (message.getCode().equals("0")) {
							String unfinishedJson = message.getResult();
							KitchenUnfinishedInfo kUnfinishedInfo = JSONUtil.json2Object(unfinishedJson, KitchenUnfinishedInfo.class);
							refreshKUnfinishedInfo(kUnfinishedInfo);
						}
					}
				}
				break;
			case 130014:
				if (null != message) {
					if (null != message.getCode()) {
						if (!message.getCode().equals("-1")) {
							if (message.getCode().equals("0")) {
								String qrCodeJson = message.getResult();
								TwoDimensionCode twoDimensionCode =	JSONUtil.json2Object(qrCodeJson, TwoDimensionCode.class);
								// The web view gets the QR page URL plus a separate image URL, and
								// the needdownload flag with a "save image" button text lets it
								// offer to save the picture.
								Intent it = new Intent(UiEditKitchen.this, UiWebView.class);
								it.putExtra("title", "厨房二维码");
								it.putExtra("url", twoDimensionCode.getUrl());
								it.putExtra("downloadImgUrl", twoDimensionCode.getQRcode_url());
								it.putExtra("editBtnText", "保存图片");
								it.putExtra("needdownload", true);
								startActivity(it);
							}
						}
					}
				}
				break;
			case 990004:
				// The dialog is closed before the code is checked, so it disappears whether the
				// reply succeeded or not.
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					String cityListJson = message.getResult();
					Gson gson = new Gson();
					// The parsed list is only logged; what is cached is the raw JSON string from
					// the next line.
					List<CityItemNew> citylist = gson.fromJson(cityListJson,new TypeToken<List<CityItemNew>>() {}.getType());
					SPCacheUtil.cacheOnLineCityListJsonStr(cityListJson);
					Logger.i(TAG, citylist.toString());
				} else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
					toast(message.getMsg());
				}
				break;
			}
		}

	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unregisterReceiver in onPause, so each register has a matching unregister.
		registerReceiver(mUiEditKitchenReceiver, 
				new IntentFilter("com.talnorel.huijiachifan.KITCHEN_APPROVAL_KITCHEN"));
		// Requested on every resume, so returning from an editor activity refreshes the status
		// labels.
		doTaskGetKUnfinishedInfo();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// Must stay in onPause to match the registration in onResume.
		unregisterReceiver(mUiEditKitchenReceiver);
	}
	private class UiEditKitchenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Message msg = mHandler.obtainMessage();
			// The push payload is read before the action is checked.
			PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("PushMessage");
			if (intent.getAction().equals(
					"com.talnorel.huijiachifan.KITCHEN_APPROVAL_KITCHEN")){
				msg.what = KITCHEN_APPROVAL;
				// The push data string is converted to an int by TextUtil and carried in arg1 for
				// the handler.
				msg.arg1 = TextUtil.getIntFromString(pushMessage.getData());
				mHandler.sendMessage(msg);
			}
		}
	}
}
