/*
 * Makes a view visible and plays a 600 ms swing, rotation -10 to 8 to -4 to 0 degrees about its
 * bottom centre, while fading alpha from 0 to 1.
 */
package com.valvivik.hjcfk.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 属性动画
 */
public class AnimatorUtil {

    /**
     * 显示view并以底部中心为轴摆动出现(淡入)，须在view布局完成后调用
     */
    public static void rotateAnimRun(View view) {
        view.setVisibility(View.VISIBLE);
        // The pivot uses the view's current size, which is 0 before layout, so the swing would
        // then turn about the top-left corner.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight());
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", -10f, 8f, -4f, 0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, rotation, alpha).setDuration(600).start();
    }
}
