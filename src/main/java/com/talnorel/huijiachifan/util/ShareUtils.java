/*
 * Sends a ShareData item to one of five social platforms through ShareSDK and reports the result
 * to the user. Each share method checks the network, logs a click event, shows the shared progress
 * dialog, fills that platform's ShareParams, attaches a listener, hands the request to the
 * platform, then dismisses the caller's share dialog. The listener only posts a message code to
 * mHandler. mHandler closes the progress dialog and shows a toast for success or failure, while a
 * cancel closes it silently. Construct this object on a thread with a Looper, because mHandler
 * binds to that thread.
 */
package com.talnorel.huijiachifan.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talnorel.huijiachifan.model.ShareData;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

public class ShareUtils {
	private Context mContext;
	/**
	 * Shown when a share starts and dismissed by mHandler on any result; the share methods call
	 * show() without a null check, so it must be non-null before any share method runs.
	 */
	private ProgressDialog pdLoading;

	public ShareUtils(ProgressDialog pdLoading, Context mContext) {
		this.mContext = mContext;
		this.pdLoading = pdLoading;
	}

	/**
	 * Message codes sent from the ShareSDK listeners to mHandler; each code matches one case of
	 * its switch.
	 */
	private static final int HANDLER_SHARE_OK = 0;
	private static final int HANDLER_SHARE_CANCEL = 1;
	private static final int HANDLER_SHARE_ERROR = 2;

	/**
	 * Built with the no-argument Handler constructor, so handleMessage runs on the Looper of the
	 * thread that created this ShareUtils; routing listener callbacks through it keeps dialog and
	 * toast work on that thread, whatever thread ShareSDK calls back on.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first for every code, cancel included, so the spinner does not outlive the
			// share attempt.
			if (pdLoading != null) {
				if (pdLoading.isShowing()) {
					pdLoading.dismiss();
				}
			}
			switch (msg.what) {

			case HANDLER_SHARE_OK:
				UiUtil.toast("分享成功");
				break;
			case HANDLER_SHARE_CANCEL:
				// A cancel only closes the progress dialog; no toast is shown.
				break;
			case HANDLER_SHARE_ERROR:
				UiUtil.toast("分享失败，请重新尝试");
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void shareQQ(final Dialog pwShare, final ShareData share) {
		// When offline, no event is logged, no progress is shown and the share dialog stays open,
		// so the user can retry.
		if (NetUtil.hasNetWork()) {
			HJClickAgent.onEvent(mContext, "ShareQQ");
			pdLoading.show();
			QQ.ShareParams sp = new QQ.ShareParams();

			sp.setTitle(share.getTitle());
			// QQ takes the link the post opens from the title URL, so jump_url goes there.
			sp.setTitleUrl(share.getJump_url());
			sp.setText(share.getContent());
			sp.setImageUrl(share.getImage_url());

			Platform qq = ShareSDK.getPlatform(mContext,
					QQ.NAME);
			qq.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int arg1, Throwable arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
				}
			});
			qq.share(sp);
			// The share dialog closes as soon as the request is handed to ShareSDK; the outcome
			// arrives later through mHandler.
			pwShare.dismiss();

		} else {
			UiUtil.toast("网络异常，请检测网络状况");
		}
	}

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
			// QZone receives jump_url both as the title link and as the site URL.
			qzoneSp.setSiteUrl(share.getJump_url());

			Platform qzone = ShareSDK.getPlatform(mContext,
					QZone.NAME);
			qzone.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int arg1, Throwable arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
				}
			});
			qzone.share(qzoneSp);
			pwShare.dismiss();

		} else {
			UiUtil.toast("网络异常，请检测网络状况");
		}
	}

	public void shareWx(final Dialog pwShare, final ShareData share) {
		if (NetUtil.hasNetWork()) {
			HJClickAgent.onEvent(mContext, "ShareWx");
			pdLoading.show();
			Wechat.ShareParams wxSp = new Wechat.ShareParams();
			// SHARE_WEBPAGE makes WeChat send a link card, and setUrl supplies its target.
			wxSp.shareType = Platform.SHARE_WEBPAGE;
			wxSp.setTitle(share.getTitle());
			wxSp.setText(share.getContent());
			wxSp.setImageUrl(share.getImage_url());
			wxSp.setUrl(share.getJump_url());

			Platform wechatFavorite = ShareSDK.getPlatform(mContext,
					Wechat.NAME);
			wechatFavorite.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int arg1, Throwable arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
				}
			});
			wechatFavorite.share(wxSp);
			pwShare.dismiss();
		} else {
			UiUtil.toast("网络异常，请检测网络状况");
		}
	}

	public void shareWxFriend(final Dialog pwShare, final ShareData share) {
		if (NetUtil.hasNetWork()) {
			HJClickAgent.onEvent(mContext, "ShareFriend");
			pdLoading.show();
			// Moments uses the same webpage parameters as the WeChat chat share; only the platform
			// and the event name differ.
			WechatMoments.ShareParams fSp = new WechatMoments.ShareParams();
			fSp.shareType = Platform.SHARE_WEBPAGE;
			fSp.setTitle(share.getTitle());
			fSp.setText(share.getContent());
			fSp.setImageUrl(share.getImage_url());
			fSp.setUrl(share.getJump_url());

			Platform wechat = ShareSDK.getPlatform(mContext,
					WechatMoments.NAME);
			wechat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int arg1, Throwable arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
				}
			});
			wechat.share(fSp);
			pwShare.dismiss();
		} else {
			UiUtil.toast("网络异常，请检测网络状况");
		}
	}

	public void shareWeibo(final Dialog pwShare, final ShareData share) {
		if (NetUtil.hasNetWork()) {
			HJClickAgent.onEvent(mContext, "ShareWeibo");
			pdLoading.show();
			SinaWeibo.ShareParams weiboSp = new SinaWeibo.ShareParams();
			// Weibo gets no separate title or link, so everything is packed into the text: title
			// A, content B and URL u give "A——B。详情点击链接：u".
			weiboSp.setText(share.getTitle() + "——" + share.getContent() + "。"
					+ "详情点击链接：" + share.getJump_url());
			weiboSp.setImageUrl(share.getImage_url());

			Platform weibo = ShareSDK.getPlatform(mContext,
					SinaWeibo.NAME);
			weibo.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int arg1, Throwable arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_ERROR);
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_OK);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					mHandler.sendEmptyMessage(HANDLER_SHARE_CANCEL);
				}
			});
			weibo.share(weiboSp);
			pwShare.dismiss();
		} else {
			UiUtil.toast("网络异常，请检测网络状况");
		}
	}
}
