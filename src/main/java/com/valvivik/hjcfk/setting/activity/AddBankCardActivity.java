/*
 * Collects, validates and submits a user's bank card binding: bank name and region spinners filled
 * from BankCardInfo arrays, a city spinner filled from a district request keyed by the chosen
 * region, a branch field that requests suggestions as the user types, and card number, holder and
 * ID fields. When the intent extra "isedit" is true, the stored card is fetched first and written
 * into the form. Binding runs validityCheck, which copies the form into mBankCardInfo, then sends
 * it. Every network reply comes back through onSuccess or onNoData, keyed by task id. Leaving
 * compares the form with mBankCardInfo and offers to save if they differ.
 */
package com.valvivik.hjcfk.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.CityItemNew;
import com.valvivik.hjcfk.other.adapter.BranchAdapter;
import com.valvivik.hjcfk.other.model.AppInfo;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.setting.model.BankCardInfo;
import com.valvivik.hjcfk.setting.model.BranchList;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.FourBitWatcher;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddBankCardActivity extends BaseActivity {
    private Dialog mConfirmBackDialog;
    /**
     * Last loaded or validated card: saveTip compares the form against it, the edit request sends
     * it, and listeners also write the branch name, city and card code into it.
     */
    private BankCardInfo mBankCardInfo;
    private boolean isedit;
    private Spinner mBankNameSP;
    private Spinner mBankAddressSP;
    private Spinner mBankCitySP;
    private AutoCompleteTextView mSubBankNameACTV;
    private EditText mBankCardIdET;
    private EditText mBankCardOwnerET;
    private EditText mIdCardNumET;
    private ArrayList<String> mBanknamesList = new ArrayList<String>();
    private ArrayList<String> mBankareasList = new ArrayList<String>();
    private ArrayList<String> mSubBanknamesList = new ArrayList<String>();
    /**
     * City name sent as "city" in the edit request; it is set by the city spinner or a loaded
     * card, and used to preselect the city once the city list arrives.
     */
    private String currentCity = "";
    /**
     * Region ids paired with the region spinner, offset by one because spinner position 0 is the
     * placeholder.
     */
    private String[] provinceids;
    /**
     * Cities from the last district reply, matched to city spinner positions shifted by the
     * placeholder entry.
     */
    private List<CityItemNew> mCityList;
    /**
     * Last branch reply; suggestion positions index into its id and name lists.
     */
    private BranchList mBranchList;
    private BranchAdapter mBranchAdapter;
    private String branchName;
    /**
     * Cleared before each branch query and set only when a suggestion is picked, so an old id is
     * not sent for newly typed text.
     */
    private String branchId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbankcard);

        // Views must be found before listeners are attached to them.
        initView();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
        // 获得是否是编辑状态
        isedit = getIntent().getBooleanExtra("isedit", false);
        // The card request runs only when editing; a new card starts from the blank BankCardInfo
        // made in initView.
        if (isedit) {
            // 请求银行卡资料
            doTaskGetBankCardInfo();
        }
    }

    private void initView() {
        mBankCardInfo = new BankCardInfo();
        provinceids = UiUtil.getNativeCityIds(getContext());
        // 无网络提示布局
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        /* 自定义标题栏 */
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("添加银行卡");
        mMyTitleLayout.setBackBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        });
        mMyTitleLayout.setEditBtnText("绑定");
        mMyTitleLayout.setEditBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast when offline; doTaskEditBankCardInfo still runs and does its own
                // validation.
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                }

                doTaskEditBankCardInfo();

            }
        });
        mBankNameSP = (Spinner) findViewById(R.id.sp_bankname);
        mBankAddressSP = (Spinner) findViewById(R.id.sp_bankaddress);
        mBankCitySP = (Spinner) findViewById(R.id.sp_bankcity);
        mSubBankNameACTV = (AutoCompleteTextView) findViewById(R.id.actv_subbankname);
        mBankCardIdET = (EditText) findViewById(R.id.et_bankcardid);
        mBankCardOwnerET = (EditText) findViewById(R.id.et_bankcardowner);
        mIdCardNumET = (EditText) findViewById(R.id.et_idcardnum);

        // Suggestions open after a single typed character.
        mSubBankNameACTV.setThreshold(1);
        // Mirrors the spinner entries into lists so fillData can turn stored names into spinner
        // positions with indexOf.
        int len = new BankCardInfo().mBankNames.length;
        for (int i = 0; i < len; i++) {
            mBanknamesList.add(new BankCardInfo().mBankNames[i]);
        }
        len = new BankCardInfo().mBankAreas.length;
        for (int i = 0; i < len; i++) {
            mBankareasList.add(new BankCardInfo().mBankAreas[i]);
        }
        ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new BankCardInfo().mBankNames);
        ArrayAdapter<String> bankAddressAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new BankCardInfo().mBankAreas);
        mBankNameSP.setAdapter(bankNameAdapter);
        bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBankAddressSP.setAdapter(bankAddressAdapter);
        bankAddressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 银行所在城市默认
        ArrayAdapter<String> bankCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{"银行所在城市"});
        bankCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBankCitySP.setAdapter(bankCityAdapter);
    }

    private void initListener() {
        /**
         * 分行网络自动完成
         */
        mSubBankNameACTV.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the text is passed through TextUtil.stringFilter and rewritten
                // only if that changed it, then the cursor moves to the end.
                if (!hasFocus) {
                    String input = mSubBankNameACTV.getText().toString();
                    String result = TextUtil.stringFilter(input);
                    if (!input.equals(result)) {
                        mSubBankNameACTV.setText(result);
                    }
                    mSubBankNameACTV.setSelection(mSubBankNameACTV.length());
                }
            }
        });
        mSubBankNameACTV.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the id and name lists directly, so it relies on the
                // adapter listing getBranchNameArr in the same order.
                if (mBranchList != null && mBranchList.getBranchIdList() != null) {
                    branchId = mBranchList.getBranchIdList().get(position);
                    branchName = mBranchList.getBranchNameList().get(position);

                    mBankCardInfo.setBranch_name(branchName);
                }
            }
        });
        /**
         * 银行名称选择监听
         */
        mBankNameSP.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        /**
         * 银行所在区域选择监听
         */
        mBankAddressSP.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so no request is made; otherwise position 3
                // requests cities for provinceids[2].
                if (position == 0) {
                    return;
                }
                // 异步获取城市列表信息
                doTaskGetDistrictList(provinceids[position - 1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        /**
         * 银行所在城市选择监听
         */
        mBankCitySP.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 maps to mCityList index 1, because the placeholder sits at position 0
                // of the city adapter.
                if (mCityList != null) {
                    currentCity = mCityList.get(position > 0 ? position - 1 : 0).getName();
                    mBankCardInfo.setCity(currentCity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        /**
         * 分行网络自动完成
         */
        mSubBankNameACTV.addTextChangedListener(new TextWatcher() {
            /**
             * autocompletetextview输入监听
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change installs a one-blank-entry adapter and requests matching
                // branches; the reply in onSuccess replaces the adapter. Clearing the text sends
                // no request.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    String[] tempArr = {""};
                    mBranchAdapter = new BranchAdapter(AddBankCardActivity.this, android.R.layout.simple_list_item_1, tempArr);
                    mSubBankNameACTV.setAdapter(mBranchAdapter);
                    doTaskAsyncGetBranchList(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /**
         * 持卡人姓名输入监听
         */
        mBankCardOwnerET.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String input = mBankCardOwnerET.getText().toString();
                    String result = TextUtil.stringFilter(input);
                    if (!input.equals(result)) {
                        mBankCardOwnerET.setText(result);
                    }
                    mBankCardOwnerET.setSelection(mBankCardOwnerET.length());
                }
            }
        });

        //文本输入框监听（每四位加空格）
        mBankCardIdET.addTextChangedListener(new FourBitWatcher(mBankCardIdET));
        mIdCardNumET.addTextChangedListener(new FourBitWatcher(mIdCardNumET));

        mBankCardIdET.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus and stores the text as shown, group spaces
                // included.
                mBankCardInfo.setCard_code(mBankCardIdET.getText().toString());

                if (!hasFocus) {
                    if (TextUtils.isEmpty(mBankCardInfo.getCard_code())) {
                        return;
                    }

                    // Text longer than 23 characters, spaces counted, is cut to its first 23; 25
                    // characters become 23.
                    if (mBankCardIdET.length() > 23) {
                        String temp = mBankCardIdET.getText().toString().substring(0, 23);
                        mBankCardIdET.setText(temp);
                    }

                    if (!TextUtil.checkBankCard(mBankCardInfo.getCard_code())) {
                    }
                }
            }
        });
        mBankCardOwnerET.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A holder name longer than 15 characters is cut to its first 15 on losing
                    // focus.
                    if (mBankCardOwnerET.length() > 15) {
                        String temp = mBankCardOwnerET.getText().toString().substring(0, 15);
                        mBankCardOwnerET.setText(temp);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // btn_cancel closes the screen and btn_sure binds; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_cancel:
                doFinish();
                break;
            case R.id.btn_sure:
                bundleBankcard();
                break;
            default:
                break;
        }
    }

    // 绑定银行卡
    private void bundleBankcard() {
        // doTaskEditBankCardInfo validates again, so the checks run twice on this path.
        if (validityCheck()) {
            doTaskEditBankCardInfo();
        }
    }

    // 验证数据
    private boolean validityCheck() {
        // Checks run in a fixed order and only the first failure is toasted; spinner placeholders
        // are detected by their text.
        boolean isValid = false;
        BankCardInfo bankCardInfo = getUIData();
        if ("银行名称".equals(bankCardInfo.getBank_name())) {
            toast("请选择银行名称！");
        } else if ("银行所在地".equals(bankCardInfo.getBank_area())) {
            toast("请选择银行所在地！");
        } else if ("银行所在城市".equals(bankCardInfo.getCity())) {
            toast("请选择银行所在城市！");
        } else if (TextUtils.isEmpty(bankCardInfo.getBranch_name())) {
            toast("请输入您的开户行！");
        } else if (TextUtils.isEmpty(bankCardInfo.getCard_code())) {
            toast("请输入银行卡号");
        } else if (!TextUtil.checkBankCard(bankCardInfo.getCard_code())) {
            toast("卡号错误");
        } else if (TextUtils.isEmpty(bankCardInfo.getUser_name())) {
            toast("请输入持卡人");
        } else if (TextUtils.isEmpty(bankCardInfo.getId_number())) {
            toast("请输入身份证号码或护照号码");
        } else {
            // On success the fresh form snapshot replaces mBankCardInfo, dropping values listeners
            // wrote into the old object.
            isValid = true;
            mBankCardInfo = bankCardInfo;
        }
        return isValid;
    }

    // 获取UI数据
    private BankCardInfo getUIData() {
        BankCardInfo bankCardInfo = new BankCardInfo();
        // Each spinner has an adapter with at least one entry from initView, so a selected item is
        // expected here.
        String bankname = mBankNameSP.getSelectedItem().toString().trim();
        String bankarea = mBankAddressSP.getSelectedItem().toString().trim();
        String bankcity = mBankCitySP.getSelectedItem().toString().trim();
        String subbankname = TextUtil.stringFilter(mSubBankNameACTV.getText().toString().trim());
        // Removes the group spaces FourBitWatcher adds, so the card number and ID number are
        // stored as plain digits.
        String bankcardid = mBankCardIdET.getText().toString().trim().replaceAll(" ", "");
        String bankowner = mBankCardOwnerET.getText().toString().trim();
        String idcardnum = mIdCardNumET.getText().toString().trim().replaceAll(" ", "");
        bankCardInfo.setBank_name(bankname);
        bankCardInfo.setBank_area(bankarea);
        bankCardInfo.setCity(bankcity);
        bankCardInfo.setBranch_name(subbankname);
        bankCardInfo.setCard_code(bankcardid);
        bankCardInfo.setUser_name(bankowner);
        bankCardInfo.setId_number(idcardnum);
        return bankCardInfo;
    }

    private void fillData() {
        // Nothing is filled when no card or card number came back.
        if (mBankCardInfo == null || TextUtils.isEmpty(mBankCardInfo.getCard_code())) {
            return;
        }
        String bankname = mBankCardInfo.getBank_name();
        String address = mBankCardInfo.getBank_area();
        String subbankname = mBankCardInfo.getBranch_name();
        // Spaces are stripped and then reformatted in groups of four, so stored values with or
        // without spaces display the same.
        String backcardid = mBankCardInfo.getCard_code().trim().replaceAll(" ", "");
        String idcardnum = mBankCardInfo.getId_number().trim().replaceAll(" ", "");
        // The city is only remembered here; selecting the region triggers the district request,
        // whose reply then selects this city.
        currentCity = mBankCardInfo.getCity();
        mBankNameSP.setSelection(mBanknamesList.indexOf(bankname), true);
        mBankAddressSP.setSelection(mBankareasList.indexOf(address), true);
        mSubBankNameACTV.setText(subbankname);
        mBankCardIdET.setText(TextUtil.getFormatFourBitStr(backcardid));
        mBankCardOwnerET.setText(mBankCardInfo.getUser_name());
        mIdCardNumET.setText(TextUtil.getFormatFourBitStr(idcardnum));
    }

    private void saveTip() {
        BankCardInfo bankCardInfo = getUIData();
        // Relies on BankCardInfo.equals to decide whether the form differs from the loaded or last
        // validated card.
        boolean isUnChange = bankCardInfo.equals(mBankCardInfo);
        if (isUnChange) {
            doFinish();
        } else {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Invalid input only closes the dialog, leaving validityCheck's toast visible;
                    // valid input saves, and the save request closes the dialog itself.
                    if (!validityCheck()) {
                        hideConfirmDialog();
                    } else {
                        // 执行保存操作
                        doTaskEditBankCardInfo();
                    }
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 执行取消并退出操作
                    hideConfirmDialog();
                    // Discards edits: the dialog is closed and the screen finishes without saving.
                    doFinish();
                }
            });
            mConfirmBackDialog.show();
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Hides both the no-network tip and the progress dialog along with the base loading bar.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    protected void refresh() {
        // Updates the no-network tip, then reloads the stored card only if a connection exists.
        isNetWorkOK(NetUtil.hasNetWork());
        if (NetUtil.hasNetWork()) {
            doTaskGetBankCardInfo();
        }
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    protected void goSetNetwork() {
        // Opens the system Wi-Fi settings screen.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiSettingsIntent);
    }

    /**
     * 获取银行卡信息
     */
    private void doTaskGetBankCardInfo() {
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", AppInfo.getKtoken());
        showProgressDialog(false);
        // The reply arrives in onSuccess as sgetBankCardInfo, which caches the card and fills the
        // form.
        SettingApi.getBankCardInfo(this);
    }

    /**
     * 编辑银行卡信息
     */
    private void doTaskEditBankCardInfo() {
        // Closes the save prompt first, so the confirm button of saveTip does not leave it open
        // behind the progress dialog.
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
        // Validation also refreshes mBankCardInfo from the form, so the parameters below reflect
        // what is on screen.
        if (!validityCheck()) {
            return;
        }
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        urlParams.put("bank_name", mBankCardInfo.getBank_name());
        urlParams.put("bank_area", mBankCardInfo.getBank_area());
        urlParams.put("branch_name", mBankCardInfo.getBranch_name());
        // The city comes from currentCity, which the city spinner and loaded card keep up to date.
        urlParams.put("city", currentCity);
        // branch_id is sent only when the branch was picked from suggestions after the last query.
        if (!TextUtils.isEmpty(branchId)) {
            urlParams.put("branch_id", branchId);
        }
        urlParams.put("card_code", mBankCardInfo.getCard_code());
        urlParams.put("user_name", mBankCardInfo.getUser_name());
        urlParams.put("id_number", mBankCardInfo.getId_number());
        showProgressDialog(false);
        SettingApi.editBankCardInfo(urlParams, this);
    }

    /**
     * 异步获取银行支行信息列表
     */
    private void doTaskAsyncGetBranchList(String branchName) {
        // Uses whatever the bank and region spinners show, including their placeholder entries.
        String bankname = mBankNameSP.getSelectedItem().toString().trim();
        String bankarea = mBankAddressSP.getSelectedItem().toString().trim();
        if (TextUtils.isEmpty(bankname) || TextUtils.isEmpty(bankarea)) {
            return;
        }
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        urlParams.put("bank_name", bankname);
        urlParams.put("bank_area", bankarea);
        urlParams.put("branch_name", branchName);
        // Typing again invalidates any branch picked earlier until a new suggestion is clicked.
        branchId = null;
        Logger.i(TAG, urlParams.toString());
        SettingApi.getBranchList(urlParams, this);
    }

    /**
     * 异步请求获取城市列表
     */
    private void doTaskGetDistrictList(String parent_id) {
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        urlParams.put("parent_id", parent_id);
        // A progress dialog stays up until the city reply hides it.
        showProgressDialog(true);
        Logger.i(TAG, urlParams.toString());
        // The reply comes back through this activity's onSuccess or onNoData.
        KitchenApi.getDistrictList(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case HJCFKApi.task.pgetOnlineCityChild: {
                UiManager.hideProgressDialog(mMyProgressDialog);
                String result = message.getResult();
                Gson gson = new Gson();
                // Gson parses the reply into a city list; a null result leaves the city spinner as
                // it was.
                mCityList = gson.fromJson(result, new TypeToken<List<CityItemNew>>() {
                }.getType());

                if (mCityList == null) {
                    return;
                }

                // Builds the spinner entries: the placeholder at index 0, then each city name;
                // three cities give four entries.
                String[] citynames = new String[mCityList.size() + 1];
                citynames[0] = "银行所在城市";
                int i = 1;
                int positon = 0;
                for (CityItemNew city : mCityList) {
                    String tempName = city.getName();
                    citynames[i] = tempName;

                    // Only the first name equal to currentCity sets positon; for a match on the
                    // second city positon becomes 2, otherwise it stays 0 and the placeholder is
                    // selected.
                    if (!TextUtils.isEmpty(currentCity) && positon <= 0) {
                        if (!TextUtils.isEmpty(tempName) && currentCity.equals(tempName)) {
                            positon = i;
                        }
                    }
                    i++;
                }
                // 银行所在城市赋值
                ArrayAdapter<String> bankCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, citynames);
                bankCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mBankCitySP.setAdapter(bankCityAdapter);
                // Selecting a position fires the city listener, which copies that city into
                // currentCity and mBankCardInfo.
                mBankCitySP.setSelection(positon, true);

                Logger.i(TAG, mCityList.toString());
            }
            break;
            case SettingApi.task.seditBankCardInfo:
                UiManager.hideProgressDialog(mMyProgressDialog);
                // Static flags and cache tell the settings and card screens that a card is now
                // bound, then the screen closes.
                SettingActivity.iseditbankcard = true;
                MineBankCardActivity.hasBankcard = true;
                MineBankCardActivity.mBankCardInfo = mBankCardInfo;
                SharedPreferencesUtil.setPreference("isbound_bankcard", true);
                SPCacheUtil.cacheBankCardInfo(mBankCardInfo);
                toast("成功");
                doFinish();
                break;
            case SettingApi.task.sgetBankCardInfo: {
                UiManager.hideProgressDialog(mMyProgressDialog);
                String result = message.getResult();
                // The parsed card replaces mBankCardInfo, so leaving without edits is seen as
                // unchanged.
                mBankCardInfo = JSONUtil.json2Object(result, BankCardInfo.class);
                if (mBankCardInfo != null) {
                    SPCacheUtil.cacheBankCardInfo(mBankCardInfo);
                    fillData();
                }
            }
            break;
            case SettingApi.task.sgetBranchList: {
                String result = message.getResult();
                // The old list is cleared before the new reply replaces it.
                if (mBranchList != null) {
                    mBranchList.clear();
                }
                mBranchList = JSONUtil.json2Object(result, BranchList.class);
                // A null reply keeps the one-blank-entry adapter set while typing.
                if (mBranchList == null) {
                    return;
                }
                String[] tempArr = mBranchList.getBranchNameArr();
                // The name array order is what the item click listener relies on for id lookup.
                mBranchAdapter = new BranchAdapter(AddBankCardActivity.this, android.R.layout.simple_list_item_1, tempArr);
                mSubBankNameACTV.setAdapter(mBranchAdapter);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 请求无数据处理
     */
    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case SettingApi.task.sgetBranchList: {
                // No matching branches: an empty adapter shows no suggestions.
                String[] tempArr = new String[0];
                mBranchAdapter = new BranchAdapter(AddBankCardActivity.this, android.R.layout.simple_list_item_1, tempArr);
                mSubBankNameACTV.setAdapter(mBranchAdapter);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-changes check as the title bar back button.
        saveTip();
    }

    // 隐藏确认窗口
    private void hideConfirmDialog() {
        // Safe to call when no dialog exists or it is already hidden; the reference is dropped so
        // a later check sees no dialog.
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }

}
