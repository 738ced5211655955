/*
 * Lets the user edit a kitchen story made of hobbies, a title, body text and a row of photos, then
 * save it to the server or share it. On create the screen loads the stored story, and it also
 * loads share data when the cache lacks it. Each KitchenApi call passes the activity itself, and
 * its result returns through onSuccess, keyed by task id. The loaded story is kept in
 * mKitchenStory and mirrored into shared preferences, and the leave and share paths compare the
 * current fields against it to decide whether to prompt. Photos live as DIYUploadIV children of
 * mImagesLL, with an empty placeholder kept last. Picking, capturing, browsing and deleting all
 * insert or remove children there, and the comma-joined URL list is rebuilt from those children
 * whenever it is needed.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.KitchenInfo;
import com.valvivik.hjcfk.kitchen.model.KitchenTip;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.order.model.ShareData;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.other.fragment.PicModeSelectDialogFragment;
import com.valvivik.hjcfk.other.model.UploadIVBean;
import com.valvivik.hjcfk.provider.InternalStorageContentProvider;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.ETInputTextWatcher;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.ShareUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.ContainsEmojiEditText;
import com.valvivik.hjcfk.view.DIYUploadIV;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Acts as its own click, touch, photo-mode and upload-widget listener, so the picker fragment,
 * each DIYUploadIV and the two multi-line text boxes all call back into this one instance.
 */
public class EditKitchenStoryActivity extends BaseActivity implements PicModeSelectDialogFragment.IPicModeSelectListener, DIYUploadIV.DIYUploadIVDelegate, View.OnTouchListener {
    public static boolean isedit = false;
    private MyShareDialog mShareDialog;
    /**
     * Comma-joined URLs of the story photos. It is refreshed from the image row by getUiData and
     * doTaskEditKitchenStory, so between those calls it can lag behind what is on screen.
     */
    private String mKStoryImgUrl;
    /**
     * Trimmed text of the fields as last read by getUiData or fillData; the change checks and the
     * save request read these fields rather than the edit texts.
     */
    private String mMyHobbies;
    private String mKStoryTitle;
    private String mKStoryContent;
    /**
     * 我的爱好输入字数统计
     */
    private TextView mMyHobbiesInputWatcherTV;
    /**
     * 我的爱好框
     */
    private ContainsEmojiEditText mMyHobbiesET;
    /**
     * 分享信息
     */
    private ShareData mKStoryShareData;
    /**
     * 我的厨房故事标题框
     */
    private ContainsEmojiEditText mStoryTitleET;
    /**
     * 我的厨房故事内容框
     */
    private ContainsEmojiEditText mStoryContentET;
    /**
     * 我的厨房故事内容框字数提示
     */
    private ETInputTextWatcher mStoryETWatcher;
    /**
     * 我的厨房照片上传线性布局
     */
    private LinearLayout mImagesLL;
    /**
     * 我的厨房故事，故事内容字数提示
     */
    private TextView mStoryInputWatcherTV;

    /**
     * 保存按钮
     */
    private Button mSaveBtn;
    /**
     * 厨房故事信息
     */
    private KitchenInfo.Story mKitchenStory;

    /**
     * 我的厨房故事-样本
     */
    private TextView mSampleTV;
    private static final int MAX_IMG_SIZE = 4;
    /**
     * Request code for the image viewer; its result may carry a position to delete from the image
     * row.
     */
    private static final int SHOW_IMG_REQUEST = 1111;
    /**
     * 分享逻辑处理工具类
     */
    private ShareUtil mShareUtils;
    /**
     * 分享dialog
     */
    private ProgressDialog mShowLoading;
    /**
     * 编辑确认返回AlertDialog
     */
    private Dialog mConfirmBackDialog;

    /**
     * Request codes for the gallery and camera intents; onActivityResult uses them to tell which
     * way the picture came in.
     */
    public static final int REQUEST_CODE_PICK_GALLERY = 1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int UPLOAD_SUCCESS = 100001;

    /**
     * Path of the last captured or copied picture; showImage reads it when inserting the new
     * widget.
     */
    private String mImagePath;
    /**
     * Destination file for the camera output or the gallery copy, built by createTempFile from the
     * name held in BaseApp.
     */
    private File mFileTemp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editkitchenstory);
        // The loading dialog is handed to ShareUtil, and onResume cancels it if it is still
        // showing.
        mShowLoading = new ProgressDialog(this);
        mShareUtils = new ShareUtil(mShowLoading, getContext(), 0);
        // Share data is read from the local cache first and fetched only when it is absent or has
        // no jump URL; a fetched result is cached again in onSuccess.
        mKStoryShareData = SPCacheUtil.getKSShareData();
        if (mKStoryShareData == null || TextUtils.isEmpty(mKStoryShareData.getJump_url())) {
            initShareData();
        }
        initView();
        // Shows or hides the no-network tip once at start; the story request in initView is sent
        // either way.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    /**
     * 总: 控件初始化
     */
    public void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("厨房故事");
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTip();
            }
        });
        // The share button starts gray with placeholder text; enableMyTitleEditBtn relabels it and
        // sets whether it is enabled once the story has loaded.
        mMyTitleLayout.setEditBtnText("分享厨房", "#D0D0CE");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "share_KitchenStory");
                // Taps are ignored until the server story has loaded, since every comparison below
                // reads mKitchenStory.
                if (mKitchenStory == null) {
                    return;
                }
                // Reads the current field values so the comparisons below see unsaved edits.
                getUiData();
                if (!NetUtil.hasNetWork()) {
                    toast("网络异常");
                    return;
                }
                //图片是否上传改变
                boolean isimgchange = TextUtil.isImgUrlsChange(mKitchenStory.getStory_img(),
                        getImageUrl());
                //故事内容是否改变
                boolean isStoryUnChange = true;
                // Only the title, the body and the image list count here; an edited hobbies field
                // on its own does not bring up the unsaved prompt before sharing.
                if (!mKStoryTitle.equals(mKitchenStory.getStory_title()) ||
                        !mKStoryContent.equals(mKitchenStory.getStory_content()))
                    isStoryUnChange = false;
                if (isStoryUnChange && !isimgchange) {
                    showShareDialog();
                } else {
                    // Both buttons close and clear the confirm dialog; only the first one goes on
                    // to share, and neither of them saves the edits.
                    showConfirmDialog("厨房故事尚未保存是否继续分享", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mConfirmBackDialog != null) {
                                        mConfirmBackDialog.cancel();
                                        mConfirmBackDialog = null;
                                    }
                                    showShareDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mConfirmBackDialog != null) {
                                        mConfirmBackDialog.cancel();
                                        mConfirmBackDialog = null;
                                    }
                                }
                            }
                    );
                }
            }
        });
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mMyHobbiesET = (ContainsEmojiEditText) findViewById(R.id.et_myhobbies);
        mMyHobbiesInputWatcherTV = (TextView) findViewById(R.id.tv_myhobbiesinputwatcher);
        mSampleTV = (TextView) findViewById(R.id.tv_kitchenstory_sample);
        mStoryTitleET = (ContainsEmojiEditText) findViewById(R.id.et_storytitle);
        mStoryContentET = (ContainsEmojiEditText) findViewById(R.id.et_writestory);
        mImagesLL = (LinearLayout) findViewById(R.id.ll_images);
        mStoryInputWatcherTV = (TextView) findViewById(R.id.tv_kitchenstoryinputwatcher);
        mSaveBtn = (Button) findViewById(R.id.btn_save);
        // The hobbies box's watcher is given 300 and the story body's watcher is given 1000 plus a
        // prompt string. Each reports through the text view found above; only the body watcher is
        // kept in a field.
        mMyHobbiesET.addTextChangedListener(new ETInputTextWatcher(mMyHobbiesET, mMyHobbiesInputWatcherTV, 300));
        mStoryETWatcher = new ETInputTextWatcher(mStoryContentET, mStoryInputWatcherTV, 1000, "还可输入");
        mStoryContentET.addTextChangedListener(mStoryETWatcher);

        //mMyHobbiesET添加onTouch事件,如果不控制会造成ScrollView和EditText都会滑动
        mMyHobbiesET.setOnTouchListener(this);
        // Both multi-line boxes share onTouch, which keeps the surrounding scroll from taking
        // their drags.
        mStoryContentET.setOnTouchListener(this);

        // Save and the sample link both route to onClick below, which switches on the view id.
        mSaveBtn.setOnClickListener(this);
        mSampleTV.setOnClickListener(this);

        // Adds the empty placeholder widget first, so it starts as the only child and every
        // picture added later is inserted ahead of it.
        addUploadImgWidget(false, null, false);

        //页面数据填充
        doTaskGetKitchenStoryInfo();
    }

    /**
     * 分享: 初始化数据
     */
    private void initShareData() {
        // Only sends the request; the share dialog that needed the data is not reopened when the
        // data arrives.
        doTaskGetShareData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Without network only a toast is shown. With network the no-network tip is hidden
                // before validating, and the request goes out only when the title is non-empty.
                if (!NetUtil.hasNetWork()) {
                    UiUtil.toast("网络异常");
                } else {
                    isNetWorkOK(true);
                    if (validityCheck()) {
                        doTaskEditKitchenStory();
                    }
                }
                break;
            case R.id.tv_kitchenstory_sample:
                // The sample comes back as a URL in onSuccess and is opened in a web view there.
                if (checkNetWork()) {
                    doTaskGetKitchenStorySample();
                } else {
                    toast("网络异常");
                }
                break;
        }
    }

    /**
     * 处理EditText和ScollView滑动冲突问题
     *
     * @param view
     * @param motionEvent
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.et_writestory:
            case R.id.et_myhobbies:
                // Stops the parent chain from intercepting the gesture while the finger is down,
                // so a drag scrolls the text box instead of the page; a ViewGroup passes this
                // request on up through its own ancestors.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Released on ACTION_UP so the page can scroll again on the next gesture.
                        // Returning false still lets the EditText handle the event itself.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * 数据填充
     */
    private void fillData() {
        // Copies the server story into the fields and the edit texts, so later change checks start
        // from equal values.
        mMyHobbies = mKitchenStory.getHobbies();
        mKStoryTitle = mKitchenStory.getStory_title();
        mKStoryContent = mKitchenStory.getStory_content();

        mMyHobbiesET.setText(mMyHobbies);
        mStoryTitleET.setText(mKStoryTitle);
        mStoryContentET.setText(mKStoryContent);
        mKStoryImgUrl = mKitchenStory.getStory_img();
        enableMyTitleEditBtn();

        // Mirrors the loaded values into shared preferences; showShareDialog reads kstory_content
        // back from there.
        SharedPreferencesUtil.setPreference("cook_hobbies", mMyHobbies);
        SharedPreferencesUtil.setPreference("kstory_title", mKStoryTitle);
        SharedPreferencesUtil.setPreference("kstory_content", mKStoryContent);
        SharedPreferencesUtil.setPreference("kstory_img", mKStoryImgUrl);
        // Network photos are added after the placeholder already exists, so each one is inserted
        // just ahead of it.
        showNetImgs();
    }

    /**
     * 判断分享按钮是否可用
     */
    private void enableMyTitleEditBtn() {
        // Keyed on the body text from the server only: an empty or null body disables sharing with
        // a gray label, and any text enables it.
        String kstorycontent = mKitchenStory.getStory_content();
        if (kstorycontent == null || TextUtils.isEmpty(kstorycontent)) {
            mMyTitleLayout.setEditBtnText("分享故事", "#D0D0CE");
            mMyTitleLayout.setEditBtnEnable(false);
        } else {
            mMyTitleLayout.setEditBtnText("分享故事");
            mMyTitleLayout.setEditBtnEnable(true);
        }
    }

    /**
     * 显示网络图片到界面
     */
    private void showNetImgs() {
        if (!TextUtils.isEmpty(mKStoryImgUrl)) {
            // The URL field holds a comma-separated list. For example "a,b" adds two widgets in
            // that order, each just before the placeholder, and a single URL without a comma adds
            // one.
            if (mKStoryImgUrl.contains(",")) {
                String[] kimages = mKStoryImgUrl.split(",");
                for (String img : kimages) {
                    addUploadImgWidget(false, img);
                }
            } else {
                addUploadImgWidget(false, mKStoryImgUrl);
            }
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();

        // Also hides the no-network tip, since a finished load means the network answered.
        if (mMyNoNetLL != null) {
            mMyNoNetLL.setVisibility(View.GONE);
        }
        UiManager.hideProgressDialog(mMyProgressDialog);
    }


    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (mMyNoNetLL != null) {
            if (hasNetWork) {
                mMyNoNetLL.setVisibility(View.GONE);
            } else {
                mMyNoNetLL.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 保存编辑的厨房故事
     */
    private void saveKitchenStory() {
        // Applies the same checks as the save button; it is reached from the save button of the
        // default confirm dialog.
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
        } else if (validityCheck()) {
            doTaskEditKitchenStory();
        }
    }

    /**
     * 显示分享Dialog
     */
    private void showShareDialog() {
        // Reads the last loaded or saved body from shared preferences rather than from the edit
        // text, so unsaved text alone does not enable sharing.
        String kstorycontent = SharedPreferencesUtil.getString("kstory_content");
        if (kstorycontent == null || TextUtils.isEmpty(kstorycontent)) {
            mMyTitleLayout.setEditBtnEnable(false);
            mMyTitleLayout.setEditBtnText("分享故事", "#D0D0CE");
        } else {
            mMyTitleLayout.setEditBtnText("分享故事");
            mMyTitleLayout.setEditBtnEnable(true);
            ShareSDK.initSDK(getContext());
            mShareDialog = new MyShareDialog(getContext());
            // A missing title in the share data falls back to a fixed one; the setter changes the
            // held object, so later shares see the same title.
            if (mKStoryShareData != null && TextUtils.isEmpty(mKStoryShareData.getTitle())) {
                mKStoryShareData.setTitle("我的厨房故事");
            }
            //分享内容为空则调用重新获取分享数据接口重新获取一次分享数据
            if (mKStoryShareData != null && !TextUtils.isEmpty(mKStoryShareData.getContent())) {
                // Each share target passes the dialog and the share data to the matching ShareUtil
                // method.
                mShareDialog.setOnQQfriendClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mShareUtils.shareQQ(mShareDialog, mKStoryShareData);
                    }
                });
                mShareDialog.setOnWeiboClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mShareUtils.shareWeibo(mShareDialog, mKStoryShareData);
                    }
                });
                mShareDialog.setOnQZoneClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mShareUtils.shareQQZone(mShareDialog, mKStoryShareData);
                    }
                });
                mShareDialog.setOnPengyouquanClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mShareUtils.shareWxFriend(mShareDialog, mKStoryShareData);
                    }
                });
                mShareDialog.setOnWeichatClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mShareUtils.shareWx(mShareDialog, mKStoryShareData);
                    }
                });
                mShareDialog.show();
            } else {
                initShareData();
            }
        }
    }

    /**
     * 我的厨房故事有效性检查，故事标题非空
     */
    private boolean validityCheck() {
        // Refreshes every field first, so the check and the later request both use the current
        // text; only the title is required.
        getUiData();
        if (TextUtils.isEmpty(mKStoryTitle)) {
            toast("请输入故事标题");
            return false;
        }

        return true;
    }

    /**
     * 获取UI数据
     */
    private boolean getUiData() {
        // Reads the image row and the three text boxes into fields, trimming the text. It returns
        // true only when all four are empty, which saveTip takes to mean there is nothing to save.
        mKStoryImgUrl = getImageUrl();
        mMyHobbies = mMyHobbiesET.getText().toString().trim() == null ? "" : mMyHobbiesET.getText()
                .toString().trim();
        mKStoryTitle = mStoryTitleET.getText().toString().trim() == null ? "" :
                mStoryTitleET.getText().toString().trim();

        mKStoryContent = mStoryContentET.getText().toString().trim() == null ? "" :
                mStoryContentET.getText().toString().trim();
        return TextUtils.isEmpty(mKStoryImgUrl) && TextUtils.isEmpty(mMyHobbies) && TextUtils.isEmpty(mKStoryTitle)
                && TextUtils.isEmpty(mKStoryContent);
    }

    /**
     * 保存提醒
     */
    private void saveTip() {
        // Decides whether leaving needs a prompt. Without network, or with every field empty, the
        // screen closes at once. If the story has not loaded, the save prompt always appears.
        // Otherwise any change in images, hobbies, title or body brings up the prompt, and no
        // change closes the screen.
        if (!NetUtil.hasNetWork()) {
            doFinish();
        } else if (getUiData()) {
            doFinish();
        } else {
            if (mKitchenStory == null) {
                showConfirmDialog(null, null, null);
            } else {
                boolean isimgchange =
                        TextUtil.isImgUrlsChange(mKitchenStory.getStory_img(), getImageUrl());
                // Hobbies are compared here as well, unlike in the share check; getUiData above
                // has already refreshed the field values.
                boolean isUnChange = !isimgchange && mMyHobbies.equals(mKitchenStory.getHobbies())
                        && mKStoryTitle.equals(mKitchenStory.getStory_title())
                        && mKStoryContent.equals(mKitchenStory.getStory_content());
                if (!isUnChange) {
                    showConfirmDialog(null, null, null);
                } else {
                    doFinish();
                }
            }
        }
    }


    /**
     * 显示确认对话框
     *
     * @param okListener 为空或无提示文字时，显示保存当前修改内容的对话框
     */
    private void showConfirmDialog(String msg, View.OnClickListener okListener, View.OnClickListener backDoFinishBtnListener) {
        // A custom dialog needs both a message and an ok listener; otherwise the default save
        // prompt is used, whose ok button saves through saveKitchenStory and then closes. For
        // example, saveTip's call with three nulls gives the save prompt, and its other button
        // closes the dialog and finishes the screen.
        if (TextUtils.isEmpty(msg) || okListener == null) {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(),
                    "保存当前修改内容", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveKitchenStory();
                            hideConfirmDialog();
                        }
                    }, backDoFinishBtnListener == null ? new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View view) {
                            hideConfirmDialog();
                            doFinish();
                        }
                    } : backDoFinishBtnListener
            );

        } else {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), msg, okListener,
                    backDoFinishBtnListener == null ? new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideConfirmDialog();
                            doFinish();
                        }
                    } : backDoFinishBtnListener
            );
        }
        // The dialog is kept in mConfirmBackDialog so the listeners, hideConfirmDialog and
        // doTaskEditKitchenStory can cancel it later.
        mConfirmBackDialog.show();
    }

    private void deleteImage(int position) {
        // The position is an index into the image row as the viewer reported it. It matches the
        // order of getImageUrls because that array is built in child order.
        mImagesLL.removeViewAt(position);
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the
        // caller closes both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void takePic() {
        // Sets mFileTemp before the intent is built, so the camera writes to the same file that
        // onActivityResult later reads.
        createTempFile();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri;
            String state = Environment.getExternalStorageState();
            // With external storage mounted the camera writes to the file directly; otherwise it
            // gets the internal content provider's URI.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            takePictureIntent.putExtra("return-data", true);
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            toast("获取图片失败");
        }
    }

    private void pickImage() {
        // The gallery result is copied into this temp file in onActivityResult, so the path has to
        // be set before the picker opens.
        createTempFile();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK_GALLERY);
        } catch (ActivityNotFoundException e) {
            toast("没有可用的图片");
        }
    }

    private void addUploadImgWidget(boolean isLocked, String imagepath, boolean flag) {
        // Appends after all current children; initView uses it to add the placeholder.
        int size = mImagesLL.getChildCount();
        addUploadImgWidget(isLocked, imagepath, flag, size);
    }

    private void addUploadImgWidget(boolean isLocked, String imgurl) {
        int size = mImagesLL.getChildCount();
        // Inserts just before the last child, which is the placeholder. With only the placeholder
        // (count 1) the index is 0; with one photo already added (count 2) it is 1. An empty row
        // also gives index 0.
        if (size > 0) {
            size = size - 1;
        }
        addUploadImgWidget(isLocked, imgurl, true, size);
    }

    private void addUploadImgWidget(boolean isLocked, String imagepath, boolean flag, int index) {
        // Each widget gets this activity as delegate before update runs, so clicks, deletes,
        // retries and upload errors reach this activity.
        UploadIVBean bean = new UploadIVBean(isLocked, imagepath, flag);
        DIYUploadIV diyUploadIV = new DIYUploadIV(this, bean, 14);
        diyUploadIV.setDelegate(this);
        diyUploadIV.update();
        mImagesLL.addView(diyUploadIV, index);
    }

    private void actionProfilePic(final String action) {
        // Camera permission is checked before storage permission, and only one of them is
        // requested per attempt. After a grant nothing resumes on its own, so the user has to pick
        // the mode again to reach callObtainPhoto.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 9001);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9002);
        } else {
            callObtainPhoto(action);
        }
    }

    /**
     * 根据选择的方式拍照或从相册选图
     */
    private void callObtainPhoto(String action) {
        // Any action other than the two known strings does nothing. The ACTION extra is removed
        // from the launch intent before the camera or gallery starts.
        if (action == null)
            return;
        if ("action-camera".equals(action)) {
            getIntent().removeExtra("ACTION");
            takePic();
        } else if ("action-gallery".equals(action)) {
            getIntent().removeExtra("ACTION");
            pickImage();
        }
    }

    private void showAddProfilePicDialog() {
        PicModeSelectDialogFragment dialogFragment = new PicModeSelectDialogFragment();
        dialogFragment.setiPicModeSelectListener(this);
        dialogFragment.show(getFragmentManager(), "picModeSelector");
    }

    /**
     * 获取已添加图片的地址
     *
     * @return 不包括最后一个图片占位图
     */
    private String[] getImageUrls() {
        // The last child is included only when its status is no longer Init, meaning the
        // placeholder itself holds a picture. For example, three children with the last still Init
        // give two URLs.
        int count = mImagesLL.getChildCount();

        final DIYUploadIV duiv = ((DIYUploadIV) mImagesLL.getChildAt(count - 1));
        boolean lasthasimg = duiv.getStatus() != UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit;
        count = lasthasimg ? count : count - 1;

        String[] imgurls = new String[count];
        for (int i = 0; i < count; i++) {
            imgurls[i] = ((DIYUploadIV) mImagesLL.getChildAt(i)).getBean().getImgUrl();
        }
        return imgurls;
    }

    private String getImageUrl() {
        // Joins the non-null URLs with commas and strips the trailing comma: a and b build "a,b,"
        // which becomes "a,b". With no URLs the result stays an empty string.
        String storyImgUrl = "";
        String[] urls = getImageUrls();
        StringBuilder sb = new StringBuilder();
        for (String str : urls) {
            if (str != null)
                sb.append(str + ",");
        }
        storyImgUrl = sb.toString();
        if (storyImgUrl.length() > 1)
            storyImgUrl = storyImgUrl.substring(0, storyImgUrl.length() - 1);
        return storyImgUrl;
    }


    @Override
    public void onPicModeSelected(String mode) {
        // Sets a fresh timestamped file name on each selection, so createTempFile builds a new
        // file rather than reusing the previous picture's name.
        BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        final String action;
        // Any mode other than Camera, compared without regard to case, is treated as gallery.
        if (mode.equalsIgnoreCase("Camera")) {
            action = "action-camera";
        } else {
            action = "action-gallery";
        }
        actionProfilePic(action);
    }

    @Override
    public void onImageClick(DIYUploadIV duiv) {
        // Routes by widget state. The empty placeholder opens the source picker, a finished upload
        // or download opens the viewer with deletion reported back, and a locked image opens it
        // without that.
        UploadIVBean.UploadIVBeanStatus status = duiv.getBean().getStatus();
        if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusInit) {
            showAddProfilePicDialog();
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess
                || status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
            imageBrower(mImagesLL.indexOfChild(duiv), getImageUrls());
        } else if (status == UploadIVBean.UploadIVBeanStatus.UploadIVBeanStatusLocked) {
            //不显示长按提示
            imageBrower(mImagesLL.indexOfChild(duiv), getImageUrls(), true);
        }
    }

    @Override
    public void onDeleteClick(DIYUploadIV duiv) {
        mImagesLL.removeView(duiv);
    }

    @Override
    public void onRetryClick(DIYUploadIV duiv) {
        // A retry runs update again on the same widget and bean.
        duiv.update();
    }

    @Override
    public void onUploadError(String errorCode, String errorMsg) {
        // Error code "202" gets its own failed-state dialog; other errors show the server message,
        // or a generic one when there is none.
        if ("202".equals(errorCode)) {
            UiUtil.showFailedStateDialog(getContext()).show();
        } else if (!TextUtils.isEmpty(errorMsg)) {
            toast(errorMsg);
        } else {
            toast("上传失败");
        }
    }

    /**
     * Started for a result, so a delete made in the viewer comes back to onActivityResult as
     * del_position.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra("usercomment", false);
        //定义是否要隐藏长按菜单的“设为主图”
        intent.putExtra("isHideSetFirstBtn", true);
        // The viewer is told whether the row holds exactly one image.
        intent.putExtra("singleimg", urls.length == 1);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivityForResult(intent, SHOW_IMG_REQUEST);
    }

    /**
     * Started without a result, so nothing done in this viewer can remove an image from the row.
     */
    private void imageBrower(int position, String[] urls, boolean isLocked) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        //不显示 设为主图 和 删除 按钮
        intent.putExtra("isHideSetFirstBtn", isLocked);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    private void showImage() {
        // Inserts the new picture before the placeholder; the widget gets the local path with flag
        // false, unlike network images, which pass true.
        int index = mImagesLL.getChildCount() - 1;
        addUploadImgWidget(false, mImagePath, false, index);
    }

    private void createTempFile() {
        // Keeps an existing name, so a file built before the picker opened and one rebuilt after
        // it returns point to the same place.
        if (TextUtils.isEmpty(BaseApp.getImageFilePath())) {
            BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
        }

        String state = Environment.getExternalStorageState();
        // Uses the same storage rule as takePic: external storage when mounted, otherwise the
        // app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), BaseApp.getImageFilePath());
        } else {
            mFileTemp = new File(getFilesDir(), BaseApp.getImageFilePath());
        }
    }

    public void userCancelled() {
    }

    /**
     * An error has occurred.
     */
    public void errored() {
        // Shown when the camera or gallery returns a result that is neither OK nor cancelled, or
        // when copying the picked image fails.
        toast("打开图片错误，请重试");
    }

    private void doTaskGetShareData() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        // The type value is sent as given; the result arrives in onSuccess under
        // kgetKStoryShareInfo.
        urlParams.put("type", "1");
        showProgressDialog(true);
        //获取厨房故事分享数据
        KitchenApi.getKStoryShareInfo(true, urlParams, this);

    }

    /**
     * 获取厨房故事示例
     */

    private void doTaskGetKitchenStorySample() {

        // Any progress dialog already showing is hidden first, so two are not stacked.
        hideProgressDialog();
        showProgressDialog(false);
        KitchenApi.getKitchenTip(this);
    }

    /**
     * 获取厨房故事
     */
    private void doTaskGetKitchenStoryInfo() {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The same type value is sent when saving in doTaskEditKitchenStory.
        paramMap.put("type", "4");
        KitchenApi.getKitchenStoryInfo(paramMap, this);
    }

    /**
     * 编辑厨房故事
     */
    private void doTaskEditKitchenStory() {
        // Closes a still-open confirm dialog before the request, so the save prompt does not
        // remain above the progress dialog.
        if (mConfirmBackDialog != null) {
            if (mConfirmBackDialog.isShowing()) {
                mConfirmBackDialog.cancel();
                mConfirmBackDialog = null;
            }
        }

        // Public parameters are taken first, and the login token and story fields are added on top
        // of them.
        HashMap<String, String> paramMap = AppUtil.getPublicUrlParams();
        paramMap.put("ktoken", BaseAuth.getKtoken());
        paramMap.put("hobbies", mMyHobbies);
        paramMap.put("story_title", mKStoryTitle);
        paramMap.put("story_content", mKStoryContent);
        paramMap.put("type", "4");
        // Images are read from the row again here; an empty list leaves story_img out of the
        // request.
        mKStoryImgUrl = getImageUrl();
        if (mKStoryImgUrl != null && !TextUtils.isEmpty(mKStoryImgUrl)) {
            paramMap.put("story_img", mKStoryImgUrl);
        }

        //编辑数据保存至本地
        SharedPreferencesUtil.setPreference("cook_hobbies", mMyHobbies);
        // These values are written before the request is sent, so the preferences hold the edited
        // values whether or not the server call succeeds.
        SharedPreferencesUtil.setPreference("kstory_title", mKStoryTitle);
        SharedPreferencesUtil.setPreference("kstory_content", mKStoryContent);
        SharedPreferencesUtil.setPreference("kstory_img", mKStoryImgUrl);
        Logger.i(TAG, paramMap.toString());
        showProgressDialog(true);
        KitchenApi.editKitchenStory(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case KitchenApi.task.kgetKitchenInfo:
                // A story that fails to parse leaves mKitchenStory null. That keeps the share
                // button inert and makes saveTip prompt whenever any field is filled.
                UiManager.hideProgressDialog(mMyProgressDialog, null);
                //解析当前厨房故事数据
                String storyJson = message.getResult();
                KitchenInfo kinfo = JSONUtil.json2Object(storyJson, KitchenInfo.class);
                if (kinfo != null) {
                    mKitchenStory = kinfo.getStory();
                    fillData();
                    Logger.i(TAG, storyJson);
                }
                break;
            case KitchenApi.task.kgetKStoryShareInfo:
                UiManager.hideProgressDialog(mMyProgressDialog);
                //解析分享信息并缓存解析好的数据到本地
                String shareJson = message.getResult();
                // The parsed data replaces the field even when it is null; only a non-null result
                // is cached.
                mKStoryShareData = JSONUtil.json2Object(shareJson, ShareData.class);
                if (mKStoryShareData != null)
                    SPCacheUtil.cacheKSShareData(mKStoryShareData);
                break;
            case KitchenApi.task.keditKitchenInfo:
                UiManager.hideProgressDialog(mMyProgressDialog, null);
                // A successful save closes the screen right away.
                toast("提交成功");
                doFinish();
                break;
            case KitchenApi.task.kgetKitchenTip:
                hideProgressDialog();
                String tipJson = message.getResult();
                KitchenTip kitchenTip = JSONUtil.json2Object(tipJson, KitchenTip.class);

                // Only a non-null story URL opens the web view; otherwise the only visible result
                // is the progress dialog closing.
                if (kitchenTip != null && kitchenTip.getStoryUrl() != null) {
                    NavigateManager.startWebView(getContext(), WebViewVO.getLoadUrlVO("", kitchenTip.getStoryUrl()));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A loading dialog left showing from sharing is cancelled on resume, and the field is
        // cleared.
        if (mShowLoading != null && mShowLoading.isShowing()) {
            mShowLoading.cancel();
            mShowLoading = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the same change check as the title bar's back button.
        saveTip();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or viewer returns early, without reaching the super call at the end.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // mFileTemp is null when this instance has not run createTempFile, for example after the
        // activity was recreated; it is rebuilt from the name kept in BaseApp.
        if (mFileTemp == null) {
            createTempFile();
        }

        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                // The camera wrote straight to the temp file, so its path is the picture.
                mImagePath = mFileTemp.getPath();
                showImage();
            } else {
                errored();
            }
        } else if (requestCode == REQUEST_CODE_PICK_GALLERY) {
            if (resultCode == RESULT_OK) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // The picked content is copied into the temp file, so the widget always gets a
                    // plain file path.
                    inputStream = getContentResolver().openInputStream(data.getData());
                    fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    mImagePath = mFileTemp.getPath();

                    showImage();
                } catch (Exception e) {
                    errored();
                } finally {
                    // Each stream is closed on its own, so a failure while closing one does not
                    // skip the other.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                errored();
            }
        } else {
            switch (requestCode) {
                case SHOW_IMG_REQUEST:
                    Bundle bundle2 = data.getBundleExtra("addspecialty_bundle");
                    // del_position defaults to -1, which means nothing was deleted; a deletion
                    // returns before the super call.
                    int del_position = bundle2.getInt("del_position", -1);
                    if (del_position != -1) {
                        deleteImage(del_position);
                        return;
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only toasts report the outcome, and the photo flow is not resumed, so the user has to
        // start it again. For 9001 the super call is skipped.
        if (requestCode == 9001) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                toast("已经获取打开相机功能");
            } else {
                // permission denied
                toast("请在设置中开启打开相机的权限");
            }
        } else {
            if (requestCode == 9002) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    toast("已经获取SD卡写权限");
                } else {
                    // permission denied
                    toast("请在设置中开启打开SD卡的写入权限");
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void hideConfirmDialog() {
        // The field is cleared only when the dialog was showing. A dialog already cancelled
        // elsewhere has left the field null, so in that case this does nothing.
        if (mConfirmBackDialog != null) {
            if (mConfirmBackDialog.isShowing()) {
                mConfirmBackDialog.cancel();
                mConfirmBackDialog = null;
            }
        }
    }
}
