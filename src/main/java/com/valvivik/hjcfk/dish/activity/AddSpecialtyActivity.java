/*
 * Runs the screen that adds a new dish, edits an existing one, or copies one as a small-bowl dish.
 * It collects photos, category, name, price, stock, description, labels, dish type, box fee and
 * recipe data, validates them, and sends them through DishApi. initView reads the mode flags and
 * then starts the requests. Each reply comes back through onSuccess, keyed by task id, which fills
 * the fields or closes the screen. The picker screens report back through onActivityResult and
 * update the fields and change flags that checkIsUnChange compares against the loaded DishDetails
 * to decide whether leaving needs a save prompt.
 */
package com.valvivik.hjcfk.dish.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.dish.model.DishSample;
import com.valvivik.hjcfk.dish.model.RecommendLabelList;
import com.valvivik.hjcfk.dish.model.StaticInfo;
import com.valvivik.hjcfk.dish.model.SuggestedPrice;
import com.valvivik.hjcfk.kitchen.model.KitchenTip;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.model.vo.DishTypeVO;
import com.valvivik.hjcfk.model.vo.RecipeVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.other.fragment.PicModeSelectDialogFragment;
import com.valvivik.hjcfk.other.model.AllH5Url;
import com.valvivik.hjcfk.other.model.UploadIVBean;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.util.ETInputTextWatcher;
import com.valvivik.hjcfk.util.FloatUtils;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.NumberPickerUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;
import com.valvivik.hjcfk.view.DIYUploadDishIV;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MySelectedLabelItem;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.SelectTimeView;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;
import com.valvivik.hjcfk.view.layout.FlowLayout1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddSpecialtyActivity extends BaseActivity implements PicModeSelectDialogFragment.IPicModeSelectListener, DIYUploadDishIV.DIYUploadIVDelegate,NumberPickerUtil.OnNumberPickerClickListener,SelectTimeView.TimeViewDelegate {
    /**
     * Result code that doFinishWithResult sets when an add or a small-bowl copy succeeds.
     */
    private static final int FAST_ADD_RESULT_CODE = 0x03E9;
    /**
     * Request code for the editable image viewer. Its reply, a delete or set-first position, is
     * handled in the SHOW_IMG_REQUEST branch of onActivityResult.
     */
    private static final int SHOW_IMG_REQUEST = 0x00000457;

    /**
     * Task id handled in onSuccess the same way as a successful add: it sets the list screen's
     * OS_TYPE, shows a toast and finishes with a result.
     */
    private static final int ADD_SPECIALTY_SUCCESS = 1001;
    /**
     * This is static, so it is shared by every instance. onCreate reads it from the saved state,
     * initView then replaces it with a new empty list, and onRestoreInstanceState, which runs
     * after onCreate, reads the saved list back.
     */
    public static ArrayList<String> mImgPathes;
    /**
     * Label names from the feature and tag strings, split on "*". They are handed to
     * DishLabelsActivity so it can show the current selection. The field is null when the dish has
     * no labels.
     */
    private String[] featuresArr;
    private RelativeLayout mTopTipRL;
    private TextView mTopTipTextTV;
    private ImageView mCloseTopTipIV;
    private RelativeLayout mApprovalRejectRL;
    private TextView mRejectResonTV;
    private TextView mDishApprovalDemandTV;
    private LinearLayout mImagesLL;
    private LinearLayout mDishCategoryLL;
    private TextView mDishCategoryTV;
    private ContainsEmojiEditText mDishNameET;
    private EditText mDishPriceET;
    private EditText mDishStockET;
    private EditText mDishDiscribeET;
    private TextView mDescriptionSampleTV; // 看看描述示例
    private TextView mInputWatcherTV;
    private TextView mDishTypeNameTV;
    private TextView mLabelTipTV;
    private TextView mSelectedLabelTipTV;
    private TextView mChooseLabelTipTV;
    private FlowLayout1 mSelectedLabelsFL;
    private LinearLayout mOtherInfoLL;
    private TextView mOtherInfoTipTV;
    private Button mSaveBtn;
    private Button mDeleteBtn;
    private RecipeVO mRecipeVO;

    /**
     * mCategoryID holds the category currently chosen. mLoadedCategoryID is the baseline that
     * onActivityResult compares a new choice against. Both start as "" rather than null so that
     * equals and TextUtils checks work.
     */
    private String mCategoryID = "";
    private String mLoadedCategoryID = "";
    private String mCategoryName;
    private String mDishTypeName = "";
    private String mDishTypeID = "";
    private String mDishName;
    private String mDishPrice;
    private String mDishImg = null;
    private String mDishStock;
    private String mDishDiscribe;
    private String mDishFeature;
    private String mDishFeatureIDs;
    private String mDishTag;
    /**
     * Query id returned with the recommended labels and echoed back as query_id when saving. It
     * stays "" until a recommendation reply arrives.
     */
    private String mQueryId = "";
    /**
     * Volume and box fee are sent as "volume" and "boxPrice". mBoxFeeStr holds the bare amount
     * without the unit, and is compared with the loaded box fee in checkIsUnChange and matched
     * against picker entries in initBoxFee and fillData.
     */
    private String mVolume = "0";
    private String mBoxFeeStr = "0.0";
    /**
     * Suggested price from the server. A negative value means no suggestion has arrived, and
     * isReasonablePrice then accepts any price.
     */
    private float mSuggestedPriceFloat = -1;

    private DishSample mDishSample;
    private MyFullScreenDialog mDishSampleDialog;
    private Dialog mTipDialog;
    /**
     * isEdit selects editing over adding and drives most branches. isOnSell hides the delete
     * button while the dish is on sale.
     */
    private boolean isEdit = false;
    private boolean isOnSell = false;
    /**
     * True while the labels came only from the server's recommendation. checkIsUnChange then skips
     * comparing label ids. A manual pick in the label screen sets it false.
     */
    private boolean mIsOnlyRecommendLabels = true;
    /**
     * These flags each start as "unchanged" and are flipped by a picker result. Any one of them
     * that shows a change makes checkIsUnChange report the form as changed, whatever the text
     * fields hold.
     */
    private boolean isCategoryUnChange = true;
    private boolean isFeatrueUnChange = true;
    private DishDetails mDishDetails;
    private boolean isSetFirstImage = false;
    /**
     * isEditFoodMaterial is set once any recipe result returns. isSetFirstImage is set once images
     * are reordered. Neither is ever reset.
     */
    private boolean isEditFoodMaterial = false;
    private boolean isShowTips = false;

    /**
     * Id of the dish being edited. It is sent as dish_id for edit, details and delete, or as
     * parent_id when copying a small-bowl dish.
     */
    private String mSpecialtyId;
    private String mDishActivityId;
    /**
     * When true in edit mode, the name stays editable, details are fetched with dish_type "small",
     * and saving goes to DishApi.addSmallDish.
     */
    private boolean isCopyLittle = false;// 复制小碗菜
    public static final int REQUEST_CODE_UPDATE_PIC = 1;
    /**
     * Forwarded as the "source" parameter when it is not empty. The value "6" also hides the
     * delete button in edit mode.
     */
    private String source = "";
    private ScrollView mObtainPhotoGuide;

    @BindView(R.id.box_fee)
    TextView mBoxFee;
    @BindView(R.id.box_fee_text)
    TextView mBoxFeeText;

    /**
     * Index in values1 that the box-fee picker opens on. Both initBoxFee and fillData set it to
     * the entry matching mBoxFeeStr, and OnItemSelected updates it.
     */
    private int fullDefault = 0;
    /**
     * Built by initBoxFee from the static info reply, with each entry being an amount followed by
     * "元". It stays null until that reply arrives.
     */
    private List<String> values1;//餐盒费用列表

    /**
     * The layout must be set before initView because initView looks up every view. initListener
     * comes after because it attaches listeners to those views and reads isEdit and mDishDetails,
     * which initView sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addspecialty);

        // The saved state takes precedence, but initView resets mImgPathes to a new list right
        // afterwards.
        if (savedInstanceState != null) {
            mImgPathes = savedInstanceState.getStringArrayList("mImgPathes");
        }

        initView(savedInstanceState);
        initListener();

        // The "isshowmask" extra forces the photo guide visible after initView, overriding
        // whatever initView chose from the first-run preference.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean("isshowmask")) {
            isFirstComein(true);
        }
    }

    /**
     * Reads the mode and ids, looks up the views, and sets the title, buttons and guide for add or
     * edit mode. It then starts the network requests: dish types and details when editing, and
     * static box-fee info in both modes.
     */
    private void initView(Bundle savedInstanceState) {
        // A recreated activity restores its mode from the saved bundle, using the same keys that
        // onSaveInstanceState writes. Otherwise the values come from the launching intent.
        if (savedInstanceState != null) {
            isCopyLittle = savedInstanceState.getBoolean("isCopyLittle", false);
            source = savedInstanceState.getString("source");
            isEdit = savedInstanceState.getBoolean("isedit", false);
            isOnSell = savedInstanceState.getBoolean("isonsell", false);
            isShowTips = savedInstanceState.getBoolean("isShowTips", false);
            mSpecialtyId = savedInstanceState.getString("dishid");
            mDishActivityId = savedInstanceState.getString("dish_activity_id");
            mDishDetails = (DishDetails) savedInstanceState.getSerializable("dishInfo");
            mCategoryID = savedInstanceState.getString("categoryid");
            mCategoryName = savedInstanceState.getString("categoryname");
        } else {
            isCopyLittle = getIntent().getBooleanExtra("isCopyLittle", false);
            source = getIntent().getStringExtra("source");
            isEdit = getIntent().getBooleanExtra("isedit", false);
            isOnSell = getIntent().getBooleanExtra("isonsell", false);
            isShowTips = getIntent().getBooleanExtra("isShowTips", false);
            mSpecialtyId = getIntent().getStringExtra("dishid");
            mDishActivityId = getIntent().getStringExtra("dish_activity_id");
            mDishDetails = (DishDetails) getIntent().getSerializableExtra("dishInfo");
            mCategoryID = getIntent().getStringExtra("categoryid");
            mCategoryName = getIntent().getStringExtra("categoryname");
        }

        // Normalises a missing category to "" and records it as the loaded baseline. For example,
        // an intent with no "categoryid" leaves both ids at "", so picking any real category sets
        // isCategoryUnChange to false.
        if (mCategoryID == null) {
            mCategoryID = "";
        }
        mLoadedCategoryID = mCategoryID;

        mImgPathes = new ArrayList<>();

        mObtainPhotoGuide = (ScrollView) findViewById(R.id.sv_obtianphotoguide);
        mIKnownBtn = (Button) findViewById(R.id.btn_iknown);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        // The title bar's right button shows a save label only when editing. When adding, that
        // button shows the dish sample instead.
        mMyTitleLayout.setEditBtnText(isEdit ? "保存" : "");
        // The first listener handles the title bar's back action through saveTip, the same path as
        // the system back key. The second saves directly when editing, or opens the sample photo
        // dialog when adding.
        mMyTitleLayout.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }
                if (isEdit) {
                    complete();
                } else {
                    showDishSample();
                    HJClickAgent.onEvent(getContext(), "addDishShowInstance");
                }
            }
        });
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTopTipRL = (RelativeLayout) findViewById(R.id.rl_toptip);
        mTopTipTextTV = (TextView) findViewById(R.id.tv_toptiptext);
        mCloseTopTipIV = (ImageView) findViewById(R.id.iv_closetip);
        mApprovalRejectRL = (RelativeLayout) findViewById(R.id.rl_approvalreject);
        mRejectResonTV = (TextView) findViewById(R.id.tv_rejectreson);
        mDishApprovalDemandTV = (TextView) findViewById(R.id.tv_dishapprovaldemand);
        mImagesLL = (LinearLayout) findViewById(R.id.ll_images);
        mDishCategoryLL = (LinearLayout) findViewById(R.id.ll_dishcategory);
        mDishCategoryTV = (TextView) findViewById(R.id.tv_dishcategory);
        mDishNameET = (ContainsEmojiEditText) findViewById(R.id.et_dishname);
        mDishPriceET = (EditText) findViewById(R.id.et_dishprice);
        mDishStockET = (EditText) findViewById(R.id.et_dishesstock);
        mDishDiscribeET = (EditText) findViewById(R.id.et_dishdiscribe);
        mDescriptionSampleTV = (TextView) findViewById(R.id.tv_description_sample);
        mInputWatcherTV = (TextView) findViewById(R.id.tv_inputwatcher);
        mDishTypeNameTV = (TextView) findViewById(R.id.tv_dishtype);
        mLabelTipTV = (TextView) findViewById(R.id.tv_labeltip);
        mSelectedLabelTipTV = (TextView) findViewById(R.id.tv_selectlabeltip);
        mChooseLabelTipTV = (TextView) findViewById(R.id.tv_chooselabelstip);
        mSelectedLabelsFL = (FlowLayout1) findViewById(R.id.fl_selectedlabels);
        mOtherInfoLL = (LinearLayout) findViewById(R.id.ll_other_info);
        mOtherInfoTipTV = (TextView) findViewById(R.id.tv_otherinfo_tip);
        mSaveBtn = (Button) findViewById(R.id.btn_save);
        mDeleteBtn = (Button) findViewById(R.id.btn_left);

        mDishCategoryTV.setText(mCategoryName);
        mTopTipRL.setVisibility(isShowTips? View.VISIBLE: View.GONE);

        // Starts the image row with one empty upload slot. New photos are inserted before this
        // last slot, and getImageUrls drops it when it is still empty.
        addUploadImgWidget(false, null, false);

        mSaveBtn.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        String toptiptexthtml = "<font color='#F37948'>提示：</font>请确保填写内容与实际售卖一致";
        mTopTipTextTV.setText(Html.fromHtml(toptiptexthtml));
        // Limits the description to 140 characters and shows the remaining count in
        // mInputWatcherTV.
        mDishDiscribeET.addTextChangedListener(new ETInputTextWatcher(mDishDiscribeET, mInputWatcherTV, 140, "还可输入"));

        mMyTitleLayout.setTitle("添加菜品");
        mDishPriceET.setHint("请输入菜品价格");
        // Edit mode loads the dish types, hides the photo guide, and locks the name field unless
        // this is a small-bowl copy.
        if (isEdit) {
            mMyTitleLayout.setTitle(isCopyLittle ? "添加菜品" : "编辑菜品");
            UiUtil.hideSoftInput(this);
            doTaskGetDishTypeList();
            isFirstComein(false);

            if (!isCopyLittle) {
                mDishNameET.setFocusable(false);// 控件不能获得焦点，复制的时候不要设置这两项
                mDishNameET.setFocusableInTouchMode(false);
                mDishNameET.setEnabled(false);
            }

            // A dish on sale cannot be deleted from here, and source "6" hides the delete button
            // as well.
            if (!isOnSell) {
                mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteBtn.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(source) && source.equals("6")) {
                mDeleteBtn.setVisibility(View.GONE);
            }
        } else {
            // In add mode the photo guide appears only while the "isASFirstIn" preference is true,
            // and the preference is then cleared so later visits skip the guide. Prefilled details
            // passed in the intent are shown at once through fillData.
            mDeleteBtn.setVisibility(View.GONE);
            boolean isASFirstIn = SharedPreferencesUtil.getBoolean("isASFirstIn");
            isFirstComein(isASFirstIn);

            if (mDishDetails != null) {
                fillData();
            }

            if (isASFirstIn) {
                SharedPreferencesUtil.setPreference("isASFirstIn", false);
            }
        }

        // Edit mode requests the full dish details. fillData runs when the dgetDishDetails reply
        // arrives, not here.
        if (isEdit) {
            isNetWorkOK(NetUtil.hasNetWork());
            doTaskGetDishDetails();
        }

        // Static info supplies the box-fee range used to build values1. Its reply can arrive
        // before or after the dish details, so both initBoxFee and fillData set fullDefault.
        DishApi.getStaticInfo(this);
    }

    private Button mIKnownBtn;

    /**
     * Sends clicks on the listed views to onClick. It attaches the name watcher only for a fresh
     * add, and installs the price watcher that strips leading zeros.
     */
    private void initListener() {
        mIKnownBtn.setOnClickListener(this);
        mBoxFee.setOnClickListener(this);
        mBoxFeeText.setOnClickListener(this);
        mCloseTopTipIV.setOnClickListener(this);
        mDishApprovalDemandTV.setOnClickListener(this);
        mDishCategoryLL.setOnClickListener(this);

        // When details exist, fillData adds the name watcher after writing the name. This keeps
        // that setText from firing a suggestion and label request; fillData requests the suggested
        // price itself.
        if (!isEdit && mDishDetails == null) {
            addDishNameTvTextChange();
        }

        mDishPriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs the price through TextUtil.firstZeroFilter and writes it back only when the
            // filter changed it. That setText fires this watcher again, and the loop ends once the
            // filter leaves the text unchanged. The cursor is then moved to the end.
            @Override
            public void afterTextChanged(Editable s) {
                String str = mDishPriceET.getText().toString();
                String filterStr = TextUtil.firstZeroFilter(str);
                if (!str.equals(filterStr)) {
                    mDishPriceET.setText(filterStr);
                }
                mDishPriceET.setSelection(mDishPriceET.length());
            }
        });

        mDishTypeNameTV.setOnClickListener(this);
        mLabelTipTV.setOnClickListener(this);
        mSelectedLabelTipTV.setOnClickListener(this);
        mSelectedLabelsFL.setOnClickListener(this);
        mOtherInfoLL.setOnClickListener(this);
        mDescriptionSampleTV.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    /**
     * Every name edit is cut to 10 characters, then triggers a suggested-price request and, when
     * adding, a recommended-label request. So each keystroke sends up to two requests.
     */
    private void addDishNameTvTextChange() {
        mDishNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A cleared name sends no request, so the last suggestion and labels stay in
                // place.
                if (s == null || s.length() == 0) {
                    return;
                }

                Editable editable = mDishNameET.getText();
                int len = editable.length();

                int maxLen = 10;

                // Truncates to 10 characters and clamps the cursor to the new length. For example,
                // typing an eleventh character at the end leaves the cursor at 11, which is
                // clamped to 10.
                if (len > maxLen) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, maxLen);
                    mDishNameET.setText(newStr);
                    editable = mDishNameET.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }

                doTaskGetSuggestPrice(s.toString());

                if (!isEdit) {
                    doTaskGetRecommendLabels(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mDishNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    private void changeDishNameHint(String hint) {
        mDishNameET.setHint(hint);
    }

    private void changeDishDiscribHint(String hint) {
        mDishDiscribeET.setHint(hint);
    }

    /**
     * Most branches check the network first and only show a toast when it is missing. Image-row
     * clicks are not handled here; DIYUploadDishIV reports them through onImageClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_takephotoskill: {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }
                // Clicks on the approval-demand link are disabled until the all-H5-URL reply
                // re-enables them, or until doTaskGetJumpUrl finds no network.
                mDishApprovalDemandTV.setClickable(false);
                doTaskGetJumpUrl(1);
                break;
            }
            case R.id.tv_dishapprovaldemand: {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }
                doTaskGetDishCheckDemandUrl();
                break;
            }
            case R.id.tv_labeltip:
            case R.id.tv_selectlabeltip:
            case R.id.fl_selectedlabels: {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }

                // Opens the label picker with request code 1002, a limit of 5 labels and the
                // current label names. The picked names, ids and custom labels come back in the
                // 1002 branch of onActivityResult.
                Intent i = new Intent(getContext(), DishLabelsActivity.class);
                Bundle b = new Bundle();
                b.putInt("labeltype", 1003);
                b.putInt("maxLabelNum", 5);
                b.putString("fromClazz", "com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity");
                b.putStringArray("featuresArr", featuresArr);
                i.putExtras(b);
                startActivityForResult(i, 1002);
                HJClickAgent.onEvent(getContext(), "addDishLabel");
                break;
            }
            case R.id.btn_left: {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }

                // Any earlier tip dialog is dismissed first, so that mTipDialog only refers to the
                // delete confirmation.
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                    mTipDialog = null;
                }

                mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "确定删除这个菜吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doTaskDeleteDish();
                    }
                });
                mTipDialog.show();
                break;
            }
            case R.id.iv_closetip: {
                mTopTipRL.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_dishcategory: {
                // Opens the category chooser with the current choice. The result comes back under
                // NavigateManager.RESULT_CHOOSE_CATEGORY.
                NavigateManager.startChooseCategory(getContext(), CategoryVO.newInstance(mCategoryID, mCategoryName));
                break;
            }
            case R.id.box_fee:
            case R.id.box_fee_text:{
                // Shows the box-fee picker over values1, opened at fullDefault. The selection
                // comes back through OnItemSelected. values1 is still null until the static info
                // reply has arrived.
                SelectTimeView mTimeView = new SelectTimeView(this);
                mTimeView.setTimeData(values1, "设置餐盒费用", fullDefault);
                mTimeView.setDelegate(this);
                UiUtil.hideSoftInput(this,mBoxFeeText);
                mTimeView.show();
            }
            break;
            case R.id.tv_description_sample: {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }
                doTaskGetDescriptionSample();
                break;
            }
            case R.id.tv_dishtype: {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }

                NavigateManager.startChooseDishType(this, DishTypeVO.newInstance(mDishTypeID));
                break;
            }
            case R.id.ll_other_info: {
                // Builds the recipe data from the loaded details the first time. Later edits reuse
                // the RecipeVO returned by the recipe screen.
                if (mRecipeVO == null) {
                    mRecipeVO = RecipeVO.newInstance(mDishDetails);
                }
                NavigateManager.startSetRecipe(getContext(), mRecipeVO);
                break;
            }
            case R.id.btn_save: {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }
                // Marks that the user has pressed save. From then on, recommended-label replies
                // still update mQueryId but no longer overwrite the feature names and ids.
                isSave = true;
                complete();
                break;
            }
            // Closes the photo guide and clears the first-run preference so it does not show
            // again.
            case R.id.btn_iknown: {
                SharedPreferencesUtil.setPreference("isASFirstIn", false);
                isFirstComein(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Besides the base behaviour, this also hides the no-network tip and the progress dialog.
     */
    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /**
     * Shows the photo guide overlay when flag is true, and hides it otherwise.
     */
    private void isFirstComein(boolean flag) {
        if (flag) {
            mObtainPhotoGuide.setVisibility(View.VISIBLE);
        } else {
            mObtainPhotoGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a widget at the end of the image row.
     */
    private void addUploadImgWidget(boolean isLocked, String imagepath, boolean flag) {
        int size = mImagesLL.getChildCount();
        addUploadImgWidget(isLocked, imagepath, flag, size, null);
    }

    /**
     * 添加图片
     */
    private void addUploadImgWidget(boolean isLocked, String imgurl) {

        // Inserts before the trailing empty slot. For example, a row [A, slot] has 2 children, so
        // the new image goes in at index 1, giving [A, new, slot]. A locked row was cleared by
        // showNetImgs, so locked images are appended with no slot kept.
        int size = mImagesLL.getChildCount();
        if (!isLocked && size > 0) {// 锁定时会移除所有组件，不用再减
            size--;
        }
        addUploadImgWidget(isLocked, imgurl, true, size, null);
    }

    /**
     * Wraps the path in a new UploadIVBean, attaches a DIYUploadDishIV that reports back to this
     * activity, and calls update(), the same call onRetryClick uses for a retry, before inserting
     * it at index.
     */
    private void addUploadImgWidget(boolean isLocked, String imagepath, boolean flag, int index, String oriimgpath) {
        UploadIVBean bean = new UploadIVBean(isLocked, imagepath, flag);
        DIYUploadDishIV diyUploadIV = new DIYUploadDishIV(this, bean, 14);
        diyUploadIV.setDelegate(this);
        diyUploadIV.setOriImgPath(oriimgpath);
        diyUploadIV.update();
        mImagesLL.addView(diyUploadIV, index);
    }

    /**
     * Opens the image editor in camera or gallery mode. Its result returns under
     * REQUEST_CODE_UPDATE_PIC.
     */
    private void actionProfilePic(String action) {
        Intent intent = new Intent(AddSpecialtyActivity.this, EditDishImageActivity.class);
        intent.putExtra("ACTION", action);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
    }

    /**
     * Shows the camera-or-gallery chooser, which calls back onPicModeSelected.
     */
    private void showAddProfilePicDialog() {
        PicModeSelectDialogFragment dialogFragment = new PicModeSelectDialogFragment();
        dialogFragment.setiPicModeSelectListener(this);
        dialogFragment.show(getFragmentManager(), "picModeSelector");
    }

    /**
     * 获取菜单图片数组
     */
    private String[] getImageUrls() {
        // Expects at least one child. When the last widget is still in the Init state it is left
        // out. For example, 3 children with an empty last slot give 2 URLs, whose indices match
        // the widget positions.
        int count = mImagesLL.getChildCount();
        DIYUploadDishIV duiv = (DIYUploadDishIV) (mImagesLL.getChildAt(count - 1));
        boolean lasthasimg = true;
        if (duiv.getStatus() == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
            lasthasimg = false;
        }

        if (!lasthasimg) {// 最后一个没有图片时，去掉
            count--;
        }

        String[] imgurls = new String[count];
        for (int i = 0; i < count; i++) {
            imgurls[i] = ((DIYUploadDishIV) (mImagesLL.getChildAt(i))).getBean().getImgUrl();
        }

        return imgurls;
    }

    /**
     * Sets a fresh timestamped temp file name on BaseApp, then opens the editor in camera mode
     * when the mode equals "Camera" ignoring case, and in gallery mode otherwise.
     */
    @Override
    public void onPicModeSelected(String mode) {
        BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        actionProfilePic(mode.equalsIgnoreCase("Camera") ? "action-camera" : "action-gallery");
    }

    /**
     * Checks the camera permission, then the storage permission, and acts only when both are
     * granted. A missing permission is requested and the tap is dropped, so the user taps again
     * after granting. Codes 9001 and 9002 are matched in onRequestPermissionsResult.
     */
    @Override
    public void onImageClick(DIYUploadDishIV duiv) {
        UploadIVBean.UploadIVBeanStatus status = duiv.getBean().getStatus();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 当前相机无权限

            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 9001);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 当前文件无权限

                ActivityCompat
                        .requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 9002);
            } else {
                callObtainPhoto(duiv, status);
            }
        }
    }

    /**
     * An empty slot opens the photo source chooser. An uploaded or downloaded image opens the
     * viewer that can return delete or set-first. A locked server image opens a view-only viewer.
     */
    private void callObtainPhoto(DIYUploadDishIV duiv, UploadIVBean.UploadIVBeanStatus status) {
        if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
            showAddProfilePicDialog();// 添加图片
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
                || status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
            // 下载好的图片浏览
            imageBrower(mImagesLL.indexOfChild(duiv), getImageUrls());
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusLocked) {
            // 浏览服务器图片
            imageBrower(mImagesLL.indexOfChild(duiv), getImageUrls(), true);
        }
    }

    /**
     * Removing the widget is enough, because getDishImgStr and getImageUrls read the image row
     * directly.
     */
    @Override
    public void onDeleteClick(DIYUploadDishIV duiv) {
        mImagesLL.removeView(duiv);
    }

    @Override
    public void onRetryClick(DIYUploadDishIV duiv) {
        duiv.update();
    }

    /**
     * Error code "202" shows the failed-state dialog. Any other failure shows the server message,
     * or a generic upload-failed toast when it is empty.
     */
    @Override
    public void onUploadError(String errorCode, String errorMsg) {
        if ("202".equals(errorCode)) {
            UiUtil.showFailedStateDialog(getContext()).show();
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                toast(errorMsg);
            } else {
                toast("上传失败");
            }
        }
    }

    /**
     * Copies the loaded DishDetails into the form. It does nothing when there are no details or
     * the name is empty. When editing it runs on each details reply, and in add mode it runs once
     * for prefilled details.
     */
    protected void fillData() {
        if (mDishDetails == null || TextUtils.isEmpty(mDishDetails.getName())) {
            return;
        }

        mRecipeVO = RecipeVO.newInstance(mDishDetails);

        if (mDishDetails.isShowRejectReason()) {
            mApprovalRejectRL.setVisibility(View.VISIBLE);
            mRejectResonTV.setText(mDishDetails.getRefusal_reason());
        } else {
            mApprovalRejectRL.setVisibility(View.GONE);
        }

        mDishImg = mDishDetails.getImage_url();
        showNetImgs();

        mDishName = "" + mDishDetails.getName();

        // The category is taken, and the baseline reset, only when the details carry one.
        // Otherwise the category passed in the intent is kept.
        if (!TextUtils.isEmpty(mDishDetails.getCategory_id())) {
            mCategoryID = mDishDetails.getCategory_id();
            mCategoryName = mDishDetails.getCategory();
            mLoadedCategoryID = mCategoryID;
        }

        mVolume = mDishDetails.getVolume();
        mBoxFeeStr = FloatUtils.floatFormat(mDishDetails.getBox_fee());
        if (!TextUtils.isEmpty(mBoxFeeStr)) {
            mBoxFeeText.setText(mBoxFeeStr+"元/份");
        }
        // Matches the loaded fee against the picker entries when static info arrived first. For
        // example, a box fee formatted as "1.5" selects the entry "1.5元".
        if (values1 != null && values1.size() > 0){
            for (int i = 0; i < values1.size(); i++){
                if (values1.get(i).equals(mBoxFeeStr+"元")){
                    fullDefault = i;
                }
            }
        }

        mDishCategoryTV.setText(mCategoryName);

        mDishFeature = mDishDetails.getDishFeature();
        mDishFeatureIDs = mDishDetails.getDishFeatureIDs();
        mDishTag = mDishDetails.getTags();

        updateDishFeatureFlowLayout();

        // The name is written before the watcher is attached, so this setText sends no requests.
        // The suggested price is then requested explicitly for the loaded name.
        mDishNameET.setText(mDishName);
        addDishNameTvTextChange();
        doTaskGetSuggestPrice(mDishName);
        mDishPriceET.setText(mDishDetails.getPrice()); 
        mDishStockET.setText(mDishDetails.getDaily_stock());
        mDishDiscribeET.setText(mDishDetails.getDescription());

        mDishTypeID = mDishDetails.getDishTypeId();
        mDishTypeName = mDishDetails.getDishTypeName();
        mDishTypeNameTV.setText(mDishTypeName);
        mChooseLabelTipTV.setVisibility(mDishDetails.isShowChooseLabelTip() ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false: name length,
     * images, category, name, price, stock, dish type. It also snapshots the widget values into
     * the fields that doTaskEditSpecialty sends.
     */
    private boolean validityCheck() {
        // The name is filtered through TextUtil.stringFilter and stripped of "☺" before the
        // 10-character check. The cleaned name is then written back into the field.
        String dishName = TextUtil.stringFilter(mDishNameET.getText().toString());
        dishName = dishName.replaceAll("☺", "");
        if (dishName.length() > 10) {
            toast("菜名不能超过10个字");
            return false;
        }
        mDishNameET.setText(dishName);

        mDishName = mDishNameET.getText().toString();
        mDishPrice = mDishPriceET.getText().toString();
        mDishStock = mDishStockET.getText().toString();
        mDishTypeName = mDishTypeNameTV.getText().toString();
        mDishDiscribe = mDishDiscribeET.getText().toString();

        getDishImgStr();
        if (TextUtils.isEmpty(mDishImg)) {
            toast("请添加菜的图片");
            return false;
        }

        if (TextUtils.isEmpty(mCategoryID) || TextUtils.isEmpty(mCategoryName)) {
            toast("请添加菜品分类");
            return false;
        }

        if (TextUtils.isEmpty(mDishName)) {
            toast("请输入菜名");
            return false;
        }

        if (TextUtils.isEmpty(mDishPrice)) {
            toast("请输入价格");
            return false;
        }

        // Only an all-digit zero is caught here. "0" is rejected, but "0.0" is not all digits, so
        // it passes this check.
        if (TextUtils.isDigitsOnly(mDishPrice) && TextUtil.getIntFromString(mDishPrice) == 0) {
            toast("价格必须大于0");
            return false;
        }

        if (TextUtils.isEmpty(mDishStock)) {
            toast("请输入库存");
            return false;
        }

        if (TextUtils.isDigitsOnly(mDishStock) && TextUtil.getIntFromString(mDishStock) == 0) {
            toast("库存必须大于0");
            return false;
        }

        // The dish type label still showing its placeholder text counts as not chosen.
        if (TextUtils.isEmpty(mDishTypeName) || "选择菜品类型".equals(mDishTypeName)) {
            toast("请选择菜品类型");
            return false;
        }

        return true;
    }

    /**
     * Joins the server URLs of the widgets that have finished uploading with commas, skipping
     * widgets with no server URL. For example, "a," and "b," trim to "a,b". The result is also
     * stored in mDishImg, and it is "" when no widget has a URL.
     */
    private String getDishImgStr() {
        int count = mImagesLL.getChildCount();
        String serverurl;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            DIYUploadDishIV diyuploadiv = (DIYUploadDishIV) (mImagesLL.getChildAt(i));
            UploadIVBean bean = diyuploadiv.getBean();

            if (bean.getServerUrl() == null || TextUtils.isEmpty(bean.getServerUrl())) {
                continue;
            }

            serverurl = bean.getServerUrl();
            sb.append(serverurl + ",");
        }

        if (sb.length() > 1) {
            mDishImg = sb.substring(0, sb.length() - 1).toString();
        } else {
            mDishImg = "";
        }

        return mDishImg;
    }

    /**
     * Builds the same comma list from the original-image server URLs without touching mDishImg.
     * doTaskEditSpecialty sends it as ori_image_url.
     */
    private String getOriDishImgStr() {
        int count = mImagesLL.getChildCount();
        String serverurl;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            DIYUploadDishIV diyuploadiv = (DIYUploadDishIV) (mImagesLL.getChildAt(i));
            UploadIVBean bean = diyuploadiv.getBean();

            if (bean.getOriServerUrl() == null || TextUtils.isEmpty(bean.getOriServerUrl())) {
                continue;
            }

            serverurl = bean.getOriServerUrl();
            sb.append(serverurl + ",");
        }

        String result = "";
        if (sb.length() > 1) {
            result = sb.substring(0, sb.length() - 1);
        }

        return result;
    }

    /**
     * Splits the loaded comma list and adds one widget per URL. Locked images first clear the row,
     * including the empty slot, so the user cannot add more. Unlocked ones are inserted before the
     * slot. It relies on mDishDetails being set, as it is when fillData calls it.
     */
    private void showNetImgs() {
        if (TextUtils.isEmpty(mDishImg)) {
            return;
        }

        boolean isLocked = mDishDetails.isImgLocked();
        if (isLocked) {
            mImagesLL.removeAllViews();
        }

        String[] kimages = mDishImg.split(",");
        for (String imgurl : kimages) {
            addUploadImgWidget(isLocked, imgurl);
        }
    }

    /**
     * With no features and no tags, it clears the chips and, when a name exists, requests
     * recommended labels whose reply calls back here. Otherwise it shows one chip per label.
     */
    private void updateDishFeatureFlowLayout() {
        if (TextUtils.isEmpty(mDishFeature) && TextUtils.isEmpty(mDishTag)) {
            featuresArr = null;
            mSelectedLabelsFL.removeAllViews();
            mSelectedLabelTipTV.setText("系统推荐，可修改");
            if (!TextUtils.isEmpty(mDishName)) {
                doTaskGetRecommendLabels(mDishName);
            }
            return;
        }

        mChooseLabelTipTV.setVisibility(View.GONE);
        // Features come first, joined to tags with "*". For example, feature "A*B" and tag "C"
        // give "A*B*C", which is shown as three chips.
        String labelsStr = TextUtils.isEmpty(mDishFeature) ? mDishTag : TextUtils.isEmpty(mDishTag) ? mDishFeature
                : mDishFeature + "*" + mDishTag;
        featuresArr = labelsStr.split("\\*");
        if (featuresArr == null || featuresArr.length == 0) {
            return;
        }

        mSelectedLabelTipTV.setText("");
        mSelectedLabelsFL.removeAllViews();
        for (String labelname : featuresArr) {
            MySelectedLabelItem child = new MySelectedLabelItem(getContext());
            child.setLabelInfo(labelname);
            mSelectedLabelsFL.addView(child);
        }
    }

    /**
     * Switches the label hint: its visibility in edit mode, or its text in add mode.
     */
    private void setLabelsEditable(boolean flag) {
        if (isEdit) {
            mSelectedLabelTipTV.setVisibility(flag == true ? View.VISIBLE : View.GONE);
        } else {
            mSelectedLabelTipTV.setText(flag == true ? "等待小饭来打标签吧" : "");
        }
    }

    /**
     * Validates the form first. An unchanged edit needs label ids and then simply closes without a
     * request. A price over the limit shows the warning. A new dish asks for confirmation because
     * its name cannot be changed once saved, and cancelling that prompt closes without saving. An
     * edit is sent at once.
     */
    private void complete() {
        if (!validityCheck()) {
            return;
        }

        if (isEdit && checkIsUnChange()) {
            if (TextUtils.isEmpty(mDishFeatureIDs)) {
                toast("请选择菜的标签");
                return;
            }

            doFinish();
            return;
        }

        if (!isReasonablePrice()) {
            showUnReasonablePriceTip();
            return;
        }

        if (!isEdit) {
            mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "菜品保存后，菜品名称不能二次修改，是否确认保存？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideConfirmDialog();
                            doTaskEditSpecialty();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideConfirmDialog();
                            doFinish();
                        }
                    });
            mTipDialog.show();
        } else {
            doTaskEditSpecialty();
        }
    }

    /**
     * 合理定价,价格是否合理
     */
    private boolean isReasonablePrice() {
        // The limit is 1.2 times the suggestion plus 0.1, and the comparison is strict. For
        // example, a suggestion of 20 gives about 24.1, so 24 passes and 24.1 is refused.
        if (mSuggestedPriceFloat < 0) {
            return true;
        }

        float currentPriceFloat = TextUtil.getFloatFromString(mDishPriceET.getText().toString());
        return currentPriceFloat < (mSuggestedPriceFloat * 1.2 + 0.1f);
    }

    /**
     * 合理定价:弹出价格不合理提示框
     */
    private void showUnReasonablePriceTip() {
        // The insist button logs "price_insisted_save" and saves anyway. The other button has no
        // listener of its own here.
        mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "温馨提示", null,
                "您定价太高啦，会影响您的订单哦，小饭建议您合理定价哦~",
                "我意已决", "重新定价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HJClickAgent.onEvent(getContext(), "price_insisted_save");
                        mTipDialog.cancel();
                        mTipDialog = null;
                        doTaskEditSpecialty();
                    }
                }, null);
        mTipDialog.show();
    }

    private String getDishFeatures() {
        // Pairs ids with names by position as "id:name", separated by ";". For example, names
        // "A*B" and ids "1*2" give "1:A;2:B". When the counts differ, the extra entries are
        // dropped. Custom tags are not included, and the result is null when either list is empty.
        if (TextUtils.isEmpty(mDishFeature) || TextUtils.isEmpty(mDishFeatureIDs)) {
            return null;
        }

        String[] nameArr = mDishFeature.split("\\*");
        String[] idArr = mDishFeatureIDs.split("\\*");

        if (nameArr == null || nameArr.length == 0 || idArr == null || idArr.length == 0) {
            return null;
        }

        int len = Math.min(nameArr.length, idArr.length);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            stringBuilder.append(idArr[i]);
            stringBuilder.append(":");
            stringBuilder.append(nameArr[i]);
            stringBuilder.append(";");
        }

        if (stringBuilder.length() > 1) {
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        return null;
    }

    /**
     * Used by both back actions. An unchanged form closes at once, although an edit still needs an
     * image. A changed form asks whether to save: confirming validates and saves, and declining
     * closes without saving. An invalid form closes the dialog, while a missing network leaves it
     * open.
     */
    private void saveTip() {
        boolean isUnChange = checkIsUnChange();
        if (isUnChange) {
            if (isEdit && TextUtils.isEmpty(mDishImg)) {
                toast("请添加菜的图片");
                return;
            }

            doFinish();
            return;
        }

        mTipDialog = UiUtil.showTipTwoBtnDialog(getContext(), "确认保存", "是否确认保存？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean validFlag = validityCheck();
                if (!validFlag) {
                    hideConfirmDialog();
                    return;
                }

                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }

                doTaskEditSpecialty();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideConfirmDialog();
                doFinish();
            }
        });

        mTipDialog.show();
    }

    /**
     * 直接判断控件值看数据是否更改
     */
    private boolean checkIsUnChange() {
        // Reordering images always counts as a change. Otherwise it compares the widgets against
        // mDishDetails, creating an empty DishDetails when none is loaded.
        if (isSetFirstImage) {
            return false;
        }

        if (mDishDetails == null) {
            mDishDetails = new DishDetails();
        }

        // This comparison has side effects. It refreshes mDishImg, mDishName, mDishPrice and
        // mDishStock from the widgets, and turns null tags and ids into "".
        String distr = mDishDiscribeET.getText().toString();
        mDishImg = getDishImgStr();

        if (mDishTag == null) {
            mDishTag = "";
        }

        if (mDishFeatureIDs == null) {
            mDishFeatureIDs = "";
        }

        mDishName = mDishNameET.getText().toString();
        mDishPrice = mDishPriceET.getText().toString();
        mDishStock = mDishStockET.getText().toString();

        boolean isimgchange = TextUtil.isImgUrlsChange(mDishImg, mDishDetails.getImage_url());
        Logger.i(TAG, "" + isimgchange);
        boolean isLabelUnChange = mIsOnlyRecommendLabels ? true : mDishFeatureIDs
                .equals(mDishDetails.getDishFeatureIDs());
        if (mDishDetails == null) {
            mDishDetails = new DishDetails();
        }

        boolean isUnChange = !isimgchange && isCategoryUnChange && !isEditFoodMaterial
                && isFeatrueUnChange
                && mDishTypeID.equals(mDishDetails.getDishTypeId()) && mDishName.equals(mDishDetails.getName())
                && mDishPrice.equals(mDishDetails.getPrice()) && mDishStock.equals(mDishDetails.getDaily_stock()) &&
                distr.equals(mDishDetails.getDescription() == null ? "" : mDishDetails.getDescription()) &&
                isLabelUnChange &&
                mDishTag.equals(mDishDetails.getTags());

        // The box fee is compared last, after formatting the loaded fee the same way mBoxFeeStr is
        // formatted.
        if (isUnChange) {
            String boxFee = FloatUtils.floatFormat(mDishDetails.getBox_fee());
            isUnChange = mBoxFeeStr.equals(boxFee);
        }
        return isUnChange;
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
     * Reloads the dish details only when editing and a network is present. The add screen has
     * nothing to reload.
     */
    protected void refresh() {
        if (isEdit && NetUtil.hasNetWork()) {
            UiUtil.hideSoftInput(this);
            doTaskGetDishDetails();
        }
    }

    /**
     * The position comes from the viewer, which received URLs in widget order, so it is also the
     * widget index.
     */
    private void deleteImage(int position) {
        mImagesLL.removeViewAt(position);
    }

    /**
     * 把指定位置的图片与第一张交换
     *
     * @param position 要成为第一张的图片位置
     */
    private void setFirstImage(int position) {
        // Swaps the beans of widget 0 and widget position, not the views. For example, position 2
        // moves the third image first and the first image to the third slot. Position 0 or less
        // changes nothing.
        if (position <= 0) {
            return;
        }

        isSetFirstImage = true;
        DIYUploadDishIV oldFirstDUIV = (DIYUploadDishIV) (mImagesLL.getChildAt(0));
        DIYUploadDishIV newFirstDUIV = (DIYUploadDishIV) (mImagesLL.getChildAt(position));
        UploadIVBean oldFirstBean = oldFirstDUIV.getBean();
        UploadIVBean newFirstBean = newFirstDUIV.getBean();
        oldFirstDUIV.setBean(newFirstBean);
        newFirstDUIV.setBean(oldFirstBean);
    }

    /**
     * The editable viewer is opened for a result so that delete and set-first come back under
     * SHOW_IMG_REQUEST.
     */
    private void imageBrower(int position, String urls[]) {
        Intent intent = new Intent(AddSpecialtyActivity.this, ShowImageActivity.class);
        intent.putExtra("usercomment", false);
        intent.putExtra("singleimg", urls.length == 1);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivityForResult(intent, SHOW_IMG_REQUEST);
    }

    /**
     * 加载网络图片不需要显示设置为第一张的按钮
     */
    private void imageBrower(int position, String urls[], boolean isLocked) {
        // Started without a result, so locked server images cannot be deleted or reordered from
        // here.
        Intent intent = new Intent(AddSpecialtyActivity.this, ShowImageActivity.class);
        intent.putExtra("isHideSetFirstBtn", isLocked);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Every widget deletes its temp file before the screen finishes. Each exit path used here goes
     * through doFinish.
     */
    @Override
    public void doFinish() {
        int count = mImagesLL.getChildCount();

        for (int i = 0; i < count; i++) {
            DIYUploadDishIV duiv = (DIYUploadDishIV) (mImagesLL.getChildAt(i));
            duiv.deleteTempFile();
        }

        super.doFinish();
    }

    /**
     * Returns if the dialog is already showing. The first tap without a sample URL only requests
     * it, and the reply just stores mDishSample, so the dialog opens on a later tap.
     */
    private void showDishSample() {
        if (mDishSampleDialog != null && mDishSampleDialog.isShowing()) {
            return;
        }

        if (mDishSample == null || TextUtils.isEmpty(mDishSample.getSample_url())) {
            doTaskGetDishSample();
            return;
        }
        mDishSampleDialog = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy,
                R.layout.dialog_dishsample, R.drawable.placeholder_distsimple2);
        mDishSampleDialog.setBackCancel(true);
        mDishSampleDialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDishSampleDialog != null && mDishSampleDialog.isShowing()) {
                    mDishSampleDialog.cancel();
                    mDishSampleDialog = null;
                }
            }
        });
        mDishSampleDialog.setSimpleImage(mDishSample.getSample_url());
        mDishSampleDialog.show();
    }

    /**
     * Closes any tip dialog and sends the values last snapshotted by validityCheck or
     * checkIsUnChange. Adding sends type "3", while editing sends the loaded dish's type, so
     * mDishDetails must be loaded. The request goes to addSmallDish, editSpecialty or
     * addSpecialty.
     */
    private void doTaskEditSpecialty() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.cancel();
            mTipDialog = null;
        }

        showProgressDialog(false);

        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("type", !isEdit ? "3" : mDishDetails.getType());
        urlParams.put("dish_activity_id", TextUtils.isEmpty(mDishActivityId) ? "" : mDishActivityId);
        urlParams.put("image_url", mDishImg == null ? "" : mDishImg);
        urlParams.put("ori_image_url", getOriDishImgStr());

        urlParams.put("name", mDishName);
        urlParams.put("price", mDishPrice);
        urlParams.put("dish_type", mDishTypeID);
        urlParams.put("daily_stock", mDishStock);
        urlParams.put("category", mCategoryID);
        urlParams.put("query_id", mQueryId);
        urlParams.put("volume", mVolume);
        urlParams.put("boxPrice", mBoxFeeStr);

        String estimatedTime = "";
        String material = "";
        String isNeedBook = "0";
        // Without recipe data, or with empty recipe fields, the cooking time and material go out
        // as "" and tmr_only as "0".
        if (mRecipeVO != null) {
            if (!TextUtils.isEmpty(mRecipeVO.cookTime)) {
                estimatedTime = mRecipeVO.cookTime;
            }
            if (!TextUtils.isEmpty(mRecipeVO.material)) {
                material = mRecipeVO.material;
            }
            if (mRecipeVO.isNeedBook) {
                isNeedBook = "1";
            } else {
                isNeedBook = "0";
            }
        }
        urlParams.put("tmr_only", isNeedBook);
        urlParams.put("cooking_time", estimatedTime);
        urlParams.put("material", material);

        // Description, features and source are sent only when they are not empty.
        if (!TextUtils.isEmpty(mDishDiscribe)) {
            urlParams.put("description", mDishDiscribe);
        }

        String dishFeatures = getDishFeatures();
        if (!TextUtils.isEmpty(dishFeatures)) {
            urlParams.put("feature", dishFeatures);
        }

        Logger.e(TAG, urlParams.toString());

        if (!TextUtils.isEmpty(source)) {
            urlParams.put("source", source);
        }

        if (isEdit) {
            if (isCopyLittle) {
                urlParams.put("parent_id", mSpecialtyId);
                DishApi.addSmallDish(urlParams, this);// 复制添加小碗菜
            } else {
                urlParams.put("dish_id", mSpecialtyId);
                DishApi.editSpecialty(urlParams, this);
            }
        } else {
            DishApi.addSpecialty(urlParams, this);
        }

        Logger.i(TAG, urlParams.toString());
    }

    /**
     * Hiding and then showing the progress dialog leaves a single spinner. A small-bowl copy asks
     * for the small variant of the dish.
     */
    private void doTaskGetDishDetails() {
        hideProgressDialog();
        showProgressDialog(false);

        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_id", mSpecialtyId);
        if (isCopyLittle) {
            urlParams.put("dish_type", "small");
        }
        DishApi.getDishDetails(urlParams, this);
        Logger.i(TAG, urlParams.toString());

    }

    /**
     * Closes the confirmation and sends the delete. The ddeleteDish reply marks the list for
     * refresh and closes the screen.
     */
    private void doTaskDeleteDish() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.cancel();
            mTipDialog = null;
        }

        showProgressDialog(false);

        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_id", mSpecialtyId);
        DishApi.deleteDish(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    /**
     * Closes any tip dialog, shows progress and requests DishApi.changeDishType for this dish.
     */
    private void doTaskChangeDish() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.cancel();
            mTipDialog = null;
        }

        showProgressDialog(false);

        HashMap<String, String> urlParams = new HashMap<String, String>(2);
        urlParams.put("dish_id", mSpecialtyId);
        DishApi.changeDishType(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    /**
     * 正常获取菜品示例图片
     */
    private void doTaskGetDishSample() {
        // The sample request carries no parameters, and the progress dialog is hidden right after
        // sending.
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        DishApi.getDishSample(urlParams, this);
        Logger.i(TAG, urlParams.toString());
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /**
     * 合理定价:获取建议售卖价格
     */
    private void doTaskGetSuggestPrice(String dishname) {
        // Sends the name with an empty type. The reply sets mSuggestedPriceFloat and the price
        // hint, and an empty reply resets the hint in onNoData.
        HashMap<String, String> urlParams = new HashMap<String, String>(2);
        urlParams.put("dish_name", dishname);
        urlParams.put("type", "");
        DishApi.getSuggestPrice(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    /**
     * 获取推荐标签
     */
    private void doTaskGetRecommendLabels(String dishname) {
        // The reply fills mQueryId and, before the user saves, the feature names and ids.
        HashMap<String, String> urlParams = new HashMap<String, String>(2);
        urlParams.put("dish_name", dishname);
        DishApi.getRecommendLabels(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    /**
     * Requests the dish type list behind a progress dialog.
     */
    private void doTaskGetDishTypeList() {
        showProgressDialog(false);
        DishApi.getDishTypeList(this);
    }

    /**
     * With no network it re-enables the approval-demand link. Otherwise 0 requests the set-meal
     * explainer URL and 1 requests all H5 URLs.
     */
    private void doTaskGetJumpUrl(int i) {
        if (!NetUtil.hasNetWork()) {
            mDishApprovalDemandTV.setClickable(true);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            if (i == 0) {
                DishApi.getWhatisTaocan(this);
            } else if (i == 1) {
                SettingApi.getAllH5Url(this);
            }
        }
    }

    /**
     * Resets the progress dialog and requests the dish check requirements page URL.
     */
    private void doTaskGetDishCheckDemandUrl() {
        hideProgressDialog();
        showProgressDialog(false);
        DishApi.getDishCheckDemand(this);
    }

    /**
     * The dgetDescriptionSample reply opens the sample page, or does nothing when it is missing.
     */
    private void doTaskGetDescriptionSample() {
        DishApi.getDescriptionSample(this);
    }

    /**
     * Handles each reply by task id. Successful add, copy, edit and delete replies set
     * ManagerDishActivity.OS_TYPE and close the screen. The H5 URL replies open web pages, and the
     * rest fill fields.
     */
    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        String data = null;
        switch (taskId) {
            case DishApi.task.getStaticInfo:
                // The box fee list is built only when the static info carries a box_price range.
                StaticInfo staticInfo = JSONUtil.json2Object(message.getResult(), StaticInfo.class);
                if (staticInfo != null && staticInfo.box_price !=null){
                    initBoxFee(staticInfo);
                }
                break;
            case DishApi.task.daddDish:
                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_ADD_DISH;
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("添加菜品成功");
                doFinishWithResult();
                break;
            case DishApi.task.dgetSuggestPrice:
                Logger.w(TAG, message.toString());
                // Code "0" stores the suggested price and shows it in the price hint. Codes "-1",
                // "1" and "2" fall back to a generic pricing hint.
                if (message.getCode().equals("0")) {
                    data = message.getResult();
                    SuggestedPrice suggestedPrice = JSONUtil.json2Object(data, SuggestedPrice.class);
                    mSuggestedPriceFloat = TextUtil.getFloatFromString(suggestedPrice.getSuggested_price());
                    mDishPriceET.setHint("平台平均价为" + suggestedPrice.getSuggested_price());
                } else if ("-1".equals(message.getCode()) || "1".equals(message.getCode())
                        || "2".equals(message.getCode())) {
                    mDishPriceET.setHint("合理定价，更受欢迎哦");
                }
                UiManager.hideProgressDialog(mMyProgressDialog);
                break;
            case DishApi.task.dgetWhatisTaocan:
                mDishApprovalDemandTV.setClickable(true);
                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                data = message.getResult();
                AllH5Url allH5Url = JSONUtil.json2Object(data, AllH5Url.class);
                if (allH5Url != null && !TextUtils.isEmpty(allH5Url.getSet_meal_url())) {
                    WebViewVO whatIsShuangPingWebViewVO = WebViewVO.getLoadUrlVO("什么是双拼", allH5Url.getSet_meal_url());
                    NavigateManager.startWebView(this, whatIsShuangPingWebViewVO);
                }
                break;
            case DishApi.task.dgetDishCheckDemand:
                hideProgressDialog();
                data = message.getResult();
                AllH5Url allH5Url10 = JSONUtil.json2Object(data, AllH5Url.class);
                if (allH5Url10 != null && !TextUtils.isEmpty(allH5Url10.getDish_check_url())) {
                    WebViewVO dishCkeckDemandVO = WebViewVO.getLoadUrlVO("菜品审核要求", allH5Url10.getDish_check_url());
                    NavigateManager.startWebView(this, dishCkeckDemandVO);
                }
                break;
            case DishApi.task.dgetDescriptionSample:
                data = message.getResult();
                KitchenTip kitchenTip = JSONUtil.json2Object(data, KitchenTip.class);
                if (kitchenTip == null || kitchenTip.getDishDescriptionSample() == null) {
                    return;
                }
                NavigateManager.startWebView(this, WebViewVO.getLoadUrlVO("", kitchenTip.getDishDescriptionSample()));
                break;

            case DishApi.task.dgetRecommendLabels:// 获取推荐标签
                data = message.getResult();
                RecommendLabelList labelList = JSONUtil.json2Object(data, RecommendLabelList.class);
                // The query id is stored on every reply. Labels overwrite the current ones only
                // before the user presses save, and the result is still marked as
                // recommendation-only.
                if (labelList != null && !labelList.isEmpty()) {
                    mQueryId = labelList.getQuery_id();
                    if (!isSave) {
                        mDishFeature = labelList.getLabels();
                        mDishFeatureIDs = labelList.getLabelIds();
                        isSave = false;
                    }
                    mIsOnlyRecommendLabels = true;
                    updateDishFeatureFlowLayout();
                }
                break;
            case DishApi.task.dgetDishSample:
                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                data = message.getResult();
                mDishSample = JSONUtil.json2Object(data, DishSample.class);
                break;
            case DishApi.task.dgetDishDetails:
                // 设置数据
                data = message.getResult();
                // The parsed details replace mDishDetails, which becomes the baseline for
                // checkIsUnChange. If parsing yields nothing, the form is left as it is.
                mDishDetails = JSONUtil.json2Object(data, DishDetails.class);
                if (mDishDetails == null) {
                    hideProgressDialog();
                    return;
                }
                fillData();
                hideProgressDialog();
                break;
            // OS_TYPE is only overwritten while it is at or below OS_ADD_DISH, so a higher value
            // set earlier is kept. A new category records a category change instead of a plain
            // update.
            case DishApi.task.deditDish: {
                // 保存

                if (ManagerDishActivity.OS_TYPE <= ManagerDishActivity.OS_ADD_DISH) {
                    if (isCategoryUnChange) {
                        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_UPDATE_DISH;
                    } else {
                        ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_CHANGE_DISH_CATEGORY;
                    }
                }

                doFinish();
                break;
            }
            case DishApi.task.ddeleteDish:

                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_DELETE_DISH;

                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("删除成功");
                doFinish();
                break;
            case ADD_SPECIALTY_SUCCESS:
                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_ADD_DISH;
                toast("添加成功");
                doFinishWithResult();
                break;
            case DishApi.task.addSmallDish: // 复制菜品成功
                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_ADD_DISH;

                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("复制小碗菜成功");
                doFinishWithResult();
                break;
            case HJCFKApi.task.pgetAllH5Url:
                mDishApprovalDemandTV.setClickable(true);
                data = message.getResult();
                AllH5Url allH5Url9 = JSONUtil.json2Object(data, AllH5Url.class);
                if (allH5Url9 != null && !TextUtils.isEmpty(allH5Url9.getPhoto_help())) {
                    WebViewVO photoSkillWebViewVO = WebViewVO.getLoadUrlVO("拍照技巧", allH5Url9.getPhoto_help());
                    NavigateManager.startWebView(this, photoSkillWebViewVO);
                    Logger.i(TAG, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Steps from min to max by scale, formatting each amount with FloatUtils.floatFormat. For
     * example, min 0, max 1 and scale 0.5 give three entries. Each entry gets "元" added, and the
     * entry equal to mBoxFeeStr becomes fullDefault.
     */
    private void initBoxFee(StaticInfo staticInfo) {
        StaticInfo.BoxPriceBean boxPrice  = staticInfo.box_price;
        values1= new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        for (double i = boxPrice.min;i <= boxPrice.max;i+=boxPrice.scale){
            buffer.append(FloatUtils.floatFormat(i));
            buffer.append(",");
        }

        String[] str = buffer.toString().split(",");
        for (int i= 0; i < str.length;i++ ){
            if (mBoxFeeStr.equals(str[i])){
                 fullDefault = i ;
            }
            values1.add(str[i]+"元");
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case DishApi.task.dgetSuggestPrice:
                mDishPriceET.setHint("合理定价，更受欢迎哦");
                break;
            default:
                break;
        }
    }

    /**
     * Set by the save button and read by the recommended-label reply.
     */
    private boolean isSave;

    /**
     * Returns FAST_ADD_RESULT_CODE to the launching screen with "isFastAdd" copied from
     * isShowTips. Without an intent it just finishes.
     */
    private void doFinishWithResult() {
        Intent intent = getIntent();
        if (intent == null) {
            doFinish();
            return;
        }

        intent.putExtra("isFastAdd", isShowTips);
        setResult(FAST_ADD_RESULT_CODE, intent);
        doFinish();
    }

    /**
     * The system back key goes through the same change check and save prompt as the title bar.
     */
    @Override
    public void onBackPressed() {
        saveTip();
    }

    /**
     * Writes the same keys that initView reads on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putStringArrayList("mImgPathes", mImgPathes);
        savedInstanceState.putBoolean("isedit", isEdit);
        savedInstanceState.putBoolean("isonsell", isOnSell);
        savedInstanceState.putBoolean("isShowTips", isShowTips);
        savedInstanceState.putString("dishid", mSpecialtyId);
        savedInstanceState.putString("dish_activity_id", mDishActivityId);
        savedInstanceState.putString("categoryid", mCategoryID);
        savedInstanceState.putString("categoryname", mCategoryName);
        savedInstanceState.putSerializable("dishInfo", mDishDetails);
        savedInstanceState.putBoolean("isCopyLittle", isCopyLittle);
        savedInstanceState.putString("source", source);

        super.onSaveInstanceState(savedInstanceState);
        Log.e(TAG, "onSaveInstanceState");
    }

    /**
     * Runs after onCreate, so it puts the saved image paths back after initView cleared them.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImgPathes = savedInstanceState.getStringArrayList("mImgPathes");
        Log.e(TAG, "onRestoreInstanceState");
    }

    /**
     * Cancelled results are ignored for every request. The branches then update the field that
     * belongs to each picker and flag the change for checkIsUnChange.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Activity.RESULT_CANCELED == resultCode) {
            return;
        }
    	/*
    	 * 选择菜分类
    	 */
        if (NavigateManager.RESULT_CHOOSE_CATEGORY == requestCode && null != intent) {
            // A null id becomes "" before it is compared with the loaded baseline.
            CategoryVO categoryVO = intent.getParcelableExtra("CHOOSE_CATEGORY");
            if (categoryVO.categoryId == null) {
                categoryVO.categoryId = "";
            }

            // isCategoryUnChange reflects whether the picked category differs from the loaded one.
            isCategoryUnChange = categoryVO.categoryId.equals(mLoadedCategoryID);
            mCategoryID = categoryVO.categoryId;
            mCategoryName = categoryVO.categoryName;
            mDishCategoryTV.setText(categoryVO.categoryName);
        } else if (1002 == requestCode && null != intent) { //选择菜特色
            // Missing extras become "" so the comparisons below work. The change flag compares
            // against the current values, so picking the same labels twice in a row sets it back
            // to true.
            String dishFeature = intent.getStringExtra("SELECT_LABELS");
            String dishFeatureIDs = intent.getStringExtra("SELECT_LABEL_IDS");
            String dishTag = intent.getStringExtra("ADD_CUSTOM_LABELS");

            if (dishFeature == null) {
                dishFeature = "";
            }
            if (dishFeatureIDs == null) {
                dishFeatureIDs = "";
            }
            if (dishTag == null) {
                dishTag = "";
            }

            isFeatrueUnChange = dishFeature.equals(mDishFeature) &&
                    dishFeatureIDs.equals(mDishFeatureIDs) &&
                    dishTag.equals(mDishTag);
             mDishFeature = dishFeature;
             mDishFeatureIDs = dishFeatureIDs;
             mDishTag = dishTag;
             // Manual labels make checkIsUnChange compare label ids with the loaded ones.
             mIsOnlyRecommendLabels = false;
             updateDishFeatureFlowLayout();
        } else if (requestCode == REQUEST_CODE_UPDATE_PIC) {
            if (resultCode == Activity.RESULT_OK) {
                // The new image goes before the trailing empty slot. For example, with [A, slot]
                // the index is 1. Any other result shows the editor's error message.
                String imagepath = intent.getStringExtra("image-path");
                String oriimgpath = intent.getStringExtra("ori-image-path");
                int index = mImagesLL.getChildCount() - 1;
                addUploadImgWidget(false, imagepath, false, index, oriimgpath);
            } else {
                // 显示返回的错误信息
                String errorMsg = intent.getStringExtra("error_msg");
                toast(errorMsg);
            }
        } else if (requestCode == NavigateManager.RESULT_CHOOSE_DISH_TYPE) { //菜品类型
            // The picked type name and id replace the current ones, and a missing id becomes "".
            String typeName = intent.getStringExtra("CHOOSE_DISH_TYPE");
            String typeId = intent.getStringExtra("CHOOSE_DISH_TYPE_ID");

            mDishTypeName = typeName;
            if (typeId == null) {
                typeId = "";
            }
            mDishTypeID = typeId;
            mDishTypeNameTV.setText(mDishTypeName);
        } else if (requestCode == NavigateManager.RESULT_SET_RECIPE && null != intent) { //编辑菜谱
            // Any recipe result counts as a change, even when no RecipeVO came back.
            RecipeVO recipeVO = intent.getParcelableExtra("SET_RECIPE");
            if (recipeVO != null) {
                mRecipeVO = recipeVO;
            }
            isEditFoodMaterial = true;
        } else {
            switch (requestCode) {
                case SHOW_IMG_REQUEST: {
                    if (intent == null) {
                        return;
                    }
                    // A delete takes precedence over set-first, and a set-first position of 0 is
                    // ignored because that image is already first.
                    Bundle b = intent.getBundleExtra("addspecialty_bundle");
                    int del_position = b.getInt("del_position", -1);
                    int setfirst_position = b.getInt("setfirst_position", -1);

                    if (del_position != -1) { // 删除图片
                        deleteImage(del_position);
                        return;
                    }
                    if (setfirst_position != -1 && setfirst_position != 0) { // 设为第一张
                        setFirstImage(setfirst_position);
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 9001) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toast("已经获取打开相机功能");
            } else {
                toast("请在设置中开启打开相机的权限");
            }
        } else {
            if (requestCode == 9002) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toast("已经获取SD卡写权限");
                } else {
                    toast("请在设置中开启打开SD卡的写入权限");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Cancels and clears mTipDialog when it is showing.
     */
    private void hideConfirmDialog() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.cancel();
            mTipDialog = null;
        }
    }

    @Override
    public void onNumberPickerClick(int type, int pickerValue) {
    }

    @Override
    public void OnItemSelected(String s, int seletion) {
        mBoxFeeText.setText(s.replace("元", "元/份"));
        String box = mBoxFeeText.getText().toString();
        if (!TextUtils.isEmpty(box)) {
            mBoxFeeStr=box.split("元")[0];
        }
        fullDefault = seletion;
    }
}
