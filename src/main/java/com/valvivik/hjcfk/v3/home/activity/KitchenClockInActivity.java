/*
 * Lets the user photograph kitchen and other images in two horizontal strips, upload them, and
 * save the set as a clock-in record through HomeApi. Each strip is a LinearLayout of
 * DIYUploadDishIV2 widgets that ends in an empty placeholder, and tapping the placeholder opens
 * the camera. Widget taps and upload results reach this class through the delegate callbacks, and
 * mCurrentSelectedView records which strip the last tap came from, so camera and gallery results
 * land there. Uploaded network URLs collect in kitchenImgs and otherImgs, which appendStr joins
 * into comma strings for both the save request and the change check in isUnchanged. Saving creates
 * a record when no image id was passed in and updates it otherwise; a successful reply posts an
 * EventBus event and closes the screen.
 */
package com.valvivik.hjcfk.v3.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.activity.EditDishImageActivity;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.KitchenTip;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.other.fragment.PicModeSelectDialogFragment;
import com.valvivik.hjcfk.other.model.UploadIVBean;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.home.api.HomeApi;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.wheelview.DIYUploadDishIV2;
import com.taobao.accs.ACCSManager;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 厨房卫生打卡/食安打卡
 */
public class KitchenClockInActivity extends BaseActivity implements DIYUploadDishIV2.DIYUploadIVDelegate, DIYUploadDishIV2.DIYUploadIVDelegate2, PicModeSelectDialogFragment.IPicModeSelectListener {
    @BindView(R.id.ll_mytitle)
    MyTitleLayout mTitleLayout;

    @BindView(R.id.tv_addphotostip)
    TextView mTvAddphotostip;
    /**
     * Strip for kitchen images; addUploadImgWidget gives it and each of its widget beans the
     * KITCHEN_IMG_TAG tag.
     */
    @BindView(R.id.image_flow)
    LinearLayout mImageFlow;
    @BindView(R.id.tv_dishapprovaldemand)
    TextView mDishapprovaldemand;
    @BindView(R.id.image_flow2)
    LinearLayout mImageFlow2;

    /**
     * Tags decide which URL list a widget's uploads and deletions go to; any tag not equal to
     * KITCHEN_IMG_TAG is treated as an other image.
     */
    public static final String KITCHEN_IMG_TAG = "kitchenImg";
    public static final String OTHER_IMG_TAG = "otherImg";
    /**
     * Used by the camera request in showAddProfilePicDialog and by the EditDishImageActivity
     * request; onActivityResult hands results under this code to the superclass.
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 1;
    /**
     * Request code for the gallery opened by the two-argument imageBrower, whose reply can ask to
     * delete an image.
     */
    private static final int SHOW_IMG_REQUEST = 1111;

    /**
     * Set only by setFirstImage; once true, isUnchanged reports a change even when the joined
     * strings equal the incoming paths.
     */
    private boolean isSetFirstImage = false;//是否改变首图
    /**
     * Strip that camera results, gallery positions and deletions act on. It starts as the last
     * strip that received incoming images and stays null when none were passed. onImageClick and
     * onDeleteClick replace it with the tapped widget's strip.
     */
    private LinearLayout mCurrentSelectedView = null;
    /**
     * Holds network URLs only, in display order and without duplicates: incoming paths starting
     * with "/" are skipped, and each upload adds its returned URL once.
     */
    private List<String> kitchenImgs = new ArrayList<>();//当前商家碎片图片，包括网络图片
    private List<String> otherImgs = new ArrayList<>();//当前商家碎片图片，包括网络图片

    /**
     * Comma-separated incoming kitchen paths; isUnchanged compares the rejoined list against this
     * exact string, so order and separators matter.
     */
    private String imagePath;//传递过来的图片url列表
    private String otherPath;
    /**
     * When 1, the back button is shown and back presses go through the save prompt; onBackPressed
     * does nothing for other values.
     */
    private int clsType;
    /**
     * Zero means there is no existing record, so saving creates one; any other value is sent as
     * "id" to update that record.
     */
    private int imgId;//图片ID
    /**
     * Null until appendStr first runs, and rebuilt from scratch on each call.
     */
    private StringBuffer kitchenSb;
    private StringBuffer otherSb;
    /**
     * Kept so the save and server-error paths can dismiss the prompt that started the save.
     */
    private Dialog mConfirmDeleteDialog;
    /**
     * Null until the kgetKitchenTip reply arrives in onSuccess.
     */
    private KitchenTip mKitchenTip;//厨房7要求json

    private boolean isBackTip = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen_clockin);
        // Binding has to happen before initView, which reads the bound views.
        ButterKnife.bind(this);
        mTitleLayout.setTitle("厨房卫生打卡");
        mTitleLayout.setEditBtnText("保存");
        initView();

        initData();
    }

    private void initView() {
        Intent it = getIntent();
        imagePath = it.getStringExtra("imagepath");
        it.getStringExtra("oriimgpath");
        otherPath = it.getStringExtra("imagepath_other");
        clsType = it.getIntExtra("clsType", 0);
        imgId = it.getIntExtra("image_id", 0);

        // The back button shows only for clsType 1, and the listener below acts only in that case
        // too.
        mTitleLayout.setBackBtnVisible(clsType == 1 ? true : false);
        mTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, choosing not to save here closes the screen without
                // posting the "kitchenCardCancel" event.
                if (clsType == 1) {
                    // The save prompt appears when isUnchanged() is false, which means the photos
                    // differ from what was passed in. When nothing changed the screen simply
                    // closes.
                    if (!isUnchanged()) {
                        mConfirmDeleteDialog = UiUtil.showTipTwoBtnDialog(KitchenClockInActivity.this, "保存当前内容?", "保存", "不保存",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Saving from the prompt also needs a kitchen URL; without
                                        // one the prompt closes and the screen stays open.
                                        if (kitchenImgs.size() > 0) {
                                            doTaskChangeStatus();//提交打卡记录
                                        } else {
                                            toast("请拍摄厨房图片");
                                            mConfirmDeleteDialog.dismiss();
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                        mConfirmDeleteDialog.show();
                    } else {
                        finish();
                    }
                }
            }
        });

        // Widgets are inserted at index 0 from the last URL to the first, so they end up in the
        // original order: for "a,b,c", c goes in first, then b before it, then a, giving a, b, c.
        if (!TextUtils.isEmpty(imagePath)) {
            String[] urlSplit = imagePath.split(",");
            for (int i = urlSplit.length - 1; i >= 0; i--) {
                String str = urlSplit[i];
                addUploadImgWidget(false, str, false, 0, str, mImageFlow, KITCHEN_IMG_TAG);
            }
            // Only network URLs enter the list. A path starting with "/" gets a widget but no list
            // entry, and a repeated URL is kept once.
            for (int i = 0; i < urlSplit.length; i++) {
                String str = urlSplit[i];
                if (!str.startsWith("/")) {
                    if (!kitchenImgs.contains(str)) {
                        kitchenImgs.add(str);
                    }
                }
            }
            // When both extras are present the other strip becomes current, because it is assigned
            // second.
            mCurrentSelectedView = mImageFlow;
        }

        if (!TextUtils.isEmpty(otherPath)) {
            String[] urlSplit = otherPath.split(",");
            for (int i = urlSplit.length - 1; i >= 0; i--) {
                String str = urlSplit[i];
                addUploadImgWidget(false, str, false, 0, str, mImageFlow2, OTHER_IMG_TAG);
            }
            for (int i = 0; i < urlSplit.length; i++) {
                String str = urlSplit[i];
                if (!str.startsWith("/")) {
                    if (!otherImgs.contains(str)) {
                        otherImgs.add(str);
                    }
                }
            }
            mCurrentSelectedView = mImageFlow2;
        }

        // The empty placeholder is appended after the incoming images, so it starts as the last
        // child. Camera results insert just before it, and getImageUrls leaves it out.
        addUploadImgWidget(false, null, false, mImageFlow, KITCHEN_IMG_TAG);//默认添加一个，摄像iv
        addUploadImgWidget(false, null, false, mImageFlow2, OTHER_IMG_TAG);//默认添加一个，摄像iv

        mTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one uploaded kitchen URL; other images alone get a prompt
                // to photograph the kitchen, and a kitchen photo still uploading does not count.
                if (kitchenImgs.size() > 0) {
                    doTaskChangeStatus();//提交打卡记录
                } else {
                    toast("请拍摄厨房图片");
                }
            }
        });

        //要求
        mDishapprovaldemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requirements link opens only after the tip has loaded and carries a URL.
                if (mKitchenTip != null && mKitchenTip.getKitchenCardUrl() != null) {
                    NavigateManager.startWebView(getContext(), WebViewVO.getLoadUrlVO(mKitchenTip.getKitchenCardTitle(), mKitchenTip.getKitchenCardUrl()));
                }
            }
        });
    }

    private void initData() {
        KitchenApi.getKitchenTip(this);//获取厨房7要求json
    }

    /**
     * Appends at the end of the strip and passes no original path.
     */
    private void addUploadImgWidget(boolean hasFailed, String imagepath, boolean isLocal, LinearLayout viewgroup, String tag) {
        int childcount = viewgroup.getChildCount();
        addUploadImgWidget(hasFailed, imagepath, isLocal, childcount, null, viewgroup, tag);
    }

    // 添加上传的图片
    private void addUploadImgWidget(boolean hasFailed, String imagepath, boolean isLocal, int index, String oriimgpath, LinearLayout viewgroup, String tag) {
        // A non-empty path not starting with "/" is treated as a network image: the bean is marked
        // as a net image and the widget gets the URL as already uploaded. Null or local paths keep
        // the bean's constructor defaults.
        UploadIVBean bean = new UploadIVBean(hasFailed, imagepath, isLocal);
        bean.setMargin(9);
        bean.setImgTypeTag(tag);
        if (!TextUtils.isEmpty(imagepath) && !imagepath.startsWith("/")) {
            bean.setType(UploadIVBean.UploadIVBeanType.UploadIVBeanTypeNet);
            bean.setStatus(UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusNet);
            bean.setImgUrl(imagepath);
        }
        DIYUploadDishIV2 DIYUploadIV = new DIYUploadDishIV2(this, bean, 15);
        DIYUploadIV.setDelegate(this);
        DIYUploadIV.setDelegate2(this);
        DIYUploadIV.setOriImgPath(oriimgpath);
        // The strip's tag is set to the same string, so showAddProfilePicDialog can read from
        // mCurrentSelectedView which list a new photo belongs to.
        viewgroup.setTag(tag);
        // The widget keeps a reference to its strip; onImageClick and onDeleteClick use it to
        // switch mCurrentSelectedView.
        DIYUploadIV.setCurrentSelectedView(viewgroup);
        DIYUploadIV.update();
        if (!TextUtils.isEmpty(imagepath) && !imagepath.startsWith("/")) {
            DIYUploadIV.setUploadImgUrl(imagepath);
        }
        viewgroup.addView(DIYUploadIV, index);
    }

    private void callObtainPhoto(DIYUploadDishIV2 duiv, UploadIVBean.UploadIVBeanStatus status) {
        // Init status marks the placeholder, so it opens the camera. Finished images open the
        // gallery for a result, locked ones open it without a result, and any other status, such
        // as uploading or failed, does nothing.
        if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
            showAddProfilePicDialog();
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess ||
                status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
            // The child index matches the index into getImageUrls, since both walk the same strip
            // from its first child.
            int position = mCurrentSelectedView.indexOfChild(duiv);
            imageBrower(position, getImageUrls());
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusLocked) {
            boolean locked = true;
            int position = mCurrentSelectedView.indexOfChild(duiv);
            imageBrower(position, getImageUrls(), locked);
        }
    }

    /**
     * The gallery's reply comes back under SHOW_IMG_REQUEST, where onActivityResult can delete the
     * image at the position it reports.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(KitchenClockInActivity.this, ShowImageActivity.class);
        intent.putExtra("usercomment", false);
        intent.putExtra("isHideSetFirstBtn", true);
        intent.putExtra("singleimg", urls.length == 1);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivityForResult(intent, SHOW_IMG_REQUEST);
    }

    /**
     * Started without a request code, so nothing done in the gallery comes back to this screen.
     */
    private void imageBrower(int position, String[] urls, boolean isLocked) {
        Intent intent = new Intent(ACCSManager.mContext, ShowImageActivity.class);
        intent.putExtra("isHideSetFirstBtn", true);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    private String[] getImageUrls() {
        // The last child is dropped when it is still in Init status, which is the placeholder:
        // three photos plus a placeholder give four children and an array of three. The strip must
        // have at least one child.
        int count = mCurrentSelectedView.getChildCount();
        DIYUploadDishIV2 duiv = (DIYUploadDishIV2) mCurrentSelectedView.getChildAt(count - 1);
        boolean lasthasimg = duiv.getStatus() == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit ? false : true;
        if (!lasthasimg) {
            count--;
        }
        String[] imgurls = new String[count];
        for (int i = 0; i < imgurls.length; i++) {
            DIYUploadDishIV2 duiv2 = (DIYUploadDishIV2) mCurrentSelectedView.getChildAt(i);
            imgurls[i] = duiv2.getBean().getImgUrl();
        }
        return imgurls;
    }

    /**
     * Returns false as soon as any widget in either strip is starting, uploading or has failed;
     * placeholders and finished images do not block. Both the save and isUnchanged check this
     * first.
     */
    public boolean checkImageUploadState() {
        boolean isUploadOk = true;
        // 图片是否已上传
        if (mImageFlow.getChildCount() > 0) {
            for (int i = 0; i < mImageFlow.getChildCount(); i++) {
                DIYUploadDishIV2 diy = (DIYUploadDishIV2) mImageFlow.getChildAt(i);
                UploadIVBean.UploadIVBeanStatus ivBeanStatus = diy.getBean().getStatus();
                if (ivBeanStatus == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadStart || ivBeanStatus == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploading
                        || ivBeanStatus == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail) {
                    isUploadOk = false;
                    break;
                }
            }
        }
        // 图片是否已上传
        if (mImageFlow2.getChildCount() > 0) {
            for (int i = 0; i < mImageFlow2.getChildCount(); i++) {
                DIYUploadDishIV2 diy = (DIYUploadDishIV2) mImageFlow2.getChildAt(i);
                UploadIVBean.UploadIVBeanStatus ivBeanStatus = diy.getBean().getStatus();
                if (ivBeanStatus == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadStart || ivBeanStatus == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploading
                        || ivBeanStatus == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadFail) {
                    isUploadOk = false;
                    return isUploadOk;
                }
            }
        }
        return isUploadOk;
    }

    private void showAddProfilePicDialog() {
        Album.camera(this)  // 相机。
                .image()    // 拍照。
                .requestCode(REQUEST_CODE_UPDATE_PIC)    // 请求码，当intent调用方有多个的时候，用来识别请求。
                .onResult(new Action<String>() {    // 拍照完成。
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                        // 这里的result就是Album.camera()在用户拍完照片后返回的图片的path。
                        int index = mCurrentSelectedView.getChildCount() - 1;
                        // The new photo goes in at childCount - 1, just before the placeholder, in
                        // the strip whose tag names its list; for example, two photos plus a
                        // placeholder put it at index 2.
                        String str = (String) mCurrentSelectedView.getTag();
                        addUploadImgWidget(false, result, false, index, result, mCurrentSelectedView, str);
                    }
                }).onCancel(new Action<String>() {   // 如果用户在相机程序中取消拍照了。
            @Override
            public void onAction(int requestCode, @NonNull String result) {
                // On Android 6.0 and later the cancel toast shows only when camera permission is
                // granted; earlier versions always show it.
                int re=Build.VERSION.SDK_INT;
                if(re>=Build.VERSION_CODES.M){
                    re= ContextCompat.checkSelfPermission(KitchenClockInActivity.this,Manifest.permission.CAMERA);
                    if(re== PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(KitchenClockInActivity.this,"取消拍照",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(KitchenClockInActivity.this,"取消拍照",Toast.LENGTH_SHORT).show();
                }
            }
        }).start();
    }

    @Override
    public void onImageClick(DIYUploadDishIV2 duiv) {
        UploadIVBean.UploadIVBeanStatus status = duiv.getBean().getStatus();
        // Permissions are requested one per tap: camera first, then storage on a later tap once
        // camera is granted. Only with both granted does the tap open the camera or gallery.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9001);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9002);
        } else {
            // The tapped widget's strip becomes current, so the camera or gallery result applies
            // to the right strip and list.
            mCurrentSelectedView = duiv.getCurrentSelectedView();
            if (mCurrentSelectedView != null) {
                callObtainPhoto(duiv, status);
            }
        }
    }

    /**
     * Called with the position the gallery reports. When the widget carries a tag, it is read as
     * its UploadIVBean, and the widget's uploaded URL is removed from the list that tag names
     * before the view is removed.
     */
    private void deleteImage(int position) {
        DIYUploadDishIV2 duiv = (DIYUploadDishIV2) mCurrentSelectedView.getChildAt(position);
        if (duiv.getTag() != null) {
            UploadIVBean bean = (UploadIVBean) duiv.getTag();
            if (bean.getImgTypeTag().equals(KITCHEN_IMG_TAG)) {
                if (!TextUtils.isEmpty(duiv.getUploadImgUrl())) {
                    kitchenImgs.remove(duiv.getUploadImgUrl());
                }
            } else {
                if (!TextUtils.isEmpty(duiv.getUploadImgUrl())) {
                    otherImgs.remove(duiv.getUploadImgUrl());
                }
            }
        }
        mCurrentSelectedView.removeViewAt(position);
    }

    /**
     * Swaps the beans of the first widget and the widget at position, then mirrors the swap in the
     * matching list: for [a,b,c] and position 2, removing c and a leaves [b], and inserting c at 0
     * and a at 2 gives [c,b,a]. Position 0 changes nothing.
     */
    private void setFirstImage(int position) {
        if (position > 0) {// 不是第一个图片，【与第一张图片交换】
            isSetFirstImage = true;
            DIYUploadDishIV2 oldFirstDUIV = (DIYUploadDishIV2) mCurrentSelectedView.getChildAt(0);
            DIYUploadDishIV2 newFirstDUIV = (DIYUploadDishIV2) mCurrentSelectedView.getChildAt(position);
            UploadIVBean oldFirstBean = oldFirstDUIV.getBean();
            UploadIVBean newFirstBean = newFirstDUIV.getBean();
            oldFirstDUIV.setBean(newFirstBean);
            newFirstDUIV.setBean(oldFirstBean);
            if (oldFirstBean.getImgTypeTag().equals(KITCHEN_IMG_TAG)) {
                kitchenImgs.remove(newFirstBean.getImgUrl());
                kitchenImgs.remove(oldFirstBean.getImgUrl());
                kitchenImgs.add(0, newFirstBean.getImgUrl());
                kitchenImgs.add(position, oldFirstBean.getImgUrl());
            } else {
                otherImgs.remove(newFirstBean.getImgUrl());
                otherImgs.remove(oldFirstBean.getImgUrl());
                otherImgs.add(0, newFirstBean.getImgUrl());
                otherImgs.add(position, oldFirstBean.getImgUrl());
            }
        }
    }

    /**
     * Starts the image editor under REQUEST_CODE_UPDATE_PIC, and onActivityResult passes that
     * result to the superclass.
     */
    private void actionProfilePic(String action) {
        Intent intent = new Intent(this, EditDishImageActivity.class);
        intent.putExtra("ACTION", action);
        startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
    }

    @Override
    public void onDeleteClick(DIYUploadDishIV2 duiv) {
        // Removes the URL from the matching list the same way deleteImage does, but the widget
        // comes from its own callback and is removed from its own strip, which becomes current.
        if (duiv.getTag() != null) {
            UploadIVBean bean = (UploadIVBean) duiv.getTag();
            if (bean.getImgTypeTag().equals(KITCHEN_IMG_TAG)) {
                if (!TextUtils.isEmpty(duiv.getUploadImgUrl())) {
                    kitchenImgs.remove(duiv.getUploadImgUrl());
                }
            } else {
                if (!TextUtils.isEmpty(duiv.getUploadImgUrl())) {
                    otherImgs.remove(duiv.getUploadImgUrl());
                }
            }
        }
        isBackTip = true;
        if (duiv.getCurrentSelectedView() != null) {
            mCurrentSelectedView = duiv.getCurrentSelectedView();
            mCurrentSelectedView.removeView(duiv);
        }
    }

    @Override
    public void onRetryClick(DIYUploadDishIV2 duiv) {
        duiv.update();
    }

    @Override
    public void onUploadError(String errorCode, String errorMsg) {
        // Error code "202" gets the failed-state dialog instead of a toast; other errors show the
        // server message, or a generic failure text when that message is empty.
        if ("202".equals(errorCode)) {
            UiUtil.showFailedStateDialog(getContext()).show();
        } else if (!TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        } else {
            toast("上传失败");
        }
    }

    @Override
    public void onPicModeSelected(String mode) {
        // The temp file name includes the current time in milliseconds, so repeated shots get
        // distinct names.
        String imgPath = "temp_" + System.currentTimeMillis() + "_photo.jpg";
        BaseApp.setImageFilePath(imgPath);
        String action = "action-camera";
        actionProfilePic(action);
    }

    /**
     * 请求服务器 提交打卡记录
     */
    private void doTaskChangeStatus() {
        // 网络是否可用
        if (checkNetWork()) {
            // 图片是否已上传
            if (!checkImageUploadState()) {
                // Pending or failed uploads stop the save, and the save prompt closes if it is
                // open, leaving the screen as it is.
                Toast.makeText(KitchenClockInActivity.this, "图片上传未完成", Toast.LENGTH_SHORT).show();
                if (mConfirmDeleteDialog != null) {
                    mConfirmDeleteDialog.dismiss();
                }
            } else {
                showLoadBar();
                HashMap<String, String> paramMap = new HashMap<>();
                // The joined strings are rebuilt here so they always match the current lists.
                appendStr();
                // Empty lists are sent as empty strings, so a record can be saved with no other
                // images.
                paramMap.put("kitchen_img", kitchenSb.toString());
                paramMap.put("other_img", otherSb.toString());
                // The reply arrives in onSuccess under the create or update task id, and both ids
                // are handled the same way.
                if (imgId == 0) {
                    HomeApi.kitchenCardRecordCreate(paramMap, this);
                } else {
                    paramMap.put("id", String.valueOf(imgId));
                    HomeApi.kitchenCardRecordUpdate(paramMap, this);
                }
            }
        } else {
            Toast.makeText(KitchenClockInActivity.this, "网络异常,稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUploadSuccess(String imgUrl, UploadIVBean uploadIVBean) {
        isBackTip = true;
        // The returned URL goes once into the list named by the bean's tag; a bean without a tag
        // adds nothing.
        if (uploadIVBean != null && !TextUtils.isEmpty(uploadIVBean.getImgTypeTag())) {
            if (uploadIVBean.getImgTypeTag().equals(KITCHEN_IMG_TAG)) {
                if (!kitchenImgs.contains(imgUrl)) {
                    kitchenImgs.add(imgUrl);
                }
            } else {
                if (!otherImgs.contains(imgUrl)) {
                    otherImgs.add(imgUrl);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely and never reach the superclass.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case SHOW_IMG_REQUEST:// 画廊
                    if (data != null) {
                        // This step expects the gallery to put the bundle in every reply. A delete
                        // position is handled before a first-image position.
                        Bundle b = data.getBundleExtra("addspecialty_bundle");
                        int del_position = b.getInt("del_position", -1);
                        int setfirst_position = b.getInt("setfirst_position", -1);
                        if (del_position != -1) {
                            deleteImage(del_position);
                            return;
                        }
                        // A first-image choice other than 0 is consumed with no effect; 0 or -1
                        // falls through to the superclass.
                        if (setfirst_position != -1 && setfirst_position != 0) {
                            return;
                        }
                        break;
                    }
                    // A gallery reply without data is dropped.
                    return;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // This loads the kitchen tip that the requirements link needs. Until it arrives,
            // tapping that link does nothing.
            case KitchenApi.task.kgetKitchenTip:
                mKitchenTip = JSONUtil.json2Object(baseMessage.getResult(), KitchenTip.class);
                break;

            case HomeApi.task.kitchenCardRecordCreate:
            case HomeApi.task.kitchenCardRecordUpdate:
                // Subscribers to the "kitchenCardSuccess" tag hear about the save before this
                // screen closes.
                toast("食安打卡内容已保存");
                EventBus.getDefault().post("食安打卡内容已保存", "kitchenCardSuccess");
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses do nothing unless clsType is 1. Then an unchanged screen just closes, and a
        // changed one asks whether to save; choosing not to save posts "kitchenCardCancel" before
        // closing.
        if (clsType == 1) {
            if (!isUnchanged()) {
                mConfirmDeleteDialog = UiUtil.showTipTwoBtnDialog(KitchenClockInActivity.this, "保存当前内容?", "保存", "不保存",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (kitchenImgs.size() > 0) {
                                    doTaskChangeStatus();//提交打卡记录
                                } else {
                                    toast("请拍摄厨房图片");
                                    mConfirmDeleteDialog.dismiss();
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post("食安打卡取消", "kitchenCardCancel");
                                finish();
                            }
                        });
                mConfirmDeleteDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * 判断照片是否没有变化
     *
     * @return 照片没有变化时返回true
     */
    public boolean isUnchanged() {
        // Pending uploads count as a change: a toast shows and false is returned without comparing
        // anything.
        boolean b = false;
        if (!checkImageUploadState()) {
            Toast.makeText(KitchenClockInActivity.this, "图片上传未完成", Toast.LENGTH_SHORT).show();
        } else {
            appendStr();
            // isUnchanged() is true when nothing differs. With no incoming paths, it is true only
            // if both lists are still empty. With incoming paths but both lists now empty, it is
            // false.
            if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(otherPath)) {
                b = TextUtils.isEmpty(kitchenSb) && TextUtils.isEmpty(otherSb);
            } else if (TextUtils.isEmpty(kitchenSb) && TextUtils.isEmpty(otherSb)) {
                b = false;
            } else if (kitchenSb.toString().equals(imagePath) && otherSb.toString().equals(otherPath)) {
                b = isSetFirstImage ? false : true;//isSetFirstImage:是否改变首图
            } else if (!TextUtils.isEmpty(imagePath)) {
                if (kitchenSb.toString().equals(imagePath)) {
                    b = otherSb.toString().equals(otherPath);
                }
            } else {
                b = TextUtils.isEmpty(kitchenSb) && otherSb.toString().equals(otherPath);
            }
        }
        return b;
    }

    /**
     * 拼接字符串
     */
    public void appendStr() {
        // Joins each list with commas and no trailing separator: [a,b,c] gives "a,b,c" and an
        // empty list gives an empty buffer. Both buffers are replaced on each call, so they match
        // the lists at the time of the call.
        kitchenSb = new StringBuffer();
        if (kitchenImgs.size() > 0) {
            for (int i = 0; i < kitchenImgs.size(); i++) {
                String url = kitchenImgs.get(i);
                kitchenSb.append(url);
                if (i != kitchenImgs.size() - 1) {
                    kitchenSb.append(",");
                }
            }
        }
        otherSb = new StringBuffer();
        if (otherImgs.size() > 0) {
            for (int i = 0; i < otherImgs.size(); i++) {
                String url = otherImgs.get(i);
                otherSb.append(url);
                if (i != otherImgs.size() - 1) {
                    otherSb.append(",");
                }
            }
        }
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // A failed save closes the save prompt, if it is open, so the user can try again.
        if (mConfirmDeleteDialog != null) {
            mConfirmDeleteDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is read, since each request asks for one permission. Request
        // 9001 does not reach the superclass, while 9002 and any other code do.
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
}
