/*
 * Loads bitmaps from a file path or an HTTP URL, and moves raw bytes between files, arrays and
 * streams. Each method catches its own I/O failures, logs them through Logger and returns null or
 * an unfilled result instead of throwing. getBitmapRemote asks NetUtil.getNetType for the current
 * network kind. For the two WAP kinds it routes the request through the matching NetUtil proxy
 * host.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class IOUtil {

	private static String TAG = IOUtil.class.getSimpleName();

	/**
	 * The argument is a file system path, not a URL; null comes back when the file is missing or
	 * BitmapFactory cannot decode its contents.
	 */
	public static Bitmap getBitmapLocal(String url) {

		Bitmap bitmap = null;

		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			Logger.w(TAG, e.getMessage());
		}
		return bitmap;

	}

	public static Bitmap getBitmapRemote(Context ctx, String url) {
		URL myFileUrl = null;

		Bitmap bitmap = null;
		try {
			Logger.w(TAG, url);
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			Logger.w(TAG, e.getMessage());
		}

		if (myFileUrl != null) {
			try {
				HttpURLConnection conn = null;

				// A CTWAP_INT result sends the request through PROXY_CT_WAP and CMWAP_INT through
				// PROXY_CM_WAP, both as HTTP proxies on port 80; any other type, including
				// NONET_INT, connects directly.
				int type = NetUtil.getNetType(ctx);
				if (NetUtil.CTWAP_INT == type) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							NetUtil.PROXY_CT_WAP, 80));
					conn = (HttpURLConnection) myFileUrl.openConnection(proxy);
				} else if (NetUtil.CMWAP_INT == type) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
							NetUtil.PROXY_CM_WAP, 80));
					conn = (HttpURLConnection) myFileUrl.openConnection(proxy);

				} else {
					conn = (HttpURLConnection) myFileUrl.openConnection();
				}
				// Only the connect phase is limited to 10 seconds; no read timeout is set.
				conn.setConnectTimeout(10000);

				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream yields null for data it cannot decode, so a reachable URL can still
				// give a null bitmap.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				Logger.w(TAG, e.getMessage());
			}
		}
		return bitmap;
	}

	/**
	 * file 2 bytes
	 */
	public static byte[] file2Bytes(String filepath) {
		File file = new File(filepath);
		InputStream input = null;
		byte[] buffer = null;
		try {
			input = new FileInputStream(file);
			// The array is sized from available() and filled by a single read call; it stays null
			// when the file cannot be opened.
			buffer = new byte[input.available()];
			input.read(buffer);
		} catch (FileNotFoundException e) {
			Logger.w(TAG, e.getMessage());
		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
		} finally {
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return buffer;
	}

	/**
	 * byte 2 inputStream
	 */
	public static InputStream byte2InputStream(byte[] bytes) {
		// ByteArrayInputStream reads straight from the given array, so later writes to the array
		// are seen by the stream.
		InputStream input = new ByteArrayInputStream(bytes);
		return input;
	}

	/**
	 * byte 2 file
	 */
	public static File bytes2File(byte[] bytes) {
		File file = new File("");
		BufferedOutputStream output = null;
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			output = new BufferedOutputStream(stream);
			output.write(bytes);
		} catch (FileNotFoundException e) {
			Logger.w(TAG, e.getMessage());
		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// The File is returned whether or not the write worked; a failure shows only in the log.
		return file;
	}
}
