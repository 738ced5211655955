/*
 * Loads a kitchen's record from the server, fills an edit form (photos, name, feature labels, city
 * spinner, address, house number), and posts the edited values back. onCreate builds the views,
 * takes the city list from the cache or requests it, then requests the kitchen record.
 * onTaskComplete dispatches the replies by task id: 130003 fills the form, 130004 handles the save
 * result, and 990004 builds the city spinner. The save button, the title back button and the
 * system back key all go through checkIsUnChange, which compares the form with mKitchenInfo before
 * saving or leaving. The photo row keeps its empty "add" slot as the last child, and
 * mConfirmBackDialog is shared by every confirmation dialog.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.ApprovalState;
import com.talnorel.huijiachifan.model.CityItemNew;
import com.talnorel.huijiachifan.model.KitchenInfo;
import com.talnorel.huijiachifan.model.UploadIVBean;
import com.talnorel.huijiachifan.ui.custom.ContainsEmojiEditText;
import com.talnorel.huijiachifan.ui.custom.DIYUploadIV;
import com.talnorel.huijiachifan.ui.custom.FlowLayout1;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.ui.custom.MySelectedLabelItem;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.fragment.PicModeSelectDialogFragment;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 编辑或添加厨房信息
 */
@SuppressWarnings("unused")
public class UiEditKitchenInfo extends BaseUi implements PicModeSelectDialogFragment.IPicModeSelectListener, DIYUploadIV.DIYUploadIVDelegate {
    /**
     * 图片上传到服务器
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 1;

    /**
     * 简单的看大图界面
     */
    private static final int SHOW_IMG_REQUEST = 1111;
    /**
     * Request code checked in onActivityResult; a reply under it supplies the address text,
     * longitude, latitude and district id.
     */
    private static final int BACK_POINT_TO_ADD = 5001;
    /**
     * Message codes handled by InnerHandler, which shows a success toast and closes the screen for
     * each.
     */
    private static final int ADD_KITCHEN_SUCCESS = 1001;
    private static final int EDIT_KITCHEN_SUCCESS = 1002;
    private static final int GET_KITCHEN_FAIL = 1102;
    private static final int ADD_KITCHEN_FAIL = 1101;
    private static final int EDIT_KITCHEN_FAIL = 1102;
    /**
     * The single progress dialog this screen tracks; each show path hides the previous one first,
     * so at most one is referenced.
     */
    protected MyProgressDialog mMyProgressDialog;

    /**
     * 经纬度
     */
    private String longitude;
    /**
     * Set from the BACK_POINT_TO_ADD result together with longitude; it is sent only when
     * longitude is non-empty.
     */
    private String latitude;
    /**
     * No-network banner, toggled by isNetWorkOK, hideNoNetLL and hideLoadBar.
     */
    private MyNoNetTip mNetTipLL;

    /**
     * Every child is a DIYUploadIV; getImageUrls and getKitchenImgStr cast each child without a
     * check. The empty "add" slot stays the last child.
     */
    private LinearLayout mImagesLL;
    private TextView mAddImageTipTV;
    private ContainsEmojiEditText mKitchenNameET;
    private RelativeLayout mKitchenLabelsRL;
    private FlowLayout1 mKitchenLabelsFL;
    private TextView mSelectLabelTipTV;
    /**
     * Labels currently shown, split on "*"; handed to the label picker so it can show the current
     * choice.
     */
    private String[] featuresArr;
    private Spinner mCitySP;
    /**
     * Parallel to mCityNames: index 0 holds the placeholder "0", and index i holds the id of city
     * i-1 from mOnLineCitys.
     */
    private String[] mCityIDs;
    private String[] mCityNames;
    /**
     * Defaults to "" so the equals checks in checkIsUnChange still work before a city is picked.
     */
    private String mCityID = "";
    private String mDistrictID = "";
    private String mDistrictName;
    /**
     * City list from the cache or from task 990004; initCitySP reads it to build the spinner
     * arrays.
     */
    private List<CityItemNew> mOnLineCitys;
    private ArrayAdapter<String> mCityAdapter;
    private TextView mKitchenAddressTV;
    private TextView mCitySPMaskTV;
    private EditText mKitchenNumberET;

    /**
     * Comma-separated server URLs of the uploaded photos; rebuilt by getKitchenImgStr and set to
     * null when a photo is deleted.
     */
    private String mKitchenimgs;
    private String mKitchenName;
    private String mCityName;
    private String mKitchenAddress;
    private String mKitchenNumber;
    /**
     * "*"-separated label names from the server or the label picker;
     * updateKitchenFeatureFlowLayout splits them for display.
     */
    private String mKitchenFeature;
    /**
     * Label id string sent as the "feature" parameter; it is kept exactly as the server or the
     * picker returned it.
     */
    private String mKitchenFeatureIDs;
    /**
     * 用户自己配置的特色标签
     */
    private String mKitchenTag;

    /**
     * Server snapshot used as the baseline for change detection; checkIsUnChange replaces null
     * with an empty KitchenInfo.
     */
    private KitchenInfo mKitchenInfo;
    /**
     * 数据是否改变
     */
    private boolean isUnChange = false;
    /**
     * 是否编辑
     */
    private boolean isEdit = false;

    /**
     * The handler is set before initView, because the requests started there post 401 to mHandler
     * when they throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_editkitcheninfo);
        setHandler(new InnerHandler(this));
        initView();
        initListener();
        // The network check runs after initView because isNetWorkOK uses mNetTipLL without a null
        // check.
        hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
        isNetWorkOK(hasNetWork);
    }

    /**
     * Binds the views, then starts the data loads. The kitchen-info and city-list requests can
     * both be in flight at once, and either reply may arrive first.
     */
    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
        mMyTitleLayout.setTitle("厨房信息");
        mMyTitleLayout.setEditBtnText("保存");
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        });

        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传数据
                complete();
            }
        });
        mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);

        mAddImageTipTV = (TextView) findViewById(R.id.aci_addimagestip_tv);
        mImagesLL = (LinearLayout) findViewById(R.id.aci_images_ll);

        mKitchenNameET = (ContainsEmojiEditText) findViewById(R.id.aci_kitchenname_et);
        mKitchenLabelsFL = (FlowLayout1) findViewById(R.id.aci_selectedlabels_fl);
        mKitchenLabelsRL = (RelativeLayout) findViewById(R.id.aci_kitchenlabels_rl);
        mSelectLabelTipTV = (TextView) findViewById(R.id.aci_selectlabeltip_tv);

        mCitySP = (Spinner) findViewById(R.id.aci_city_sp);
        mCitySPMaskTV = (TextView) findViewById(R.id.aci_cityspmask_tv);
        mKitchenAddressTV = (TextView) findViewById(R.id.aci_kitchenaddress_tv);
        mKitchenNumberET = (EditText) findViewById(R.id.aci_kitchennumber_et);

        // The first widget is appended with no image and becomes the "add" slot. Every later
        // insert goes at childCount-1, so it stays last.
        addUploadImgWidget(null, false);

        // A null or empty cache triggers a network fetch; the 990004 reply calls initCitySP.
        mOnLineCitys = SPCacheUtil.getCityListData();
        if (mOnLineCitys == null || mOnLineCitys.size() == 0) {
            doTaskGetOnlineCityList();
        } else {
            initCitySP();
        }

        // Requested after the city setup, so fillData can match the city id when the list came
        // from the cache.
        doTaskGetKitchenInfo();
    }

    /**
     * Builds arrays one longer than the city list so the placeholder sits at index 0. For example,
     * 3 cities give 4 entries, and city k in the list lands at index k+1.
     */
    private void initCitySP() {
        int citysize = mOnLineCitys.size();
        mCityIDs = new String[citysize + 1];
        mCityNames = new String[citysize + 1];
        mCityIDs[0] = "0";
        mCityNames[0] = "请选择城市";
        for (int i = 1; i < citysize + 1; i++) {
            mCityNames[i] = mOnLineCitys.get(i - 1).getName();
            mCityIDs[i] = mOnLineCitys.get(i - 1).getId();
        }
        //create a adapter
        mCityAdapter = new ArrayAdapter<String>(this, R.layout.ui_addressspineer_item, mCityNames);

        //set the view for the Drop down list
        mCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set the ArrayAdapter to the spinner
        mCitySP.setAdapter(mCityAdapter);
        // A fixed id is set while the shown name is still the placeholder. In edit mode, fillData
        // or the 990004 handler then overwrites mCityID and mCityName from mKitchenInfo.
        mCityID = "110100";
        mCityName = "请选择城市";
    }

    /**
     * Attached only at the end of fillData, after the spinner's initial programmatic selection.
     */
    private void initCitySPListener() {
        mCitySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Name and id follow the spinner at once, before any confirmation, and even when
                // the change is later refused.
                mCityName = mCityNames[position];
                mCityID = mCityIDs[position];
                // When adding a new kitchen, the first real pick is simply recorded as the
                // accepted position, with no dialog.
                if (cityPosition == 0 && !(isEdit)) {
                    cityPosition = position;
                } else if (cityPosition != position && (mConfirmBackDialog == null || !mConfirmBackDialog.isShowing())) {
                    String address = mKitchenAddressTV.getText().toString();
                    // With an empty address, the new city is taken without a dialog, and
                    // cityPosition keeps its older value.
                    if (!TextUtils.isEmpty(address)) {
                        changeCityTip(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    /**
     * Sets up the name-field cleanup and routes the four tappable views to onClick.
     */
    private void initListener() {
        mKitchenNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the name is passed through TextUtil.stringFilter. The text is
                // rewritten only if the filter changed it, and the cursor moves to the end either
                // way.
                if (!hasFocus) {
                    String oldKitchenName = mKitchenNameET.getText().toString();
                    String newKitchenName = TextUtil.stringFilter(oldKitchenName);
                    if (!oldKitchenName.equals(newKitchenName)) {
                        mKitchenNameET.setText(newKitchenName);
                    }
                    mKitchenNameET.setSelection(mKitchenNameET.length());
                }
            }
        });
        mCitySPMaskTV.setOnClickListener(this);
        mKitchenAddressTV.setOnClickListener(this);
        mKitchenLabelsRL.setOnClickListener(this);
        mKitchenNumberET.setOnClickListener(this);
    }

    /**
     * The labels row opens UiSelectLabels with request code 1001, a five-label limit and the
     * current featuresArr; onActivityResult reads the result under 1001. The city, address and
     * house-number views only show a toast saying the kitchen location cannot be changed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aci_kitchenlabels_rl:
                Intent i = new Intent(getContext(), UiSelectLabels.class);
                Bundle b = new Bundle();
                b.putInt("labeltype", 1001);
                b.putInt("maxLabelNum", 5);
                b.putString("fromClazz", "com.talnorel.huijiachifan.ui.UiEditKitchenInfo");
                b.putStringArray("featuresArr", featuresArr);
                i.putExtras(b);
                startActivityForResult(i, 1001);
                break;
            case R.id.aci_cityspmask_tv:
                toast("厨房位置暂不能修改，如需修改可联系您的售后");
                break;
            case R.id.aci_kitchennumber_et:
                toast("厨房位置暂不能修改，如需修改可联系您的售后");
                break;
            case R.id.aci_kitchenaddress_tv:
                toast("厨房位置暂不能修改，如需修改可联系您的售后");
                break;
        }
    }

    /**
     * Besides the base behaviour, it also hides the no-network banner and the progress dialog.
     */
    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mNetTipLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /**
     * true hides the banner and false shows it; the mNetTipLL check guards calls made before
     * initView.
     */
    @Override
    protected void hideNoNetLL(boolean isShow) {
        if (mNetTipLL != null) {
            mNetTipLL.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Without network, any pending progress dialog is also hidden so it does not hang over the
     * banner.
     */
    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNetTipLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加自定义的添加图片的Image View
     */
    private void addUploadImgWidget(String imagepath, boolean isInit) {
        // Appends at the very end (index = child count); initView uses this form only for the
        // trailing "add" slot.
        int size = mImagesLL.getChildCount();
        addUploadImgWidget(imagepath, isInit, size);
    }

    /**
     * 添加已经上传到服务器的图片URL
     */
    private void addUploadImgWidget(String imgurl) {
        // Inserts before the last child so the "add" slot stays at the end. For example, 1 child
        // gives index 0 and 3 children give index 2; with no children the index stays 0.
        int size = mImagesLL.getChildCount();
        if (size > 0)
            size = size - 1;
        addUploadImgWidget(imgurl, true, size);
    }

    /**
     * 添加自定义的添加图片的Image View
     *
     * @param index     index表示添加的位置
     */
    private void addUploadImgWidget(String imagepath, boolean isInit, int index) {
        // Every overload ends here. The new widget gets this activity as its delegate, so taps,
        // deletes, retries and upload errors come back to onImageClick, onDeleteClick,
        // onRetryClick and onUploadError.
        UploadIVBean bean = new UploadIVBean(imagepath, isInit);
        final DIYUploadIV diyUploadIV = new DIYUploadIV(this, bean,25);
        diyUploadIV.setDelegate(this);
        diyUploadIV.update();
        mImagesLL.addView(diyUploadIV, index);
    }

    /**
     * 启动ImageCropActivity界面进行拍照或者选择图片
     * 执行的action为 :
     * 拍照 "action-camera"
     * 查找图片 "action-gallery"
     */
    private void actionProfilePic(String action) {
        // The crop screen's reply arrives under REQUEST_CODE_UPDATE_PIC, and onActivityResult
        // turns its "image-path" into a new widget.
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("ACTION", action);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
    }

    // 弹出添加图片的Dialog
    private void showAddProfilePicDialog() {
        // The fragment calls back onPicModeSelected with the chosen mode.
        PicModeSelectDialogFragment dialogFragment =
                new PicModeSelectDialogFragment();
        dialogFragment.setiPicModeSelectListener(this);
        dialogFragment.show(getFragmentManager(), "picModeSelector");
    }

    /**
     * Collects the photo URLs for the viewer and leaves out the last child while it is still in
     * Init status (the "add" slot). Example: 4 children whose last is Init give 3 URLs at indexes
     * 0 to 2. Because the slot is last, an index from indexOfChild matches this array.
     */
    private String[] getImageUrls() {
        int count = mImagesLL.getChildCount();
        DIYUploadIV duiv = (DIYUploadIV) mImagesLL.getChildAt(count - 1);
        boolean lasthasimg = duiv.getStatus() != UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit;
        if (!lasthasimg) {
            count = count - 1;
        }
        String[] imgurls = new String[count];
        for (int i = 0; i < count; i++) {
            DIYUploadIV siv = (DIYUploadIV) mImagesLL.getChildAt(i);
            // Uses getImgUrl here, while the save path uses getServerUrl instead.
            String imgurl = siv.getBean().getImgUrl();
            imgurls[i] = imgurl;
        }
        return imgurls;
    }

    /**
     * A timestamped temp file path is set on BaseApp before the crop screen starts.
     */
    @Override
    public void onPicModeSelected(String picmode) {
        // 获取最后要存储的路径
        BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        // Only "Camera" (any case) opens the camera; every other mode opens the gallery.
        actionProfilePic(picmode.equalsIgnoreCase("Camera") ? "action-camera" : "action-gallery");
    }

    @Override
    public void onImageClick(DIYUploadIV duiv) {
        // An Init widget opens the picker, and an upload- or download-success widget opens the
        // viewer at its index; any other status does nothing.
        UploadIVBean.UploadIVBeanStatus status = duiv.getBean().getStatus();
        if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
            showAddProfilePicDialog();
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess ||
                status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
            int index = mImagesLL.indexOfChild(duiv);
            imageBrower(index, getImageUrls());
        }
    }

    @Override
    public void onDeleteClick(DIYUploadIV duiv) {
        // Set to null because getKitchenImgStr writes the field only when at least one URL
        // remains. Without this, deleting the last photo would leave the old string in place and
        // validityCheck would still pass.
        mKitchenimgs = null;
        mImagesLL.removeView(duiv);
    }

    @Override
    public void onRetryClick(DIYUploadIV duiv) {
        // Retry simply runs the widget's update again.
        duiv.update();
    }

    @Override
    public void onUploadError(String code, String msg) {
        // Code "202" shows the failed-state dialog; other errors show the server message, or a
        // default upload-failed toast if it is empty.
        if ("202".equals(code)) {
            UiUtil.showFailedStateDialog(getContext()).show();
        } else {
            if (!TextUtils.isEmpty(msg))
                toast(msg);
            else
                toast("上传失败");
        }
    }

    /**
     * Calls getUiData first so the checks see the current form. Only the first missing item is
     * reported. Features pass if either custom tags or picked label ids are present.
     */
    private boolean validityCheck() {
        getUiData();
        boolean isCheckPass = false;
        if (TextUtils.isEmpty(mKitchenimgs)) {
            toast("请添加厨房图片");
        } else if (TextUtils.isEmpty(mKitchenName)) {
            toast("请输入厨房名称");
        } else if (TextUtils.isEmpty(mKitchenTag) && TextUtils.isEmpty(mKitchenFeatureIDs)) {
            toast("请输入厨房特色");
        } else if (TextUtils.isEmpty(mKitchenAddress)) {
            toast("请输入厨房地址");
        } else if (TextUtils.isEmpty(mKitchenNumber)) {
            toast("请输入门牌号");
        } else {
            isCheckPass = true;
        }
        return isCheckPass;
    }

    private void getUiData() {
        // Rebuilds the image string from the widgets before the text fields are read.
        mKitchenimgs = getKitchenImgStr();
        mKitchenTag = mKitchenTag == null ? "" : mKitchenTag;
        mKitchenFeatureIDs = mKitchenFeatureIDs == null ? "" : mKitchenFeatureIDs;
        // Filtered text is written back into the views, so the screen shows exactly what will be
        // sent.
        mKitchenNameET.setText(TextUtil.stringFilter(mKitchenNameET.getText().toString()));
        mKitchenAddressTV.setText(mKitchenAddressTV.getText().toString());
        mKitchenNumberET.setText(TextUtil.stringFilter(mKitchenNumberET.getText().toString()));

        // Only the name is trimmed; the address and house number are kept as typed.
        mKitchenName = mKitchenNameET.getText().toString().trim();
        mKitchenAddress = mKitchenAddressTV.getText().toString();
        mKitchenNumber = mKitchenNumberET.getText().toString();

        mKitchenName = mKitchenName == null ? "" : mKitchenName;
        mKitchenAddress = mKitchenAddress == null ? "" : mKitchenAddress;
        mKitchenNumber = mKitchenNumber == null ? "" : mKitchenNumber;
    }

    /**
     * Joins the non-empty server URLs of all widgets with commas and drops the trailing comma.
     * Example: "a," and "b," give "a,b,", which becomes "a,b".
     */
    private String getKitchenImgStr() {
        int count = mImagesLL.getChildCount();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            DIYUploadIV diyuploadiv = (DIYUploadIV) mImagesLL.getChildAt(i);
            UploadIVBean bean = diyuploadiv.getBean();
            if (bean.getServerUrl() == null || TextUtils.isEmpty(bean.getServerUrl())) {
                continue;
            }
            String serverurl = bean.getServerUrl();
            sb.append(serverurl + ",");
        }
        // With no URLs the builder is empty, so the field keeps its previous value; onDeleteClick
        // nulls it to cover this case.
        if (sb.length() > 1) {
            mKitchenimgs = sb.substring(0, sb.length() - 1).toString();
        }
        return mKitchenimgs;
    }

    /**
     * 用获取到的厨房信息填充界面
     */
    protected void fillData() {
        // An empty kitchen name means a new kitchen: isEdit stays false and only the spinner
        // listener is attached.
        if (mKitchenInfo == null || TextUtils.isEmpty(mKitchenInfo.getKitchen_name())) {
            initCitySPListener();
        } else {
            // Edit mode makes the spinner listener ask before changing city and makes complete()
            // send updates.
            isEdit = true;
            mKitchenimgs = mKitchenInfo.getKitchen_image_url();
            // Photos are inserted before the "add" slot in server order.
            showNetImgs();

            mKitchenFeature = mKitchenInfo.getKitchenFeature();
            mKitchenFeatureIDs = mKitchenInfo.getKitchenFeatureIDs();
            mKitchenTag = mKitchenInfo.getTags();
            updateKitchenFeatureFlowLayout();

            mKitchenNameET.setText(mKitchenInfo.getKitchen_name());
            // The name is locked while BaseAuth.isApproval is true.
            mKitchenNameET.setEnabled(!BaseAuth.isApproval);//不可用
            mKitchenNameET.setFocusable(!BaseAuth.isApproval);
            mCityID = mKitchenInfo.getKitchen_address().getCity_id();
            mDistrictID = mKitchenInfo.getKitchen_address().getDistrict_id();
            mCityName = mKitchenInfo.getKitchen_address().getCity_name();
            // Reset so that a city id with no match leaves the placeholder selected.
            cityPosition = 0;
            // Match the server's city id to a spinner index. If nothing matches, index 0 ("请选择城市")
            // stays selected. If mCityIDs isn't built yet, the city-list response selects the
            // city once initCitySP has run.
            for (int i = 0; mCityIDs != null && i < mCityIDs.length; i++) {
                if (mCityIDs[i].equals(mCityID)) {
                    cityPosition = i;
                    break;
                }
            }
            mCitySP.setSelection(cityPosition, true);
            mKitchenAddressTV.setText(mKitchenInfo.getKitchen_address().getAddress());
            mKitchenNumberET.setText(mKitchenInfo.getKitchen_address().getHouse_number());

            // Attached last, after the spinner has been set to the server's city.
            initCitySPListener();

        }


    }

    /**
     * Splits the comma-separated URLs and inserts one widget per URL, each before the "add" slot.
     */
    private void showNetImgs() {
        if (!TextUtils.isEmpty(mKitchenimgs)) {
            String[] kimages = mKitchenimgs.split(",");
            for (String imgurl : kimages) {
                addUploadImgWidget(imgurl);
            }
        }
    }

    /**
     * 更新厨房特色标签的布局
     */
    private void updateKitchenFeatureFlowLayout() {
        // Both empty clears the chips and featuresArr and shows the hint. Otherwise feature names
        // and custom tags are joined with "*" and split into chips. Example: feature "A*B" and tag
        // "C" give "A*B*C", which makes three chips.
        if (TextUtils.isEmpty(mKitchenFeature) && TextUtils.isEmpty(mKitchenTag)) {//没有特色或个人特色标签
            featuresArr = null;
            mKitchenLabelsFL.removeAllViews();
            mSelectLabelTipTV.setVisibility(View.VISIBLE);
        } else {
            String lables = TextUtils.isEmpty(mKitchenFeature) ? mKitchenTag : (TextUtils.isEmpty(mKitchenTag) ? mKitchenFeature : (mKitchenFeature + "*" + mKitchenTag));
            featuresArr = lables.split("\\*");

            if (featuresArr != null && featuresArr.length != 0) {
                mSelectLabelTipTV.setVisibility(View.GONE);
                mKitchenLabelsFL.removeAllViews();
                for (String labelname : featuresArr) {
                    MySelectedLabelItem child = new MySelectedLabelItem(getContext());
                    child.setLabelInfo(labelname);
                    mKitchenLabelsFL.addView(child);
                }
            }
        }
    }


    /**
     * Shared by the save, re-review and city-change dialogs; the spinner listener checks isShowing
     * on it so a second dialog is not stacked.
     */
    private Dialog mConfirmBackDialog;

    /**
     * Validates first. If nothing changed the screen just closes. In edit mode, an approved
     * kitchen whose address or house number changed must confirm a re-review first: confirming
     * saves, and cancelling closes without saving. Any other change is saved directly.
     */
    private void complete() {
        if (validityCheck()) {
            if (checkIsUnChange()) {
                doFinish();
            } else {
                if (isEdit) {//更新厨房信息
                    //orginal data
                    boolean isnamechange = mKitchenName.equals(mKitchenInfo.getKitchen_name()) ? false : true;
                    boolean isaddresschange = mKitchenAddress.equals(mKitchenInfo.getKitchen_address().getAddress()) ? false : true;
                    boolean iskitchennumberchange = mKitchenNumber.equals(mKitchenInfo.getKitchen_address().getHouse_number()) ? false : true;
                    if (BaseAuth.isApproval && (isaddresschange || iskitchennumberchange)) {
                        mConfirmBackDialog = UiUtil.showTwoBtnDialog(
                                getContext(),
                                "您的厨房地址发生改变，将会对厨房进行重新审核（审核需要2-3个工作日）",
                                "确认修改",
                                "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doTaskAddKitchenInfo();
                                        hideConfirmDialog();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideConfirmDialog();
                                        doFinish();
                                    }
                                });
                        mConfirmBackDialog.show();
                    } else {
                        doTaskAddKitchenInfo();
                    }
                }
            }
        }
    }


    /**
     * Last accepted spinner index; 0 is the placeholder entry.
     */
    private int cityPosition = 0;

    /**
     * Confirming accepts the new city and clears the address and house number both on screen and
     * in the fields. Cancelling puts the spinner back on cityPosition.
     */
    private void changeCityTip(final int position) {
        mConfirmBackDialog = UiUtil.showTwoBtnDialog
                (getContext(), "切换城市将清空详细地址信息\n确认切换？",
                        "切换",
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cityPosition = position;
                                String temp = mCityNames[position];
                                mCityID = mCityIDs[position];
                                mKitchenAddressTV.setText("");
                                mKitchenNumberET.setText("");
                                mKitchenAddressTV.setHint("填写街道/小区/楼栋");
                                mKitchenAddress = "";
                                mKitchenNumber = "";
                                mCityName = temp;
                                mConfirmBackDialog.cancel();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//取消
                                mCitySP.setSelection(cityPosition);
                                mConfirmBackDialog.cancel();//取消Dialog
                            }
                        }
                );
        mConfirmBackDialog.show();
    }


    /**
     * Reached from the title back button and the system back key. Unchanged data closes at once.
     * Otherwise confirming validates and saves, and a failed check closes only the dialog so the
     * user stays on the form. Cancelling discards the edits and closes.
     */
    private void saveTip() {
        boolean isUnChange = checkIsUnChange();//厨房信息没有变化不需要确认
        if (isUnChange) {
            doFinish();
        } else {//保存信息
            mConfirmBackDialog = UiUtil.showTwoBtnDialog(
                    getContext(),
                    "保存当前修改内容",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (validityCheck()) {
                                // doTaskAddKitchenInfo closes the dialog itself before sending.
                                doTaskAddKitchenInfo();
                            } else {
                                hideConfirmDialog();
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消返回
                            hideConfirmDialog();
                            doFinish();
                        }
                    });
            mConfirmBackDialog.show();
        }
    }

    /**
     * 厨房信息没有变化
     */
    private boolean checkIsUnChange() {
        // getUiData refreshes the fields first. A null snapshot is replaced by an empty
        // KitchenInfo, so a new kitchen is compared against blank values.
        getUiData();
        if (mKitchenInfo == null) {
            mKitchenInfo = new KitchenInfo();
        }
        //orginal data
        boolean iskitchennamechange = mKitchenName.equals(mKitchenInfo.getKitchen_name()) ? false : true;
        boolean isaddresschange = mKitchenAddress.equals(mKitchenInfo.getKitchen_address().getAddress()) ? false : true;
        boolean iskitchennumberchange = mKitchenNumber.equals(mKitchenInfo.getKitchen_address().getHouse_number()) ? false : true;
        boolean isimgchange = TextUtil.isImgUrlsChange(mKitchenimgs, mKitchenInfo.getKitchen_image_url());
        mCityID = mCityID == null ? "" : mCityID;
        mDistrictID = mDistrictID == null ? "" : mDistrictID;
        mKitchenFeatureIDs = mKitchenFeatureIDs == null ? "" : mKitchenFeatureIDs;

        // The whole OR chain is the ternary's condition, so any differing field gives false. A
        // true result therefore means nothing changed; it is also kept in the field.
        isUnChange = iskitchennamechange || isaddresschange || iskitchennumberchange || isimgchange
                || !mKitchenName.equals(mKitchenInfo.getKitchen_name())
                || !mCityID.equals(mKitchenInfo.getKitchen_address().getCity_id())
                || !mDistrictID.equals(mKitchenInfo.getKitchen_address().getDistrict_id())
                || !mKitchenAddress.equals(mKitchenInfo.getKitchen_address().getAddress())
                || !mKitchenTag.equals(mKitchenInfo.getTags())
                || !mKitchenFeatureIDs.equals(mKitchenInfo.getKitchenFeatureIDs())
                || !mKitchenNumber.equals(mKitchenInfo.getKitchen_address().getHouse_number()) ? false : true;
        return isUnChange;
    }

    /**
     * Reloads the kitchen record only when the base class reports network.
     */
    @Override
    protected void refresh() {
        super.refresh();
        if (hasNetWork) {
            doTaskGetKitchenInfo();
        }
    }

    /**
     * Opens UiShowImg on the given index; "singleimg" is set when exactly one URL is passed.
     */
    private void imageBrower(int index, String[] imageurls) {
        Intent intent = new Intent(UiEditKitchenInfo.this, UiShowImg.class);
        intent.putExtra("usercomment", false);
        intent.putExtra("singleimg", imageurls.length == 1);
        intent.putExtra("isHideSetFirstBtn", true);
        intent.putExtra("image_urls", imageurls);
        intent.putExtra("image_index", index);
        startActivityForResult(intent, SHOW_IMG_REQUEST);
    }

    /**
     * 参数:
     * ktoken
     * type
     * kitchen_image_url
     * kitchen_name
     * city_id
     * district_id
     * address
     * house_number
     * feature
     * tags
     */
    private void doTaskAddKitchenInfo() {
        // Sends the field values as last set by getUiData, so callers run validityCheck before
        // this.
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();//取消Dialog
        }

        checkNetwork();
        if (!hasNetWork)
            return;
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        urlParams.put("type", "1");
        urlParams.put("kitchen_name", mKitchenName);
        urlParams.put("city_id", mCityID);
        urlParams.put("district_id", mDistrictID);
        urlParams.put("address", mKitchenAddress);
        urlParams.put("house_number", mKitchenNumber);
        // Optional parameters (feature, tags, images and coordinates) are added only when
        // non-empty.
        if (!TextUtils.isEmpty(mKitchenFeatureIDs))
            urlParams.put("feature", mKitchenFeatureIDs);
        if (!TextUtils.isEmpty(mKitchenTag))
            urlParams.put("tags", mKitchenTag);

        if (!TextUtils.isEmpty(mKitchenimgs))
            urlParams.put("kitchen_image_url", mKitchenimgs);
        // Latitude is added only when longitude is present, since both come from the same result.
        if (!TextUtils.isEmpty(longitude)) {
            urlParams.put("longitude", longitude);
            urlParams.put("latitude", latitude);
        }
        // 日志中不输出ktoken
        HashMap<String, String> logParams = new HashMap<String, String>(urlParams);
        logParams.remove("ktoken");
        Logger.i(TAG, logParams.toString());
        // The progress dialog here can be cancelled; the reply arrives under task 130004.
        showProgressDialog();
        doTaskAsync(130004, "/Kitchen/editKitchenInfoNew", urlParams);
    }

    /**
     * /Kitchen/kitchenInfoNew
     */
    private void doTaskGetKitchenInfo() {
        // Unlike showProgressDialog, this dialog cannot be cancelled while the record loads. On an
        // exception the dialog is hidden and 401 is posted to the handler.
        checkNetwork();
        if (!hasNetWork)
            return;
        try {
            HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
            urlParams.put("ktoken", BaseAuth.getKtoken());
            urlParams.put("type", "1");
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
            if (null != mMyProgressDialog) {
                mMyProgressDialog.show();
            }
            doTaskAsync(130003, "/Kitchen/kitchenInfoNew", urlParams);
        } catch (Exception e) {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mHandler.sendEmptyMessage(401);
            Logger.i(TAG, e.getMessage());
        }
    }


    /**
     * /KRegion/getOnlineCityList
     */
    private void doTaskGetOnlineCityList() {
        // The reply arrives under task 990004. An exception hides the dialog and posts 401.
        checkNetwork();
        if (!hasNetWork)
            return;
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        showProgressDialog();
        // 日志中不输出ktoken
        HashMap<String, String> logParams = new HashMap<String, String>(urlParams);
        logParams.remove("ktoken");
        Logger.i(TAG, logParams.toString());
        try {
            doTaskAsync(990004, "/KRegion/getOnlineCityList", urlParams);
        } catch (Exception e) {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mHandler.sendEmptyMessage(401);
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * Hides any previous dialog, then shows a cancellable one; show() is skipped if UiManager
     * returns null.
     */
    private void showProgressDialog() {
        UiManager.hideProgressDialog(mMyProgressDialog);
        mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);
        if (null != mMyProgressDialog) {
            mMyProgressDialog.show();
        }
    }

    /**
     * Code "201" on any task shows the failed-state dialog and stops. Otherwise each task handles
     * "0" as success and toasts the message on "1" or "2"; any other code is ignored silently.
     */
    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        super.onTaskComplete(taskId, message);
        if (null != message && "201".equals(message.getCode())) {
            UiUtil.showFailedStateDialog(getContext()).show();
            return;
        }
        switch (taskId) {
            case 130003: {
                UiManager.hideProgressDialog(mMyProgressDialog);
                if (message.getCode().equals("0")) {
                    String data = message.getResult();
                    // The parsed record becomes the baseline for change detection, and its name is
                    // stored in public preferences.
                    mKitchenInfo = JSONUtil.json2Object(data, KitchenInfo.class);
                    SharedPreferencesUtil.keepPublicPreference("kitchen_name", mKitchenInfo.getKitchen_name());
                    fillData();
                    Logger.i(TAG, data);
                } else if ("1".equals(message.getCode()) ||
                        "2".equals(message.getCode())) {
                    toast(message.getMsg());
                }
            }
            break;

            case 130004: {
                UiManager.hideProgressDialog(mMyProgressDialog);
                if (message.getCode().equals("0")) {
                    // Stores the name that was just sent, not a value from the reply.
                    SharedPreferencesUtil.keepPublicPreference("kitchen_name", mKitchenName);
                    String data = message.getResult();
                    Gson gson = new Gson();
                    ApprovalState state = gson.fromJson(data, ApprovalState.class);
                    String ischeck = state.getIs_check();
                    // is_check is stored as an int only when it is non-empty and all digits.
                    if (!TextUtils.isEmpty(ischeck) && TextUtils.isDigitsOnly(ischeck)) {
                        SharedPreferencesUtil.keepPublicPreference("approval_state", TextUtil.getIntFromString(ischeck));
                    }
                    toast(message.getMsg());
                    finish();
                } else if ("1".equals(message.getCode()) ||
                        "2".equals(message.getCode())) {
                    toast(message.getMsg());
                }
            }
            break;

            case 990004: {
                UiManager.hideProgressDialog(mMyProgressDialog);
                if (message.getCode().equals("0")) {
                    String data = message.getResult();
                    Gson gson = new Gson();
                    // A TypeToken is needed so Gson builds a List of CityItemNew rather than raw
                    // maps.
                    mOnLineCitys = gson.fromJson(data, new TypeToken<List<CityItemNew>>() {
                    }.getType());
                    initCitySP();
                    // If the kitchen record arrived first, initCitySP has just overwritten the
                    // city fields, so they are restored from mKitchenInfo and the spinner is
                    // reselected.
                    if (isEdit) {
                        mCityID = mKitchenInfo.getKitchen_address().getCity_id();
                        mCityName = mKitchenInfo.getKitchen_address().getCity_name();
                        for (int i = 0; i < mCityIDs.length; i++) {
                            if (mCityIDs[i].equals(mCityID)) {
                                cityPosition = i;
                                break;
                            }
                        }
                        mCitySP.setSelection(cityPosition, true);
                    }
                    // Cached so that later visits build the spinner from SPCacheUtil without a
                    // request.
                    SPCacheUtil.cacheOnLineCityListJsonStr(data);
                    Logger.i(TAG, mOnLineCitys.toString());
                } else if ("1".equals(message.getCode()) ||
                        "2".equals(message.getCode())) {
                    toast(message.getMsg());
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base method is not called, so the screen closes only through saveTip's paths.
        saveTip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Label-picker result: names, ids and custom labels replace the current values, and the
        // chips are rebuilt. A null intent is ignored.
        if (1001 == requestCode && null != data) {
            mKitchenFeature = data.getStringExtra("SELECT_LABELS");
            mKitchenFeatureIDs = data.getStringExtra("SELECT_LABEL_IDS");
            mKitchenTag = data.getStringExtra("ADD_CUSTOM_LABELS");
            updateKitchenFeatureFlowLayout();
        } else if (requestCode == BACK_POINT_TO_ADD && null != data) {//backpoint
            String address = data.getStringExtra("address");
            //address;longitude;latitude
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            mDistrictID = data.getStringExtra("district_id");
            // The address text is replaced only when non-empty. The coordinates and district id
            // are overwritten even when missing.
            if (!TextUtils.isEmpty(address)) {
                mKitchenAddressTV.setText(address);
            }
        } else if (requestCode == REQUEST_CODE_UPDATE_PIC) {
            if (resultCode == RESULT_OK) {
                String imagepath = data.getStringExtra("image-path");
                // The cropped image is inserted before the "add" slot.
                int index = mImagesLL.getChildCount() - 1;
                addUploadImgWidget(imagepath, false, index);
            } else if (resultCode !=
                    RESULT_CANCELED) {
                String msg = data.getStringExtra("error_msg");
                toast(msg);
            }
        }
    }

    /**
     * Safe to call when no dialog exists or it is already closed.
     */
    private void hideConfirmDialog() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing())
            mConfirmBackDialog.cancel();//取消Dialog
    }


    /**
     * Handles the status codes the base classes and this screen post. 401 and 402 hide the
     * progress dialog; 404 also shows a network-error toast and rechecks the network; 111111 only
     * rechecks; 111112 shows the failed-state dialog.
     */
    private class InnerHandler extends BaseHandler {

        public InnerHandler(IBase ui) {
            super(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handling runs before the screen-specific cases.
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

                case 111112:
                    UiUtil.showFailedStateDialog(UiEditKitchenInfo.this).show();
                    break;

                case ADD_KITCHEN_SUCCESS:
                    toast("添加成功");
                    finish();
                    break;

                case EDIT_KITCHEN_SUCCESS:
                    toast("修改成功");
                    finish();
                    break;
            }
        }
    }
}
