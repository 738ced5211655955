/*
 * Copies the bundled asset failimg.png into a directory once and returns the path of the copy;
 * later calls find the file and return that path without copying again. The directory is
 * FileUtil.SDPATH, or a cache path from FileUtil when that value is null or empty. An I/O failure
 * gives null.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WriteToSD {
	String filePath = FileUtil.SDPATH;
	private Context context;

	public WriteToSD(Context context) {
		this.context = context;
	}

	public String write() {
		if (TextUtils.isEmpty(filePath)) {
			new FileUtil();
			filePath = FileUtil.getCachePath(context);
		}
		// An existing file is reused as is, without comparing it to the asset.
		if (isExist()) {
			return filePath + "/" + "failimg.png";
		} else {
			try {
				InputStream open = context.getResources().getAssets()
						.open("failimg.png");
				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				FileOutputStream fOutputStream = new FileOutputStream(filePath
						+ "/" + "failimg.png");
				int read = -1;// 读取数据
				byte[] buffer = new byte[512];// 缓冲区
				// Copies in 512-byte chunks until read reports the end of the asset; for example,
				// a 1300-byte asset is written as 512, 512 and 276 bytes.
				while ((read = open.read(buffer)) > 0) {
					fOutputStream.write(buffer, 0, read);
				}
				fOutputStream.flush();
				fOutputStream.close();
				open.close();
				Logger.i("TAG", "success");
				return filePath + "/" + "failimg.png";
			} catch (IOException e) {
				// After an exception, control falls through to return null.
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 判断SD卡上的图片文件是否存在
	 */
	private boolean isExist() {
		File file = new File(filePath + "/" + "failimg.png");
		return file.exists();
	}
}
