/*
 * Static helpers that build Android tween animations and start them on a given View. They cover
 * fixed fade, rotate, scale and translate effects, animations loaded from XML resources, and a set
 * that plays a caller-supplied list together. Each helper creates a fresh Animation per call and
 * starts it at once, so nothing is kept between calls.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

/**
 * 补间动画封装类
 * 
 */
public class AnimationUtil {

	/**
	 * 渐隐渐现动画效果
	 * 
	 * @param v
	 *            ：需要作用动画的view
	 */
	public static void setAlphaAnim(View v) {
		// Fades from 10% to full opacity over 3000 ms. Fill-after is not set, so the view returns
		// to its normal alpha once the animation ends.
		Animation alpha = new AlphaAnimation(0.1f, 1.0f);
		alpha.setDuration(3000);
		v.startAnimation(alpha);
	}

	/**
	 * 
	 * 旋转动画效果
	 * 
	 * @param v
	 *            ：需要作用动画的view
	 * 
	 */
	public static void setRotateAnim(View v) {
		// With only angles given, the rotation pivots on the view's top-left corner and makes one
		// full turn in 1000 ms.
		Animation rotate = new RotateAnimation(0, 360);
		rotate.setDuration(1000);
		v.startAnimation(rotate);
	}

	/**
	 * 
	 * 缩放动画效果
	 * 
	 * @param v
	 *            ：需要作用动画的view
	 */
	public static void setScaleAnim(View v) {
		// Grows from 10% to full size on both axes. No pivot is given, so it is also anchored at
		// the top-left corner.
		Animation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f);
		scale.setDuration(1000);
		v.startAnimation(scale);
	}

	/**
	 * 
	 * 
	 * 位移动画效果
	 * 
	 * @param v
	 *            ：需要作用动画的view
	 */
	public static void setTranslateAnim(View v) {
		// The arguments are fromX, toX, fromY and toY in pixels, so the view slides diagonally
		// from about (0.1, 0.1) to (100, 100).
		Animation translate = new TranslateAnimation(0.1f, 100, 0.1f, 100);
		translate.setDuration(1000);
		v.startAnimation(translate);
	}

	/****
	 * 
	 * 调用xml配置的动画
	 * 
	 * @param v
	 *            ：需要作用动画的view
	 * @param context
	 *            ：上下文对象
	 * @param animID
	 *            ：xml配置的动画ID
	 */
	public static void setXmlAnim(Context context, View v, int animID) {
		Animation anim_xml_camera = AnimationUtils.loadAnimation(context,
				animID);
		v.startAnimation(anim_xml_camera);
	}

	/**
	 * 加载XML动画
	 * 
	 * @param context
	 * @param animID
	 *            xml配置的动画ID
	 */
	public static Animation loadAnim(Context context, int animID) {
		Animation anim = AnimationUtils.loadAnimation(context, animID);
		return anim;
	}

	/**
	 * 
	 * 动画集合{@link AnimationSet}使用
	 * 
	 * @param v
	 *            ：需要作用动画的view
	 * @param animList
	 *            ：动画列表
	 */
	public static void setAnimSet(View v, ArrayList<Animation> animList) {
		// Passing true makes every child share the set's interpolator. The setDuration below then
		// sets 1000 ms on each child, replacing whatever durations the list carried.
		AnimationSet animationSet = new AnimationSet(true);
		for (Animation anim : animList) {
			animationSet.addAnimation(anim);
		}
		animationSet.setDuration(1000);
		v.startAnimation(animationSet);
	}

}
