/*
 * Static helpers that load a Bitmap from a file path or an HTTP URL, read a whole file into a byte
 * array, wrap bytes in an InputStream and write bytes to a File. The file and network methods
 * catch their I/O errors, log them under the class's simple name and return null or the untouched
 * File rather than throwing, so callers must check results. The methods share no state beyond the
 * log tag and can be called in any order.
 */
package com.talnorel.huijiachifan.util;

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
	 * 获取本地图片的bitmap
	 * 
	 * @url 本地图片路径
	 **/
	public static Bitmap getBitmapLocal(String url) {

		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			 // A missing file is logged and null returned; BitmapFactory.decodeStream also yields
			 // null when the bytes are not a decodable image.
			 fis = new FileInputStream(url);
			 bitmap = BitmapFactory.decodeStream(fis);  
			
		} catch (FileNotFoundException e) {
			Logger.w(TAG, e.getMessage());
		}
		return bitmap;
	}
	
	/**
	 * 获取远程图片的bitmap
	 * 
	 * @ctx 上下文
	 * @url 远程图片路径
	 **/

	public static Bitmap getBitmapRemote(final Context ctx, final String url) {// 从网络获取图片

		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			Logger.w(TAG, url);
			myFileUrl = new URL(url);

		} catch (MalformedURLException e) {
			Logger.w(TAG, e.getMessage());
		}
		// A malformed URL leaves myFileUrl null, so the method returns null without opening any
		// connection.
		if (myFileUrl == null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = null;
			// Two values reported by NetUtil.getNetType route the request through an HTTP proxy on
			// port 80; every other value connects directly.
			int proxyType = NetUtil.getNetType(ctx);
			if (5 == proxyType) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress("", 80));
				conn = (HttpURLConnection) myFileUrl.openConnection(proxy);
			} else if (1 == proxyType) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress("", 80));
				conn = (HttpURLConnection) myFileUrl.openConnection(proxy);
			} else {
				// 直接连接
				conn = (HttpURLConnection) myFileUrl.openConnection();
			}

			conn.setConnectTimeout(10 * 1000);// 设置超时时间为10秒
			conn.setDoInput(true);
			conn.connect();
			// The whole stream is decoded before it is closed; an IOException while connecting or
			// reading is logged and null is returned.
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
		}
		return bitmap;
	}
	
	/**
	 * 文件转换成byte数组
	 * @param filepath  文件路径
	 * @return  byte[]  转换后的字节数组
	 * 
	 * */
	public static byte[] file2Bytes(String filepath) {
		File file = new File(filepath);
        byte[] byt = null;//设置一个，当做缓冲
        try {
			InputStream input = new FileInputStream(file);
			// The buffer is sized from available() and filled by a single read call; a missing or
			// unreadable file leaves byt null.
			byt = new byte[input.available()];
			input.read(byt);//全部读入缓冲中
			input.close();
			
		} catch (FileNotFoundException e) {
			Logger.w(TAG, e.getMessage());
		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
		}
        
        return byt;
		
	}
	
	/**
	 * 字节数组转换成inputstream
	 * @param byt  要转换的数据
	 * */
	public static InputStream byte2InputStream(byte[] byt)
	{
		// The stream reads straight from the given array, so later changes to that array show
		// through.
		InputStream input = new ByteArrayInputStream(byt);
		return input;
	}
	
	
	public static File bytes2File(byte[] byt) 
	{
		
		File file = new File("");
		try {
			OutputStream output = new FileOutputStream(file);
			BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
			// Write errors are only logged and the same File object is returned either way, so
			// getting a File back does not show the bytes were written.
			bufferedOutput.write(byt);
			bufferedOutput.close();
		} catch (FileNotFoundException e) {
			Logger.w(TAG, e.getMessage());
		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
		}
		
		
		return file;
		
		
	}
	
	
	
	

}
