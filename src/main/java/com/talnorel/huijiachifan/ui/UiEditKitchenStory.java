/*
 * Loads the signed-in cook's kitchen story from the server (hobbies, title, content and a
 * comma-separated list of photo URLs), lets the user edit it and add or remove photos, saves it
 * back and offers sharing. onCreate reads cached share data or requests it, and initView wires the
 * widgets, adds an empty photo slot and requests the story as task 130003. onTaskComplete then
 * fills the form through fillData, which also caches the values in public preferences. Photos live
 * as DIYUploadIV children of mImagesLL, with the empty slot kept last; getImageUrls and
 * getImageUrl read them back into a comma-joined string. Saving goes through validityCheck and
 * doTaskEditKitchenStory as task 130004. Leaving the screen compares the form with mKitchenStory
 * and offers to save.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.KitchenInfo;
import com.talnorel.huijiachifan.model.ShareData;
import com.talnorel.huijiachifan.model.UploadIVBean;
import com.talnorel.huijiachifan.model.UploadIVBean.UploadIVBeanStatus;
import com.talnorel.huijiachifan.provider.InternalStorageContentProvider;
import com.talnorel.huijiachifan.ui.custom.DIYUploadIV;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyShareDialog;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.fragment.PicModeSelectDialogFragment;
import com.talnorel.huijiachifan.ui.fragment.PicModeSelectDialogFragment.IPicModeSelectListener;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.ETInputTextWatcher;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.ShareUtils;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 修改厨房故事
 *
 */
public class UiEditKitchenStory extends BaseUi implements IPicModeSelectListener, DIYUploadIV.DIYUploadIVDelegate, OnTouchListener {
  
  /**
   * Request code for the gallery picker; onActivityResult branches on it to copy the picked
   * content into mFileTemp.
   */
  public static final int REQUEST_CODE_PICK_GALLERY = 1;
  public static final int REQUEST_CODE_TAKE_PICTURE = 2;
  /**
   * Message what-value that InnerHandler treats as a successful submit: it toasts and finishes the
   * screen.
   */
  public static final int UPLOAD_SUCCESS = 100001;
  
  private static final int MAX_IMG_SIZE = 4;
  /**
   * Request code for the UiShowImg browser, whose result may carry the position of a photo to
   * delete.
   */
  private static final int SHOW_IMG_REQUEST = 1111;
  public static boolean isedit = false;
  
  private EditText mMyHobbiesET; // 我的爱好
  private TextView mMyHobbiesInputWatcherTV; // 字数限制显示
  private ETInputTextWatcher mStoryETWatcher; // 厨房故事输入框观察辅助类
  private EditText mStoryTitleET; // 故事标题
  private EditText mStoryContentET; // 写故事
  private LinearLayout mImagesLL; // 照片
  private TextView mStoryInputWatcherTV; // 字数限制显示
  private Button mSaveBtn;
  private MyNoNetTip mNetTipLL;
  private ProgressDialog pd;
  private ShareUtils mShareUtils;
  
  /**
   * Target file for a captured or picked photo, rebuilt by createTempFile from the file name kept
   * in BaseApp.
   */
  private File mFileTemp;
  private String mImagePath;
  /**
   * The two-button dialog last shown by showConfirmDialog, kept so its click handlers and
   * doTaskEditKitchenStory can cancel it.
   */
  private Dialog mConfirmBackDialog;
  private MyShareDialog mShareDialog; // 分享dialog
  private ShareData mKStoryShareData; // 厨房故事分享数据
  /**
   * Story as last loaded from the server; saveTip and the share button compare the edited fields
   * with it to detect unsaved changes. It stays null until task 130003 succeeds.
   */
  private KitchenInfo.Story mKitchenStory; // 厨房故事
  private String mKStoryImgUrl; // 厨房故事图片字符串
  private String mMyHobbies; // 爱好
  private String mKStoryTitle; // 故事标题
  private String mKStoryContent; // 故事内容
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ui_editkitchenstory);
    // InnerHandler receives the 404 and UPLOAD_SUCCESS messages; it is set before initView starts
    // the first request.
    setHandler(new InnerHandler(this));
    
    pd = new ProgressDialog(this);
    mShareUtils = new ShareUtils(pd,getContext());
    
    // Share data is requested from the server only when there is no cached copy or the cached copy
    // has no jump URL; case 130011 in onTaskComplete caches the new result.
    mKStoryShareData = SPCacheUtil.getKSShareData();
    if (mKStoryShareData == null || TextUtils.isEmpty(mKStoryShareData.getJump_url())) {
      initShareData();
    }
    
    initView();
    // Network state is read once here to show or hide the no-network tip; later actions call
    // checkNetwork before testing hasNetWork again.
    hasNetWork = (HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT);
    isNetWorkOK(hasNetWork);
  }
  
  /**
   * The empty photo slot is added before the story request, so the server photos later inserted by
   * showNetImgs land ahead of it.
   */
  public void initView() {
    app = (BaseApp) BaseApp.getInstance();

    mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
    
    mMyTitleLayout.setTitle("厨房故事");
    mMyTitleLayout.setBackBtnListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        saveTip();
      }
    });
    
    // The share button starts greyed out; enableMyTitleEditBtn enables it once the loaded story
    // has content.
    mMyTitleLayout.setEditBtnText("分享故事", "#D0D0CE");
    mMyTitleLayout.setEditBtnListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        
        // getUiData refreshes the title, content and image string from the widgets so they can be
        // compared with the loaded story.
        getUiData();
        checkNetwork();
        
        if (hasNetWork) {
          // The dialog opens directly only when title, content and photos all match the loaded
          // story; otherwise the user is warned that the edits are unsaved and may share anyway or
          // cancel. Hobbies are not part of this comparison.
          boolean isimgchange = TextUtil.isImgUrlsChange(mKitchenStory.getStory_img(), getImageUrl());
          boolean isStoryUnChange = (mKStoryTitle.equals(mKitchenStory.getStory_title())) && (mKStoryContent.equals(mKitchenStory.getStory_content()));
          
          if (isStoryUnChange && !isimgchange) {
            showShareDialog();
          } else {
            showConfirmDialog("厨房故事尚未保存是否继续分享", new OnClickListener() {
              @Override
              public void onClick(View v) {
                if (mConfirmBackDialog != null) {
                  mConfirmBackDialog.cancel();
                }
                showShareDialog();
              }
            }, new OnClickListener() {
              @Override
              public void onClick(View v) {
                if (mConfirmBackDialog != null) {
                  mConfirmBackDialog.cancel();
                }
              }
            });
          }
        }
      }
    });
    
    mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
    mMyHobbiesET = (EditText) findViewById(R.id.aci_myhobbies_et);
    mMyHobbiesInputWatcherTV = (TextView) findViewById(R.id.aci_myhobbiesinputwatcher_tv);
    mStoryTitleET = (EditText) findViewById(R.id.aci_storytitle_et);
    mStoryContentET = (EditText) findViewById(R.id.aci_writestory_et);
    mImagesLL = (LinearLayout) findViewById(R.id.aci_images_ll);
    mStoryInputWatcherTV = (TextView) findViewById(R.id.aci_kitchenstoryinputwatcher_tv);
    mSaveBtn = (Button) findViewById(R.id.aci_save_btn);
    
    // Hobbies are limited to 300 characters and story content to 1000; each watcher updates its
    // counter text view as the user types.
    mMyHobbiesET.addTextChangedListener(new ETInputTextWatcher(mMyHobbiesET, mMyHobbiesInputWatcherTV, 300));
    mStoryETWatcher = new ETInputTextWatcher(mStoryContentET, mStoryInputWatcherTV, 1000, "说明：可添加1-4张照片，还可输入");
    mStoryContentET.addTextChangedListener(mStoryETWatcher);
    // Both multi-line fields go through onTouch so that their own scrolling takes priority over
    // the parent's.
    mMyHobbiesET.setOnTouchListener(this);
    mStoryContentET.setOnTouchListener(this);
    mSaveBtn.setOnClickListener(this);
    
    // This slot has no image; getImageUrls drops it while it is in Init status, and showImage
    // inserts new photos just before it.
    addUploadImgWidget(null, false);
    doTaskGetKitchenStoryInfo();
  }
  
  private void initShareData() {
    doTaskGetShareData();
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.aci_save_btn:
        // The save button validates title and content before submitting; the network check is left
        // to doTaskEditKitchenStory.
        if (validityCheck()) {
          doTaskEditKitchenStory();
        }
        break;
      default:
        break;
    }
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.aci_myhobbies_et:
      case R.id.aci_writestory_et:
        // While a finger is down on one of the two edit texts, the parent is asked not to
        // intercept, so the text scrolls instead of the page. On ACTION_UP, interception is
        // allowed again.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_UP:
          v.getParent().requestDisallowInterceptTouchEvent(false);
          break;
        }
        break;
    }
    // Returning false leaves the event to the EditText's normal handling.
    return false;
  }
  
  /**
   * Copies the loaded story into the fields and widgets, then caches the four values in public
   * preferences. showShareDialog later reads kstory_content from there to decide whether sharing
   * is allowed.
   */
  private void fillData() {
    mMyHobbies = mKitchenStory.getHobbies();
    mKStoryTitle = mKitchenStory.getStory_title();
    mKStoryContent = mKitchenStory.getStory_content();
    
    mMyHobbiesET.setText(mMyHobbies);
    mStoryTitleET.setText(mKStoryTitle);
    mStoryContentET.setText(mKStoryContent);
    mKStoryImgUrl = mKitchenStory.getStory_img();
    
    enableMyTitleEditBtn();
    
    SharedPreferencesUtil.keepPublicPreference("cook_hobbies", mMyHobbies);
    SharedPreferencesUtil.keepPublicPreference("kstory_title", mKStoryTitle);
    SharedPreferencesUtil.keepPublicPreference("kstory_content", mKStoryContent);
    SharedPreferencesUtil.keepPublicPreference("kstory_img", mKStoryImgUrl);
    
    // Server photos are added after the text is set, each one inserted ahead of the empty slot.
    showNetImgs();
    
  }

  // 显示编辑按钮
  private void enableMyTitleEditBtn() {
    // Sharing stays disabled and grey while the server story has no content.
    String kstorycontent = mKitchenStory.getStory_content();
    if (kstorycontent == null || TextUtils.isEmpty(kstorycontent)) {
      mMyTitleLayout.setEditBtnText("分享故事", "#D0D0CE");
      mMyTitleLayout.setEditBtnEnable(false);
    } else {
      mMyTitleLayout.setEditBtnText("分享故事");
      mMyTitleLayout.setEditBtnEnable(true);
    }
  }
  
  // 显示图片
  private void showNetImgs() {
    if (!TextUtils.isEmpty(mKStoryImgUrl)) {
      // For example "a.jpg,b.jpg" gives two widgets, each inserted at childCount-1, so the order
      // becomes a, b and then the empty slot.
      String[] kimages = mKStoryImgUrl.split(",");
      for (String img : kimages){
        addUploadImgWidget(img);
      }
    }
  }
    
  @Override
  public void hideLoadBar() {
    super.hideLoadBar();
    
    // Besides the base behaviour, this hides the no-network tip and the progress dialog opened by
    // this screen.
    mNetTipLL.setVisibility(View.GONE);
    UiManager.hideProgressDialog(mMyProgressDialog);
  }
  
  @Override
  protected void hideNoNetLL(boolean flag) {
    if (mNetTipLL != null) {
      mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
  }
  
  @Override
  protected void isNetWorkOK(boolean hasNetWork) {
    // This only toggles the tip; it does not retry the story request.
    if (hasNetWork) {
      mNetTipLL.setVisibility(View.GONE);
    } else {
      mNetTipLL.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Used by the confirm dialog's save button: it checks the network first, then validates, then
   * submits.
   */
  private void saveKitchenStory() {
    checkNetwork();
    if (!hasNetWork) {
      toast("网络错误");
    } else if (validityCheck()){
      doTaskEditKitchenStory();
    }
  }
  
  /**
   *  显示故事分享窗口
   */
  private void showShareDialog() {
    // Whether sharing is allowed depends on the content cached in preferences by fillData and
    // doTaskEditKitchenStory, not on the edit field, so unsaved text alone does not enable it.
    String kstorycontent = SharedPreferencesUtil.getPublicPreferenceString("kstory_content");
    if (kstorycontent == null || TextUtils.isEmpty(kstorycontent)) {
      mMyTitleLayout.setEditBtnEnable(false);
      mMyTitleLayout.setEditBtnText("分享故事", "#D0D0CE");
    } else {
      mMyTitleLayout.setEditBtnText("分享故事");
      mMyTitleLayout.setEditBtnEnable(true);
      
      ShareSDK.initSDK(getContext());
      mShareDialog = new MyShareDialog(getContext());
      // A share title that is missing falls back to a default.
      if (mKStoryShareData != null && TextUtils.isEmpty(mKStoryShareData.getTitle())) {
        mKStoryShareData.setTitle("我的厨房故事");
      }
      
      // Share targets are wired and the dialog shown only when the share data has content.
      // Otherwise the data is requested again, and nothing opens the dialog when it arrives, so
      // the user must tap share again.
      if (mKStoryShareData != null && !TextUtils.isEmpty(mKStoryShareData.getContent())) {
        mShareDialog.setOnQQfriendClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mShareUtils.shareQQ(mShareDialog, mKStoryShareData);
          }
        });
        
        mShareDialog.setOnWeiboClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mShareUtils.shareWeibo(mShareDialog, mKStoryShareData);
          }
        });
        
        mShareDialog.setOnQZoneClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mShareUtils.shareQQZone(mShareDialog, mKStoryShareData);
          }
        });
        
        mShareDialog.setOnPengyouquanClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mShareUtils.shareWxFriend(mShareDialog, mKStoryShareData);
          }
        });
        
        mShareDialog.setOnWeichatClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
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
   *  验证维护必填项
   */
  private boolean validityCheck() {
    
    // Fields are refreshed from the widgets first. Title and content are required, while hobbies
    // and photos are optional; a toast names the first missing one.
    getUiData();
    
    if (TextUtils.isEmpty(mKStoryTitle)) {
      toast("请输入故事标题");
    } else if (TextUtils.isEmpty(mKStoryContent)) {
      toast("请输入故事内容");
    } else {
      return true;
    }
    
    return false;
  }
  
  /**
   * 获取故事和个人资料
   */
  private boolean getUiData() {
    // Returns true only when photos, hobbies, title and content are all empty, which saveTip
    // treats as nothing to save.
    mKStoryImgUrl = getImageUrl();
    mMyHobbies = mMyHobbiesET.getText().toString().trim() == null ? "" : mMyHobbiesET.getText().toString().trim();
    mKStoryTitle = mStoryTitleET.getText().toString().trim() == null ? "" : mStoryTitleET.getText().toString().trim();
    mKStoryContent = mStoryContentET.getText().toString().trim() == null ? "" : mStoryContentET.getText().toString().trim();
    
    return TextUtils.isEmpty(mKStoryImgUrl) && TextUtils.isEmpty(mMyHobbies) && TextUtils.isEmpty(mKStoryTitle) && TextUtils.isEmpty(mKStoryContent);
  }
  
  private void saveTip() {
    // Leaving finishes at once when there is no network or every field is empty. If the story has
    // loaded, it also finishes when nothing differs from it and shows the save prompt otherwise.
    // If the story never loaded, any non-empty input shows the prompt.
    hasNetWork = (HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT);
    if (!hasNetWork) {
      doFinish();
    } else if (getUiData()){
      doFinish();
    } else if (mKitchenStory != null) {
      boolean isimgchange = TextUtil.isImgUrlsChange(mKitchenStory.getStory_img(), getImageUrl());
      // Unlike the share check, a change to hobbies counts here.
      boolean isUnChange = !isimgchange && mMyHobbies.equals(mKitchenStory.getHobbies()) && (mKStoryTitle.equals(mKitchenStory.getStory_title())) && (mKStoryContent.equals(mKitchenStory.getStory_content()));
      
      if (!isUnChange) {
        showConfirmDialog(null, null, null);
      } else {
        doFinish();
      }
    } else {
      showConfirmDialog(null, null, null);
    }
  }
  
  /**
   * 展示故事修改提示弹窗
   * @param msg
   * @param onClickListener
   * @param listener
   */
  private void showConfirmDialog(String msg, OnClickListener onClickListener, OnClickListener listener) {
    // When there is no message or no positive listener, a default "save current changes" prompt is
    // used; its positive button saves and then closes the dialog. A null negative listener falls
    // back to closing the dialog and finishing without saving. The share warning passes its own
    // message and both listeners, so neither default applies there.
    if (TextUtils.isEmpty(msg) || onClickListener == null) {
      mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容", new OnClickListener() {
        @Override
        public void onClick(View v) {
          saveKitchenStory();
          hideConfirmDialog();
        }
      }, listener == null ? new OnClickListener() {
        @Override
        public void onClick(View v) {
          hideConfirmDialog();
          doFinish();
        }
      } : listener);
    } else {
      mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), msg, onClickListener, listener == null ? new OnClickListener() {
        @Override
        public void onClick(View v) {
          hideConfirmDialog();
          doFinish();
        }
      } : listener);
    }
    mConfirmBackDialog.show();
  }
  
  /**
   * The position is a child index of mImagesLL; it matches the index into getImageUrls because
   * photos come first and the empty slot last.
   */
  private void deleteImage(int position) {
    mImagesLL.removeViewAt(position);
  }
  
  /**
   * Create a file name for the icon photo using current time.
   */
  private void createTempFile() {
    // The file name is kept in BaseApp so onActivityResult can rebuild mFileTemp from it when the
    // field is null; onPicModeSelected sets a fresh name before each pick.
    if (TextUtils.isEmpty(BaseApp.getImageFilePath())) {
      BaseApp.setImageFilePath("temp_" + String.valueOf(System.currentTimeMillis()) + "_photo.jpg");
    }

    // Determine where the camera image is saved.
    String state = Environment.getExternalStorageState();
    // External storage is used when mounted, otherwise the app's files directory.
    if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), BaseApp.getImageFilePath());
    } else {
      mFileTemp = new File(getFilesDir(), BaseApp.getImageFilePath());
    }
  }
  
  /**
   * Copy input stream to the designated file.
   * @param input
   * @param output
   * @throws IOException
   */
  private static void copyStream(InputStream input, OutputStream output) throws IOException {
    // Copies in 1 KB chunks until read returns -1; the streams are left open for the caller to
    // close.
    byte[] buffer = new byte[1024];
    int bytesRead;
    while ((bytesRead = input.read(buffer)) != -1) {
      output.write(buffer, 0, bytesRead);
    }
  }
  
  private void takePic() {
    createTempFile();
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    try {
      Uri mImageCaptureUri = null;
      String state = Environment.getExternalStorageState();
      // With mounted external storage the camera writes straight to mFileTemp through a file URI;
      // otherwise output goes to InternalStorageContentProvider's URI.
      if (Environment.MEDIA_MOUNTED.equals(state)) {
        mImageCaptureUri = Uri.fromFile(mFileTemp);
      } else {
        mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
      }
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
      takePictureIntent.putExtra("return-data", true);
      startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
    } catch (ActivityNotFoundException e) {
      toast("Can't take picture");
    }
  }
  
  private void pickImage() {
    // The picked content is copied into mFileTemp in onActivityResult, so the file is set up
    // before launching the picker.
    createTempFile();
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    try {
      startActivityForResult(intent, REQUEST_CODE_PICK_GALLERY);
    } catch (ActivityNotFoundException e) {
      toast("No image source available");
    }
  }
  
  /**
   * Appends at the end; initView uses this for the initial empty slot.
   */
  private void addUploadImgWidget(String imagepath, boolean flag) {
    int size = mImagesLL.getChildCount();
    addUploadImgWidget(imagepath, flag, size);
  }
  
  private void addUploadImgWidget(String imgurl) {
    // Inserts a server image just before the last child, so the empty slot stays last; with no
    // children it goes at index 0.
    int size = mImagesLL.getChildCount();
    if (size > 0){
      size--;
    }
    addUploadImgWidget(imgurl, true, size);
  }
  
  private void addUploadImgWidget(String imagepath, boolean flag, int index) {
    // Callers pass flag true for server URLs and false for local paths and the empty slot. The
    // widget gets this screen as delegate and is updated before insertion.
    UploadIVBean bean = new UploadIVBean(imagepath, flag);
    DIYUploadIV diyUploadIV = new DIYUploadIV(this, bean, 14);
    diyUploadIV.setDelegate(this);
    diyUploadIV.update();
    mImagesLL.addView(diyUploadIV, index);
  }
  
  /**
   * 处理拍摄头像
   * @param action action
   */
  private void actionProfilePic(String action) {
    // Removes any ACTION extra from the launching intent, then opens the camera or the gallery;
    // any other string does nothing.
    if (action != null) {
      if ("action-camera".equals(action)) {
        getIntent().removeExtra("ACTION");
        takePic();
      } else if ("action-gallery".equals(action)) {
        getIntent().removeExtra("ACTION");
        pickImage();
      }
    }
  }
  
  private void showAddProfilePicDialog() {
    PicModeSelectDialogFragment dialogFragment = new PicModeSelectDialogFragment();
    dialogFragment.setiPicModeSelectListener(this);
    dialogFragment.show(getFragmentManager(), "picModeSelector");
  }
  
  private String[] getImageUrls() {
    // Collects the image URL of every child in order but leaves out the last child while it is in
    // Init status. For example [a, b, empty] gives {a, b}; if the last child holds an image, all
    // children are included. mImagesLL must have at least one child.
    int count = mImagesLL.getChildCount();
    DIYUploadIV duiv = (DIYUploadIV) mImagesLL.getChildAt(count - 1);
    boolean lasthasimg = duiv.getStatus() != UploadIVBeanStatus.UploadIVBeanStatusInit;
    if (!lasthasimg) {
      count--;
    }

    String[] imgurls = new String[count];
    for (int i = 0; i < count; i++) {
      imgurls[i] = ((DIYUploadIV) mImagesLL.getChildAt(i)).getBean().getImgUrl();
    }
    return imgurls;
  }
  
  private String getImageUrl() {
    String[] urls = getImageUrls();
    // Joins the URLs with commas and strips the trailing one: {a, b} builds "a,b," and returns
    // "a,b"; no images returns "".
    String storyImgUrl = "";
    for (String url : urls) {
      storyImgUrl = storyImgUrl + url + ",";
    }
    if (storyImgUrl.length() > 1){
      storyImgUrl = storyImgUrl.substring(0, storyImgUrl.length() - 1);
    }
    return storyImgUrl;
  }
  
  @Override
  public void onPicModeSelected(String mode) {
    // A fresh temp name is set for each pick, so every photo gets its own file. Any mode other
    // than "Camera", ignoring case, opens the gallery.
    BaseApp.setImageFilePath("temp_" + System.currentTimeMillis() + "_photo.jpg");
    actionProfilePic(mode.equalsIgnoreCase("Camera") ? "action-camera" : "action-gallery");
  }
  
  @Override
  public void onImageClick(DIYUploadIV duiv) {
    // An empty slot opens the camera/gallery chooser. An uploaded or downloaded image opens the
    // browser at its index, and other states are ignored here.
    UploadIVBeanStatus status = duiv.getBean().getStatus();
    if (status == UploadIVBeanStatus.UploadIVBeanStatusInit) {
      showAddProfilePicDialog();
    } else if (status == UploadIVBeanStatus.UploadIVBeanStatusUploadSuccess || status == UploadIVBeanStatus.UploadIVBeanStatusDownloadSuccess) {
      imageBrower(mImagesLL.indexOfChild(duiv), getImageUrls());
    }
  }
  
  @Override
  public void onDeleteClick(DIYUploadIV duiv) {
    mImagesLL.removeView(duiv);
  }
  
  @Override
  public void onRetryClick(DIYUploadIV duiv) {
    // Retry calls update() again on the same widget.
    duiv.update();
  }
  
  @Override
  public void onUploadError(String errorCode, String errorMsg) {
    // Code 202 shows the failed-state dialog instead of a toast, as code 201 does in
    // onTaskComplete.
    if ("202".equals(errorCode)) {
      UiUtil.showFailedStateDialog(getContext()).show();
      return;
    }
    if (!TextUtils.isEmpty(errorMsg)) {
      toast(errorMsg);
    } else {
      toast("上传失败");
    }
  }
  
  private void imageBrower(int position, String[] urls) {
    // The browser is started for a result so it can report a deleted position; singleimg is true
    // when only one URL is passed.
    Intent intent = new Intent(this, UiShowImg.class);
    intent.putExtra("usercomment", false);
    intent.putExtra("isHideSetFirstBtn", true);
    intent.putExtra("singleimg", urls.length == 1);
    intent.putExtra("image_urls", urls);
    intent.putExtra("image_index", position);
    startActivityForResult(intent, SHOW_IMG_REQUEST);
  }
  
  private void showImage() {
    // Inserts the new local picture just before the last child: [a, empty] becomes [a, new,
    // empty].
    int index = mImagesLL.getChildCount() - 1;
    addUploadImgWidget(mImagePath, false, index);
  }
  
  public void userCancelled() {
  }
  
  public void errored() {
    toast("Error while opening the image file. Please try again.");
  }
  
  /**
   * 获取厨房故事分享数据
   */
  private void doTaskGetShareData() {
    try{
      // Requests share data with type 1 as task 130011; the progress dialog shown earlier is
      // hidden before a new one opens.
      HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
      urlParams.put("ktoken", BaseAuth.getKtoken());
      urlParams.put("type", "1");

      UiManager.hideProgressDialog(mMyProgressDialog);
      mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);
      if (mMyProgressDialog != null) {
        mMyProgressDialog.show();
      }
      doTaskAsync(130011, "/Kitchen/share", urlParams);
      
    }catch(Exception e){
      // On failure, message 401 is posted to the handler and the error is logged.
      if(e != null && mHandler != null) {
        mHandler.sendEmptyMessage(401);
        Logger.w(TAG, e.getMessage());
      }
    }
  }
  
  /**
   * 获取厨房故事及个人资料
   */
  private void doTaskGetKitchenStoryInfo() {
    checkNetwork();
    // Without network this does nothing, so the form stays empty and mKitchenStory stays null.
    if (hasNetWork) {
      try {
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        urlParams.put("type", "4");
        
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
   * 修改厨房故事及个人资料
   */
  private void doTaskEditKitchenStory() {
    // The confirm dialog's save path reaches here, so any open dialog is closed first.
    if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
      mConfirmBackDialog.cancel();
    }
    
    checkNetwork();
    
    if (!hasNetWork) {
      toast("网络错误");
    } else {
    
      HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
      urlParams.put("ktoken", BaseAuth.getKtoken());
      urlParams.put("hobbies", mMyHobbies);
      urlParams.put("story_title", mKStoryTitle);
      urlParams.put("story_content", mKStoryContent);
      urlParams.put("type", "4");
      
      // The image string is rebuilt from the widgets; story_img is sent only when at least one
      // image exists, while the preferences get the value even when it is empty.
      mKStoryImgUrl = getImageUrl();
      
      if (mKStoryImgUrl != null && !TextUtils.isEmpty(mKStoryImgUrl)) {
        urlParams.put("story_img", mKStoryImgUrl == null ? "" : mKStoryImgUrl);
      }
      
      // Preferences are updated before the request returns, so showShareDialog sees the new
      // content even if saving fails.
      SharedPreferencesUtil.keepPublicPreference("cook_hobbies", mMyHobbies);
      SharedPreferencesUtil.keepPublicPreference("kstory_title", mKStoryTitle);
      SharedPreferencesUtil.keepPublicPreference("kstory_content", mKStoryContent);
      SharedPreferencesUtil.keepPublicPreference("kstory_img", mKStoryImgUrl);
      
      UiManager.hideProgressDialog(mMyProgressDialog, null);
      mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", true);
      if (mMyProgressDialog != null) {
        mMyProgressDialog.show();
      }
      doTaskAsync(130004, "/Kitchen/editKitchenInfoNew", urlParams);
    }
  }
  
  @Override
  public void onTaskComplete(int taskId, BaseMessage message) {
    super.onTaskComplete(taskId, message);
    
    // Code 201 from any task shows the failed-state dialog and skips the task-specific handling.
    if (message != null && "201".equals(message.getCode())) {
      UiUtil.showFailedStateDialog(getContext()).show();
      return;
    }
    
    switch (taskId) {
      case 130011:
        try {
          UiManager.hideProgressDialog(mMyProgressDialog);
          
          // Share data is parsed and cached only on code 0; other codes keep the previous value.
          if (message != null && message.getCode() != null && !message.getCode().equals("-1")) {
            if(message.getCode().equals("0")){
              String data = message.getResult();
              mKStoryShareData = JSONUtil.json2Object(data, ShareData.class);
              SPCacheUtil.cacheKSShareData(mKStoryShareData);
            }
          }
        }catch(Exception e){
          Logger.w(TAG, e.getMessage());
        }
        break;
        
      case 130003:
        try {
          UiManager.hideProgressDialog(mMyProgressDialog, null);
          
          // On code 0 the story is parsed from the result and fillData fills the screen; codes 1
          // and 2 show the server's message, and exceptions are only logged.
          if (message.getCode().equals("0")) {
            String data = message.getResult();
            Gson gson = new Gson();
            KitchenInfo kinfo = gson.fromJson(data, KitchenInfo.class);
            mKitchenStory = kinfo.getStory();
            fillData();
            Logger.i(TAG, data);
            
          } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
            toast(message.getMsg());
          }
        } catch (Exception e) {
          Logger.w(TAG, e.getMessage());
        }
        break;
        
      case 130004:
        try{
          UiManager.hideProgressDialog(mMyProgressDialog, null);
          
          // A successful save finishes the screen.
          if (message.getCode().equals("0")) {
            toast("提交成功");
            doFinish();
          } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
            toast(message.getMsg());
          }
        }catch (Exception e){
          Logger.w(TAG, e.getMessage());
        }
        break;
        
      default:
        break;
    }
  }
  
  private class InnerHandler extends BaseHandler {
    public InnerHandler(IBase ui) {
      super(ui);
    }
    
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Other what-values are left to BaseHandler; 404 also refreshes the network state after
      // hiding the progress dialog.
      switch (msg.what) {
        case 404:
          toast("网络错误");
          UiManager.hideProgressDialog(mMyProgressDialog, null);
          checkNetwork();
          break;
        case UiEditKitchenStory.UPLOAD_SUCCESS:
          toast("提交成功");
          doFinish();
          break;
      }
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    // A share dialog still open when the screen resumes is cancelled.
    if (mShareDialog != null && mShareDialog.isShowing()) {
      mShareDialog.cancel();
    }
  }
  
  @Override
  public void onBackPressed() {
    // Back behaves like the title bar's back button and goes through saveTip.
    saveTip();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any cancelled result returns here, before the base class sees it.
    if (resultCode == RESULT_CANCELED) {
      return;
    }
    // mFileTemp is rebuilt from the name kept in BaseApp when the field is null.
    if (mFileTemp == null) {
      createTempFile();
    }
    if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
      if (resultCode == RESULT_OK) {
        mImagePath = mFileTemp.getPath();
        showImage();
      } else if (resultCode == RESULT_CANCELED) {
        userCancelled();
      } else {
        errored();
      }
    } else if (requestCode == REQUEST_CODE_PICK_GALLERY) {
      if (resultCode == RESULT_CANCELED) {
        userCancelled();
        return;
      }
      if (resultCode == RESULT_OK) {
        try {
          // Gallery content is copied into mFileTemp so both sources end up as a local file for
          // showImage; any exception, including a null data intent, reports an error.
          InputStream inputStream = getContentResolver().openInputStream(data.getData());
          FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
          copyStream(inputStream, fileOutputStream);
          fileOutputStream.close();
          inputStream.close();

          mImagePath = mFileTemp.getPath();
          showImage();
        } catch (Exception e) {
          errored();
        }
      } else {
        errored();
      }
    } else {
      switch (requestCode) {
        case SHOW_IMG_REQUEST:
          // UiShowImg returns the index to delete inside the addspecialty_bundle bundle, where -1
          // means nothing to delete; after a deletion the base class is not called.
          int del_position = data.getBundleExtra("addspecialty_bundle").getInt("del_position", -1);
          if (del_position != -1) {
            // 删除图片
            deleteImage(del_position);
            return;
          }
          break;

        default:
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  /**
   * 隐藏Dialog
   */
  private void hideConfirmDialog() {
    if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
      mConfirmBackDialog.cancel();
    }
  }
  
  
}
