/*
 * Lets a kitchen owner view and edit weekly opening hours: seven weekday check boxes plus two
 * wheels for the opening and closing hour. On creation the screen requests the current business
 * time (task 130003), and the result handler stores it in mBTime and pushes it into the controls
 * through fillData. The Save button and Back both compare the on-screen state with mBTime. An
 * unchanged state just closes; a changed one is validated and then submitted as task 130004, and a
 * successful reply closes the screen. Progress dialogs are shown before each request and hidden by
 * the result handler or the message handler.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.KitchenInfo;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.wheelview.ArrayWheelAdapter;
import com.talnorel.huijiachifan.ui.custom.wheelview.OnWheelScrollListener;
import com.talnorel.huijiachifan.ui.custom.wheelview.WheelView;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UiEditOpeningTime extends BaseUi {

	private MyNoNetTip mNetTipLL;

	private WheelView mStartTimeWV;
	private WheelView mEndTimeWV;

	private CheckBox mMonCB;
	private CheckBox mTueCB;
	private CheckBox mWedCB;
	private CheckBox mThuCB;
	private CheckBox mFriCB;
	private CheckBox mSatCB;
	private CheckBox mSunCB;

	private int startTimePosition;
	private String mStartTime;
	private int endTimePosition;
	private String mEndTime;

	/**
	 * Both wheels share one layout of 19 entries: a hint at index 0, then one entry per hour, so
	 * wheel index i always stands for hour i + 6.
	 */
	private String[] mStartTimeArr = new String[19];
	private String[] mEndTimeArr = new String[19];

	/** 保存星期一到星期天当天是否选中营业 */
	private boolean[] mWeekdays = {true,true,true,true,true,true,true};

	/**
	 * Business time as last loaded from the server; the baseline that checkIsUnChange compares
	 * against.
	 */
	private KitchenInfo.BTime mBTime;
	
	private Dialog mConfirmBackDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_editopeningtime);
		setHandler(new InnerHandler(UiEditOpeningTime.this));
		initView();
		initListener();

		// Network state is checked once at start so the no-network tip is shown before any request
		// is attempted.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);

		mMonCB = (CheckBox) findViewById(R.id.aci_mon_cb);
		mTueCB = (CheckBox) findViewById(R.id.aci_tue_cb);
		mWedCB = (CheckBox) findViewById(R.id.aci_wed_cb);
		mThuCB = (CheckBox) findViewById(R.id.aci_thu_cb);
		mFriCB = (CheckBox) findViewById(R.id.aci_fri_cb);
		mSatCB = (CheckBox) findViewById(R.id.aci_sat_cb);
		mSunCB = (CheckBox) findViewById(R.id.aci_sun_cb);

		mStartTimeWV = (WheelView) findViewById(R.id.aci_opentime_wv1);
		mEndTimeWV = (WheelView) findViewById(R.id.aci_opentime_wv2);

		mStartTimeWV.setCenterDrawable(getContext().getResources()
				.getDrawable(android.R.color.transparent));
		mEndTimeWV.setCenterDrawable(getContext().getResources()
				.getDrawable(android.R.color.transparent));

		mMyTitleLayout.setTitle("营业时间");
		mMyTitleLayout.setEditBtnText("保存");

		// 第一项为提示文字，其余为 7:00 ~ 24:00
		int timelen = mStartTimeArr.length;

		mStartTimeArr[0] = "选择开店时间";
		mEndTimeArr[0] = "选择休息时间";

		// i runs 1..18, giving labels "7:00" for i = 1 up to "24:00" for i = 18.
		for (int i = 1; i < timelen; i++) {
			mStartTimeArr[i] = new StringBuilder().append((i + 6))
					.append(":00").toString();
			mEndTimeArr[i] = new StringBuilder().append((i + 6)).append(":00")
					.toString();
		}

		ArrayWheelAdapter<String> startTimeWVAdapter = new ArrayWheelAdapter<String>(
				getContext(), new ArrayList<String>(Arrays.asList(mStartTimeArr)));
		ArrayWheelAdapter<String> endTimeWVAdapter = new ArrayWheelAdapter<String>(
				getContext(), new ArrayList<String>(Arrays.asList(mEndTimeArr)));

		startTimeWVAdapter.setItemResource(R.layout.ui_selecttimespinner_item);
		endTimeWVAdapter.setItemResource(R.layout.ui_selecttimespinner_item);

		startTimeWVAdapter.setTextSize(20);
		endTimeWVAdapter.setTextSize(20);

		mStartTimeWV.setViewAdapter(startTimeWVAdapter);
		mEndTimeWV.setViewAdapter(endTimeWVAdapter);

		mStartTimeWV.setVisibleItems(3);
		mEndTimeWV.setVisibleItems(3);

		/** 取消滚轮的点击音效 */
		mStartTimeWV.setSoundEffectsEnabled(false);
		mEndTimeWV.setSoundEffectsEnabled(false);

		// The load request is started last, after both wheel adapters exist, because its reply
		// calls fillData, which moves the wheels.
		doTaskGetOpeningTimeInfo();
	}

	private void initListener() {

		// The first listener is the title bar's back action and the second is the Save button.
		mMyTitleLayout.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTip();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveOpeningTime();
			}
		});

		// Index 0 is Monday through 6 for Sunday, the same order fillData and the request
		// parameters use.
		mMonCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(0));

		mTueCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(1));

		mWedCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(2));

		mThuCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(3));

		mFriCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(4));

		mSatCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(5));

		mSunCB.setOnCheckedChangeListener(new WeekCheckBoxCheckListener(6));

		// 开始营业时间选择的监听
		mStartTimeWV.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				startTimePosition = wheel.getCurrentItem();
				// Only the hour number is stored, without ":00"; for example index 3 gives "9".
				// Resting on the hint row gives "6".
				mStartTime = new StringBuilder()
						.append((startTimePosition + 6)).toString();
			}
		});

		// 结束营业时间选择的监听
		mEndTimeWV.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				endTimePosition = wheel.getCurrentItem();
				mEndTime = new StringBuilder().append((endTimePosition + 6))
						.toString();
			}
		});
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			// 当前界面显示网络提示
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void hideNoNetLL(boolean flag) {
		if (mNetTipLL != null) {
			// Null-guarded so the tip is only touched once the view exists; flag true hides it.
			mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Shared by the title bar back action and the Back key. Offline, the screen closes without
	 * asking, since nothing could be submitted; otherwise only a real change brings up the save
	 * prompt.
	 */
	private void saveTip() {
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;

		if (!hasNetWork) {
			doFinish();
		} else {
			boolean isUnChange = checkIsUnChange();

			if (isUnChange) {
				doFinish();
			} else {
				boolean canSave = validateCheck();

				showConfirmDialog(canSave);
			}
		}
	}

	/**
	 * Builds a fresh BTime from the current fields and relies on BTime.equals against mBTime; the
	 * answer depends on mStartTime and mEndTime as last set by a scroll or by validateCheck.
	 */
	private boolean checkIsUnChange() {
		// 检查配置是否有修改
		boolean isUnChange = false;

		KitchenInfo kinfo = new KitchenInfo();
		KitchenInfo.BTime btime = kinfo.getBusinessTime();

		btime.setStart_time(mStartTime);

		btime.setEnd_time(mEndTime);

		btime.setMonday(mWeekdays[0]);

		btime.setTuesday(mWeekdays[1]);

		btime.setWednesday(mWeekdays[2]);

		btime.setThursday(mWeekdays[3]);

		btime.setFriday(mWeekdays[4]);

		btime.setSaturday(mWeekdays[5]);

		btime.setSunday(mWeekdays[6]);

		isUnChange = btime.equals(mBTime);

		return isUnChange;
	}

	// 弹出是否保存修改的确认对话框
	private void showConfirmDialog(final boolean canSave) {
		mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 提交数据到服务器
						if (canSave) {
							doTaskEditOpeningTimeInfo();
						}
						hideConfirmDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideConfirmDialog();

						doFinish();
					}
				});
		mConfirmBackDialog.show();
	}

	/**
	 * Save button path: unlike saveTip there is no prompt, and invalid input only shows the toast
	 * from validateCheck and keeps the screen open.
	 */
	private void saveOpeningTime() {

		boolean isUnChange = checkIsUnChange();

		if (isUnChange) {
			// 相同
			doFinish();
		} else {
			// 不同
			boolean canSave = validateCheck();

			if (canSave) {
				doTaskEditOpeningTimeInfo();
			}
		}


	}

	/**
	 * Re-reads both wheels instead of trusting the scroll listeners, so the hours sent are what
	 * the wheels show now. Checks run in a fixed order and only the first failure is toasted.
	 */
	private boolean validateCheck() {
		boolean canSave = false;
		boolean noSelected;

		startTimePosition = mStartTimeWV.getCurrentItem();

		mStartTime = new StringBuilder().append((startTimePosition + 6))
				.toString();

		// 结束营业时间
		endTimePosition = mEndTimeWV.getCurrentItem();

		mEndTime = new StringBuilder().append((endTimePosition + 6)).toString();

		// 一周中没有任何一天被选中
		noSelected = true;

		// noSelected stays true only while every entry seen is false; once a true day appears it
		// turns false and stays false, so the result means no day is open at all.
		for (int i = 0; i < mWeekdays.length; i++) {
			if (noSelected == true && mWeekdays[i] == false) {
				noSelected = true;
			} else {
				noSelected = false;
			}
		}

		if (noSelected) {
			toast("请选择在一周中哪些天营业");

		} else if (startTimePosition == 0) {

			toast("请选择开始营业时间");
		} else if (endTimePosition == 0) {
			toast("请选择结束营业时间");
		} else if (startTimePosition >= endTimePosition) {
			toast("开始营业时间不能大于等于结束营业时间");
		} else {
			canSave = true;
		}


		return canSave;
	}

	private void fillData() {

		// setChecked fires WeekCheckBoxCheckListener for each box whose state changes, which
		// writes the same value back into mWeekdays.
		mWeekdays = mBTime.getWeekDays();
		mMonCB.setChecked(mWeekdays[0]);
		mTueCB.setChecked(mWeekdays[1]);
		mWedCB.setChecked(mWeekdays[2]);
		mThuCB.setChecked(mWeekdays[3]);
		mFriCB.setChecked(mWeekdays[4]);
		mSatCB.setChecked(mWeekdays[5]);
		mSunCB.setChecked(mWeekdays[6]);

		// Maps a stored hour back to a wheel index: "9" gives 10 here, and 10 - 7 = 3 is the
		// "9:00" row. The position fields hold these offset values until validateCheck re-reads
		// the wheels.
		startTimePosition = TextUtil.getIntFromString(mBTime.getStart_time()) + 1;
		endTimePosition = TextUtil.getIntFromString(mBTime.getEnd_time()) + 1;

		mStartTimeWV.setCurrentItem(startTimePosition - 7, true);
		mEndTimeWV.setCurrentItem(endTimePosition - 7, true);
	}

	private void doTaskGetOpeningTimeInfo() {

		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				// type "3" is sent with both the load and the edit request.
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("type", "3");

				// 显示提示窗口
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(),
						"", false);

				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}

				doTaskAsync(130003, "/Kitchen/kitchenInfoNew", urlParams);
			} catch (Exception ex) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Message 401 makes InnerHandler hide the progress dialog again.
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, ex.getMessage());
			}
		}
	}
	
	private void doTaskEditOpeningTimeInfo() {

		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				
				urlParams.put("ktoken", BaseAuth.getKtoken());				
				urlParams.put("type", "3");
				
				// Each day goes to the server as "1" for open and "0" for closed.
				urlParams.put("monday", mWeekdays[0] ? "1" : "0");
				urlParams.put("tuesday", mWeekdays[1] ? "1" : "0");
				urlParams.put("wednesday", mWeekdays[2] ? "1" : "0");
				urlParams.put("thursday", mWeekdays[3] ? "1" : "0");
				urlParams.put("friday", mWeekdays[4] ? "1" : "0");
				urlParams.put("saturday", mWeekdays[5] ? "1" : "0");
				urlParams.put("sunday", mWeekdays[6] ? "1" : "0");
				
				// Bare hour numbers such as "9" and "18", as set by validateCheck.
				urlParams.put("start_time", mStartTime);
				urlParams.put("end_time", mEndTime);

				// 显示提示窗口
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(),
						"", false);

				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}

				doTaskAsync(130004, "/Kitchen/editKitchenInfoNew", urlParams);
			} catch (Exception ex) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, ex.getMessage());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it goes through the same change check as the
		// title bar.
		saveTip();
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);

		// Code "201" shows the failed-state dialog for either task and skips the per-task
		// handling.
		if (message != null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (taskId) {

			case 130003:
				String data2;
				
				// Code "0" means success: the result is JSON for KitchenInfo, whose business_time
				// becomes the new baseline and fills the controls.
				if (message.getCode().equals("0")) {
					data2 = message.getResult();

					Gson gson = new Gson();

					KitchenInfo kinfo = gson.fromJson(data2, KitchenInfo.class);
					mBTime = kinfo.getBusiness_time();
					fillData();

					Logger.i(TAG, data2);
				
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					toast(message.getMsg());

				}

				// Hidden after every reply to the load request, whatever the code.
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
				
			case 130004:
				UiManager.hideProgressDialog(mMyProgressDialog);

				if (message.getCode().equals("0")) {
					data2 = message.getResult();

					toast(message.getMsg());
					// Closes only on success, so after a failed save the user keeps their edits
					// and can try again.
					finish();

				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					toast(message.getMsg());

				}

				break;

			default:
				break;
			}
		}
	}

	private void hideConfirmDialog() {
		// Cancels only a dialog that is still showing, so calling this twice or before any dialog
		// exists is harmless.
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
	}

	private class WeekCheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {

		private int weekday;


		public WeekCheckBoxCheckListener(int weekday) {
			this.weekday = weekday;

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {


			// Keeps mWeekdays in step with the boxes; validateCheck, checkIsUnChange and the edit
			// request all read the array rather than the boxes.
			mWeekdays[weekday] = isChecked;

		}
	}

	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 401 is also posted by the request methods when building a request throws.
			case 401:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 402:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:
				// After a network error the progress dialog is dropped and the network state is
				// checked again.
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			// 111111 signals a change in connectivity.
			case 111111:
				// 检查网络变化
				checkNetwork();
				break;
			default:
				break;
			}
		}
	}

}
