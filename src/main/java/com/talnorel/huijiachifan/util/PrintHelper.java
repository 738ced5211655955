/*
 * Builds printer command bytes for an order receipt and converts bitmaps into printable raster
 * lines. printCode writes everything into one in-memory buffer: title, order number, the order
 * number drawn as a 2D code raster image, customer, address, delivery time, order type, ordinal,
 * kitchen, dishes and message. It then hands the whole buffer to WorkService's work thread in a
 * Bundle, so nothing is sent until the buffer is complete. eachLinePixToBit takes one 0-or-1 byte
 * per pixel, row by row, and packs each row behind its own raster header.
 */
package com.talnorel.huijiachifan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.common.BitMatrix;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderDish;
import com.talnorel.huijiachifan.service.WorkService;
import com.lvrenyang.pos.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class PrintHelper {

	public PrintHelper() {
	}
	/**
	 * 384 dots equals 48 bytes of raster data per printed line.
	 */
	public static final int PagerWidth = 384;

	/**
	 * 打印小票
	 * */
	public static void printCode(Context context, Order order) {
		ByteArrayOutputStream mmByteArrayOutputStream = new ByteArrayOutputStream();
		try {

			Bundle data = new Bundle();

			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new String("").getBytes("")); // 打印字符串
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
	
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] { 0x1D, 0x21, 0x00 }); // 设置正常大小
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream
					.write(("安心饭菜    邻里共享").getBytes(""));//标题
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream
			.write(("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014").getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
			String order_no = order.getOrder_no();
			// Numbers longer than 13 characters are grouped in fours, so 12345678901234 prints as
			// 1234 5678 9012 34.
			if(order_no.length()>13) {//每隔4个数增加一个空格
				order_no = order_no.substring(0, 4)+" "+order_no.substring(4, 8)+
				" "+order_no.substring(8, 12)+" "+order_no.substring(12);
			}
			mmByteArrayOutputStream.write(order_no.getBytes()); // 打印字符串
			mmByteArrayOutputStream.write(new byte[] {});
			// These are the requested size; the code is drawn at double scale, so a matrix 192
			// wide fills 384 dots.
			int codewidth = 192;//生成二维码的宽（像素）；
			int codeheight = 100;//生成二维码的高（像素）；
			BitMatrix bitMatrix = CreateCode.get2DBarCodeMatrix(order.getOrder_no(), codewidth, codeheight);
			if(bitMatrix!=null) {
				codewidth = bitMatrix.getWidth();//实际返回的二维码宽度（像素）；
				codeheight = bitMatrix.getHeight();//实际返回的二维码高度（像素）；
				int div =4;
				// Each module takes two bits, four modules per byte, rounded up: width 192 gives
				// 48 bytes, which is 384 dots.
				int codewidth2 = (codewidth + 3)/div;//每个像素占2比特，一个字节存4个像素
				int codeheight2 = codeheight*2;//每个像素点在纵向打印成2个点
				byte[] codeBuffer = new byte[codewidth2*codeheight2];
				for(int y=0;y<codeheight;y++) {
					for(int x=0;x<codewidth;x++) {
						boolean is2bit = false;
						// x%4 picks the bit pair: 0xC0 shifted by 0, 2, 4 or 6 gives 0xC0, 0x30,
						// 0x0C or 0x03, and the same bits go into two consecutive rows to double
						// the height.
						is2bit  = bitMatrix.get(x, y);//一行一行读取，确定有或者没有像素；
						if(is2bit) {//如果有像素点，即处理位图点亮
							//第一行点亮
							codeBuffer[y*2*codewidth2 + x/div] |= (0xC0>>((x%div)<<1));//x%4*2是该像素在字节中跳过的比特数
							//第二行点亮
							codeBuffer[(y*2+1)*codewidth2 + x/div] |= (0xC0>>((x%div)<<1));
						}
					}
				}
				byte[] tmp3digital = new byte[] {};
				mmByteArrayOutputStream.write(tmp3digital);
				// 打印光栅位图命令头
				tmp3digital = new byte[8];
				// GS v 0 raster header: byte 3 is normal mode, bytes 4-5 the width in bytes and
				// 6-7 the row count, low byte first; the high bytes stay 0, so it describes at
				// most 255 bytes and 255 rows.
				tmp3digital[0] = 0x1D;
				tmp3digital[1] = 0x76;
				tmp3digital[2] = 48;
				tmp3digital[3] = 0;
				tmp3digital[4] = (byte) (codewidth2 & 0xFF);//每行字节数
				tmp3digital[6] = (byte) (codeheight2 & 0xFF);//行数
				mmByteArrayOutputStream.write(tmp3digital);
				mmByteArrayOutputStream.write(codeBuffer);

				tmp3digital = new byte[] {};
				mmByteArrayOutputStream.write(tmp3digital);
				mmByteArrayOutputStream.write(new byte[] {});
				mmByteArrayOutputStream.write(new byte[] { 0x1D, 0x21, 0x00 }); // 设置正常大小
				mmByteArrayOutputStream.write(new byte[] {});
				mmByteArrayOutputStream
				.write(("").getBytes(""));
				mmByteArrayOutputStream.write(new byte[] {});
				mmByteArrayOutputStream.write(new byte[] {});
				// The customer's name and phone are printed only when a code matrix was produced.
				mmByteArrayOutputStream
				.write((order.getNickname()+" "+order.getPhone()).getBytes(""));
				mmByteArrayOutputStream.write(new byte[] {});
			}
			mmByteArrayOutputStream
			.write((order.getAddress()).getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
			String meals_date = order.getSend_time();
			if(meals_date.contains("")||meals_date.contains("")) {
				meals_date = DateUtil.getTodayDateStr();
				// Keeps the time after the first space of send_time and puts DateUtil's date in
				// front of it.
				String mealsTime = order.getSend_time().split(" ")[1];
				meals_date = meals_date+" "+mealsTime;
			}else if(meals_date.contains("")||meals_date.contains("")){
				meals_date = DateUtil.getTomorrowDateStr();
				String mealsTime = order.getSend_time().split(" ")[1];
				meals_date = meals_date+" "+mealsTime;
			}
			mmByteArrayOutputStream
			.write((""+meals_date).getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
	
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream
			.write(new byte[]{0x1D,0x21,0x00});//设置正常大小
			mmByteArrayOutputStream
			.write(new byte[]{0x1B,0x61,0x00});//设置左对齐
	
			mmByteArrayOutputStream
			.write((""+ order.getOrderType()).getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
	
			mmByteArrayOutputStream
			.write((".............................").getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
	
			String num = order.getOrdinal();//日常单号
			if(TextUtils.isEmpty(num)) {
				num = "";
			}else{
				num = order.getOrdinal();
			}
			mmByteArrayOutputStream
			.write(("" + num).getBytes(""));
	
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream
			.write(("" + order.getKitchen_name()).getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream
			.write(("" + SPCacheUtil.getKitchenPhone()).getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
			List<OrderDish> dishs = order.getDishs();
			// Dishes after the first get a ten-space indent, and each line is the food name
			// followed by its count.
			if(dishs!=null&&dishs.size()>0) {
				String[] prefix = {"","          "};
				String prefixs="";
	
				int size = dishs.size();
				for(int i=0;i<size;i++) {
	
					OrderDish orderdish = dishs.get(i);
					if(i==0) {
						prefixs = prefix[0];
					}else {	
						prefixs = prefix[1];
					}
					String dishname="";
					dishname = dishname +orderdish.getFood_name()+""+orderdish.getFood_num();
					mmByteArrayOutputStream
					.write((prefixs+dishname).getBytes(""));
					mmByteArrayOutputStream.write(new byte[] {});
	
				}
			}
	
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream
			.write(("" + order.getMessage()).getBytes(""));
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
			mmByteArrayOutputStream.write(new byte[] {});
	
	
			mmByteArrayOutputStream
			.write(("").getBytes(""));
			mmByteArrayOutputStream
			.write(new byte[] {});
			mmByteArrayOutputStream
			.write(new byte[] {});
			mmByteArrayOutputStream
			.write(new byte[] {});
			mmByteArrayOutputStream
			.write(new byte[] {});
			String servicePhone = "";
			mmByteArrayOutputStream
			.write(servicePhone.getBytes(""));
			mmByteArrayOutputStream
			.write(new byte[] {});
			mmByteArrayOutputStream
			.write(new byte[] {});
			mmByteArrayOutputStream
			.write(new byte[] {});
					
			// The Bundle carries the finished buffer with an offset of 0 and its full length.
			data.putByteArray("bytespara1", mmByteArrayOutputStream.toByteArray());
			data.putInt("intpara1", 0);
			data.putInt("intpara2", mmByteArrayOutputStream.size());
	
			WorkService.workThread.handleCmd(100100,data);		
		}	catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 二值化的位图数据。
	 */
	public static byte[] thresholdToBWPic(Bitmap mBitmap) {
		// Pixels are read row by row as ARGB ints, and ImageProcessing.format_K_threshold writes
		// one byte per pixel into data in the same order.
		int[] pixels = new int[mBitmap.getWidth() * mBitmap.getHeight()];
		byte[] data = new byte[mBitmap.getWidth() * mBitmap.getHeight()];
		mBitmap.getPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		ImageProcessing.format_K_threshold(pixels, mBitmap.getWidth(), mBitmap.getHeight(), data);
		return data;
	}
	public static byte[] eachLinePixToBit(byte[] src, int nWidth) {
		// src must hold whole rows of nWidth pixels, each 0 or 1 because they index two-entry
		// tables; only nWidth/8 whole bytes per row are emitted.
		int nHeight = src.length / nWidth;
		int nBytesPerLine = nWidth / 8;
		byte[] data = new byte[(nBytesPerLine + 8) * nHeight];
		for (int k = 0, i = 0; i < nHeight; i++) {
			// Each row gets its own 8-byte GS v 0 header with height 1; for nWidth 384 that is 48
			// data bytes, 56 bytes per row.
			int offset = i * (nBytesPerLine + 8);
			data[offset + 0] = 0x1d;
			data[offset + 1] = 0x76;
			data[offset + 2] = 0x30;
			data[offset + 3] = 0;
			data[offset + 4] = (byte) (nBytesPerLine % 256);
			data[offset + 5] = (byte) (nBytesPerLine / 256);
			data[offset + 6] = 1;
			data[offset + 7] = 0;

			// Pixel k lands in bit 7 down to pixel k+7 in bit 0, so pixels 1,0,0,0,0,0,0,1 pack to
			// 0x81.
			for (int j = 0; j < nBytesPerLine; j++, k += 8)
				data[offset + 8 + j] =
				(byte) (bitTable7[src[k]] + bitTable6[src[k + 1]] + bitTable5[src[k + 2]] + bitTable4[src[k + 3]]
						+ bitTable3[src[k + 4]] + bitTable2[src[k + 5]] + bitTable1[src[k + 6]] + src[k + 7]);
		}
		return data;
	}
	/**
	 * bitTableN maps a pixel value of 0 or 1 to 0 or bit N; bit 0 needs no table because the value
	 * is added directly.
	 */
	private static int[] bitTable7 = { 0x00, 0x80};
	private static int[] bitTable6 = { 0x00, 0x40};
	private static int[] bitTable5 = { 0x00, 0x20};
	private static int[] bitTable4 = { 0x00, 0x10};
	private static int[] bitTable3 = { 0x00, 0x08};
	private static int[] bitTable2 = { 0x00, 0x04};
	private static int[] bitTable1 = { 0x00, 0x02};

}
