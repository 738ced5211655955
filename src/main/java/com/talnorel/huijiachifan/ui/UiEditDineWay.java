/*
 * Loads a kitchen's dining options from the server and lets the user toggle hall dining, the door
 * option and kitchen delivery, and set hall capacity, delivery range and delivery fee with
 * minus/plus steppers, then sends them back. onCreate builds the views, wires the listeners and
 * starts the fetch. The result arrives in onTaskComplete, where fillData copies it into the
 * widgets and into the string fields that later become request parameters. Saving runs
 * validateCheck, which re-reads every widget into those fields, before doTaskEditDineWayInfo posts
 * them. The back key and the title's first listener go through saveTip, which compares the current
 * values with the fetched DineType and asks before discarding changes.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.HashMap;

/**
 * @Description:修改就餐方式
 */
public class UiEditDineWay extends BaseUi {

	/**
	 * View references; all are assigned in initView, so nothing may touch them before onCreate has
	 * called it.
	 */
	private CheckBox mProvideHallCB;
	private LinearLayout mChangeHallVolumeLL;
	private Button mMinusHallVolumeBtn;
	private EditText mHallVolumeNumET;
	private Button mPlusHallVolumeBtn;
	private CheckBox mOnDoorCB;
	private CheckBox mKichenDistriCB;
	private TextView mProvideHallTipTV;
	private TextView mDistrirangeTipTV;
	private TextView mDistrirangeSubTipTV;
	private LinearLayout mChangeDistriRangeLL;
	private Button mMinusDistriRangeBtn;
	private TextView mDistriRangeNumTV;
	private Button mPlusDistriRangeBtn;
	private TextView mDistriFeeTipTV;
	private TextView mDistriFeeSubTipTV;
	private LinearLayout mChangeDistriFeeLL;
	private Button mMinusDistriFeeBtn;
	private TextView mDistriFeeNumTV;
	private Button mPlusDistriFeeBtn;
	private MyNoNetTip mNetTipLL;

	private Dialog mConfirmBackDialog;
	// 1表示是,0表示否
	private String isProvideHall = "0";// 是否提供大厅
	/**
	 * Hall capacity as text; set from the fetched data, the stepper or validateCheck, and sent as
	 * hold_num.
	 */
	private String mHallVolume = "";// 大厅人数
	private String isOnDoor = "0";
	private String isProvideDistri = "0";// 是否提供外送
	/**
	 * Fee and range are kept in display form: fillData formats them, and the save request turns
	 * the range back with getKm2M.
	 */
	private String mDistriFee;// 配送费
	private String mDistriRange;// 配送距离
	/**
	 * Values as fetched, with price and radius rewritten by fillData into display form; saveTip
	 * compares against it to decide whether anything changed. Stays null until a fetch succeeds.
	 */
	private KitchenInfo.DineType mDineType;// 就餐方式
	private View mLine1_1;
	private View mLine3_1;
	private View mLine3_2;
	private View mLine3_3;
	private View mProvideHallPH;
	private View mDistriRangePH;
	private View mDistriFeePH;
	private View mDistriExplainPH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_editdineway);
		// The handler must exist before initView, because initView starts the fetch and its
		// failure path posts message 401 to mHandler.
		setHandler(new InnerHandler(this));
		initView();
		initListener();
		// Runs after initView because isNetWorkOK touches mNetTipLL, which initView assigns.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
	}

	/**
	 * Looks up every widget, sets the title and save-button texts, and starts loading the current
	 * dining options.
	 */
	private void initView() {
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mProvideHallCB = (CheckBox) findViewById(R.id.aci_providehall_cb);
		mLine1_1 = findViewById(R.id.aci_line_1_1);
		mProvideHallTipTV = (TextView) findViewById(R.id.aci_providehalltip_tv);
		mChangeHallVolumeLL = (LinearLayout) findViewById(R.id.aci_changehallvolume_ll);
		mMinusHallVolumeBtn = (Button) findViewById(R.id.aci_minushallvolume_btn);
		mHallVolumeNumET = (EditText) findViewById(R.id.aci_hallvolumenum_et);
		mPlusHallVolumeBtn = (Button) findViewById(R.id.aci_plushallvolume_btn);
		mProvideHallPH = findViewById(R.id.aci_providehall_placeholder);
		mOnDoorCB = (CheckBox) findViewById(R.id.aci_arayacak_cb);
		mKichenDistriCB = (CheckBox) findViewById(R.id.aci_kithchendistri_cb);
		mLine3_1 = findViewById(R.id.aci_line_3_1);
		mDistrirangeTipTV = (TextView) findViewById(R.id.aci_distrirangetip_tv);
		mDistrirangeSubTipTV = (TextView) findViewById(R.id.aci_distrirangesubtip_tv);
		mChangeDistriRangeLL = (LinearLayout) findViewById(R.id.aci_changedistrirange_ll);
		mMinusDistriRangeBtn = (Button) findViewById(R.id.aci_minusdistrirange_btn);
		mDistriRangeNumTV = (TextView) findViewById(R.id.aci_distrirangenum_tv);
		mPlusDistriRangeBtn = (Button) findViewById(R.id.aci_plusdistrirange_btn);
		mDistriRangePH = findViewById(R.id.aci_distrirange_placeholder);
		mLine3_2 = findViewById(R.id.aci_line_3_2);
		mDistriFeeTipTV = (TextView) findViewById(R.id.aci_distrifeetip_tv);
		mDistriFeeSubTipTV = (TextView) findViewById(R.id.aci_distrifeesubtip_tv);
		mChangeDistriFeeLL = (LinearLayout) findViewById(R.id.aci_changedistrifee_ll);
		mMinusDistriFeeBtn = (Button) findViewById(R.id.aci_minusdistrifee_btn);
		mDistriFeeNumTV = (TextView) findViewById(R.id.aci_distrifeenum_tv);
		mPlusDistriFeeBtn = (Button) findViewById(R.id.aci_plusdistrifee_btn);
		mDistriFeePH = findViewById(R.id.aci_distrifee_placeholder);
		mLine3_3 = findViewById(R.id.aci_line_3_3);
		mDistriExplainPH = findViewById(R.id.aci_distriexplain_placeholder);

		mMyTitleLayout.setTitle("就餐方式");
		mMyTitleLayout.setEditBtnText("保存");
		doTaskGetDineWayInfo();
	}

	private void initListener() {
		// The first listener asks before leaving, by the same path as onBackPressed; the second
		// validates and saves directly.
		mMyTitleLayout.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTip();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDineWay();
			}
		});
		// 是否提供大厅--按钮--监听
		mProvideHallCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggling also shows or hides the capacity row; checking it while the box is
				// empty seeds the box with 1.
				showProvideHall(isChecked);
				isProvideHall = isChecked ? "1" : "0";
			}
		});
		mOnDoorCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isOnDoor = isChecked ? "1" : "0";
			}
		});
		// 是否提供后厨配送--按钮--监听
		mKichenDistriCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking delivery resets the range to 2; fillData later overrides that because
				// it sets the range text after this checkbox.
				showKichenDistri(isChecked);
				isProvideDistri = isChecked ? "1" : "0";
			}
		});
		// 预留人数--文本框--监听
		mHallVolumeNumET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clamps typed input to 1..99: typing 0 rewrites the text to 1, and typing 150
				// rewrites it to 99. Each rewrite fires this watcher again with the clamped value,
				// and that second pass sets the stepper icons.
				if (s != null && !TextUtils.isEmpty(s)) {
					int tempvalue = TextUtil.getIntFromString(s.toString());
					if (tempvalue < 1) {
						mHallVolumeNumET.setText("1");
					}
					if (tempvalue > 99) {
						mHallVolumeNumET.setText("99");
					}
					// Only the button images change; the buttons stay clickable, and
					// changeHallVolume repeats the bound check itself.
					enableMinusBtn(mMinusHallVolumeBtn, !(tempvalue == 1));
					enablePlusBtn(mPlusHallVolumeBtn, !(tempvalue == 99));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 配送距离--文本框--监听
		mDistriRangeNumTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && !TextUtils.isEmpty(s)) {
					// Same clamping for the range, to 0.5..10, so 0.3 becomes 0.5 and 12 becomes
					// 10.
					float tempvalue = TextUtil.getFloatFromString(s.toString());
					if (tempvalue < 0.5) {
						mDistriRangeNumTV.setText("0.5");
					}
					if (tempvalue > 10) {
						mDistriRangeNumTV.setText("10");
					}
					enableMinusBtn(mMinusDistriRangeBtn, !(tempvalue == 0.5));
					enablePlusBtn(mPlusDistriRangeBtn, !(tempvalue == 10));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 配送费--文本框--监听
		mDistriFeeNumTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && !TextUtils.isEmpty(s)) {
					int tempvalue = TextUtil.getIntFromString(s.toString());
					if (tempvalue < 0) {
						mDistriFeeNumTV.setText("0");
					}
					if (tempvalue > 10) {
						mDistriFeeNumTV.setText("5");
					}
					// Fee icons: minus greys out at 0, plus at 5.
					enableMinusBtn(mMinusDistriFeeBtn, !(tempvalue == 0));
					enablePlusBtn(mPlusDistriFeeBtn, !(tempvalue == 5));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// All six steppers route to this activity's onClick, which dispatches by view id.
		mMinusHallVolumeBtn.setOnClickListener(this);
		mMinusDistriRangeBtn.setOnClickListener(this);
		mMinusDistriFeeBtn.setOnClickListener(this);
		mPlusHallVolumeBtn.setOnClickListener(this);
		mPlusDistriRangeBtn.setOnClickListener(this);
		mPlusDistriFeeBtn.setOnClickListener(this);
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void hideNoNetLL(boolean flag) {
		if (mNetTipLL != null) {
			mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Shows or hides the hall rows together.
	 */
	private void showProvideHall(boolean isChecked) {
		mLine1_1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mProvideHallTipTV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mChangeHallVolumeLL.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		if (isChecked && mHallVolumeNumET.length() == 0) {
			mHallVolumeNumET.setText("1");
		}
	}

	/**
	 * Shows or hides all delivery rows together. Checking always resets the range text to 2, and
	 * through the range watcher that also refreshes the range stepper icons.
	 */
	private void showKichenDistri(boolean isChecked) {
		mLine3_1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mLine3_2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mLine3_3.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mDistrirangeTipTV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mDistrirangeSubTipTV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mChangeDistriRangeLL.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mDistriFeeTipTV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mDistriFeeSubTipTV.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mChangeDistriFeeLL.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mDistriFeePH.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		if (isChecked) {
			mDistriRangeNumTV.setText("2");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_minushallvolume_btn:
			changeHallVolume(-1);
			break;
		case R.id.aci_plushallvolume_btn:
			changeHallVolume(1);
			break;
		case R.id.aci_minusdistrirange_btn:
			// The range moves in half steps; fee and capacity move in whole ones.
			changeDistriRange(-(float) (0.5));
			break;
		case R.id.aci_plusdistrirange_btn:
			changeDistriRange((float) (0.5));
			break;
		case R.id.aci_minusdistrifee_btn:
			changeDistriFee(-1);
			break;
		case R.id.aci_plusdistrifee_btn:
			changeDistriFee(1);
			break;
		default:
			break;
		}
	}

	// 改变就餐人数
	private void changeHallVolume(int step) {
		String tempHallVolume = mHallVolumeNumET.getText().toString();
		int currentVolume = TextUtil.getIntFromString(tempHallVolume);
		// A negative parse result leaves everything unchanged.
		if (currentVolume < 0) {
			return;
		}
		boolean atMin = (step < 0) && (currentVolume == 1);
		enableMinusBtn(mMinusHallVolumeBtn, !atMin);
		if (atMin) {
			return;
		}
		boolean atMax = (step > 0) && (currentVolume == 99);
		enablePlusBtn(mPlusHallVolumeBtn, !atMax);
		if (atMax) {
			return;
		}
		currentVolume = currentVolume + step;
		mHallVolumeNumET.setText(currentVolume + "");
		mHallVolume = currentVolume + "";
	}

	/**
	 * 改变配送距离
	 * 
	 * @param step
	 */
	private void changeDistriRange(float step) {
		String tempDistriRange = mDistriRangeNumTV.getText().toString();
		float currentDistriRange = TextUtil.getFloatFromString(tempDistriRange);
		if (currentDistriRange < 0) {
			return;
		}
		boolean atMin = (step < 0) && (currentDistriRange == 0.5);
		enableMinusBtn(mMinusDistriRangeBtn, !atMin);
		if (atMin) {
			return;
		}
		boolean atMax = (step > 0) && (currentDistriRange == 10);
		enablePlusBtn(mPlusDistriRangeBtn, !atMax);
		if (atMax) {
			return;
		}
		currentDistriRange = currentDistriRange + step;
		if (String.valueOf(currentDistriRange).contains(".5")) {
			mDistriRangeNumTV.setText(currentDistriRange + "");
		} else {
			mDistriRangeNumTV.setText(String.valueOf(currentDistriRange).split("\\.")[0]);
		}
		// Read back from the view so the field holds the formatted text.
		mDistriRange = mDistriRangeNumTV.getText().toString();
	}

	// 改变配送费
	private void changeDistriFee(int step) {
		String tempDistriFee = mDistriFeeNumTV.getText().toString();
		int currentDistriFee = TextUtil.getIntFromString(tempDistriFee);
		if (currentDistriFee < 0) {
			return;
		}
		boolean atMin = (step < 0) && (currentDistriFee == 0);
		enableMinusBtn(mMinusDistriFeeBtn, !atMin);
		if (atMin) {
			return;
		}
		boolean atMax = (step > 0) && (currentDistriFee == 5);
		enablePlusBtn(mPlusDistriFeeBtn, !atMax);
		if (atMax) {
			return;
		}
		currentDistriFee = currentDistriFee + step;
		mDistriFeeNumTV.setText(currentDistriFee + "");
		mDistriFee = currentDistriFee + "";
	}

	/**
	 * Only the background drawable changes; the button's enabled state is left as it is.
	 */
	private void enableMinusBtn(Button btn, boolean enabled) {
		btn.setBackgroundResource(enabled ? R.drawable.xml_minusstock_btn : R.drawable.acd_minus_btn_gray);
	}

	private void enablePlusBtn(Button btn, boolean enabled) {
		btn.setBackgroundResource(enabled ? R.drawable.xml_plusstock_btn : R.drawable.acd_plus_btn_gray);
	}

	/**
	 * Copies every checkbox and text value into the fields, so the request uses what is on screen
	 * even where a watcher clamped a value without updating a field. It then requires at least one
	 * dining option and, when hall dining is on, a capacity that is neither empty nor "0". A
	 * failure shows a toast and returns false.
	 */
	private boolean validateCheck() {
		boolean isprovidehall = mProvideHallCB.isChecked();
		boolean isondoor = mOnDoorCB.isChecked();
		boolean isprovidedistri = mKichenDistriCB.isChecked();
		isProvideHall = isprovidehall ? "1" : "0";
		isOnDoor = isondoor ? "1" : "0";
		isProvideDistri = isprovidedistri ? "1" : "0";
		mHallVolume = mHallVolumeNumET.getText().toString();
		mDistriFee = mDistriFeeNumTV.getText().toString();
		mDistriRange = mDistriRangeNumTV.getText().toString();
		if (!isprovidehall && !isondoor && !isprovidedistri) {
			toast("至少选择1项就餐方式");
			return false;
		}
		if (isprovidehall) {
			if (TextUtils.isEmpty(mHallVolume) || "0".equals(mHallVolume)) {
				toast("可容纳就餐人数不能为0");
				return false;
			}
		}
		return true;
	}

	/**
	 * With no network it leaves at once. Otherwise it builds a DineType from the current fields
	 * and the capacity box, and leaves without asking when that equals the fetched mDineType. On
	 * any difference it validates first, which may show a toast, and then opens the save prompt.
	 */
	private void saveTip() {
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		if (!hasNetWork) {
			doFinish();
		} else {
			final KitchenInfo.DineType dinetype = new KitchenInfo().getDineType();
			dinetype.setIs_refectory(isProvideHall);
			dinetype.setIs_distr(isProvideDistri);
			dinetype.setIs_door(isOnDoor);
			dinetype.setDistr_price(mDistriFee);
			dinetype.setDistr_radius(mDistriRange);
			dinetype.setHold_num(mHallVolumeNumET.getText().toString());
			if (dinetype.equals(mDineType)) {
				doFinish();
			} else {
				boolean canSave = validateCheck();
				showConfirmDialog(canSave);
			}
		}
	}

	/**
	 * Confirm sends the save only if validation passed and otherwise just closes the dialog, so a
	 * failed check keeps the user on this screen. The other button closes the dialog and leaves
	 * without saving.
	 */
	private void showConfirmDialog(final boolean canSave) {
		mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canSave) {
					doTaskEditDineWayInfo();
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

	private void saveDineWay() {
		if (validateCheck()) {
			doTaskEditDineWayInfo();
		}
	}

	/**
	 * Copies the fetched values into the fields and widgets. Price and radius are normalised with
	 * getOnePointString and getM2KM and written back into mDineType, so saveTip compares display
	 * values with display values. Order matters: each setChecked that changes state runs its
	 * listener, which may seed the capacity with 1 or the range with 2, and the text assignments
	 * after it replace those seeds with the fetched values.
	 */
	private void fillData() {
		mHallVolume = mDineType.getHold_num();
		mDistriFee = TextUtil.getOnePointString(mDineType.getDistr_price());
		mDistriRange = TextUtil.getM2KM(mDineType.getDistr_radius());
		mDineType.setDistr_price(mDistriFee);
		mDineType.setDistr_radius(mDistriRange);
		mProvideHallCB.setChecked("1".equals(mDineType.getIs_refectory()));
		mHallVolumeNumET.setText(mHallVolume);
		mOnDoorCB.setChecked("1".equals(mDineType.getIs_door()));
		mKichenDistriCB.setChecked("1".equals(mDineType.getIs_distr()));
		mDistriRangeNumTV.setText(mDistriRange);
		mDistriFeeNumTV.setText(mDistriFee);
	}

	// ///////////////////////////////////网络请求///////////////////////////////////////////////////////
	/**
	 * 拉取就餐方式信息
	 */
	private void doTaskGetDineWayInfo() {
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("type", "2");
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				doTaskAsync(130003, "/Kitchen/kitchenInfoNew", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 保存就餐方式信息
	 */
	private void doTaskEditDineWayInfo() {
		// Same flow as the fetch, but it posts the current fields as request 130004.
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("type", "2");
				urlParams.put("is_refectory", isProvideHall);
				urlParams.put("hold_num", mHallVolume);
				urlParams.put("is_door", isOnDoor);
				urlParams.put("is_distr", isProvideDistri);
				urlParams.put("distr_price", mDistriFee);
				// The fields hold the range in display form, so getKm2M converts it back before
				// sending.
				urlParams.put("distr_radius", TextUtil.getKm2M(mDistriRange));
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				doTaskAsync(130004, "/Kitchen/editKitchenInfoNew", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// Code 201 shows the failure dialog for either task; any other code goes to the per-task
		// handling below.
		if (message != null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (taskId) {
			case 130003:
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Code 0 parses the JSON result into KitchenInfo and fills the screen from its
				// dine way; codes 1 and 2 show the server message.
				if (message.getCode().equals("0")) {
					String data = message.getResult();
					Gson gson = new Gson();
					KitchenInfo kinfo = gson.fromJson(data, KitchenInfo.class);
					mDineType = kinfo.getDine_way();
					fillData();
					Logger.i(TAG, data);

				} else if ("1".equals(message.getCode()) ||"2".equals(message.getCode()) ) {
					toast(message.getMsg());
				}
				break;
			case 130004:
				UiManager.hideProgressDialog(mMyProgressDialog);
				// On success it shows the server message and closes the screen.
				if (message.getCode().equals("0")) {
					message.getResult();
					toast(message.getMsg());
					finish();
				} else if ("1".equals(message.getCode())||"2".equals(message.getCode())) {
					toast(message.getMsg());
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		saveTip();
	}

	private void hideConfirmDialog() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
	}

	/**
	 * Handles status messages, including the 401 that the request methods post on exceptions. 401
	 * and 402 only hide the progress dialog, 404 also shows a network-error toast and rechecks the
	 * network, and 111111 only rechecks.
	 */
	private class InnerHandler extends BaseHandler {

		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 401:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 402:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			case 111111:
				checkNetwork();
				break;
			default:
				break;
			}
		}
	}
}
