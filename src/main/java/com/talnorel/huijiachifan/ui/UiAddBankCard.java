/*
 * Runs a form screen that binds a bank card. The bank name and area come from fixed lists in
 * BankCardInfo, the city comes from a region lookup, and the branch is typed with server
 * suggestions, followed by card number, holder and ID number. In edit mode the form is filled from
 * the SPCacheUtil cache, or fetched from the server when the cache lacks a bank name. Every server
 * call goes through doTaskAsync with a numeric task id, and onTaskComplete switches on that id to
 * parse the reply and update spinners, suggestions or the cache. mBankCardInfo is the shared card
 * state: it is the baseline for the unsaved-changes check in saveTip, validityCheck replaces it
 * with form data, and doTaskEditBankCardInfo sends it.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.BranchAdapter;
import com.talnorel.huijiachifan.model.AppInfo;
import com.talnorel.huijiachifan.model.BankCardInfo;
import com.talnorel.huijiachifan.model.BranchList;
import com.talnorel.huijiachifan.model.CityItemNew;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.FourBitWatcher;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiAddBankCard extends BaseUi {

	/**
	 * Shown by saveTip when the form differs from mBankCardInfo; hideConfirmDialog and
	 * doTaskEditBankCardInfo both cancel it.
	 */
	private Dialog mConfirmBackDialog;
	private Spinner mBankNameSP;
	private Spinner mBankAddressSP;
	private Spinner mBankCitySP;// 银行所在城市
	private AutoCompleteTextView mSubBankNameACTV;
	private EditText mBankCardIdET;
	private EditText mBankCardOwnerET;
	private EditText mIdCardNumET;

	// 网络错误时，显示的信息
	private MyNoNetTip mNetTipLL;


	/**
	 * Starts as an empty BankCardInfo in initView, is replaced by cached or fetched data in edit
	 * mode, and is replaced again by validated form data in validityCheck before it is submitted
	 * and cached.
	 */
	private BankCardInfo mBankCardInfo;

	/**
	 * Copies of the fixed name and area arrays, kept so fillData can turn a stored name into a
	 * spinner position with indexOf.
	 */
	private ArrayList<String> mBanknamesList = new ArrayList<String>();
	private ArrayList<String> mBankareasList = new ArrayList<String>();
	private ArrayList<String> mSubBanknamesList = new ArrayList<String>();
	/**
	 * Cities of the selected area from task 990005; city spinner position p maps to index p - 1,
	 * because position 0 holds the placeholder.
	 */
	private List<CityItemNew> mCityList;
	/**
	 * Region ids indexed by area spinner position minus one, so area position 3 loads the children
	 * of provinceids[2].
	 */
	private String[] provinceids;
	/**
	 * Name of the chosen city, sent as the "city" parameter; when a new city list arrives it is
	 * used to preselect the matching entry.
	 */
	private String currentCity = "";

	private boolean isedit=false;
	private BranchAdapter mBranchAdapter;
	/**
	 * Last branch list parsed from task 160014; its id and name lists are indexed by suggestion
	 * position in the item click listener.
	 */
	private BranchList mBranchList;
	/**
	 * Set only when a suggestion is picked, and cleared by each new branch search, so a typed name
	 * without a pick is sent without branch_id.
	 */
	private String branchId;
	private String branchName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_addbankcard);
		// The handler receives the 401 and 404 messages that the catch blocks of the task methods
		// post.
		setHandler(new InnerHandler(this));
		initView();
		initListener();
		// Every doTask method checks hasNetWork first, so it must be set before any fetch below.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);

		isedit=getIntent().getBooleanExtra("isedit", false);
		if (isedit) {
			mBankCardInfo =SPCacheUtil.getBankCardInfoData();
			// A cached card counts only if it has a bank name; otherwise the fetch answers in case
			// 160004, which caches the result and calls fillData.
			if (mBankCardInfo == null || null == mBankCardInfo.getBank_name()) {
				doTaskGetBankCardInfo();
			}else {
				fillData();
			}
		}
	}

	private void initView() {
		// In add mode this empty card stays the baseline, so saveTip prompts as soon as any field
		// differs from an empty card.
		mBankCardInfo = new BankCardInfo();
		provinceids = UiUtil.getNativeCityIds(getContext());

		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);

		// 标题栏
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("添加银行卡");
		mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTip();
			}
		});
		mMyTitleLayout.setEditBtnText("绑定");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTaskEditBankCardInfo();
			}
		});


		mBankNameSP = (Spinner) findViewById(R.id.aci_bankname_sp);
		mBankAddressSP = (Spinner) findViewById(R.id.aci_bankaddress_sp);
		mBankCitySP = (Spinner) findViewById(R.id.aci_bankcity_sp);
		mSubBankNameACTV = (AutoCompleteTextView) findViewById(R.id.aci_subbankname_actv);
		mBankCardIdET = (EditText) findViewById(R.id.aci_bankcardid_et);
		mBankCardOwnerET = (EditText) findViewById(R.id.aci_bankcardowner_et);
		mIdCardNumET = (EditText) findViewById(R.id.aci_idcardnum_et);

		mSubBankNameACTV.setThreshold(1);
		// Copies the fixed bank names and areas into lists; the spinners themselves use the arrays
		// directly.
		int nlength = new BankCardInfo().mBankNames.length;
		for (int i = 0; i < nlength; i++) {
			mBanknamesList.add(new BankCardInfo().mBankNames[i]);
		}
		int alength = new BankCardInfo().mBankAreas.length;
		for (int i = 0; i < alength; i++) {
			mBankareasList.add(new BankCardInfo().mBankAreas[i]);
		}

		ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<String>(
				UiAddBankCard.this, android.R.layout.simple_spinner_item,
				new BankCardInfo().mBankNames);
		ArrayAdapter<String> bankAddressAdapter = new ArrayAdapter<String>(
				UiAddBankCard.this, android.R.layout.simple_spinner_item,
				new BankCardInfo().mBankAreas);

		mBankNameSP.setAdapter(bankNameAdapter);
		bankNameAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBankAddressSP.setAdapter(bankAddressAdapter);
		bankAddressAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 初始化银行所在城市的adapter
		ArrayAdapter<String> bankCityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "银行所在城市" });

		bankCityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBankCitySP.setAdapter(bankCityAdapter);

	}

	private void initListener() {

		// When the branch field loses focus, its text is passed through TextUtil.stringFilter and
		// the cursor moves to the end; setText runs only on a change, because setText fires the
		// TextWatcher and so starts another branch search.
		mSubBankNameACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String editable = mSubBankNameACTV.getText().toString();
					String str = TextUtil.stringFilter(editable);
					if (!editable.equals(str)) {
						mSubBankNameACTV.setText(str);
					}
					mSubBankNameACTV.setSelection(mSubBankNameACTV.length());
				}
			}
		});


		// position indexes both the id list and the name list of mBranchList, so both must follow
		// the order of the shown suggestions.
		mSubBankNameACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mBranchList!=null && mBranchList.getBranchIdList() !=null) {
					branchId =mBranchList.getBranchIdList().get(position);
					branchName=mBranchList.getBranchNameList().get(position);
					mBankCardInfo.setBranch_name(branchName);
				}
			}
		});

		mBankNameSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		mBankAddressSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 loads nothing; any other position p loads the cities of provinceids[p
				// - 1].
				if (position != 0) {
					// 根据地址，获得银行所在城市
					doTaskGetDistrictList(provinceids[position - 1]);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		mBankCitySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != mCityList) {
					// Position 2 reads mCityList[1]; position 0, the placeholder, also reads
					// mCityList[0].
					currentCity = mCityList.get(position > 0 ? position - 1: 0).getName();
					mBankCardInfo.setCity(currentCity);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mSubBankNameACTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each non-empty change installs an adapter with one empty entry and starts a new
				// search; case 160014 replaces that adapter with the results.
				if (s != null && !TextUtils.isEmpty(s.toString())) {
					String[] tempArr = {""};
					mBranchAdapter = new BranchAdapter(UiAddBankCard.this,
							android.R.layout.simple_list_item_1, tempArr);
					mSubBankNameACTV.setAdapter(mBranchAdapter);

					doTaskAsyncGetSubBanknames(s.toString());

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		mBankCardOwnerET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String editable = mBankCardOwnerET.getText().toString();
					String str = TextUtil.stringFilter(editable);
					if (!editable.equals(str)) {
						mBankCardOwnerET.setText(str);
					}
					mBankCardOwnerET.setSelection(mBankCardOwnerET.length());
				}
			}
		});

		// getUIData strips spaces from both fields before validation and sending, and fillData
		// formats stored values with TextUtil.getFormatFourBitStr.
		mBankCardIdET.addTextChangedListener(new FourBitWatcher(mBankCardIdET));
		mIdCardNumET.addTextChangedListener(new FourBitWatcher(mIdCardNumET));
		mBankCardIdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The raw text, spaces included, is copied into mBankCardInfo on every focus
				// change, before the length cap below is applied.
				mBankCardInfo.setCard_code(
						mBankCardIdET.getText().toString());
				if (!hasFocus
						&& !TextUtils.isEmpty(mBankCardInfo.getCard_code())) {
					// On blur, text longer than 23 characters keeps only its first 23; a
					// 25-character entry loses its last two.
					if (mBankCardIdET.length() > 23) {
						String temp = mBankCardIdET.getText().toString()
								.substring(0, 23);
						mBankCardIdET.setText(temp);
					}
					if (!TextUtil.checkBankCard(mBankCardInfo.getCard_code())) {
					}
				}
			}
		});

		mBankCardOwnerET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On blur the holder name is cut to 15 characters; an 18-character name keeps its
				// first 15.
				if (!hasFocus && mBankCardOwnerET.length() > 15) {
					String temp = mBankCardOwnerET.getText().toString()
							.substring(0, 15);
					mBankCardOwnerET.setText(temp);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The sure button validates here, and doTaskEditBankCardInfo validates again before
		// sending.
		switch (v.getId()) {
			case R.id.aci_sure_btn:
				bundleBankcard();
				break;
			case R.id.aci_cancel_btn:
				doFinish();
				break;
			default:
				break;
		}
	}

	private void bundleBankcard() {
		if (validityCheck()) {
			doTaskEditBankCardInfo();
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is toasted; the card number must also
	 * pass TextUtil.checkBankCard, and only a full pass replaces mBankCardInfo with the form data.
	 */
	private boolean validityCheck() {
		boolean result = false;
		BankCardInfo b = getUIData();
		if ("银行名称".equals(b.getBank_name())) {
			toast("请选择银行名称！");
		} else if ("银行所在地".equals(b.getBank_area())) {
			toast("请选择银行所在地！");
		} else if ("银行所在城市".equals(b.getCity())) {
			toast("请选择银行所在城市！");
		} else if (TextUtils.isEmpty(b.getBranch_name())) {
			toast("请输入您的开户行！");
		} else if (TextUtils.isEmpty(b.getCard_code())) {
			toast("请输入银行卡号");
		} else if (!TextUtil.checkBankCard(b.getCard_code())) {
			toast("卡号错误");
		} else if (TextUtils.isEmpty(b.getUser_name())) {
			toast("请输入持卡人");
		} else if (TextUtils.isEmpty(b.getId_number())) {
			toast("请输入身份证号码或护照号码");
		} else {

			mBankCardInfo = b;
			result = true;
		}

		return result;
	}

	/**
	 * Builds a new BankCardInfo from the widgets without touching mBankCardInfo; card and ID
	 * numbers lose all spaces, and the branch name is filtered through TextUtil.stringFilter.
	 */
	private BankCardInfo getUIData() {
		BankCardInfo b = new BankCardInfo();
		String bankname = mBankNameSP.getSelectedItem().toString().trim();
		String bankarea = mBankAddressSP.getSelectedItem().toString().trim();
		String bankcity = mBankCitySP.getSelectedItem().toString().trim();
		String subbankname = TextUtil.stringFilter(mSubBankNameACTV.getText().toString().trim());
		String bankcardid = mBankCardIdET.getText().toString().trim().replaceAll(" ", "");
		String bankowner = mBankCardOwnerET.getText().toString().trim();
		String idcardnum = mIdCardNumET.getText().toString().trim().replaceAll(" ", "");

		b.setBank_name(bankname);
		b.setBank_area(bankarea);
		b.setCity(bankcity);
		b.setBranch_name(subbankname);
		b.setCard_code(bankcardid);
		b.setUser_name(bankowner);
		b.setId_number(idcardnum);

		return b;
	}

	private void fillData() {
		// Does nothing unless the stored card has a non-empty card code.
		if (mBankCardInfo != null
				&& !TextUtils.isEmpty(mBankCardInfo.getCard_code())) {
			String bankname = mBankCardInfo.getBank_name();
			String address = mBankCardInfo.getBank_area();
			String subbankname = mBankCardInfo.getBranch_name();
			String backcardid = mBankCardInfo.getCard_code().trim()	.replaceAll(" ", "");
			String idcardnum = mBankCardInfo.getId_number().trim().replaceAll(" ", "");
			currentCity = mBankCardInfo.getCity();

			// indexOf returns -1 when the cached name is not among the fixed bank names or areas;
			// the spinner then falls back to its first entry.
			mBankNameSP.setSelection(Math.max(0, mBanknamesList.indexOf(bankname)), true);
			mBankAddressSP.setSelection(Math.max(0, mBankareasList.indexOf(address)), true);
			// setText fires the branch TextWatcher, so filling the form also starts a branch
			// search for the stored name.
			mSubBankNameACTV.setText(subbankname);
			mBankCardIdET.setText(TextUtil.getFormatFourBitStr(backcardid));
			mBankCardOwnerET.setText(mBankCardInfo.getUser_name());
			mIdCardNumET.setText(TextUtil.getFormatFourBitStr(idcardnum));



		}
	}

	private void saveTip() {
		BankCardInfo b = getUIData();
		// Relies on BankCardInfo.equals to compare the form with the baseline; when they match,
		// the screen closes without asking.
		boolean isUnChange = b.equals(mBankCardInfo);

		if (isUnChange) {
			// 结束当前页面
			doFinish();
		} else {
			// 提示是否保存当前修改内容
			mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(),
					"保存当前修改内容", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// validityCheck has already toasted the reason on failure; on success
							// doTaskEditBankCardInfo cancels this dialog itself before sending.
							if (!validityCheck()) {
								hideConfirmDialog();
							} else {
								// 保存修改内容
								doTaskEditBankCardInfo();
							}

						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The second choice drops the edits and closes the screen.
							hideConfirmDialog();
							doFinish();
						}
					});
			mConfirmBackDialog.show();
		}
	}

	@Override
	public void hideLoadBar() {
		// Hiding the load bar also hides the no-network tip and the progress dialog.
		super.hideLoadBar();
		mNetTipLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}

	@Override
	protected void refresh() {
		// Rechecks the network and, when it is available, fetches the card again through task
		// 160004.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
		if (hasNetWork) {
			doTaskGetBankCardInfo();
		}

	}

	@Override
	protected void hideNoNetLL(boolean flag) {
		if (mNetTipLL != null) {
			// flag true hides the no-network tip, false shows it.
			mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			mNetTipLL.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void goSetNetwork() {
		// Opens the system Wi-Fi settings screen by its action string.
		Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
		startActivity(wifiSettingsIntent);

	}

	private void doTaskGetBankCardInfo() {
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", AppInfo.getKtoken());
				// Any earlier progress dialog is hidden before a new one is created, so only one
				// is on screen; on an exception it is hidden and 401 is posted to InnerHandler.
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(),
						"", false);
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				doTaskAsync(160004, "160004", "/KBank/getBankInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	private void doTaskEditBankCardInfo() {

		// Cancels the unsaved-changes prompt first, because this method is also called from that
		// prompt.
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}

		checkNetwork();
		// validityCheck refreshes mBankCardInfo from the form here, so the parameters below always
		// reflect the current widgets.
		if (hasNetWork && validityCheck()) {

			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("bank_name", mBankCardInfo.getBank_name());// 银行名称
			urlParams.put("bank_area", mBankCardInfo.getBank_area());
			urlParams.put("branch_name", mBankCardInfo.getBranch_name());// 开户支行
			// The city is taken from currentCity, which the city spinner listener or fillData set,
			// not from the validated city field.
			urlParams.put("city", currentCity); // 银行所在城市
			// branch_id is sent only when a suggestion was picked after the last text change.
			if (!TextUtils.isEmpty(branchId)) {
				urlParams.put("branch_id", branchId);
			}

			urlParams.put("card_code", mBankCardInfo.getCard_code());
			urlParams.put("user_name", mBankCardInfo.getUser_name());// 持卡人姓名

			urlParams.put("id_number", mBankCardInfo.getId_number());// 身份证

			Logger.i(TAG, urlParams.keySet().toString());

			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyProgressDialog = UiManager.showProgressDialog(getContext(), "",
					false);
			if (mMyProgressDialog != null) {
				mMyProgressDialog.show();
			}

			try {
				doTaskAsync(160003, "/KBank/setBankInfo", urlParams);
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mHandler.sendEmptyMessage(401);
				Logger.w(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Runs on every non-empty change of the branch text and shows no progress dialog, so typing is
	 * not blocked.
	 */
	private void doTaskAsyncGetSubBanknames(String branchName) {
		checkNetwork();
		if (hasNetWork) {
			String bankname = mBankNameSP.getSelectedItem().toString().trim();
			String bankarea = mBankAddressSP.getSelectedItem().toString().trim();
			// The search needs non-empty bank name and area text, which it takes from the
			// spinners' current items.
			if (!TextUtils.isEmpty(bankname) && !TextUtils.isEmpty(bankarea)) {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				urlParams.put("bank_name", bankname);
				urlParams.put("bank_area", bankarea);
				urlParams.put("branch_name", branchName);
				// Clears any earlier pick so the new text is not sent with an id from a previous
				// search.
				branchId = null;

				Logger.i(TAG, urlParams.keySet().toString());

				try {
					doTaskAsync(160014, "/KBank/branchNameList", urlParams);
				} catch (Exception e) {
					UiManager.hideProgressDialog(mMyProgressDialog);
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG, e.getMessage());
				}
			}
		}
	}




	/**
	 * 获取市级id列表
	 *
	 * @param parent_id
	 */
	private void doTaskGetDistrictList(String parent_id) {
		checkNetwork();
		if (hasNetWork) {

			HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
			urlParams.put("ktoken", BaseAuth.getKtoken());
			urlParams.put("parent_id", parent_id);

			// A dialog that exists but is hidden is shown again; otherwise, when there is none or
			// it is already showing, it is replaced by a new one.
			if (mMyProgressDialog != null && !mMyProgressDialog.isShowing()) {
				mMyProgressDialog.show();
			} else {
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
			}
			Logger.i(TAG, urlParams.keySet().toString());
			try {
				doTaskAsync(990005, "/KRegion/getChildrenRegion", urlParams);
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
		// A reply with code "201" shows the failed-state dialog and skips all per-task handling
		// below.
		if(message!=null && "201".equals(message.getCode())){
			Dialog dialog= UiUtil.showFailedStateDialog(getContext());
			dialog.show();
		}else{
		
			switch (taskId) {
			case 401:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;

			case 160004:
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);
				// For the server tasks, code "0" is handled as success, "1" or "2" toast the
				// server message, and other codes only hide the dialog.
				if (message.getCode().equals("0")) {
					String data = message.getResult();
					Gson gson = new Gson();
					// The parsed card is cached and shown, and it becomes the baseline that
					// saveTip compares against.
					mBankCardInfo = gson.fromJson(data, BankCardInfo.class);
					SPCacheUtil.cacheBankCardInfo(mBankCardInfo);
					fillData();
				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					toast(message.getMsg());
				}
				break;
			case 160003:
				Logger.w(TAG, message.toString());
				UiManager.hideProgressDialog(mMyProgressDialog);

				if (message.getCode().equals("0")) {

					// On success the card is handed to UiMyBankCard through static fields, the
					// bound flag and the card cache are saved, and the screen closes.
					UiSetting.iseditbankcard=true;
					UiMyBankCard.hasBankcard=true;
					UiMyBankCard.mBankCardInfo = mBankCardInfo;
					SharedPreferencesUtil.keepPublicPreference("isbound_bankcard", true);
					SPCacheUtil.cacheBankCardInfo(mBankCardInfo);
					JSONUtil.object2Json(mBankCardInfo);
					toast("成功");
					doFinish();

				} else if ("1".equals(message.getCode())
						|| "2".equals(message.getCode())) {
					toast(message.getMsg());
				}
				break;
			case 160014:
				Logger.w(TAG, message.toString());

				// Code "-1" installs an adapter with no entries, which clears the suggestion list.
				if (message.getCode().equals("-1")) {
					String[] tempArr = {};
					mBranchAdapter = new BranchAdapter(UiAddBankCard.this,
							android.R.layout.simple_list_item_1, tempArr);
					mSubBankNameACTV.setAdapter(mBranchAdapter);

				} else {
					if (message.getCode().equals("0")) {
						String data = message.getResult();
						if (mBranchList != null) {
							mBranchList.clear();
						}

						mBranchList = (BranchList) JSONUtil.json2Object(data,
								BranchList.class);

						// The names are shown in array order, and the item click listener reads
						// branch ids by that same position.
						String tempArr[] = mBranchList.getBranchNameArr();
						mBranchAdapter = new BranchAdapter(UiAddBankCard.this,
								android.R.layout.simple_list_item_1, tempArr);
						mSubBankNameACTV.setAdapter(mBranchAdapter);

					} else if ("1".equals(message.getCode())
							|| "2".equals(message.getCode())) {
						toast(message.getMsg());
					}
				}
				break;
			case 990005:
				UiManager.hideProgressDialog(mMyProgressDialog);
				if (message.getCode().equals("0")) {
					String data = message.getResult();
					Gson gson = new Gson();
					mCityList = gson.fromJson(data,
							new TypeToken<List<CityItemNew>>() {
							}.getType());
					// The array has one extra slot for the placeholder: with 3 cities it has
					// length 4, and the cities occupy slots 1 to 3.
					String[] citynames = new String[mCityList.size() + 1];

					// 第一条显示默认提示--银行所在城市
					citynames[0] = "银行所在城市";
					int i = 1;
					int positon = 0;
					for (CityItemNew city : mCityList) {
						String tempName = city.getName();
						citynames[i] = tempName;

						// positon keeps the first match; if currentCity equals the second city,
						// positon is 2, and with no match it stays 0, the placeholder.
						if (!TextUtils.isEmpty(currentCity) && positon <= 0) {
							if (!TextUtils.isEmpty(tempName)
									&& currentCity.equals(tempName)) {
								positon = i;
							}
						}

						i++;
					}

					ArrayAdapter<String> bankCityAdapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item,
							citynames);
					bankCityAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					mBankCitySP.setAdapter(bankCityAdapter);
					// Selecting the entry fires the city listener, which sets currentCity and the
					// card's city from mCityList[positon - 1].
					mBankCitySP.setSelection(positon, true);
					Logger.i(TAG, mCityList.toString());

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

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes through saveTip, the same as the title bar back button.
		saveTip();
	}

	private void hideConfirmDialog() {
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
	}

	/**
	 * Handles the 401 and 404 messages posted by the catch blocks: 401 hides the progress dialog,
	 * and 404 also shows a toast and rechecks the network.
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
			case 404:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			default:
				break;
			}
		}
	}

}
