/*
 * An image-cropping view that stacks a zoomable image view under a border view, both filling the
 * layout. The image can come from a Bitmap, a URL or a local file. The border and the zoom view
 * share one horizontal padding in pixels, so both use the same crop frame. clip() hands the work
 * to the zoom view.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talnorel.huijiachifan.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class MyClipImageLayout extends RelativeLayout {
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[3];
	
	private Context context;
	public MyClipZoomImageView mZoomImageView;
	private MyClipImageBorderView mClipImageView;
	private int mHorizontalPadding = 6;

	public MyClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, context);
		
		mZoomImageView = new MyClipZoomImageView(context);
		mClipImageView = new MyClipImageBorderView(context);

		ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);

		// 计算padding的px
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
		// The 6 dp default becomes pixels here, for example 12 px at density 2.0. Both children
		// get the same value so their frames match.
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
	}

	public void setBitmapToImageView(Bitmap bitmapBackground) {
		mZoomImageView.setImageBitmap(bitmapBackground);
	}
	
	public void setBitmapToImageView(String imgurl) {
		// imgurl must not be null. Any string containing "http" (https too) is loaded as a URL.
		// Anything else is treated as a local file path.
		if (imgurl.contains("http")) {
			mImageLoader.displayImage(imgurl, mZoomImageView, mOptions[2]);
		}else {
			setBitmapToImageView(new File(imgurl));
		}
	}
	
	public void setBitmapToImageView(File imgfile) {
		String imgpath = imgfile.getAbsolutePath();
		mImageLoader.displayImage("file://" + imgpath, mZoomImageView, mOptions[2]);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	/**
	 * 裁剪图片
	 */
	public Bitmap clip() {
		// The crop is done by the zoom view against the padding it was given in the constructor.
		return mZoomImageView.clip();
	}

}
