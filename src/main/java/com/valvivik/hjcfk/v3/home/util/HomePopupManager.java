/*
 * Builds and shows the home screen's popup dialogs through static helpers. showPopup wraps a
 * PopupList's image and jump-URL arrays in a HomePopupDialog. showUpdateDialog and
 * showKitchenTipDialog build non-cancelable dialogs through UiUtil and store them in the shared
 * static mDownloadDialog. Each of those calls overwrites that field, and the update dialog's
 * button listeners read it to cancel the dialog and then set it to null, so only the most recently
 * created dialog can be reached through it.
 */
package com.valvivik.hjcfk.v3.home.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.valvivik.hjcfk.setting.model.UpdateInfo;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.home.dialog.HomePopupDialog;
import com.valvivik.hjcfk.v3.home.model.PopupList;

public class HomePopupManager {
	/**
	 * Shared by every caller and every listener below; after a button cancels the dialog, it holds
	 * null until the next show call.
	 */
	public static Dialog mDownloadDialog;

	/**
	 * Shows the dialog at once and returns it so the caller can keep or dismiss it.
	 */
	public static HomePopupDialog showPopup(Context context,
			PopupList popupList) {
		HomePopupDialog homePopupDialog = HomePopupDialog.newPopupDialog(
				context, popupList.getImageArr(), popupList.getJumpUrlArr());
		homePopupDialog.show();
		return homePopupDialog;
	}

	/**
	 * Returns true whenever activity is non-null, even when the dialog was built but not shown; a
	 * null activity shows nothing and returns false.
	 */
	public static boolean showUpdateDialog(final Activity activity,
										   final boolean force, final UpdateInfo updateInfo) {
		boolean bonePopup = false;
		if (activity != null) {
			if (force) {
				mDownloadDialog = UiUtil.showTipTwoBtnDialog(
						activity,
						"应用更新了，" + updateInfo.getDescription(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// When external storage is not mounted, only a toast appears and
								// the dialog stays open for another try.
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									// An empty URL shows a toast and closes the dialog instead
									// of launching a view intent.
									if (updateInfo != null && updateInfo.getUrl() != null &&
											!TextUtils.isEmpty(updateInfo.getUrl())) {
										Uri uri = Uri
												.parse(updateInfo.getUrl());
										Intent it = new Intent(Intent.ACTION_VIEW, uri);
										// The view intent hands the update URL to whatever app
										// handles it, and only then is the dialog cancelled.
										activity.startActivity(it);
										mDownloadDialog.cancel();
										mDownloadDialog = null;
									} else {
										UiUtil.toast("服务器故障，请稍后再试");
										mDownloadDialog.cancel();
										mDownloadDialog = null;
									}
								} else {
									UiUtil.toast("SD卡不可用");
								}
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownloadDialog.cancel();
								mDownloadDialog = null;
							}
						});
				mDownloadDialog.setCancelable(false);
				mDownloadDialog.show();
			} else {
				mDownloadDialog = UiUtil.showTipTwoBtnDialog(
						activity,
						"应用更新了，" + updateInfo.getDescription(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									if (TextUtils.isEmpty(updateInfo.getUrl())) {
										UiUtil.toast("服务器故障，请稍后再试");
										mDownloadDialog.cancel();
										mDownloadDialog = null;
										return;
									}
									Uri uri = Uri
											.parse(updateInfo.getUrl());
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									activity.startActivity(it);
									mDownloadDialog.cancel();
									mDownloadDialog = null;
								} else {
									UiUtil.toast("SD卡不可用");
								}
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDownloadDialog.cancel();
								mDownloadDialog = null;
							}
						});
				mDownloadDialog.setCancelable(false);
				// Only this branch checks isFinishing before show(); the dialog is still stored in
				// mDownloadDialog when show is skipped.
				if (!activity.isFinishing()) {
					mDownloadDialog.show();
				}
			}
			bonePopup = true;
		}
		return bonePopup;
	}

	public static boolean showKitchenTipDialog(Context activity,int isShowCancel, View.OnClickListener cameraListener,
											   View.OnClickListener galleryListener) {
		boolean bonePopup = false;
		mDownloadDialog = UiUtil.showKitchenTipDialog(activity,isShowCancel,cameraListener,galleryListener);
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		return bonePopup;
	}
}
