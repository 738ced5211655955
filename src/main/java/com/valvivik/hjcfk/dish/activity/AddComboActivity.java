/*
 * Screen for adding a new combo meal for a given number of people, or editing or deleting an
 * existing one. On create it binds the views, wires the listeners, then reads the intent extras;
 * in edit mode it loads the combo from the server, and fillData copies the result into the form.
 * Saving always runs getUIData first, through validityCheck or checkIsUnChange, because
 * doTaskAddCombo sends the field copies that getUIData fills. Server replies come back through
 * onSuccess, keyed by task id. Child results (image editor, image viewer, label picker) come back
 * through onActivityResult, keyed by request code.
 */
package com.valvivik.hjcfk.dish.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.dish.model.DishSample;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.other.fragment.PicModeSelectDialogFragment;
import com.valvivik.hjcfk.other.model.AllH5Url;
import com.valvivik.hjcfk.other.model.UploadIVBean;
import com.valvivik.hjcfk.setting.api.SettingApi;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.DIYUploadDishIV;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MySelectedLabelItem;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.SwitchButton;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;
import com.valvivik.hjcfk.view.layout.FlowLayout1;

import java.util.HashMap;

/**
 * 类描述： 外卖商家App：添加小饭桌界面(/发布)
 */
public class AddComboActivity extends BaseActivity implements PicModeSelectDialogFragment.IPicModeSelectListener,
        DIYUploadDishIV.DIYUploadIVDelegate {

    private TextView mAddComboPhotoTipTV, mDishApprovalDemandTV;
    private LinearLayout mImagesLL;
    private SwitchButton mIsNeedBookSB;
    private RelativeLayout mDishLabelsRL;
    private FlowLayout1 mSelectedLabelsFL;
    private TextView mSelectedLabelTipTV;
    /**
     * Labels currently shown, split on '*' from mDishFeature and mDishTag; handed to the label
     * picker so it can show the current selection.
     */
    private String[] featuresArr;
    private EditText mComboPriceET, mComboStockET;
    private Button mDeleteBtn;
    private Dialog mConfirmBackDialog;
    private Dialog mConfirmDeleteDialog;
    private RelativeLayout mApprovalRejectRL;
    private TextView mRejectResonTV;

    /**
     * Form values copied by getUIData and sent by doTaskAddCombo; mComboImgUrl is the server URL
     * of the first image widget, or "" when it has none.
     */
    private String mComboStock, mComboPrice, mComboImgUrl;
    /**
     * Label names (split on '*' for display), their IDs, and custom tags; set from server data in
     * fillData or from the label picker result in onActivityResult.
     */
    private String mDishFeature, mDishTag, mDishFeatureIDs;
    /**
     * "1" when the combo can only be booked in advance, else "0"; sent as tmr_only.
     */
    private String mIsNeedBook = "0";
    private MyFullScreenDialog mDishSampleDialog;

    // 判断是编辑还是新增
    private boolean isEdit = false;
    // 标识是否为上架状态
    private boolean isOnSell = false;
    // 小饭桌信息ID
    private String mComboId;
    // 人数
    private int volume;
    // 小饭桌的详细信息
    private DishDetails mComboInfo;

    /**
     * Request code for EditDishImageActivity; its image path is read back in onActivityResult.
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 1;
    final String url = HJCFKApi.api.uploadImgUrl;

    /**
     * Request code for ShowImageActivity; its result may carry a position to delete.
     */
    private static final int SHOW_IMG_REQUEST = 1111;

    private DishSample mDishSample;

    private static final int ADD_COMBO_SUCCESS = 1001;
    private static final int GET_COMBOINFO_SUCCESS = 1002;
    private static final int ALERT_COMBOINFO_SUCCESS = 1003;
    private static final int DOWNLOAD_SUCCESS = 1004;

    private static final int ADD_COMBO_FAIL = 1101;
    private static final int GET_COMBOINFO_FAIL = 1102;
    private static final int ALERT_COMBOINFO_FAIL = 1103;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcombo);
        // Views must be bound before initListener and initData run, since both use them right
        // away.
        initView();
        initListener();
        initData();
    }

    /** 初始化视图组件 */
    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mAddComboPhotoTipTV = (TextView) findViewById(R.id.tv_addphotostip);
        mDishApprovalDemandTV = (TextView) findViewById(R.id.tv_dishapprovaldemand);
        mImagesLL = (LinearLayout) findViewById(R.id.ll_images);
        mIsNeedBookSB = (SwitchButton) findViewById(R.id.sbtn_isneedbook);
        mDishLabelsRL = (RelativeLayout) findViewById(R.id.rl_dishlabels);
        mSelectedLabelsFL = (FlowLayout1) findViewById(R.id.fl_selectedlabels);
        mSelectedLabelTipTV = (TextView) findViewById(R.id.tv_selectlabeltip);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mApprovalRejectRL = (RelativeLayout) findViewById(R.id.rl_approvalreject);
        mRejectResonTV = (TextView) findViewById(R.id.tv_rejectreson);
        mComboPriceET = (EditText) findViewById(R.id.et_comboprice);
        mComboStockET = (EditText) findViewById(R.id.et_dishesstock);
        mDeleteBtn = (Button) findViewById(R.id.btn_left);

        // Shows or hides the no-network tip to match connectivity at start.
        isNetWorkOK(NetUtil.hasNetWork());
        // The sample is fetched up front so showDishSample can open it immediately; onSuccess only
        // stores the reply.
        doTaskGetDishSample(); // 获取拍摄样板
    }

    /** 初始化监听事件 */
    private void initListener() {
        // The title back button and the hardware back key both go through saveTip.
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        });

        // Title right button: in edit mode it reads "保存" and runs complete; in add mode it has no
        // text and shows the photo sample.
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }

                if (isEdit) {
                    complete();
                } else {
                    showDishSample(); // 显示拍摄样板
                }
            }
        });

        // Stock is filtered only when the field loses focus; getUIData filters it again in case
        // focus never left.
        mComboStockET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String oriStr = mComboStockET.getText().toString();
                    String filterStr = TextUtil.stringFilter(oriStr);

                    if (!oriStr.equals(filterStr)) {
                        mComboStockET.setText(filterStr);
                    }
                    // Moves the cursor to the end after any rewrite.
                    mComboStockET.setSelection(mComboStockET.length());// 光标定位
                }
            }
        });

        // Price is filtered on every edit. setText re-enters this watcher, and the loop ends once
        // the filter returns its input unchanged.
        mComboPriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String oriStr = mComboPriceET.getText().toString();
                String filterStr = TextUtil.firstZeroFilter(oriStr);

                if (!oriStr.equals(filterStr)) {
                    mComboPriceET.setText(filterStr);
                }
                mComboPriceET.setSelection(mComboPriceET.length());// 光标定位
            }
        });

        mIsNeedBookSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the flag in step with the switch; getUIData and doTaskAddCombo also
                // re-read the switch directly.
                mIsNeedBook = isChecked ? "1" : "0";
            }
        });
        // These clicks are dispatched by view id in onClick.
        mDishApprovalDemandTV.setOnClickListener(this);
        mDishLabelsRL.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    /** 初始化数据 */
    private void initData() {
        // Extras: isedit, isonsell, dishid (the combo id sent to the server), volume and dishname
        // (used as the edit title).
        isEdit = getIntent().getBooleanExtra("isedit", false);
        isOnSell = getIntent().getBooleanExtra("isonsell", false);
        mComboId = getIntent().getStringExtra("dishid");
        volume = getIntent().getIntExtra("volume", 2);
        String dishname = getIntent().getStringExtra("dishname");

        // The first widget is the empty placeholder. Later images are inserted before the last
        // child, so the placeholder stays at the end and getComboImageUrl can always read child 0.
        addUploadImgWidget(false, null, false); // 添加一个初始图片控件

        mAddComboPhotoTipTV.setText(volume + "人小饭桌图片");
        if (isEdit) {
            mMyTitleLayout.setTitle(dishname);
        } else {
            mMyTitleLayout.setTitle("添加" + volume + "人小饭桌");
        }
        // In add mode the title button has empty text, so saving happens through btn_left instead.
        mMyTitleLayout.setEditBtnText(isEdit ? "保存" : "");
        mIsNeedBookSB.setChecked(false); // 「是否仅支持预订」默认关闭

        String dishapprovaldemandhtml = "<u><font color='#F27243'>《菜品审核要求》</font></u>";
        mDishApprovalDemandTV.setText(Html.fromHtml(dishapprovaldemandhtml));

        // btn_left is a grey "删除" (delete) button in edit mode and a red "保存" (save) button in add
        // mode.
        mDeleteBtn.setBackgroundResource(isEdit ? (R.drawable.bg_grayline_normal) : (R.drawable.xml_basered_btn));
        mDeleteBtn.setText(isEdit ? "删除" : "保存");
        mDeleteBtn.setTextColor(isEdit ? C.Color.T_GREY : C.Color.T_WHITE);

        mComboPriceET.setHint("请输入" + volume + "人小饭桌价格");
        mComboStockET.setHint("请输入" + volume + "人小饭桌库存");

        // Edit mode loads server data; delete is offered only while the combo is not on sale.
        if (isEdit) {
            UiUtil.hideSoftInput(this); // 收起输入法键盘
            doTaskGetComboInfo(); // 获取当前的小饭桌信息
            if (!isOnSell) {
                mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteBtn.setVisibility(View.GONE);
            }
        } else {
            mDeleteBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fetches the H5 URL list; onSuccess opens the photo-tips page from it.
            case R.id.tv_takephotoskill: // 拍照技巧
                doTaskGetJumpUrl();
                break;
            case R.id.tv_dishapprovaldemand: // (菜品)审核要求
                doTaskGetDishCheckDemandUrl();
                break;
            // In add mode this button saves; in edit mode it deletes after confirmation.
            case R.id.btn_left: // 编辑状态则为「删除」,非编辑状态则为「保存」
                if (!NetUtil.hasNetWork()) {
                    toast("网络错误");
                    return;
                }

                if (!isEdit) { // 新增添加
                    // validityCheck also fills the field copies that doTaskAddCombo sends.
                    if (validityCheck()) {
                        doTaskAddCombo();
                    }
                    return;
                }

                // 删除小饭桌
                mConfirmDeleteDialog = UiUtil.showTipTwoBtnDialog(getContext(), "确定删除这个小饭桌吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doTaskDeleteCombo();
                    }
                });
                mConfirmDeleteDialog.show();
                break;
            // Opens the label picker with at most 5 labels and the current selection. Its reply is
            // read under request code 1002 in onActivityResult.
            case R.id.rl_dishlabels: // 选择标签，结果在onActivityResult的1002中读取
                Intent i = new Intent(getContext(), DishLabelsActivity.class);
                Bundle b = new Bundle();
                b.putInt("labeltype", 1004);
                b.putInt("maxLabelNum", 5);
                b.putString("fromClazz", AddComboActivity.class.getName());
                b.putStringArray("featuresArr", featuresArr);
                i.putExtras(b);
                startActivityForResult(i, 1002);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Hiding the load bar also hides the no-network tip and the progress dialog.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /** 填写数据 */
    protected void fillData() {
        // Only runs after a server reply was parsed into mComboInfo.
        if (mComboInfo != null) {
            // 已加载到小饭桌信息，按编辑状态处理
            isEdit = true;

            if (mComboInfo.isShowRejectReason()) { // 是否有拒绝原因
                mApprovalRejectRL.setVisibility(View.VISIBLE);
                mRejectResonTV.setText(mComboInfo.getRefusal_reason());
            } else {
                mApprovalRejectRL.setVisibility(View.GONE);
            }

            // 图片信息
            String imgurl = mComboInfo.getImage_url();
            // A relative path (one without "http") gets the server image base URL prefixed before
            // it is shown.
            if (imgurl != null && !TextUtils.isEmpty(imgurl)) {
                if (!imgurl.contains("http")) {
                    imgurl = HJCFKApi.api.serverImgBaseUrl + imgurl; // 补全图片地址
                }
                boolean isLocked = mComboInfo.isImgLocked();
                // The two-argument overload inserts before the placeholder. With one child it
                // inserts at index 0, so the loaded image becomes the first widget.
                addUploadImgWidget(isLocked, imgurl); // 添加图片的控件
            }
            // The server volume replaces the intent value; it is used in the tip text and sent on
            // save.
            volume = TextUtil.getIntFromString(mComboInfo.getVolume());
            mAddComboPhotoTipTV.setText(mComboInfo.getVolume() + "人小饭桌图片");

            mComboPriceET.setText(mComboInfo.getPrice());
            mComboStockET.setText(mComboInfo.getDaily_stock());

            mIsNeedBook = mComboInfo.getTmr_only();
            // Switch is on only for exactly "1"; a null or any other value leaves it off.
            mIsNeedBookSB.setChecked("1".equals(mIsNeedBook));

            // 特色和标签
            mDishFeature = mComboInfo.getDishFeature();
            mDishFeatureIDs = mComboInfo.getDishFeatureIDs();
            mDishTag = mComboInfo.getTags();
            // Redraws the labels, then enables or disables the label area as the server data
            // allows.
            updateDishFeatureFlowLayout(); // 标签显示
            setLabelsEditable(mComboInfo.canEditLabels());
        }
    }

    /** 设置标签是否可编辑 */
    private void setLabelsEditable(boolean b) {
        mSelectedLabelsFL.setEnabled(b);
    }

    /** 更新标签的FlowLayout */
    private void updateDishFeatureFlowLayout() {
        // Both empty clears the labels and shows the tip. For example, feature "A*B" and tag "C"
        // join to "A*B*C" and split into three labels.
        if (TextUtils.isEmpty(mDishFeature) && TextUtils.isEmpty(mDishTag)) {
            featuresArr = null;
            mSelectedLabelsFL.removeAllViews();
            mSelectedLabelTipTV.setVisibility(View.VISIBLE);
        } else {
            String tempstr;
            if (TextUtils.isEmpty(mDishFeature)) {
                tempstr = mDishTag;
            } else if (TextUtils.isEmpty(mDishTag)) {
                tempstr = mDishFeature;
            } else {
                // '*' joins the two parts so the single split below yields every label.
                tempstr = mDishFeature + "*" + mDishTag;
            }
            featuresArr = tempstr.split("\\*");
            // A string of separators alone splits to an empty array ("*" gives length 0); the old
            // label views are then left in place.
            if (featuresArr == null || featuresArr.length == 0) return;

            mSelectedLabelTipTV.setVisibility(View.GONE);
            mSelectedLabelsFL.removeAllViews();

            for (String labelname : featuresArr) {
                MySelectedLabelItem view = new MySelectedLabelItem(getContext());
                view.setLabelInfo(labelname);
                mSelectedLabelsFL.addView(view);
            }
        }
    }

    /** 检查是否符合必填条件 */
    private boolean validityCheck() {
        // Checks run in order, and the first failure toasts and returns false. Price "0" is
        // rejected as not above zero; "0.5" is not digits-only, so it passes that check.
        boolean valid = false;
        // Must run first so the checks see the current form, not stale copies.
        getUIData(); // 获取UI中的相关信息

        if (TextUtils.isEmpty(mComboImgUrl)) {
            toast("请添加小饭桌图片");
        } else if (TextUtils.isEmpty(mComboPrice)) {
            toast("请输入小饭桌的价格");
        } else if (TextUtils.isDigitsOnly(mComboPrice) && TextUtil.getIntFromString(mComboPrice) == 0) {
            toast("小饭桌的价格必须大于0");
        } else if (TextUtils.isEmpty(mComboStock)) {
            toast("请输入小饭桌的库存");
        } else if (TextUtils.isDigitsOnly(mComboStock) && TextUtil.getIntFromString(mComboStock) == 0) {
            toast("小饭桌的库存必须大于0");
        } else {
            valid = true; // 符合条件
        }
        return valid;
    }

    /** 获取UI中的相关信息 */
    private void getUIData() {
        // Stock is filtered again here; price is taken raw because its watcher already filters it
        // on every edit.
        mComboStock = TextUtil.stringFilter(mComboStockET.getText().toString());
        mComboPrice = mComboPriceET.getText().toString();
        mComboImgUrl = getComboImageUrl();
        // Null becomes "" so checkIsUnChange can call equals on these without a null check.
        mDishTag = mDishTag == null ? "" : mDishTag;
        mDishFeatureIDs = mDishFeatureIDs == null ? "" : mDishFeatureIDs;
        mIsNeedBook = mIsNeedBookSB.isChecked() ? "1" : "0";
    }

    /** 完成操作 */
    private void complete() {
        // Invalid input stops here with a toast from validityCheck.
        if (!validityCheck()) return;

        if (isEdit) {
            boolean isUnChange = checkIsUnChange();
            if (isUnChange) {
                // An edit with nothing changed just closes the screen.
                doFinish();
            } else {
                // Compares the first widget's server URL to the loaded image_url. A change asks
                // the user to confirm, since a new image means re-review, or to leave without
                // saving.
                boolean isimgchange = !getComboImageUrl().equals(mComboInfo.getImage_url());
                if (isimgchange) {
                    mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "修改了小饭桌图片需重新审核\n保存当前修改内容", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            doTaskAddCombo();// 保存当前修改内容
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            doFinish();// 直接退出
                        }
                    });
                    mConfirmBackDialog.show();
                } else {
                    doTaskAddCombo();
                }
            }
        } else {
            doTaskAddCombo();
        }
    }

    @Override
    protected void isNetWorkOK(boolean isNetOK) {
        if (isNetOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    protected void refresh() {
        // Reloads only in edit mode with a network; add mode has nothing on the server to reload.
        if (isEdit && NetUtil.hasNetWork()) { // 是编辑就刷新当前的信息
            UiUtil.hideSoftInput(this); // 收起输入法键盘
            doTaskGetComboInfo(); // 获取当前的小饭桌信息
        }
    }

    /** 是否需要提示保存当前的修改 */
    private void saveTip() {
        // Unchanged form closes at once. Otherwise a dialog offers save (which validates first and
        // keeps the screen on failure) or discard-and-exit.
        boolean isUnChange = checkIsUnChange();
        if (isUnChange) {
            doFinish();
        } else {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "确认保存", "是否确认保存？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!validityCheck()) {
                                hideConfirmDialog();
                            } else {
                                doTaskAddCombo();
                            }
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
    }

    /** 检测小饭桌信息是否改变 */
    private boolean checkIsUnChange() {
        getUIData(); // 获取UI中的相关信息
        mComboImgUrl = getComboImageUrl();
        // 因为这儿判断要用到数据，但是新增页面没有对数据加载，为防止空指针异常
        if (mComboInfo == null) {
            mComboInfo = new DishDetails();
        }
        // Left operands are non-null here because getUIData sets them from the form or ""
        // defaults; any single difference counts as a change.
        return mComboImgUrl.equals(mComboInfo.getImage_url())
                && mComboPrice.equals(mComboInfo.getPrice())
                && mComboStock.equals(mComboInfo.getDaily_stock())
                && mIsNeedBook.equals(mComboInfo.getTmr_only())
                && mDishFeatureIDs.equals(mComboInfo.getDishFeatureIDs())
                && mDishTag.equals(mComboInfo.getTags());
    }

    /** 显示拍摄样板图 */
    private void showDishSample() {
        // Prevents opening a second sample dialog over one already showing.
        if (mDishSampleDialog != null && mDishSampleDialog.isShowing()) return;

        if (mDishSample == null || TextUtils.isEmpty(mDishSample.getSample_url())) {
            // If the sample has not arrived yet it is requested again; the reply is only stored,
            // so the user taps again to see it.
            doTaskGetDishSample();
        } else {
            mDishSampleDialog = new MyFullScreenDialog(getContext(), R.style.fullscreendialog_diy,
                    R.layout.dialog_dishsample, R.drawable.placeholder_distsimple2);
            mDishSampleDialog.setBackCancel(true);
            mDishSampleDialog.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDishSampleDialog != null && mDishSampleDialog.isShowing()) {
                        mDishSampleDialog.cancel();
                        // Cleared so the isShowing guard above allows a fresh dialog next time.
                        mDishSampleDialog = null;
                    }
                }
            });
            mDishSampleDialog.setSimpleImage(mDishSample.getSample_url());
            mDishSampleDialog.show();
        }
    }

    /**
     * 添加UploadImgWidget
     * 
     * @param isLocked 是否锁定
     * @param imagepath 图片地址
     */
    private void addUploadImgWidget(boolean isLocked, String imagepath, boolean flag) {
        // Appends at the end; used once in initData for the placeholder.
        int size = mImagesLL.getChildCount();
        addUploadImgWidget(isLocked, imagepath, flag, size, null);
    }

    private void addUploadImgWidget(boolean isLocked, String imgurl) {
        int size = mImagesLL.getChildCount();
        // Inserts before the last child (the placeholder); with no children it inserts at 0.
        size = size > 0 ? size - 1 : size;
        addUploadImgWidget(isLocked, imgurl, true, size, null);
    }

    private void addUploadImgWidget(boolean isLocked, String imagepath, boolean flag, int index,
            String oriimgpath) {
        // Height 80 and margin 0 are set on the bean before the widget is built from it.
        UploadIVBean bean = new UploadIVBean(isLocked, imagepath, flag);
        bean.setHeight(80);
        bean.setMargin(0);
        DIYUploadDishIV uploadIV = new DIYUploadDishIV(this, bean, 0);
        uploadIV.setDelegate(this);
        uploadIV.setOriImgPath(oriimgpath);
        // update is also what onRetryClick calls to retry a widget.
        uploadIV.update();
        mImagesLL.addView(uploadIV, index);
    }

    /**
     * 
     * Description:调用拍照或者从相册选择
     * 
     * @param action
     */
    private void actionProfilePic(String action) {
        Intent intent = new Intent(this, EditDishImageActivity.class);
        intent.putExtra("ACTION", action);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
    }

    private void showAddProfilePicDialog() {
        PicModeSelectDialogFragment openCameraDialog = new PicModeSelectDialogFragment();
        openCameraDialog.setiPicModeSelectListener(this);
        openCameraDialog.show(getFragmentManager(), "picModeSelector");
    }

    @Override
    public void onPicModeSelected(String mode) {
        // Stores a fresh temp file name in BaseApp on each pick, made unique by the current time,
        // before the editor starts.
        BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");

        // Any mode other than "Camera" (ignoring case) opens the gallery.
        if (mode.equalsIgnoreCase("Camera")) {
            actionProfilePic("action-camera");
        } else {
            actionProfilePic("action-gallery");
        }
    }

    @Override
    public void onImageClick(DIYUploadDishIV diyUploadIV) {
        UploadIVBean.UploadIVBeanStatus status = diyUploadIV.getBean().getStatus();
        // Permissions are asked one at a time: camera first, then storage. The results only toast,
        // so the user taps again once both are granted to reach callObtainPhoto.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9001);
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9002);
        } else {
            callObtainPhoto(status);
        }
    }


    private void callObtainPhoto(UploadIVBean.UploadIVBeanStatus status) {
        // The empty placeholder opens the camera/gallery chooser; an uploaded or downloaded image
        // opens the viewer; other statuses do nothing.
        if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
            showAddProfilePicDialog(); // 选择照相、本地
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
                || status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
            // The viewer is given the first widget's server URL from getComboImageUrl.
            String[] urls = new String[]{getComboImageUrl()};
            imageBrower(0, urls);
        }
    }

    @Override
    public void onDeleteClick(DIYUploadDishIV diyUploadIV) {
        // Removes the tapped widget itself from the image row.
        mImagesLL.removeView(diyUploadIV);
    }

    @Override
    public void onRetryClick(DIYUploadDishIV diyUploadIV) {
        diyUploadIV.update();
    }

    @Override
    public void onUploadError(String errorCode, String errorMsg) {
        // Error code "202" gets a dedicated dialog; otherwise the server message is shown, or a
        // generic failure text when it is empty.
        if ("202".equals(errorCode)) {
            UiUtil.showFailedStateDialog(getContext()).show();
        } else if (!TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        } else {
            toast("上传失败");
        }
    }

    private String getComboImageUrl() {
        // Relies on the placeholder added in initData so child 0 exists; returns "" when the first
        // widget has no server URL.
        DIYUploadDishIV imageIV = (DIYUploadDishIV) mImagesLL.getChildAt(0);
        UploadIVBean bean = imageIV.getBean();
        return bean.getServerUrl() != null && !TextUtils.isEmpty(bean.getServerUrl()) ? bean.getServerUrl() : "";
    }

    /**
     * 
     * Description: 删除所选的图片
     * 
     * @param position
     */
    private void deleteImage(int position) {
        // Position comes from the ShowImageActivity result.
        mImagesLL.removeViewAt(position);
    }

    /**
     * 跳转到图片查看界面
     * 
     * @param index 指定初始化时显示的图片
     * @param urls 图片链接
     */
    private void imageBrower(int index, String[] urls) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("usercomment", false);
        // singleimg is true when exactly one URL is passed, as callObtainPhoto always does.
        intent.putExtra("singleimg", urls.length == 1);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        startActivityForResult(intent, SHOW_IMG_REQUEST);
    }

    /** 添加或者编辑小饭桌 */
    private void doTaskAddCombo() {
        // Closes the back-confirm dialog, which may be the one that called this.
        hideConfirmDialog();
        showProgressDialog(false);
        HashMap<String, String> urlParams = new HashMap<>();

        // type and dish_type are always "2"; volume is sent as text.
        urlParams.put("type", "2");
        urlParams.put("volume", volume + "");
        urlParams.put("price", mComboPrice);
        urlParams.put("dish_type", "2");
        urlParams.put("daily_stock", mComboStock);
        urlParams.put("image_url", mComboImgUrl);
        // The switch is read again right before sending, so the sent flag matches what is on
        // screen.
        mIsNeedBook = mIsNeedBookSB.isChecked() ? "1" : "0";
        urlParams.put("tmr_only", mIsNeedBook);
        // feature and tags are left out entirely when empty.
        if (!TextUtils.isEmpty(mDishFeatureIDs)) {
            urlParams.put("feature", mDishFeatureIDs);
        }
        if (!TextUtils.isEmpty(mDishTag)) {
            urlParams.put("tags", mDishTag);
        }

        // Edit sends dish_id to editCombo; add calls addCombo. Both reply through onSuccess with
        // this as the callback.
        if (isEdit) {
            urlParams.put("dish_id", mComboId);
            DishApi.editCombo(urlParams, this);
        } else {
            DishApi.addCombo(urlParams, this);
        }
        Logger.i(TAG, urlParams.toString());
    }

    /** 获取小饭桌信息 */
    private void doTaskGetComboInfo() {
        showProgressDialog(false);
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("dish_id", mComboId);
        DishApi.getComboInfo(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    /** 删除小饭桌信息 */
    private void doTaskDeleteCombo() {
        // Closes the delete confirmation before sending.
        if (mConfirmDeleteDialog != null && mConfirmDeleteDialog.isShowing()) {
            mConfirmDeleteDialog.cancel();
            mConfirmDeleteDialog = null;
        }
        showProgressDialog(false);
        HashMap<String, String> urlParams = new HashMap<>(1);
        urlParams.put("dish_id", mComboId);
        DishApi.deleteCombo(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    /** 获取拍摄样板图 */
    private void doTaskGetDishSample() {
        // Fetched without a progress dialog, since it runs in the background at start.
        HashMap<String, String> urlParams = new HashMap<>(1);
        urlParams.put("type", "2");
        Logger.i(TAG, urlParams.toString());
        DishApi.getDishSample(urlParams, this);
    }

    /** 获取菜品审核要求 */
    private void doTaskGetDishCheckDemandUrl() {
        // Any earlier dialog is closed first so only one spinner shows.
        hideProgressDialog();// 隐藏之前的Dialog
        showProgressDialog(false);// 显示圈圈Dialog
        DishApi.getDishCheckDemand(this);
    }

    /** 获取拍照技巧跳转地址 */
    private void doTaskGetJumpUrl() {
        SettingApi.getAllH5Url(this);// 获取拍照技巧跳转地址
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage msg) {
        String data = null;
        switch (taskId) {
            case DishApi.task.dgetDishDetails: // 获取小饭桌信息
                Logger.w(TAG, msg.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                data = msg.getResult();
                Logger.i(TAG, data);

                // If parsing gives null, fillData is skipped and the form stays as it was.
                mComboInfo = JSONUtil.json2Object(data, DishDetails.class);
                if (mComboInfo != null) {
                    fillData();
                }
                break;
            case DishApi.task.daddCombo: // 添加小饭桌
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("添加成功");
                // Add success uses finish; edit and delete use doFinish.
                finish();
                break;
            case DishApi.task.deditDish: // 修改小饭桌
                Logger.w(TAG, msg.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("修改成功");
                doFinish();
                break;
            case DishApi.task.ddeleteDish: // 删除小饭桌
                Logger.w(TAG, msg.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("删除成功");
                doFinish();
                break;
            case DishApi.task.dgetDishSample: // 拍摄样板图
                Logger.w(TAG, msg.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                data = msg.getResult();
                mDishSample = JSONUtil.json2Object(data, DishSample.class);
                break;
            case DishApi.task.dgetDishCheckDemand: // 菜品审核要求
                hideProgressDialog();
                data = msg.getResult();
                // 解析json数据。
                AllH5Url allH5Url = JSONUtil.json2Object(data, AllH5Url.class);
                // The page opens only when the reply holds a non-empty check URL.
                if (allH5Url != null && !TextUtils.isEmpty(allH5Url.getDish_check_url())) {
                    // 创建一个显示webview链接的VO。
                    WebViewVO dishCkeckDemandVO = WebViewVO.getLoadUrlVO("菜品审核要求",
                            allH5Url.getDish_check_url());
                    // 显示WebView。
                    NavigateManager.startWebView(AddComboActivity.this, dishCkeckDemandVO);
                }
                break;
            case HJCFKApi.task.pgetAllH5Url: // 拍照技巧
                // 解析返回的网页链接地址。
                data = msg.getResult();
                // Reuses the allH5Url variable declared in the earlier case, since all cases of a
                // switch share one scope.
                allH5Url = JSONUtil.json2Object(data, AllH5Url.class);
                if (allH5Url != null && !TextUtils.isEmpty(allH5Url.getPhoto_help())) {
                    // 创建一个显示webview链接的VO。
                    WebViewVO photoSkillWebViewVO = WebViewVO.getLoadUrlVO("拍照技巧",
                            allH5Url.getPhoto_help());
                    // 显示WebView。
                    NavigateManager.startWebView(this, photoSkillWebViewVO);
                    Logger.i(TAG, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Canceled results stop here, before super is called.
        if (RESULT_CANCELED == resultCode) return;

        // Label picker reply; any of the three extras may be null, and updateDishFeatureFlowLayout
        // treats null as empty.
        if (1002 == requestCode && intent != null) { // 选择标签
            mDishFeature = intent.getStringExtra("SELECT_LABELS");
            mDishFeatureIDs = intent.getStringExtra("SELECT_LABEL_IDS");
            mDishTag = intent.getStringExtra("ADD_CUSTOM_LABELS");
            updateDishFeatureFlowLayout();
        } else {
            switch (requestCode) {
                case REQUEST_CODE_UPDATE_PIC:
                    if (resultCode == RESULT_OK) {
                        String imagepath = intent.getStringExtra("image-path");
                        String oriimgpath = intent.getStringExtra("ori-image-path");
                        // Both paths are needed; if either is missing, no widget is added.
                        if (TextUtils.isEmpty(imagepath) || TextUtils.isEmpty(oriimgpath)) {
                            return;
                        }
                        // Inserts before the placeholder; with only the placeholder present the
                        // new image becomes child 0, the one that is saved.
                        int index = mImagesLL.getChildCount() - 1;
                        addUploadImgWidget(false, imagepath, false, index, oriimgpath);
                    } else if (resultCode != RESULT_CANCELED) {
                        // Any non-OK result shows the editor's error_msg.
                        String errorMsg = intent.getStringExtra("error_msg");
                        toast(errorMsg);
                    }
                    break;
                case SHOW_IMG_REQUEST:
                    // del_position defaults to -1, meaning nothing was deleted; a real position
                    // removes that widget and returns without calling super.
                    Bundle b = intent.getBundleExtra("addspecialty_bundle");
                    int deletPositon = b.getInt("del_position", -1);
                    b.getInt("setfirst_position", -1);
                    if (deletPositon != -1) {
                        deleteImage(deletPositon);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // 返回提示
        saveTip();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Results only toast; the user must tap the image again to continue. Super is called only
        // for codes other than 9001.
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
     * Closes and drops the back-confirm dialog so later isShowing checks start fresh.
     */
    private void hideConfirmDialog() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }
}
