/*
 * Drives the settings screen. It loads the cached bank-card state and update state into fields and
 * views, routes row taps to other screens, to a version check or to the logout dialog, and handles
 * network task results in onTaskComplete. It is also a share target: an ACTION_SEND intent
 * carrying text or an image, arriving in onCreate or onNewIntent, is read through the content
 * resolver and passed to WorkService.workThread as print commands, and then the activity finishes.
 * The static iseditbankcard flag and the static mHandler are shared across instances. onResume
 * refetches the bank card while the flag is set, and onDestroy unregisters the handler from
 * WorkService.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.AppInfo;
import com.talnorel.huijiachifan.model.BankCardInfo;
import com.talnorel.huijiachifan.model.UpdateInfo;
import com.talnorel.huijiachifan.service.MyInfoService;
import com.talnorel.huijiachifan.service.WorkService;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.SPCacheUtil;
import com.talnorel.huijiachifan.util.SharedPreferencesUtil;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;
import com.lvrenyang.utils.FileUtils;
import com.ralribex.core.OyePush;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 设置
 *
 */
public class UiSetting extends BaseUi {

    /**
     * Set to true in onCreate when no cached card with a non-empty bank area exists. While it is
     * true, onResume requests the bank card from the server. It is static and public, so it
     * outlives this activity and other classes can change it.
     */
    public static boolean iseditbankcard = false;
    /**
     * Registered with WorkService in initPrint and removed in onDestroy. Because it is static, a
     * newer instance's initPrint replaces it, and any instance's onDestroy sets it to null.
     */
    private static Handler mHandler = null;
    /**
     * 网络隐藏提示
     */
    private MyNoNetTip mNetTipLL;

    /**
     * 获取bankcard info实体类
     */
    private BankCardInfo mBankCardInfo;

    /**
     * 退出应用时的确定提示框
     */
    private Dialog mExitDialog;

    /**
     * 版本更新提示框
     */
    private Dialog mDownloadDialog;

    /**
     * 我的银行
     */
    private TextView mMyBankCardTV;

    /**
     * 设置打印机
     */
    private TextView mSetPrintTV;

    /**
     * 帮助
     */
    private TextView mHelpTV;

    /**
     * 免责声明
     */
    private TextView mDisclaimerTV;

    /**
     * 新版本
     */
    private RelativeLayout mNewVersionRL;

    /**
     * 新版本更新图标
     */
    private ImageView mNewVersionIcionIV;

    /**
     * 新版本号
     */
    private TextView mNewVersionNumTV;

    /**
     * 退出应用
     */
    private Button mLogoutBtn;

    /**
     * 获取更新信息实体类
     */
    private UpdateInfo mUpdateInfo;

    /**
     * 当前是否有新版本
     */
    private boolean haveNewVersion;

    /**
     * Seeded from the isbound_bankcard preference, forced to true when the cached card has a bank
     * area, and updated in memory by the 160004 task result. It is passed along when the bank card
     * row is tapped.
     */
    private boolean hasBankcard;

    /**
     * Only ever hidden in this class, through UiManager.hideProgressDialog, on task completion, on
     * network loss and on request errors.
     */
    protected MyProgressDialog mMyProgressDialog;

    /*
     * (non-Javadoc)
     * @see
     * com.talnorel.huijiachifan.BaseUi#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting);
        // The base class gets this handler through setHandler. It treats codes 1001 and 404 as
        // network errors.
        setHandler(new InnerHandler(this));
        // The preference is read first and then corrected from the cached card, so a card with a
        // non-empty bank area wins over a stale false flag.
        hasBankcard = SharedPreferencesUtil.getPublicPreferenceBoolean("isbound_bankcard");
        //存储之后再判断一遍，防止存储的数值不对
        mBankCardInfo = SPCacheUtil.getBankCardInfoData();
        //判断一下，如果数据为空，就会设置为true
        if (mBankCardInfo != null && !TextUtils.isEmpty(mBankCardInfo.getBank_area())) {
            // The preference is rewritten only when it was false. A true flag with no cached card
            // is left unchanged.
            if (!hasBankcard) {
                hasBankcard = true;
                SharedPreferencesUtil.keepPublicPreference("isbound_bankcard", true);
            }

        } else {

            // No usable cached card, so the card is marked for refetch. onResume, which follows
            // onCreate, then calls doTaskGetBankCardInfo.
            iseditbankcard = true;
        }
        // handleIntent inside initPrint may call finish(), but that does not end onCreate.
        // initView, initListener and the network check still run afterwards.
        initPrint();
        initView();
        initListener();
        // hasNetWork is a base-class field. isNetWorkOK shows the no-network tip when the network
        // type equals HttpUtil.NONET_INT.
        hasNetWork = HttpUtil.getNetType(getContext()) == HttpUtil.NONET_INT ? false : true;
        isNetWorkOK(hasNetWork);
    }

    /**
     * 打印
     */
    private void initPrint() {

        // A new MHandler, which holds this activity only weakly, replaces the static handler. It
        // is added to WorkService's handler list before the service might be started.
        mHandler = new MHandler(this);
        WorkService.addHandler(mHandler);

        // workThread is null until the service has run, so the service is started only when that
        // thread does not exist yet.
        if (null == WorkService.workThread) {
            Intent intent = new Intent(this, WorkService.class);
            startService(intent);
        }

        // 处理分享过来的文本或图片
        Intent intent = getIntent();
        // When this activity is launched through a share, the shared content is printed from here.
        handleIntent(intent);
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
        mMyTitleLayout.setTitle("设置");
        mMyTitleLayout.setEditBtnVisible(false);

        mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
        mMyBankCardTV = (TextView) findViewById(R.id.aci_mybankcard_tv);
        mSetPrintTV = (TextView) findViewById(R.id.aci_setprint_tv);
        mHelpTV = (TextView) findViewById(R.id.aci_help_tv);
        mDisclaimerTV = (TextView) findViewById(R.id.aci_disclaimer_tv);
        mNewVersionRL = (RelativeLayout) findViewById(R.id.aci_newversion_rl);
        mNewVersionIcionIV = (ImageView) findViewById(R.id.acd_newversion_iv);
        mNewVersionNumTV = (TextView) findViewById(R.id.aci_newversionnum_tv);
        mLogoutBtn = (Button) findViewById(R.id.aci_logout_btn);
        // The badge comes from the hasnew_version preference that haveNewVersion(UpdateInfo)
        // writes. mUpdateInfo is the cached copy that a tap on the version row reuses without a
        // new request.
        haveNewVersion = SharedPreferencesUtil.getPublicPreferenceBoolean("hasnew_version");
        mUpdateInfo = SPCacheUtil.getUpdateInfoData();
        if (haveNewVersion) {
            mNewVersionIcionIV.setVisibility(View.VISIBLE);
        } else {
            mNewVersionIcionIV.setVisibility(View.GONE);
        }

        // Shows the installed version. After a check finds an update, haveNewVersion replaces this
        // text with the new version.
        mNewVersionNumTV.setText("版本" + AppUtil.getVersionName());
    }

    /**
     * Registers this activity as the click listener for the six rows that onClick handles.
     */
    private void initListener() {
        mMyBankCardTV.setOnClickListener(this);
        mSetPrintTV.setOnClickListener(this);
        mHelpTV.setOnClickListener(this);
        mDisclaimerTV.setOnClickListener(this);
        mNewVersionRL.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.talnorel.huijiachifan.BaseUi#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Routes taps by view id. Each branch starts its screen or action and most log a click
        // event.
        switch (v.getId()) {
            case R.id.aci_servicecall_tv:

                UiUtil.callService(this);

                break;

            case R.id.aci_mybankcard_tv:

                Intent bankCardIntent = new Intent();
                // mBankCardInfo may be null here when nothing was cached and no fetch has
                // completed yet.
                bankCardIntent.putExtra("hasBankcard", hasBankcard);
                bankCardIntent.putExtra("bankcardinfo", mBankCardInfo);
                bankCardIntent.setClass(getContext(), UiMyBankCard.class);
                startActivity(bankCardIntent);
                HJClickAgent.onEvent(getContext(), "settingMyBankcard");
                break;

            case R.id.aci_setprint_tv:

                Intent printIntent = new Intent();
                printIntent.setClass(getContext(), UiSettingPrint.class);
                startActivity(printIntent);
                HJClickAgent.onEvent(getContext(), "settingPrinter");
                break;

            case R.id.aci_help_tv:

                Intent helpIntent = new Intent();
                helpIntent.putExtra("title", "帮助");
                // The help page URL depends on BaseApp.isDevelopMode.
                if (BaseApp.isDevelopMode) {
                    helpIntent.putExtra("url", C.api.mtestHelpDocument);
                } else {
                    helpIntent.putExtra("url", C.api.mhelpDocument);
                }
                helpIntent.setClass(getContext(), UiWebView.class);
                startActivity(helpIntent);
                break;

            case R.id.aci_disclaimer_tv:
                Intent disclaimerIntent = new Intent(this, UiWebView.class);
                disclaimerIntent.putExtra("title", "免责声明");
                disclaimerIntent.putExtra("url", "http://m.kitchen-app.example/Public/BDisclaimer");
                startActivity(disclaimerIntent);
                break;

            case R.id.aci_newversion_rl:

                // The cached update info is reused only when the badge flag is set and its url is
                // non-empty. For example, if the badge is shown but the cached info is null, the
                // row sends a fresh 990002 request instead of opening a dialog.
                if (haveNewVersion && mUpdateInfo != null && mUpdateInfo.getUrl() != null && !TextUtils.isEmpty(mUpdateInfo.getUrl())) {

                    // 由于每次更新mUpdateInfo中的数据都会变，时间等一些无关紧要的信息，所以这里增加防错处理，如果
                    // 接口返回更新信息中的url地址为空或者为null，重新调用接口
                    showUpdateDialog(true, mUpdateInfo);

                } else {

                    doTaskCheckNewVersion();

                }
                // Logged in both branches, whether the dialog is shown or a check is started.
                HJClickAgent.onEvent(getContext(), "androidVersionUpdate");
                break;

            case R.id.aci_logout_btn:
                exit();
                break;

            default:

                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.talnorel.huijiachifan.BaseUi#hideLoadBar()
     */
    @Override
    public void hideLoadBar() {
        // In addition to the base behavior, hides the no-network tip and the progress dialog.
        super.hideLoadBar();
        mNetTipLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /*
     * (non-Javadoc)
     * @see com.talnorel.huijiachifan.BaseUi#hideNoNetLL(boolean)
     */
    @Override
    protected void hideNoNetLL(boolean flag) {
        // Guarded for null, unlike isNetWorkOK, so a call before initView assigns the tip is
        // ignored. A flag of true hides the tip.
        if (null != mNetTipLL) {
            mNetTipLL.setVisibility(flag ? View.GONE : View.VISIBLE);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.talnorel.huijiachifan.BaseUi#isNetWorkOK(boolean)
     */
    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        // Called from onCreate only after initView, so mNetTipLL is already assigned on that path.
        if (hasNetWork) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNetTipLL.setVisibility(View.VISIBLE);
        }
    }

    private void exit() {
        // The confirm listener wipes local state before leaving: cache directories, files, shared
        // preferences, the SP cache, the login state, both services and the push registration.
        mExitDialog = UiUtil.showTwoBtnDialog(this, "确认退出应用？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 清理缓存数据
                AppUtil.cleanCustomCache(mSDRoot);
                AppUtil.cleanExternalCache(getContext());
                AppUtil.cleanFiles(getContext());
                AppUtil.cleanInternalCache(getContext());
                // The preference writes further down run after this clear, so ktoken and login end
                // up explicitly stored as empty and false.
                AppUtil.cleanSharedPreference(BaseApp.getContext());

                SPCacheUtil.cleanSPCache();

                mExitDialog.cancel();

                BaseAuth.setLogin(false);

                // Both services are stopped here. This activity's handler is removed from
                // WorkService only later, in onDestroy.
                stopService(new Intent(UiSetting.this, MyInfoService.class));
                stopService(new Intent(UiSetting.this, WorkService.class));
                OyePush.Unregister();
                // 清除ktoken
                SharedPreferencesUtil.keepPublicPreference("ktoken", "");

                // The value is read back only to log whether clearing ktoken took effect.
                String ktoken = SharedPreferencesUtil.getPublicPreferenceString("ktoken");
                Logger.w(TAG, TextUtils.isEmpty(ktoken) ? "ktoken cleared" : "ktoken not cleared");

                //清除设置信息
                SharedPreferencesUtil.keepPublicPreference("login", false);

                // The in-memory token on BaseAuth is cleared separately from the stored
                // preference.
                BaseAuth.ktoken = "";

                // 退出
                UiManager.exit(UiSetting.this);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves all state untouched.
                mExitDialog.cancel();
            }
        });
        mExitDialog.show();
    }

    /**
     * 记录有新版本，缓存更新信息并显示新版本号
     */
    private void haveNewVersion(UpdateInfo updateInfo) {
        // Persists the badge flag and the update info. The next onCreate then shows the badge, and
        // the version row can reopen the dialog without a request.
        String versionCode = updateInfo.getVersion();
        SharedPreferencesUtil.keepPublicPreference("hasnew_version", true);
        SPCacheUtil.cacheUpdateInfo(updateInfo);
        // An empty version string hides the number view instead of showing the bare "版本" prefix.
        if (!TextUtils.isEmpty(versionCode)) {
            mNewVersionNumTV.setText("版本" + versionCode);
        } else {
            mNewVersionNumTV.setVisibility(View.GONE);
        }

    }

    /**
     * 显示应用版本更新提示框
     *
     * @param canCancel  false 表示强制更新
     * @param updateInfo 更新信息实体类
     */
    private void showUpdateDialog(boolean canCancel, final UpdateInfo updateInfo) {

        // Both branches build the same two-button dialog. setCancelable(false) means only its
        // buttons close it.
        if (canCancel) {
            // getDescription() is called before any null check, so updateInfo must be non-null
            // when this method is called.
            mDownloadDialog = UiUtil.showTwoBtnDialog(this.getContext(), "应用更新了，" + updateInfo.getDescription(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The url is opened only when external storage is mounted. Otherwise a toast
                    // is shown and the dialog stays open.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        if (updateInfo == null || updateInfo.getUrl() == null || TextUtils.isEmpty(updateInfo.getUrl())) {
                            toast("服务器故障，请稍后再试");
                            mDownloadDialog.cancel();
                            return;
                        }

                        // The update url is handed to whichever app handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(updateInfo.getUrl());
                        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(viewIntent);
                        mDownloadDialog.cancel();
                    } else {
                        UiUtil.toast("SD卡不可用");
                    }
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDownloadDialog.cancel();

                }
            });
            mDownloadDialog.setCancelable(false);
            // The dialog is not shown once the activity is finishing.
            if (!isFinishing()) {
                mDownloadDialog.show();
            }
        } else {

            mDownloadDialog = UiUtil.showTwoBtnDialog(this.getContext(), "应用更新了，" + updateInfo.getDescription(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // TextUtils.isEmpty also covers a null url, so this single check matches
                        // the fuller check in the first branch.
                        if (TextUtils.isEmpty(updateInfo.getUrl())) {
                            toast("服务器故障，请稍后再试");
                            mDownloadDialog.cancel();
                            return;
                        }
                        Uri uri = Uri.parse(updateInfo.getUrl());
                        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(viewIntent);
                        mDownloadDialog.cancel();
                    } else {
                        UiUtil.toast("SD卡不可用");
                    }
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDownloadDialog.cancel();
                }
            });
            // Like the first branch, only the buttons can dismiss this dialog.
            mDownloadDialog.setCancelable(false);
            if (!isFinishing()) {
                mDownloadDialog.show();
            }
        }
    }

    /**
     * 处理分享过来的文本或图片并打印
     */
    private void handleIntent(Intent intent) {
        // Only ACTION_SEND with a type is acted on. Other intents, including a normal launch from
        // the app, pass through untouched.
        String action = intent.getAction();

        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }

    }

    private void handleSendText(Intent intent) {
        // The text is read from EXTRA_STREAM. A share that carries only EXTRA_TEXT therefore gives
        // a null uri, and nothing happens, not even finish().
        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            // workThread is only created when WorkService runs; initPrint starts the service if it
            // is null, and a share arriving before the thread exists is treated as not connected.
            if (WorkService.workThread != null && WorkService.workThread.isConnected()) {

                // 打印前发送的初始化指令
                byte[] mBuffer0 = new byte[]{
                        0x1B, 0x40, 0x1C, 0x26, 0x1B, 0x39, 0x01
                };
                // The initialization bytes are sent with handleCmd 100100, starting at offset 0
                // with length mBuffer0.length.
                Bundle data = new Bundle();
                data.putByteArray("bytespara1", mBuffer0);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", mBuffer0.length);
                WorkService.workThread.handleCmd(100100, data);
            }
            // The connection is checked again before the file is sent. If it is not connected
            // here, the not-connected toast is shown instead.
            if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                // 打印 txt 文件
                byte[] buffer = readSharedBytes(uri);
                // A null buffer means the read failed and was logged. Nothing is printed, but the
                // activity still finishes.
                if (buffer != null) {
                    Bundle data = new Bundle();
                    data.putByteArray("bytespara1", buffer);
                    data.putInt("intpara1", 0);
                    data.putInt("intpara2", buffer.length);
                    data.putInt("intpara3", 256);
                    WorkService.workThread.handleCmd(100307, data);
                }
            } else {
                Toast.makeText(UiSetting.this, C.Global.toast_notconnect, Toast.LENGTH_SHORT).show();
            }

            // Any share with a stream finishes the activity, whether or not it printed.
            finish();

        }
    }

    private void handleSendImage(Intent intent) {
        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {

            // Two-pass decode. The bounds-only pass fills outWidth without allocating pixels, and
            // then a sample size is chosen from the width.
            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inJustDecodeBounds = true;
            // Each pass opens a fresh stream, because the bounds pass has already consumed the
            // first one.
            decodeSharedBitmap(uri, bitmapFactoryOptions);
            bitmapFactoryOptions.inJustDecodeBounds = false;
            // Integer division sets the factor. For example, outWidth 3000 gives 3000 / 1200 = 2,
            // about half size. A width of 1200 or less keeps the default of 1.
            if (bitmapFactoryOptions.outWidth > 1200) {
                bitmapFactoryOptions.inSampleSize = bitmapFactoryOptions.outWidth / 1200;
            }
            Bitmap mBitmap = decodeSharedBitmap(uri, bitmapFactoryOptions);

            // A failed decode is only logged, and the activity still finishes.
            if (mBitmap != null) {
                if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
                    Bundle data = new Bundle();
                    data.putParcelable("parce1", mBitmap);
                    data.putInt("intpara1", 384);
                    data.putInt("intpara2", 0);
                    WorkService.workThread.handleCmd(100108, data);

                } else {
                    Toast.makeText(UiSetting.this, C.Global.toast_notconnect, Toast.LENGTH_SHORT).show();
                }
            }

            finish();

        }
    }

    private InputStream openSharedStream(Uri uri) throws IOException {
        // For file: Uris the path is made canonical and compared with this app's own data
        // directory. The directory itself or anything below it is refused with
        // FileNotFoundException, so a share cannot make the app print its private files.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            if (path == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // getCanonicalPath resolves ".." segments and symbolic links, so a path that climbs
            // back into the data directory is still caught.
            String filePath = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // Appending the separator keeps a sibling directory whose name merely starts with the
            // data directory's name from matching.
            if (filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator)) {
                throw new FileNotFoundException(path);
            }
        }
        // content: and other schemes go straight to the ContentResolver. A null stream becomes an
        // exception, so callers handle only IOException.
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    private byte[] readSharedBytes(Uri uri) {
        InputStream in = null;
        try {
            in = openSharedStream(uri);
            // Reads the whole stream into memory in 4096-byte chunks. Any IOException, including a
            // refusal from openSharedStream, returns null.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage());
            return null;
        } finally {
            // Runs on success and on failure. The stream may still be null if opening it threw.
            closeQuietly(in);
        }
    }

    private Bitmap decodeSharedBitmap(Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = openSharedStream(uri);
            // Returns null for the bounds-only pass and also for data that cannot be decoded. The
            // options object receives the dimensions either way.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close errors are ignored, because the data has already been read or the read has already
     * failed.
     */
    private void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Get a file path from the _data column of a content Uri.
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Queries the MediaStore data column synchronously, since loadInBackground is called
        // directly on this thread, and returns the value from the first row.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * 获取银行卡信息
     */
    private void doTaskGetBankCardInfo() {
        // checkNetwork refreshes hasNetWork. With no network, nothing is requested and no message
        // is shown here.
        checkNetwork();
        if (hasNetWork) {
            try {
                HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
                urlParams.put("ktoken", AppInfo.getKtoken());
                // The result arrives in onTaskComplete under task id 160004, with the stored
                // ktoken added to the common parameters.
                doTaskAsync(160004, "/KBank/getBankInfo", urlParams);
            } catch (Exception e) {
                UiManager.hideProgressDialog(mMyProgressDialog);
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * 检查版本更新
     */
    private void doTaskCheckNewVersion() {
        // The toast appears even when the network check below then stops the request.
        toast("开始检测是否有新版本...");
        checkNetwork();
        if (hasNetWork) {
            try {
                HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
                urlParams.put("type", "kitchen");
                urlParams.put("_version", AppUtil.getVersionName());
                urlParams.put("_platform", "android");
                // Sends the app type, the installed version name and the platform. The reply code
                // handled in onTaskComplete under 990002 picks the outcome.
                doTaskAsync(990002, "/Public/checkInfo", urlParams);
            } catch (Exception e) {
                UiManager.hideProgressDialog(mMyProgressDialog);
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }

    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage message) {
        // Dispatches on the task id that was passed to doTaskAsync. The progress dialog is hidden
        // for both known ids.
        super.onTaskComplete(taskId, message);
        switch (taskId) {
            // 检查版本更新
            case 990002:

                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);

                String updateJson = message.getResult();
                // Codes are 0 for up to date, 4 for an optional update, 100 for a forced update
                // and 1 for a server message. Other codes are ignored. For example, "4" parses to
                // 4, opens a cancellable dialog and records the new version.
                int code = TextUtil.getIntFromString(message.getCode());
                switch (code) {
                    case 0:

                        toast("目前已是最新版本");
                        break;

                    case 4:

                        Gson gson = new Gson();
                        mUpdateInfo = gson.fromJson(updateJson, UpdateInfo.class);

                        // The dialog is shown before haveNewVersion caches the info. Both use the
                        // same parsed object, which must be non-null.
                        showUpdateDialog(true, mUpdateInfo);
                        mUpdateInfo.getVersion();
                        haveNewVersion(mUpdateInfo);
                        break;

                    case 100:

                        // 强制更新
                        gson = new Gson();
                        mUpdateInfo = gson.fromJson(updateJson, UpdateInfo.class);
                        // A forced update passes canCancel as false, and the info is cached the
                        // same way.
                        showUpdateDialog(false, mUpdateInfo);
                        haveNewVersion(mUpdateInfo);
                        break;

                    case 1:
                        toast(message.getMsg());
                        break;

                    default:
                        break;
                }

                break;

            // 获取银行卡信息
            case 160004:

                Logger.w(TAG, message.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);

                // getCode() must be non-null here, because equals is called on it directly, unlike
                // the "1".equals checks below.
                if (message.getCode().equals("0")) {
                    // Code 0 means a card is bound. The parsed card replaces mBankCardInfo in
                    // memory only, and neither the preference nor the SP cache is touched here.
                    hasBankcard = true;
                    String bankCardJson = message.getResult();
                    Gson gson = new Gson();
                    mBankCardInfo = gson.fromJson(bankCardJson, BankCardInfo.class);
                    Logger.i(TAG, mBankCardInfo.toString());
                } else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {
                    // Codes 1 and 2 only mark that no card is bound. mBankCardInfo keeps its
                    // previous value.
                    hasBankcard = false;
                } else if (message.getCode().equals("201")) {
                    // Code 201 shows a failed-state dialog and leaves the card state unchanged.
                    UiUtil.showFailedStateDialog(this).show();
                }
                break;

            default:

                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume while the flag is true, including the first resume after
        // onCreate.
        if (iseditbankcard) {
            doTaskGetBankCardInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent() in step with the latest share, which is then printed the
        // same way as one that started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Bound to this activity through setHandler. 1001 and 404 both hide progress and show a
     * network error, and 404 also rechecks the network. Other codes get only the base handling.
     */
    private class InnerHandler extends BaseHandler {
        public InnerHandler(IBase ui) {
            super(ui);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    break;

                case 404:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    checkNetwork();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Static and holding a WeakReference, so WorkService's handler list does not keep a destroyed
     * activity reachable through this handler.
     */
    static class MHandler extends Handler {
        WeakReference<UiSetting> mActivity;

        MHandler(UiSetting activity) {
            mActivity = new WeakReference<UiSetting>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UiSetting theActivity = mActivity.get();
            switch (msg.what) {
                case 100109:
                case 100308:
                    int arg1 = msg.arg1;
                    break;

                case 100300:
                    // On 100300 a line is appended to a dump file through FileUtils.
                    FileUtils.AddToFile("MHandler MSG_ALLTHREAD_READY\r\n", FileUtils.sdcard_dump_txt);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is unregistered before the static field is set to null. A later instance's
        // initPrint installs a new one.
        WorkService.delHandler(mHandler);
        mHandler = null;
    }

}
