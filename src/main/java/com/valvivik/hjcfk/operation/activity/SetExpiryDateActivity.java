/*
 * Lets the user pick a coupon's start date and number of valid days, shows the resulting expiry
 * date, and sends the coupon once the user confirms. On create it reads the ticket, user and
 * amount extras and requests the start time and day range from OperationApi; onSuccess stores
 * these, and the pickers stay closed until they arrive. The confirm button checks both fields and
 * shows a SaveDialog that holds mHandler, and a kSEND_TICKET_COMFIRM message on that handler
 * starts the send. Success, no data and server error all open the result screen with true or
 * false, after ChooseUserTypeActivity and ChooseUserSendCouponActivity are finished through their
 * static instance fields.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.AddTicketInfo;
import com.valvivik.hjcfk.util.DateTimePickDialogUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.NumberPickerUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.Logger;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.SaveDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @说明:设置有效期
 */
public class SetExpiryDateActivity extends BaseActivity implements NumberPickerUtil.OnNumberPickerClickListener, DateTimePickDialogUtil.OnDateTimePickDialogListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so other screens can reach the running instance
	 * while it exists.
	 */
	public static SetExpiryDateActivity instance = null;

	/**
	 * Message code mHandler turns into the send request; the handler is given to the SaveDialog in
	 * couponDate.
	 */
	private static final int kSEND_TICKET_COMFIRM = 1111;// 发送优惠券确认

	private RelativeLayout mStartTimeRL;
	private TextView mStartTimeTV;
	private RelativeLayout mEndTimeRL;
	private TextView mEndTimeTV;
	private Button mComfirmBtn;
	private TextView mResultTV;

	private Handler mHandler;

	/**
	 * Starts at the server minimum once onSuccess parses the range, is replaced by each pick, and
	 * is sent in full as "period".
	 */
	private int mPickerValue;// 日期选择器数值
	/**
	 * Server start time that seeds the date picker; while it is null the start-date row only shows
	 * the network toast.
	 */
	private String mInitStartDateTime;
	/**
	 * Range bounds are kept as strings and parsed with Integer.parseInt each time the day picker
	 * opens.
	 */
	private String mMaxDay;
	private String mMinDay;
	private String mScale;

	private String mBasicId;
	private String mCouponType;// 优惠券类型
	private String mUserType;
	private String mUserId;
	private String mCouponAmount;
	private String mLeastMoney;
	private int userNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setexpirydate);

		instance = this;

		initView();
		// initData starts the ticket-data request, so the picker fields it fills are still null
		// until onSuccess runs.
		initData();
		initListener();
		initHandler();

		// Shows or hides the no-network tip for the connectivity at creation time.
		isNetWorkOK(NetUtil.hasNetWork());
	}

	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("设置有效期");
		mMyTitleLayout.setEditBtnVisible(false);

		mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mStartTimeRL = (RelativeLayout) findViewById(R.id.rl_setexpirydatestarttime);
		mStartTimeTV = (TextView) findViewById(R.id.tv_setexpirydatestarttime);
		mEndTimeRL = (RelativeLayout) findViewById(R.id.rl_setexpirydateendtime);
		mEndTimeTV = (TextView) findViewById(R.id.tv_setexpirydateendtime);
		mComfirmBtn = (Button) findViewById(R.id.btn_confirmexpirydate);
		mResultTV = (TextView) findViewById(R.id.tv_setexpirydateresult);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		mBasicId = bundle.getString("ticket_id");
		mCouponType = bundle.getString("couponType");
		mUserType = bundle.getString("user_type");
		mUserId = bundle.getString("user_ids");
		mCouponAmount = bundle.getString("couponAmount");
		mLeastMoney = bundle.getString("leastMoney");
		userNum = bundle.getInt("userNum");

		doTaskGetAddTicketData();
	}

	private void initListener() {
		mStartTimeRL.setOnClickListener(this);
		mEndTimeRL.setOnClickListener(this);
		mComfirmBtn.setOnClickListener(this);
	}

	private void initHandler() {
		// A Handler made with no Looper argument binds to the looper of the thread that creates
		// it, here the one running onCreate.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 发送优惠券确认
				case kSEND_TICKET_COMFIRM:
					// Connectivity is checked again when the confirmation arrives, because it may
					// have dropped while the dialog was open.
					if (NetUtil.hasNetWork()) {
						doTaskSendCoupon();
					} else {
						toast("网络异常！");
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择开始时间
		case R.id.rl_setexpirydatestarttime:
			// A new start date makes the old expiry line wrong, so the day text and result are
			// cleared; mPickerValue itself is kept.
			mResultTV.setText(null);
			mEndTimeTV.setText("未设置");
			mEndTimeTV.setTextColor(C.Color.T_LIGHT);
			if (NetUtil.hasNetWork() && mInitStartDateTime != null) {
				DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(this, mInitStartDateTime);
				dateTimePickDialogUtil.setOnDateTimePickDialogListener(this);
				dateTimePickDialogUtil.dateTimePicKerDialog();
			} else {
				toast("网络异常！");
			}
			break;
		// 选择有效天数
		case R.id.rl_setexpirydateendtime:
			// The placeholder "未设置" means no start date has been chosen yet, and the expiry needs
			// one.
			if ("未设置".equals(mStartTimeTV.getText().toString())) {
				toast("请先选择开始时间！");
			} else {
				if (NetUtil.hasNetWork() && mMaxDay != null && mMinDay != null) {
					NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
					numberPickerUtil.setOnNumberPickerClickListener(this);
					// The picker runs from the server minimum to maximum and opens at
					// mPickerValue; case 0 in onNumberPickerClick matches the 0 passed as the last
					// argument here.
					numberPickerUtil.numberPicker(this, "选择天数", "天", Integer.parseInt(mMinDay), Integer.parseInt(mMaxDay), mPickerValue, 0);
				} else {
					toast("网络异常！");
				}
			}
			break;
		// 点击确定
		case R.id.btn_confirmexpirydate:
			couponDate();
			break;
		default:
			break;
		}
	}

	// 处理日期选择
	@Override
	public void onDateTimePickDialog(String mResultDate) {
		// This text is later parsed with the yyyy-MM-dd pattern in dateCalculate and sent as
		// start_time.
		mStartTimeTV.setText(mResultDate);
		mStartTimeTV.setTextColor(C.Color.T_GREY);
	}

	// 处理天数选择
	@Override
	public void onNumberPickerClick(int type, int pickerValue) {
		switch (type) {
		case 0:
			// The full count is stored here; only the displayed expiry date uses one day less.
			mPickerValue = pickerValue;
			mEndTimeTV.setText(mPickerValue + "天");
			mEndTimeTV.setTextColor(C.Color.T_GREY);
			// The display passes one day less than the picked count because the start day itself
			// counts as the first valid day: e.g. 3 days from the 10th
			// expires on the 12th at 23:59. A picked value of 0 is passed as 0, so the result is
			// the start day.
			mResultTV.setText("饭票将于" + dateCalculate(mStartTimeTV.getText().toString(), mPickerValue>0 ? mPickerValue - 1 : mPickerValue) + " 23:59 失效");
			break;
		default:
			break;
		}
	}

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();

		mMyNoNetLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	// 跳转至优惠券发放结果页面
	private void jumpToSendCouponResult(boolean result) {
		Intent i = new Intent(this, SendCouponResultActivity.class);
		i.putExtra("sendcouponResult", result);
		i.putExtra("leastMoney", mLeastMoney);
		i.putExtra("couponAmount", mCouponAmount);
		i.putExtra("time", mStartTimeTV.getText().toString());

		startActivity(i);
		// The earlier screens of the flow are closed through their static instances so that going
		// back skips them.
		ChooseUserTypeActivity.instance.finish();
		ChooseUserSendCouponActivity.instance.finish();
		instance.finish();
		finish();
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mMyNoNetLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyNoNetLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断是否空数据
	 *
	 * @param compareWord
	 * @param v
	 * @return
	 */
	private boolean checkNotNull(String compareWord, TextView v) {
		// Returns true while the field still shows compareWord, which couponDate treats as not yet
		// chosen.
		return compareWord.equals(v.getText().toString()) || v.getText().toString() == null;
	}

	/**
	 * 日期计算
	 *
	 * @param startTime
	 * @param period
	 * @return
	 */
	private String dateCalculate(String startTime, int period) {
		Date startDate = null;
		// The same pattern parses the input and formats the result, so the output matches the
		// start-date text.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			startDate = dateFormat.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		// Adding to DAY_OF_YEAR carries into month and year: the 30th of a 31-day month plus 2
		// gives the 1st of the next month.
		calendar.add(Calendar.DAY_OF_YEAR, period);
		startDate = calendar.getTime();
		String resultDate = dateFormat.format(startDate);

		return resultDate;
	}

	/**
	 * 校验输入并弹出发送确认框
	 */
	private void couponDate(){
		// The start date is checked before the day count, so only the first missing field is
		// reported.
		if (checkNotNull("未设置", mStartTimeTV)) {
			toast("请选择开始时间！");
		} else if (checkNotNull("未设置", mEndTimeTV)) {
			toast("请选择有效天数！");
		} else {
			// The dialog shows the user count and amounts and gets mHandler to post the
			// confirmation.
			SaveDialog dialog = new SaveDialog(this, R.style.customDialog, R.layout.dialog_confirmsendcoupon, userNum, mLeastMoney, mCouponAmount, mCouponType);
			dialog.setHandler(mHandler);
			dialog.show();
		}
	}

	/**
	 * 发送优惠券请求
	 */
	private void doTaskSendCoupon() {
		HashMap<String, String> urlParams = new HashMap<>();

		urlParams.put("ticket_id", mBasicId);
		urlParams.put("user_type", mUserType);
		urlParams.put("user_ids", mUserId);
		urlParams.put("start_time", mStartTimeTV.getText().toString());
		// The full picked count is sent here, not the one-less value used for the displayed
		// expiry.
		urlParams.put("period", mPickerValue + "");

		Logger.e(TAG, urlParams.toString());

		// The progress dialog opened here is closed in onSuccess when the send succeeds.
		showProgressDialog(false);
		OperationApi.sendCoupon(urlParams, this);
	}

	/**
	 * 获取开始日期与日期天数选择范围
	 */
	private void doTaskGetAddTicketData(){
		OperationApi.getTicketAddData(this);
	}

	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		switch (taskId) {
			case OperationApi.task.osendCoupon:
				hideProgressDialog();
				jumpToSendCouponResult(true);
				break;
			case OperationApi.task.oticketAddData:
				String data = message.getResult();
				Logger.e(TAG, data);
				// If parsing returns null, every range field stays null and both pickers keep
				// showing the network toast.
				AddTicketInfo addTicketInfo = JSONUtil.json2Object(data, AddTicketInfo.class);
				if(addTicketInfo != null) {
					mInitStartDateTime = addTicketInfo.getDay_info().getStart_time();
					mMaxDay = addTicketInfo.getDay_info().getValid_day().getMax();
					mMinDay = addTicketInfo.getDay_info().getValid_day().getMin();
					mScale = addTicketInfo.getDay_info().getValid_day().getScale();
					// The day picker opens at the minimum until the user picks another value.
					mPickerValue = Integer.parseInt(mMinDay);
				}
				break;
		}
	}

	@Override
	protected void onNoData(int taskId) {
		switch (taskId) {
			case OperationApi.task.osendCoupon:
				showProgressDialog(false);
				// No data counts as a failed send, so the result screen opens with false.
				jumpToSendCouponResult(false);
				break;
		}
	}

	@Override
	protected void onServerError(int taskId) {
		switch (taskId) {
			case OperationApi.task.osendCoupon:
				showProgressDialog(false);
				jumpToSendCouponResult(false);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops other screens from finishing or using a destroyed
		// instance.
		instance = null;
	}
}
