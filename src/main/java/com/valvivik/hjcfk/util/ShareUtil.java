/*
 * Shares a ShareData item (title, content, jump link, image) to QQ, QZone and Sina Weibo through
 * ShareSDK, and to WeChat chats or the WeChat timeline through the WeChat open SDK. Each public
 * share method first checks the network, shows the caller's progress dialog and dismisses the
 * caller's share dialog. ShareSDK outcomes reach a listener that sends a message code to
 * InnerHandler, which hides the progress dialog and toasts success or failure. The WeChat paths
 * download the cover image on a new thread, shrink it with comBitmapOption to JPEG bytes of at
 * most 32768, and post sendReq back through mHandler.
 */
package com.valvivik.hjcfk.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.valvivik.hjcfk.order.model.ShareData;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ShareUtil {

    /**
     * Message codes sent to mHandler by the ShareSDK listeners; InnerHandler switches on msg.what
     * to pick the toast.
     */
    private static final int HANDLER_SHARE_OK = 0;

    private static final int HANDLER_SHARE_CANCEL = 1;

    private static final int HANDLER_SHARE_ERROR = 2;

    private Context mContext;

    /**
     * Progress dialog supplied by the caller; shown at the start of each share and dismissed
     * either by InnerHandler or by the runnables posted on the WeChat paths.
     */
    private ProgressDialog pdLoading;

    /**
     * Created at field initialisation, so this Handler binds to the Looper of the thread that
     * constructs ShareUtil; the runnables posted from the download threads run there.
     */
    private Handler mHandler = new InnerHandler(this);

    private IWXAPI mIWXAPI;

    /**
     * Set from the constructor's types argument; only the value 1 changes behaviour, letting
     * shareWx send a mini-program message when a mini-program id is present.
     */
    private int typeCls = 0;

    public ShareUtil(ProgressDialog pdLoading, Context context, int types) {
        this.mContext = context;
        this.pdLoading = pdLoading;
        typeCls = types;
        // The WeChat API handle is created and registered once per instance; isWXAppInstalled and
        // sendReq in the share methods go through it.
        mIWXAPI = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        mIWXAPI.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Static nested class holding only a weak reference, so queued messages do not keep the
     * ShareUtil, its Context or its dialogs alive; once the target is collected, messages go to
     * the base Handler and nothing is shown.
     */
    private static final class InnerHandler extends Handler {

        private final WeakReference<ShareUtil> mActivityRef;

        public InnerHandler(ShareUtil activity) {
            mActivityRef = new WeakReference<ShareUtil>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareUtil shareUtil = mActivityRef.get();
            if (shareUtil == null) {
                super.handleMessage(msg);
                return;
            }
            // The progress dialog is hidden for every outcome, including cancel, before the switch
            // picks a toast.
            if (shareUtil.pdLoading != null && shareUtil.pdLoading.isShowing()) {
                shareUtil.pdLoading.dismiss();
            }
            switch (msg.what) {
                case HANDLER_SHARE_OK:
                    UiUtil.toast("分享成功");
                    break;
                case HANDLER_SHARE_CANCEL:
                    // A cancelled share only hides the progress dialog and shows no toast.
                    break;
                case HANDLER_SHARE_ERROR:
                    UiUtil.toast("分享失败，请重新尝试");
                    break;
            }
        }

    }


    /**
     * Builds QQ share params from share, attaches a listener that forwards the outcome to
     * mHandler, starts the share and closes pwShare at once without waiting for a result. With no
     * network only a toast is shown and pwShare stays open.
     */
    public void shareQQ(final Dialog pwShare, final ShareData share) {
        if (NetUtil.hasNetWork()) {
            HJClickAgent.onEvent(mContext, "ShareQQ");
            pdLoading.show();
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setTitle(share.getTitle());
            sp.setTitleUrl(share.getJump_url());
            sp.setText(share.getContent());
            sp.setImageUrl(share.getImage_url());
            Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
            // The callbacks do no UI work themselves; each sends a single message code so dialog
            // and toast handling happens in InnerHandler on mHandler's thread.
            qq.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable arg2) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
                }
            });
            qq.share(sp);
            // pwShare closes as soon as share returns, while pdLoading stays up until a listener
            // result reaches InnerHandler.
            pwShare.dismiss();
        } else {
            UiUtil.toast("网络异常，请检测网络状况");
        }
    }

    /**
     * Same flow as shareQQ but for QZone, with an empty site name and the jump URL also used as
     * the site URL.
     */
    public void shareQQZone(final Dialog pwShare, final ShareData share) {
        if (NetUtil.hasNetWork()) {
            HJClickAgent.onEvent(mContext, "ShareQQzone");
            pdLoading.show();
            QZone.ShareParams qzoneSp = new QZone.ShareParams();
            qzoneSp.setTitle(share.getTitle());
            qzoneSp.setTitleUrl(share.getJump_url());
            qzoneSp.setText(share.getContent());
            qzoneSp.setImageUrl(share.getImage_url());
            qzoneSp.setSite("");
            qzoneSp.setSiteUrl(share.getJump_url());
            Platform qzone = ShareSDK.getPlatform(mContext, QZone.NAME);
            qzone.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable arg2) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
                }
            });
            qzone.share(qzoneSp);
            pwShare.dismiss();
        } else {
            UiUtil.toast("网络异常，请检测网络状况");
        }
    }

    /**
     * Sends to a WeChat chat. After the network check it returns early, closing pwShare, when
     * WeChat is not installed; otherwise it builds a mini-program or web page message and hands
     * the thumbnail download and send to a background thread.
     */
    public void shareWx(final Dialog pwShare, final ShareData share) {
        if (NetUtil.hasNetWork()) {
            if (!mIWXAPI.isWXAppInstalled()) {
                UiUtil.toast("请先安装微信客户端");
                pwShare.dismiss();
                return;
            } else {
                pdLoading.show();
                // typeCls 1 with a non-empty mini-program id uses WXMiniProgramObject; typeCls 1
                // without an id falls back to the same web page message the other types send.
                if (typeCls == 1) {//如果是小程序分享则
                    if (!TextUtils.isEmpty(share.getWxapp_id()) && !TextUtils.isEmpty(share.getWxapp_id())) {
                        final WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                        miniProgram.webpageUrl = share.getJump_url(); // 网页链接
                        miniProgram.userName = share.getWxapp_id();     // 小程序原始id
                        miniProgram.path = share.getWxapp_path();
                        final WXMediaMessage msg = new WXMediaMessage(miniProgram);
                        msg.title = share.getTitle();                    // 小程序消息title
                        msg.description = share.getContent();               // 小程序消息desc
                        // The image download is network I/O, so it runs on a new thread; the
                        // finished request is posted back through mHandler so sendReq and dialog
                        // dismissal run on the handler's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty image URL or a failed download ends the share with a
                                // toast instead of sending a message without a thumbnail.
                                if (TextUtils.isEmpty(share.getImage_url()) || returnBitmap(share.getImage_url()) == null) {
                                    UiUtil.toast("图片为空，请稍后再试");
                                    pwShare.dismiss();
                                    pdLoading.dismiss();
                                } else {
                                    msg.thumbData = comBitmapOption(returnBitmap(share.getImage_url())); // 小程序消息封面图片
                                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // Transaction ids are the type plus the current millis, e.g.
                                    // "miniProgram" at 12345 ms gives "miniProgram12345".
                                    req.transaction = buildTransaction("miniProgram");
                                    // WXSceneSession targets a chat; shareWxFriend uses
                                    // WXSceneTimeline instead.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    req.message = msg;
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIWXAPI.sendReq(req);
                                            pwShare.dismiss();
                                            pdLoading.dismiss();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // Web page card used for typeCls 1 when share carries no mini-program id.
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = share.getJump_url();
                        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
                        msg.title = share.getTitle();
                        msg.description = share.getContent();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(share.getImage_url()) || returnBitmap(share.getImage_url()) == null) {
                                    UiUtil.toast("图片为空，请稍后再试");
                                    pwShare.dismiss();
                                    pdLoading.dismiss();
                                } else {
                                    msg.thumbData = comBitmapOption(returnBitmap(share.getImage_url()));
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = buildTransaction("webpage");
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIWXAPI.sendReq(req);
                                            pwShare.dismiss();
                                            pdLoading.dismiss();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                } else {
                    // Any typeCls other than 1 shares the jump URL as a web page card.
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = share.getJump_url();
                    final WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = share.getTitle();
                    msg.description = share.getContent();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(share.getImage_url()) || returnBitmap(share.getImage_url()) == null) {
                                UiUtil.toast("图片为空，请稍后再试");
                                pwShare.dismiss();
                                pdLoading.dismiss();
                            } else {
                                msg.thumbData = comBitmapOption(returnBitmap(share.getImage_url()));
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("webpage");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mIWXAPI.sendReq(req);
                                        pwShare.dismiss();
                                        pdLoading.dismiss();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        } else {
            UiUtil.toast("网络异常，请检测网络状况");
        }
    }

    /**
     * Same web page flow as the non-mini-program branch of shareWx, but it passes "ShareFriend" to
     * HJClickAgent and posts to the WeChat timeline rather than a chat.
     */
    public void shareWxFriend(final Dialog pwShare, final ShareData share) {
        if (NetUtil.hasNetWork()) {
            HJClickAgent.onEvent(mContext, "ShareFriend");
            if (!mIWXAPI.isWXAppInstalled()) {
                UiUtil.toast("请先安装微信客户端");
                pwShare.dismiss();
                return;
            } else {
                pdLoading.show();
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = share.getJump_url();
                final WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = share.getTitle();
                msg.description = share.getContent();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(share.getImage_url()) || returnBitmap(share.getImage_url()) == null) {
                            UiUtil.toast("图片为空，请稍后再试");
                            pwShare.dismiss();
                            pdLoading.dismiss();
                        } else {
                            msg.thumbData = comBitmapOption(returnBitmap(share.getImage_url()));
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            // WXSceneTimeline posts to the timeline instead of a single chat.
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIWXAPI.sendReq(req);
                                    pwShare.dismiss();
                                    pdLoading.dismiss();
                                }
                            });
                        }
                    }
                }).start();
            }
        } else {
            UiUtil.toast("网络异常，请检测网络状况");
        }

    }

    /**
     * Weibo gets a single text built from title, content and link plus the image URL; no separate
     * title or link field is set.
     */
    public void shareWeibo(final Dialog pwShare, final ShareData share) {
        if (NetUtil.hasNetWork()) {
            HJClickAgent.onEvent(mContext, "ShareWeibo");
            pdLoading.show();
            SinaWeibo.ShareParams weiboSp = new SinaWeibo.ShareParams();
            // Example: title "A", content "B" and link "u" give the text "A——B。详情点击链接：u".
            weiboSp.setText(share.getTitle() + "——"
                    + share.getContent() + "。详情点击链接：" + share.getJump_url());
            weiboSp.setImageUrl(share.getImage_url());
            Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
            weibo.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
                }
            });
            weibo.share(weiboSp);
            pwShare.dismiss();
        } else {
            UiUtil.toast("网络异常，请检测网络状况");
        }

    }

    /*
     * 根据url获取bitmap图片
     */
    private Bitmap returnBitmap(String url) {
        // Returns null for a malformed URL; on an I/O failure the exception is printed and the
        // still-null bitmap returned, and decodeStream itself yields null for data it cannot
        // decode.
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Produces JPEG bytes at quality 100 for the WeChat thumbnail, raising inSampleSize by one
     * each round until the bytes fit in 32768; a sample size of 2 decodes at about half width and
     * height, a quarter of the pixels. The Bitmap passed in is recycled, so callers must not use
     * it afterwards.
     */
    public static byte[] comBitmapOption(Bitmap thumb) {
        byte[] result;
        int size = 1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This first encoding in baos is the source the loop re-decodes from, since thumb itself
        // is recycled on the next call.
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        Bitmap bitmap;
        result = bmpToByteArray(thumb, true);
        // A thumbnail that already encodes to 32768 bytes or fewer skips the loop and is returned
        // after one encode.
        while (result.length > 32768) {
            size++;
            isBm = new ByteArrayInputStream(baos.toByteArray());
            newOpts.inSampleSize = size;
            bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            result = bmpToByteArray(bitmap, true);
        }
        try {
            if (baos != null) {
                baos.close();
            }
            if (isBm != null) {
                isBm.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Encodes bmp as JPEG at quality 100 and returns the bytes; with needRecycle true the bitmap
     * is recycled before returning, so the caller must not draw or compress it again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the current millis to type, e.g. "webpage" at 42 ms gives "webpage42"; a null type
     * yields only the millis.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

}
