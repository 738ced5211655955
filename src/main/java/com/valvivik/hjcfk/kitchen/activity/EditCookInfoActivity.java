/*
 * Screen for editing a cook's profile: name, gender, age bracket, hometown, profession, a head
 * photo, ID card and health card pictures, and the health card's effective date. It shows the
 * cached CookInfo first, then requests fresh data through KitchenApi and fills the views in
 * fillData when onSuccess receives it. Picture picking runs through a mode dialog, permission
 * checks, and then the camera, the gallery or the crop screen. onActivityResult routes each result
 * by request code into the head-photo container or one of the two card widgets, with currentTempLL
 * and mDiyUploadImgBig carrying the active target between those steps. On save or back, getUIData
 * copies the views into the m* fields, checkIsUnChange compares them with mCookInfo, and
 * validityCheck gates the edit request, whose success caches the data and closes the screen.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.home.model.ApprovalState;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.ChoiceDateBean;
import com.valvivik.hjcfk.kitchen.model.CookInfo;
import com.valvivik.hjcfk.other.activity.ImageCropSquareActivity;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.other.fragment.PicModeSelectDialogFragment;
import com.valvivik.hjcfk.other.model.UploadIVBean;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;
import com.valvivik.hjcfk.view.DIYUploadIV;
import com.valvivik.hjcfk.view.DiyUploadImgBig;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.ChoiceDateDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 厨师信息编辑界面
 */
public class EditCookInfoActivity extends BaseActivity
        implements PicModeSelectDialogFragment.IPicModeSelectListener, DIYUploadIV.DIYUploadIVDelegate, ChoiceDateDialog.ChoiceDateDialogDelegate {
    /**
     * Request code for the square-crop screen, used only when the head-photo container is the
     * active target; onActivityResult treats it apart from the card request codes.
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 1;

    // 常量
    private static final int UPLOAD_COOK_HEAD_SUCCESS = 10001;      // 上传厨师头像成功
    private static final int UPLOAD_COOK_HEAD_FAIL = 11001;     // 上传厨师头像失败

    // 控件
    private ContainsEmojiEditText mCookFamilyNameET;    // 厨师姓名
    private RadioButton mManRB;     // 男
    private RadioButton mWomanRB;   // 女
    private LinearLayout mAgeRangeLL;     // 厨师年龄范围布局
    private TextView mAgeRangeTV;   // 厨师年龄范围
    private LinearLayout mNativeLL;     // 厨师家乡布局
    private TextView mNativeTV;     // 厨师家乡
    private LinearLayout mProfessionLL;     // 厨师职业布局
    private TextView mProfessionTV;     // 厨师职业
    private TextView mHealthCardEffectTipTV;   // 健康证生效时间提示文本
    private LinearLayout mHealthCardEffectLL;   // 健康证生效时间布局
    private TextView mHealthCardEffectTV;   // 健康证生效时间

    private Bitmap bmps[] = new Bitmap[1];// 上传图片的bitmap数组
    /**
     * Chooses which card a picture goes to: callObtainPhoto turns 0 into the ID card request codes
     * (11/12) and 1 into the health card codes (21/22).
     */
    private int mDiyUploadImgBig = 0; // 要显示多图片的Iv,默认身份证,0.身份证;1.健康证
    /**
     * Scratch file that a camera shot or a copied gallery image is written to; createTempFile
     * replaces it, and onActivityResult shows its path in a card widget.
     */
    private File mFileTemp;

    private LinearLayout mImagesLL0;// 显示相册框
    private DiyUploadImgBig mDiyUploadImgBig1;   // 自定义上传图片控件
    private DiyUploadImgBig mDiyUploadImgBig2;   // 自定义上传图片控件
    private Dialog mConfirmBackDialog;

    final String url = HJCFKApi.api.uploadImgUrl;
    private static final int SHOW_IMG_REQUEST = 1111;    // 显示大图页面的请求码
    private static final int GET_IDCARD_FROM_ALBUM = 11;
    private static final int GET_IDCARD_FROM_CAMERA = 12;
    private static final int GET_HEALTHCARD_FROM_ALBUM = 21;
    private static final int GET_HEALTHCARD_FROM_CAMERA = 22;
    private static final int GET_COOK_NATIVE = 111;
    private static final int GET_COOK_PROFESSION = 112;

    /**
     * Age brackets offered by choiceAgeRange; the chosen label itself, not its index, is shown and
     * later sent as "age".
     */
    private String[] mAgeItems = {"50后", "60后", "70后", "80后", "90后"};


    // 变量

    private CookInfo mCookInfo;

    /**
     * Year string from the server's current_date, handed to ChoiceDateDialog when that dialog is
     * first built.
     */
    private String mCurrentYear;

    private String mHeadimgurl;  // 用户上传成功后的头像图片链接
    private String imgpath;
    private String imgname;

    // 要显示图片的Iv的父容器
    private LinearLayout currentTempLL;

    private String mCookfamilyname;
    private String mCookgender;
    private String mCookagerange;
    private String mCookNative;
    private String mCookNativeCity;
    /**
     * Full hometown text as displayed, kept alongside the split province and city so
     * checkIsUnChange can compare it with CookInfo.getNativePlace().
     */
    private String mCookNativeStr;
    private String mCookProfession;
    private String mHealthDate;
    private String mIdcardimgurl;
    private String mHealthcardimgurl;
    /**
     * Server ids for the chosen province and city; they are sent as native_place and
     * native_place_city, while the names only feed the display.
     */
    private String mCookNativeId;
    private String mCookNativeCityId;

    public static String headimg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cached profile is loaded before initView so checkIsUnChange has a baseline even if
        // the network request never returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcookinfo);

        mCookInfo = SPCacheUtil.getCookInfoData();
        initView();
        initListener();
        isNetWorkOk();
    }

    private void initView() {
        // The title back button asks about unsaved changes, and the "保存" button submits the form.
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("编辑个人信息");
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
                saveCookInfo();
            }
        });

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mCookFamilyNameET = (ContainsEmojiEditText) findViewById(R.id.et_cookfirstname);
        mManRB = (RadioButton) findViewById(R.id.rb_man);
        mWomanRB = (RadioButton) findViewById(R.id.rb_woman);
        mAgeRangeLL = (LinearLayout) findViewById(R.id.ll_cookagerange);
        mAgeRangeTV = (TextView) findViewById(R.id.tv_cookagerange);
        mNativeLL = (LinearLayout) findViewById(R.id.ll_cooknative);
        mNativeTV = (TextView) findViewById(R.id.tv_cooknative);
        mProfessionLL = (LinearLayout) findViewById(R.id.ll_profession);
        mProfessionTV = (TextView) findViewById(R.id.tv_profession);
        mHealthCardEffectLL = (LinearLayout) findViewById(R.id.ll_healthcardeffect);
        mHealthCardEffectTipTV = (TextView) findViewById(R.id.tv_healthcardeffecttip);
        mHealthCardEffectTV = (TextView) findViewById(R.id.tv_healthcardeffect);

        // 定义用户头像显示
        mImagesLL0 = (LinearLayout) findViewById(R.id.ll_images0); // 初始化容器
        // 身份证上传显示图片控件
        mDiyUploadImgBig1 = (DiyUploadImgBig) findViewById(R.id.diyuploadimgbig1);
        // 健康证上传显示图片控件
        mDiyUploadImgBig2 = (DiyUploadImgBig) findViewById(R.id.diyuploadimgbig2);

        //添加图片上传控件
        addUploadImgWidget(null, false, mImagesLL0);
        // Status -1 with no path shows the given placeholder drawable in each card widget until a
        // picture is chosen or loaded.
        setDiyUploadImgBigStatus(-1, R.drawable.bg_idcard, null, mDiyUploadImgBig1);
        setDiyUploadImgBigStatus(-1, R.drawable.bg_healthcard, null, mDiyUploadImgBig2);
        // 设置占位图片显示文本
        mDiyUploadImgBig1.setInitStatus(true, "审核通过后，会在用户端显示“实名认证”");
        mDiyUploadImgBig2.setInitStatus(true, "审核通过后，会在用户端显示“健康认证”");
        // The effective date is editable by default; fillData may lock it when the server's
        // profile says it cannot change.
        setHealthCardEffectEditable(true);

        // 异步请求厨师信息
        doTaskGetCookInfo();
    }

    private void initListener() {
        mCookFamilyNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HJClickAgent.onEvent(getContext(), "Edit_firstname");
                }
            }
        });
        mAgeRangeLL.setOnClickListener(this);
        mNativeLL.setOnClickListener(this);
        mProfessionLL.setOnClickListener(this);

        // Clearing currentTempLL sends callObtainPhoto down the card branch, and mDiyUploadImgBig
        // picks which card (0 = ID card) receives the result.
        mDiyUploadImgBig1.setAddPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计  上传身份证照片按钮 点击
                HJClickAgent.onEvent(getContext(), "Upload_Idcard");
                currentTempLL = null;
                mDiyUploadImgBig = 0;
                showAddProfilePicDialog();
            }
        });
        // Same as the ID card listener, but with 1 so the result goes to the health card widget.
        mDiyUploadImgBig2.setAddPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计  上传健康证照片按钮 点击
                HJClickAgent.onEvent(getContext(), "Upload_HeathyCard");
                currentTempLL = null;
                mDiyUploadImgBig = 1;
                showAddProfilePicDialog();
            }
        });
        //健康证生效日期控件
        mHealthCardEffectLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cookagerange:
                HJClickAgent.onEvent(getContext(), "Edit_age");
                // Initial selection for the dialog: 1 ("60后") when the text is empty, the matching
                // index when the text is one of mAgeItems, and the last index (4) when nothing
                // matches, because the loop leaves position at its final value.
                int position = 1;
                String agestr = mAgeRangeTV.getText().toString();
                if (!TextUtils.isEmpty(agestr)) {
                    for (int i = 0; i < mAgeItems.length; i++) {
                        position = i;
                        if (agestr.equals(mAgeItems[i])) {
                            break;
                        }
                    }
                }
                choiceAgeRange(position);
                break;

            case R.id.ll_cooknative:
                choiceCookNative();
                break;

            case R.id.ll_profession:
                //统计  厨师信息 职业
                HJClickAgent.onEvent(getContext(), "cookinfo_profession");
                choiceProfession();
                break;

            case R.id.ll_healthcardeffect:
                choiceHealthCardEffect();
                break;

            default:
                break;
        }
    }

    private void choiceCookNative() {
        //统计   修改家乡
        HJClickAgent.onEvent(getContext(), "Edit_hometown");
        Intent i = new Intent(this, ChoiceCityActivity.class);
        String cityname = mNativeTV.getText().toString();
        // The current hometown text is turned into a list position so the city picker can open on
        // it.
        i.putExtra("position", UiUtil.getNativeCityPosition(getContext(), cityname));
        startActivityForResult(i, GET_COOK_NATIVE);
    }

    private void choiceProfession() {
        Intent i = new Intent(this, ChoiceProfessionActivity.class);
        startActivityForResult(i, GET_COOK_PROFESSION);
    }

    private ChoiceDateDialog mChoiceDateDialog;

    private void choiceHealthCardEffect() {
        //统计  厨师信息 健康证生效日期
        HJClickAgent.onEvent(getContext(), "Edit_HCard_effectTime");
        // The dialog is built once and reused, so the year passed in is mCurrentYear as it stood
        // when the date row was first tapped.
        if (mChoiceDateDialog != null) {
            mChoiceDateDialog.show();
        } else {
            mChoiceDateDialog = new ChoiceDateDialog(this, mCurrentYear);
            mChoiceDateDialog.setDelegate(this);
            mChoiceDateDialog.show();
        }
    }

    private void choiceAgeRange(int selectposition) {
        new AlertDialog.Builder(this).setTitle("选择年龄段")
                .setSingleChoiceItems(mAgeItems, selectposition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // Only the label changes here; the value reaches mCookagerange the next
                        // time getUIData reads the view.
                        mAgeRangeTV.setText(mAgeItems[position]);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 隐藏加载条（菊花图）,方法继承
     */
    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Besides the base behaviour, also hides the no-network tip and the progress dialog.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    // 建立临时File，用于照相
    private void createTempFile() {
        // 如果曾经存在文件，则删除
        if (mFileTemp != null && mFileTemp.isFile()) {
            mFileTemp.deleteOnExit();
            mFileTemp = null;
        }
        // A new name of the form temp_<millis>_photo.jpg is set when there is no current file or
        // no stored name; a non-null mFileTemp that is not yet a file keeps its name.
        if (mFileTemp == null || TextUtils.isEmpty(BaseApp.getImageFilePath())) {
            BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        }
        // 判断是否有sdcard
        String state = Environment.getExternalStorageState();
        // Uses the app's own folder on external storage when it is mounted, otherwise its internal
        // files folder, so a file path exists either way.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 获取应用自己的外部存储目录
            mFileTemp = new File(getExternalFilesDir(null), BaseApp.getImageFilePath());
        } else {
            // 使用应用内部存储目录
            mFileTemp = new File(this.getFilesDir(), BaseApp.getImageFilePath());
        }
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1; neither stream is closed here, so
     * callers close both.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * 增加上传图片的控件 上传界面，添加到容器末尾
     *
     * @param imagepath 图片路径
     */
    private void addUploadImgWidget(String imagepath, boolean flag, LinearLayout ll) {
        // Appends at the end: with two children the new widget goes at index 2.
        int size = ll.getChildCount();
        int index = size;
        addUploadImgWidget(imagepath, flag, index, ll);
    }

    /**
     * 增加上传图片的控件 显示界面
     */
    private void addUploadImgWidget(String imgurl, LinearLayout ll) {
        // Inserts before the last child so the empty upload widget stays at the end; with one
        // child, index becomes 0 and the loaded image sits in front of it.
        int size = ll.getChildCount();
        int index = size;
        if (index > 0) {
            index -= 1;
        }
        addUploadImgWidget(imgurl, true, index, ll);
    }

    private void addUploadImgWidget(String imagepath, boolean flag, int index, LinearLayout ll) {
        // 初始化UploadIVBean，第二个参数为图片路径
        UploadIVBean bean = new UploadIVBean(false, imagepath, flag);
        bean.setHeight(80); // 占位图高度
        bean.setMargin(0); // 图片间透明间隙
        DIYUploadIV diyUploadIV = new DIYUploadIV(this, bean, 0);
        diyUploadIV.setDelegate(this);
        diyUploadIV.update();
        diyUploadIV.setParentLL(ll);
        ll.addView(diyUploadIV, index);
    }

    private void actionProfilePic(String action) {
        // Camera permission is checked first, then storage; if either is missing only the request
        // is made (codes 9001 and 9002) and the picture action is dropped, so the user has to tap
        // again after granting.
        if (!TextUtils.isEmpty(action)) {
            // 检查相机与存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9001);
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9002);
                } else {
                    callObtainPhoto(action);
                }
            }
        }
    }

    private void callObtainPhoto(String action) {
        // Head photos go through the square-crop screen, which handles camera or gallery itself
        // from the ACTION extra; card pictures are fetched directly below.
        if (currentTempLL == mImagesLL0) {
            Intent intent = new Intent(this, ImageCropSquareActivity.class);
            intent.putExtra("ACTION", action);
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
        } else {
            if (0 == mDiyUploadImgBig) {
                //统计   身份证部分 上传
                HJClickAgent.onEvent(getContext(), "click_Identity documents");
            } else {
                //统计   健康证部分 上传
                HJClickAgent.onEvent(getContext(), "click_health certificate");
            }
            if ("action-camera".equals(action)) {
                // Removes any ACTION extra from this activity's own launch intent before the
                // picture screen opens.
                getIntent().removeExtra("ACTION");
                // For example mDiyUploadImgBig 0 gives GET_IDCARD_FROM_CAMERA (12), and 1 gives
                // GET_HEALTHCARD_FROM_CAMERA (22).
                takePic(0 == mDiyUploadImgBig ? GET_IDCARD_FROM_CAMERA : GET_HEALTHCARD_FROM_CAMERA);
            } else if ("action-gallery".equals(action)) {
                getIntent().removeExtra("ACTION");
                pickImage(0 == mDiyUploadImgBig ? GET_IDCARD_FROM_ALBUM : GET_HEALTHCARD_FROM_ALBUM);
            }
        }
    }

    /*
     * 拍照
     */
    private void takePic(int code) {
        // The camera app writes the full picture to mFileTemp via EXTRA_OUTPUT, so
        // onActivityResult reads the file path rather than returned data.
        createTempFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = mFileTemp;
        Uri u = Uri.fromFile(f);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        try {
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException e) {
            toast("Can't take picture");
        }
    }

    /*
     * 从相册中获取图片
     */
    private void pickImage(int code) {
        // The picked content is copied into this file in onActivityResult, so it must exist before
        // the gallery returns.
        createTempFile();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException e) {
            toast("No image source available");
        }
    }

    /**
     * 展示图片选择弹窗
     */
    private void showAddProfilePicDialog() {
        PicModeSelectDialogFragment dialogFragment = new PicModeSelectDialogFragment();
        dialogFragment.setiPicModeSelectListener(this);
        dialogFragment.show(getFragmentManager(), "picModeSelector");
    }

    @Override
    public void onPicModeSelected(String mode) {
        // A fresh file name is stored for every pick, then any mode string other than "Camera"
        // (compared case-insensitively) is treated as gallery.
        BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        actionProfilePic(mode.equalsIgnoreCase("Camera") ? "action-camera" : "action-gallery");
    }

    // ------------------------------------------------------------------------实现上传图片结果回调用------↓↓↓↓

    /**
     * 图片点击回调 准备上传
     */
    @Override
    public void onImageClick(DIYUploadIV duiv) {
        // Records the tapped widget's container so the later picture result and image viewer know
        // which container to use.
        currentTempLL = duiv.getParentLL();
        UploadIVBean.UploadIVBeanStatus status = duiv.getBean().getStatus();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9001);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9002);
            } else {
                // Reached only when both camera and storage permissions are already granted.
                callObtianPhoto(status);
            }
        }
    }

    private void callObtianPhoto(UploadIVBean.UploadIVBeanStatus status) {
        // An empty widget opens the picker; an uploaded or downloaded one opens the viewer with
        // its server URL; any other status does nothing.
        if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
            // 点击后弹出选择图库与拍照的页面
            showAddProfilePicDialog();
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
                || status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
            // 上传成功后或下载成功后显示图片
            String urls[] = new String[1];
            urls[0] = getImageUrl(currentTempLL);
            imageBrower(0, urls);
        }
    }

    /**
     * 删除
     */
    @Override
    public void onDeleteClick(DIYUploadIV duiv) {
        // Removing the widget from its container drops its picture, so getImageUrl on that
        // container then reads whatever child is now first.
        duiv.setTag(null);
        currentTempLL = duiv.getParentLL();
        currentTempLL.removeView(duiv);
    }

    /**
     * 重试
     */
    @Override
    public void onRetryClick(DIYUploadIV duiv) {
        // Re-running update() on the same widget repeats its upload with the bean it already
        // holds.
        duiv.update();
    }

    @Override
    public void onUploadError(String errorCode, String errorMsg) {
        // Error code "202" gets the failed-state dialog; other errors show the server message, or
        // a default text when it is empty.
        if ("202".equals(errorCode)) {
            UiUtil.showFailedStateDialog(getContext(), errorMsg).show();
        } else if (!TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        } else {
            toast("上传失败");
        }
    }

    // ----------------------------------------------------获取图片相关信息-------------↓↓↓↓↓
    private String getImageUrl(LinearLayout ll) {
        // Reads the first child only and casts it, so every child of the container has to be a
        // DIYUploadIV; an empty server URL is reported as null.
        DIYUploadIV diyuploadiv = (DIYUploadIV) ll.getChildAt(0);
        UploadIVBean bean = diyuploadiv.getBean();
        return bean.getServerUrl() !=null && !TextUtils.isEmpty(bean.getServerUrl()) ? bean.getServerUrl() : null;
    }

    private String getImageUrl(DiyUploadImgBig diyUploadImgBig) {
        return diyUploadImgBig.getImageUrl();
    }

    /**
     * With no path the placeholder resource is set and the status gets null; with a path, resid is
     * ignored and the path is shown.
     */
    private void setDiyUploadImgBigStatus(int i, int resid, String path,
                                          DiyUploadImgBig diyUploadImgBig) {
        if (TextUtils.isEmpty(path)) {
            diyUploadImgBig.setPlaceHolderRes(resid);
            diyUploadImgBig.setStatus(i, null);
        } else {
            diyUploadImgBig.setStatus(i, path);
        }
    }

    // ----------------------------------------------------获取图片相关信息-------------↑↑↑↑↑
    // ----------------------------------------------------显示图片-------------↓↓↓↓↓
    private void imageBrower(int position, String urls[]) {
        // singleimg is true when exactly one URL is passed, as every caller here does.
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("usercomment", false);
        intent.putExtra("singleimg", urls.length == 1);
        intent.putExtra("isHideSetFirstBtn", true);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivityForResult(intent, SHOW_IMG_REQUEST);
    }

    private void removeExcessViews(LinearLayout ll) {
        // Removes from the front until one child is left, so the trailing empty upload widget
        // survives; with three children, indexes 0 and 1 go.
        while (ll.getChildCount() > 1) {
            ll.removeViewAt(0);
        }
    }

    /**
     * 将选取的图片显示到DiyUploadImgBig.
     */
    private void showImage(String imgpath, DiyUploadImgBig diyUploadImgBig) {
        if (diyUploadImgBig != null) {
            // Status 1 with a local path; the -1 resource is unused because a non-empty path skips
            // the placeholder.
            setDiyUploadImgBigStatus(1, -1, imgpath,
                    diyUploadImgBig);
        }
    }

    /**
     * 用户取消回调
     */
    public void userCancelled() {
    }

    /**
     * 出错返回
     */
    public void errored() {
        toast("打开图片错误，请重试");
    }

    // ----------------------------------------------------显示图片-------------↑↑↑↑↑

    /**
     * 设置要显示的数据
     */
    private void fillData() {
        // Captured here so a ChoiceDateDialog created afterwards receives the server's year.
        mCurrentYear = mCookInfo.getCurrent_date();
        String s_headimgrul = mCookInfo.getCook_image_url();
        String s_idcardimgurl = mCookInfo.getIdentity_path();
        String s_healthcardimgurl = mCookInfo.getHealth_path();

        if (s_headimgrul != null && !TextUtils.isEmpty(s_headimgrul)) {
            addUploadImgWidget(s_headimgrul, mImagesLL0);
        }
        if (s_idcardimgurl != null && !TextUtils.isEmpty(s_idcardimgurl)) {
            // Server paths without "http:" are relative, so the image base URL is prefixed; a
            // value such as "a/b.jpg" becomes serverImgBaseUrl + "a/b.jpg".
            String s = s_idcardimgurl.contains("http:") ? s_idcardimgurl : HJCFKApi.api.serverImgBaseUrl + mCookInfo.getIdentity_path();
            int idCardAppealStatus = TextUtil.getIntFromString(mCookInfo.getIs_auth());
            setDiyUploadImgBigStatus(mCookInfo.getIDCardImgStatus(), -1, s, mDiyUploadImgBig1);
            // is_auth 2 overlays the rejection reason (or "审核驳回" when none is given) and a
            // re-upload hint on the ID card widget.
            if (idCardAppealStatus == 2) {
                String rejectReason = mCookInfo.getIdentity_reason();
                if (TextUtils.isEmpty(rejectReason)) {
                    rejectReason = "审核驳回";
                }
                setDiyUploadImgBigReject(rejectReason, "点击重新上传", mDiyUploadImgBig1);
            }
        }
        if (s_healthcardimgurl != null && !TextUtils.isEmpty(s_healthcardimgurl)) {
            String s = s_healthcardimgurl.contains("http:") ? s_healthcardimgurl : HJCFKApi.api.serverImgBaseUrl + s_healthcardimgurl;
            int healthCardAppealStatus = TextUtil.getIntFromString(mCookInfo.getHealth_cert());
            // Whether the date may still be edited comes from the server's profile only when a
            // health card picture exists; without one the date stays editable.
            setHealthCardEffectEditable(mCookInfo.isHealthCardEffectEditable());
            setDiyUploadImgBigStatus(mCookInfo.getHealthCardImgStatus(), -1, s, mDiyUploadImgBig2);
            // health_cert 2 shows the same rejection overlay on the health card widget.
            if (healthCardAppealStatus == 2) {
                String rejectReason = mCookInfo.getHealth_reason();
                if (TextUtils.isEmpty(rejectReason)) {
                    rejectReason = "审核驳回";
                }
                setDiyUploadImgBigReject(rejectReason, "点击重新上传", mDiyUploadImgBig2);
            }
        } else {
            setHealthCardEffectEditable(true);
        }
        String cookname = "" + mCookInfo.getCook_name();
        // The cursor is placed at the end of the loaded name.
        mCookFamilyNameET.setText(cookname);
        mCookFamilyNameET.setSelection(cookname.length());
        String gender = mCookInfo.getGender();
        if (gender != null && !TextUtils.isEmpty(gender)) {
            // Gender "1" checks male and any other non-empty value checks female; an empty value
            // leaves both unchecked, which validityCheck later rejects.
            if ("1".equals(gender)) {
                mManRB.setChecked(true);
            } else {
                mWomanRB.setChecked(true);
            }
        } else {
            mManRB.setChecked(false);
            mWomanRB.setChecked(false);
        }
        mAgeRangeTV.setText("" + mCookInfo.getAge());
        // Ids and names are kept in fields because the hometown view shows only text, and saving
        // needs the ids.
        mCookNativeId = mCookInfo.getNative_place();
        mCookNativeCityId = mCookInfo.getNative_place_city();
        mCookNative = mCookInfo.getProvince_name();
        mCookNativeCity = mCookInfo.getCity_name();
        mNativeTV.setText(""+mCookInfo.getNativePlace());
        mHealthCardEffectTV.setText(""+mCookInfo.getHealth_time());
        mProfessionTV.setText(mCookInfo.getProfession());
    }

    private void setDiyUploadImgBigReject(String tip1, String tip2, DiyUploadImgBig diyUploadImgBig) {
        diyUploadImgBig.setTipText(tip1, tip2);
    }

    /**
     * 保存厨师信息：未修改时直接退出，否则校验后提交
     */
    private void saveCookInfo() {
        // 检查网络是否连接
        if (!isNetWorkOk()) {
            toast("网络异常");
            return;
        }
        // Profession is required before anything else is read, as long as a profile object exists.
        if (mCookInfo != null && TextUtils.isEmpty(mProfessionTV.getText().toString())) {
            toast("请选择您的职业");
            return;
        }
            //统计  点击保存，保存您的厨师信息
            HJClickAgent.onEvent(getContext(), "Save_KitchenCookinfo");
            // checkIsUnChange also runs getUIData, so mHealthDate and mHealthcardimgurl below hold
            // the values just read from the views.
            boolean isUnChange = checkIsUnChange();
        // The screen just closes only when nothing changed and both the health card picture and
        // its date are present; otherwise the form is checked and submitted.
        if (!(isUnChange && !TextUtils.isEmpty(mHealthDate) && !TextUtils.isEmpty(mHealthcardimgurl))) {
            if (validityCheck()) {
                // The edited values are written into mCookInfo before the request so that
                // onSuccess can cache the same object once the server accepts it.
                mCookInfo.setCook_image_url(mHeadimgurl);
                mCookInfo.setCook_name(mCookfamilyname);
                mCookInfo.setGender(mCookgender);
                mCookInfo.setAge(mCookagerange);
                mCookInfo.setNative_place(mCookNativeId);
                mCookInfo.setNative_place_city(mCookNativeCityId);
                mCookInfo.setProvince_name(mCookNative);
                mCookInfo.setCity_name(mCookNativeCity);
                mCookInfo.setOccupation(mCookProfession);
                mCookInfo.setIdentity_path(mIdcardimgurl);
                mCookInfo.setHealth_path(mHealthcardimgurl);
                mCookInfo.setHealth_time(mHealthDate);
                doTaskEditCookInfo();
            }
            EventBus.getDefault().post("true","updateUserInfo");
        } else {
            doFinish();
        }
    }

    /**
     * 检查填写的用户信息是否合理
     */
    private boolean validityCheck() {
        // Fields are refreshed from the views first; the checks then run in order and only the
        // first failure is shown, for example an empty name hides a missing gender.
        getUIData();
        boolean isvalidate = false;
        if (TextUtils.isEmpty(mCookfamilyname)) {
            toast("请输入您的姓氏");
        } else if (!mManRB.isChecked() && !mWomanRB.isChecked()) {
            toast("请选择您的性别");
        } else if (TextUtils.isEmpty(mCookagerange)) {
            toast("请选择您的年龄段");
        } else if (TextUtils.isEmpty(mCookNative)) {
            toast("请选择您的家乡");
        } else if (TextUtils.isEmpty(mCookProfession)) {
            toast("请选择您的职业");
        } else if (TextUtils.isEmpty(mHealthcardimgurl)) {
            toast("请上传您的健康证");
        } else if (TextUtils.isEmpty(mHealthDate)) {
            toast("请选择健康证生效日期");
        } else {
            isvalidate = true;
        }
        return isvalidate;
    }

    /**
     * 获取用户填写或选择的资料
     */
    private void getUIData() {
        mHeadimgurl = getImageUrl(mImagesLL0);
        mIdcardimgurl = getImageUrl(mDiyUploadImgBig1);
        mHealthcardimgurl = getImageUrl(mDiyUploadImgBig2);
        // 保存当前的选择
        mCookFamilyNameET.setText(TextUtil.stringFilter(mCookFamilyNameET.getText().toString().replaceAll(" ", "")));
        mCookFamilyNameET.setText(TextUtil.stringFilterNum(mCookFamilyNameET.getText().toString().replaceAll(" ", "")));
        mCookfamilyname = mCookFamilyNameET.getText().toString().trim().replaceAll(" ", "");
        mCookagerange = mAgeRangeTV.getText().toString().trim();
        mCookNative = mNativeTV.getText().toString().trim();
        mCookNativeStr = mNativeTV.getText().toString().trim();
        mCookProfession = mProfessionTV.getText().toString().trim();
        mHealthDate = mHealthCardEffectTV.getText().toString().trim();
        // A hometown shown as "A B" splits into province "A" and city "B", matching the "province
        // city" text built in getCookNativeFromData; without a space the city field keeps its
        // earlier value.
        if (mCookNative != null && mCookNative.contains(" ")) {
            String temp = mCookNative;
            mCookNative = temp.split(" ")[0];
            mCookNativeCity = temp.split(" ")[1];
        }
        // Female maps to "0", male to "1", and no choice to an empty string, which is what gets
        // sent as "gender".
        if (mWomanRB.isChecked()) {
            mCookgender = "0";
        } else if (mManRB.isChecked()) {
            mCookgender = "1";
        } else {
            mCookgender = "";
        }
    }

    /**
     * 是否网络正常和设置无网络提示
     */
    private boolean isNetWorkOk() {
        boolean hasNetWork = NetUtil.hasNetWork();
        // The no-network tip is shown or hidden as a side effect of every check.
        mMyNoNetLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
        return hasNetWork;
    }

    /**
     * 从照相机中获取图片
     */
    private String getCameraPhotoFromIntent(Intent data) {
        // Reads the camera thumbnail from the "data" extra, writes it to mFileTemp as JPEG at
        // quality 60, then recycles the bitmap and returns the file path.
        Bitmap idcardBmp = (Bitmap) data.getExtras().get("data");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mFileTemp));
            idcardBmp.compress(Bitmap.CompressFormat.JPEG, 60, bos);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            idcardBmp.recycle();
        }

        return mFileTemp.getPath();
    }

    private void saveTip() {
        // With no changes the screen closes at once; otherwise a two-button dialog offers to save
        // or to leave without saving.
        boolean isUnChange = checkIsUnChange();
        if (!isUnChange) {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // validityCheck has already shown the reason with a toast, so an invalid form
                    // only closes the dialog and leaves the user on the screen.
                    if (!validityCheck()) {
                        hideConfirmDialog();
                    } else {
                        saveCookInfo();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计  点击不保存，保存您的厨师信息
                    HJClickAgent.onEvent(getContext(), "CancelSave_KitchenCookinfo");
                    hideConfirmDialog();
                    doFinish();
                }
            });
            mConfirmBackDialog.show();
        } else {
            doFinish();
        }
    }

    private boolean checkIsUnChange() {
        // Fills the m* fields from the views first; null values are then turned into empty strings
        // (gender into "1") so the equals calls below can run.
        getUIData();
        String cookheadurl = getImageUrl(mImagesLL0);
        String idcardurl = getImageUrl(mDiyUploadImgBig1);
        String healthcardurl = getImageUrl(mDiyUploadImgBig2);
        if (cookheadurl == null) {
            cookheadurl = "";
        }
        if (idcardurl == null) {
            idcardurl = "";
        }
        if (healthcardurl == null) {
            healthcardurl = "";
        }
        mCookfamilyname = mCookfamilyname == null ? "" : mCookfamilyname;
        mCookgender = mCookgender == null ? "1" : mCookgender;
        mCookagerange = mCookagerange == null ? "" : mCookagerange;
        mCookNativeStr = mCookNativeStr == null ? "" : mCookNativeStr;
        mCookNativeStr = mCookNativeStr.trim();
        mHealthDate = mHealthDate == null ? "" : mHealthDate;
        // A missing profile is replaced by an empty CookInfo so the comparisons can still be made.
        if (mCookInfo == null) {
            mCookInfo = new CookInfo();
        }
        boolean isNativeUnChange = mCookNativeStr.equals(mCookInfo.getNativePlace().trim()) ? true : false;
        // True only when every compared field equals the stored profile; a single difference
        // counts as a change.
        return cookheadurl.equals(mCookInfo.getCook_image_url())
                && idcardurl.equals(mCookInfo.getIdentity_path())
                && healthcardurl.equals(mCookInfo.getHealth_path())
                && mCookfamilyname.equals(mCookInfo.getCook_name())
                && mCookgender.equals(mCookInfo.getGender())
                && mCookagerange.equals(mCookInfo.getAge())
                && mCookProfession.equals(mCookInfo.getOccupation())
                && mHealthDate.equals(mCookInfo.getHealth_time())
                && isNativeUnChange;
    }

    @Override
    public void getDate(ChoiceDateBean choicedate) {
        // mHealthDate is assigned before validation, but getUIData later reloads it from the text
        // view, so a rejected date is never submitted.
        mHealthDate = choicedate.getDateStr();
        boolean isValid = DateUtil.isValidDate(mHealthDate);
        if (!isValid) {
            toast("请选择正确的日期！");
            return;
        }
        // A date later than now is rejected just like a malformed one, so only past or present
        // effective dates reach the view.
        boolean isCurDate = DateUtil.isGreaterThanNow(mHealthDate);
        if (isCurDate) {
            toast("请选择正确的日期！");
            return;
        }
        mHealthCardEffectTV.setText(mHealthDate);
    }

    private void setHealthCardEffectEditable(boolean editable){
        // Editable state gets the grey text, a clickable row and a right arrow; locked state gets
        // the light text and no arrow.
        mHealthCardEffectTV.setTextColor(editable ? C.Color.T_GREY : C.Color.T_LIGHT);
        mHealthCardEffectLL.setClickable(editable);
        mHealthCardEffectTV.setEnabled(editable);
        Drawable drawable = null;
        if (editable){
            drawable = getResources().getDrawable(R.drawable.ic_rightarrow);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mHealthCardEffectTV.setCompoundDrawables(null, null, drawable, null);
    }

    private void getCookNativeFromData(Intent data) {
        Bundle bundle = data.getExtras();
        mCookNative = bundle.getString("province");
        mCookNativeId = bundle.getString("province_id");
        mCookNativeCity = bundle.getString("city");
        mCookNativeCityId = bundle.getString("city_id");
        // The city is appended with a leading space only when present, giving "province city" or
        // just "province", the form getUIData splits on.
        String s = TextUtils.isEmpty(mCookNativeCity) ? "" : " "+mCookNativeCity;
        mNativeTV.setText(mCookNative + s);
        Logger.i(TAG, s);
    }

    private void getCookProfessionFromData(Intent data) {
        mCookProfession = data.getExtras().getString("profession");
        // An empty result leaves the previously shown profession in place.
        if (!TextUtils.isEmpty(mCookProfession)){
            mProfessionTV.setText(mCookProfession);
        }
    }

    private void doTaskGetCookInfo() {
        KitchenApi.getCookInfo(this);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /**
     * 请求编辑厨师个人信息接口
     */
    private void doTaskEditCookInfo() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
        // Parameters use empty strings in place of missing values; the server's answer comes back
        // in onSuccess under keditCookInfo.
        showProgressDialog(false);
        // 请求数据
        HashMap<String, String> urlParams = new HashMap<String, String>();
        if (mHeadimgurl != null && !TextUtils.isEmpty(mHeadimgurl)) {
            urlParams.put("cook_image_url", mHeadimgurl);
        } else {
            urlParams.put("cook_image_url", "");
        }
        urlParams.put("cook_name", mCookfamilyname);
        urlParams.put("gender", mCookgender);
        urlParams.put("age", mCookagerange);
        urlParams.put("native_place", mCookNativeId);
        urlParams.put("native_place_city", mCookNativeCityId==null? "" : mCookNativeCityId);
        urlParams.put("occupation", mCookProfession==null? "" : mCookProfession);
        urlParams.put("identity_path", TextUtils.isEmpty(mIdcardimgurl) ? "" : mIdcardimgurl);
        urlParams.put("health_path", TextUtils.isEmpty(mHealthcardimgurl) ? "" : mHealthcardimgurl);
        urlParams.put("health_time", TextUtils.isEmpty(mHealthDate) ? "" : mHealthDate);
        KitchenApi.editCookInfo(urlParams, this);
        Logger.i(TAG, urlParams.toString());
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case KitchenApi.task.kgetCookInfo:
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data2 = message.getResult();
                mCookInfo = JSONUtil.json2Object(data2, CookInfo.class);
                // A response with no cook name is treated as "no profile": a toast is shown, the
                // date stays editable and the views keep their defaults.
                if (mCookInfo == null || TextUtils.isEmpty(mCookInfo.getCook_name())){
                    toast("暂无个人信息");
                    setHealthCardEffectEditable(true);
                    break;
                }
                // The fresh profile replaces the cache and becomes the baseline for
                // checkIsUnChange.
                SPCacheUtil.cacheCookInfo(mCookInfo);
                fillData();
                Logger.i(TAG, data2);
                break;

            case KitchenApi.task.keditCookInfo:
                String data1 = message.getResult();
                ApprovalState state = JSONUtil.json2Object(data1, ApprovalState.class);
                if (state != null) {
                    String ischeck = state.getIs_check();
                    // is_check is stored as the "approval_state" preference only when it is made
                    // of digits, so Integer.parseInt has a digit string to parse.
                    if (!TextUtils.isEmpty(ischeck) && TextUtils.isDigitsOnly(ischeck)){
                        SharedPreferencesUtil.setPreference("approval_state", Integer.parseInt(ischeck));
                    }
                    // mCookInfo already holds the submitted values from saveCookInfo, so the cache
                    // matches what the server accepted.
                    SPCacheUtil.cacheCookInfo(mCookInfo);

                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("上传个人信息成功");
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns early, before any container or widget is touched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // 如果是编辑个人信息上传图片
        if (requestCode == REQUEST_CODE_UPDATE_PIC) {
            //统计   编辑个人照片上传成功或失败
            HJClickAgent.onEvent(getContext(), "Upload_Icon");
            if (resultCode == Activity.RESULT_OK) {
                // 清空除最后一个上传控件以外的多余控件
                removeExcessViews(mImagesLL0);
                String imagepath = data.getStringExtra("image-path");
                int index = mImagesLL0.getChildCount() - 1;
                addUploadImgWidget(imagepath, false, index, mImagesLL0);
            } else {
                String errorMsg = data.getStringExtra("打开图片错误");
                toast(errorMsg);
            }

        } else if (resultCode == GET_COOK_NATIVE) {
            getCookNativeFromData(data);
            return;
        } else if (resultCode == GET_COOK_PROFESSION) {
            getCookProfessionFromData(data);
        } else if (resultCode == Activity.RESULT_OK) {
            // The temp file can be missing when a result arrives, so a new one is created before a
            // gallery copy is written into it.
            if (mFileTemp == null) {
                createTempFile();
            }
            switch (requestCode) {
                case GET_HEALTHCARD_FROM_ALBUM:
                    // The card index is set again from the request code, so the target no longer
                    // depends on what was tapped last.
                    mDiyUploadImgBig = 1;
                    if (data != null && data.getData() != null) {
                        InputStream in = null;
                        FileOutputStream fos = null;
                        try {
                            in = getContentResolver().openInputStream(data.getData());
                            fos = new FileOutputStream(mFileTemp);
                            copyStream(in, fos);
                            String healthimg = mFileTemp.getPath();
                            showImage(healthimg, mDiyUploadImgBig2);

                        } catch (Exception e) {
                            errored();
                        } finally {
                            // Both streams are closed in finally whether or not the copy
                            // succeeded, each close guarded separately so one failure does not
                            // skip the other.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        return;
                    }
                    break;

                case GET_IDCARD_FROM_ALBUM:
                    mDiyUploadImgBig = 0;
                    if (data != null && data.getData() != null) {
                        InputStream in = null;
                        FileOutputStream fos = null;
                        try {
                            in = getContentResolver().openInputStream(data.getData());
                            fos = new FileOutputStream(mFileTemp);
                            copyStream(in, fos);
                            String idcardimg = mFileTemp.getPath();
                            showImage(idcardimg, mDiyUploadImgBig1);
                        } catch (Exception e) {
                            errored();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        return;
                    }
                    break;
                case GET_IDCARD_FROM_CAMERA:
                    // The camera has already written into mFileTemp through EXTRA_OUTPUT, so only
                    // its path needs to be shown.
                    if (mFileTemp == null || TextUtils.isEmpty(mFileTemp.getPath())) {
                        return;
                    } else {
                        mDiyUploadImgBig = 0;
                    }
                    String idcardimg = mFileTemp.getPath();
                    showImage(idcardimg, mDiyUploadImgBig1);
                    break;

                case GET_HEALTHCARD_FROM_CAMERA:
                    mDiyUploadImgBig = 1;
                    // Same as the ID card camera case, with the health card widget as target.
                    if (mFileTemp == null || TextUtils.isEmpty(mFileTemp.getPath())) {
                        return;
                    }
                    String healthimg = mFileTemp.getPath();
                    showImage(healthimg, mDiyUploadImgBig2);
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        //  按返回键
        saveTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bmps != null) {
            // Clears every bitmap slot so the array holds no image references after the screen
            // goes away.
            for (int i = 0; i < bmps.length; i++) {
                bmps[i] = null;
            }
        }
        // The last card picture is no longer needed once the screen is gone.
        if (mFileTemp != null) {
            mFileTemp.delete();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a toast is shown; the picture action that asked for the permission is not resumed
        // automatically.
        if (requestCode == 9001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toast("已经获取打开相机功能");
            } else {
                toast("请在设置中开启打开相机的权限");
            }

        } else {
            if (requestCode == 9002) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toast("已经获取SD卡写权限");
                } else {
                    toast("请在设置中开启打开SD卡的写入权限");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void hideConfirmDialog() {
        if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }

}
