/*
 * Starts simple tween animations on a View (fade, rotate, scale, move, an animation loaded from
 * XML, or a combined set). Each method builds or loads an Animation, gives it a fixed duration and
 * starts it on the view at once. The exception is loadAnim, which only returns the animation so
 * the caller decides when to start it.
 */
package com.talnorel.huijiachifan.util;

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
 * <p>Title:AnimationUtil.java<／p>
 * <p>Description: 动画管理类<／p>
 */
public class AnimationUtil {
	
	/**
     * 渐变动画
     */
    public static void setAlphaAnim(View v) {
        // Fades from 10% to full opacity over 3 seconds, so the view begins faint rather than
        // fully invisible.
        Animation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
        alphaAnim.setDuration(3000);
        v.startAnimation(alphaAnim);
    }
    /**
     * 旋转动画
     */
    public static void setRotateAnim(View v){
    	
    	// The two-argument constructor pivots at the view's top-left corner (0,0), so the view
    	// swings around that corner rather than spinning in place.
    	Animation rotateAnim = new RotateAnimation(0f, 360f);
    	rotateAnim.setDuration(1000);
    	v.startAnimation(rotateAnim);
    }
    /**
     * 尺寸动画
     */
    public static void setScaleAnim(View v) {
        // Grows both axes from 10% to full size, anchored at the top-left corner because no pivot
        // is given.
        Animation scaleAnim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f);
        scaleAnim.setDuration(1000);
        v.startAnimation(scaleAnim);
    }
    
    /**
     * 位移动画
     */
    public static void setTranslateAnim(View v){
    	
    	// Values are absolute pixel offsets (fromX, toX, fromY, toY), so the view slides
    	// diagonally from about (0.1, 0.1) to (100, 100) px right and down.
    	Animation translateAnim = new TranslateAnimation(0.10f, 100f,0.10f, 100f);
    	translateAnim.setDuration(1000);
    	v.startAnimation(translateAnim);
    }
    /**
     * 加载xml中的动画
     */
    public static void setXmlAnim(Context ctx,View v,int resId) {
        Animation animation = AnimationUtils.loadAnimation(ctx, resId);
        v.startAnimation(animation);
    }
    
    /**
     * Returns the animation unstarted, so the caller can attach listeners or change settings
     * before starting it.
     */
    public static Animation loadAnim(Context ctx,int resId){
    	Animation animation = AnimationUtils.loadAnimation(ctx, resId);
        return animation;
    }
    
    /**
     * 动画集合
     */
    public static void setAnimSet(View v,ArrayList<Animation> mAnimArray) {
        // true makes every child use the set's interpolator.
        AnimationSet animSet = new AnimationSet(true);
        for(Animation anim:mAnimArray){
        	animSet.addAnimation(anim);
        }
        // The set's duration is pushed down to its children, so each animation in the list runs
        // for 1000 ms whatever duration it had before.
        animSet.setDuration(1000);
        v.startAnimation(animSet);
    }
    
}
