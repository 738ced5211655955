package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Replacement for AutoLayout (outside code not served here): scales a view inflated with sizes in
 * pixels of the design, which is 750 px wide, to the screen's width. auto(view) scales the fixed
 * width and height, margins, paddings and text sizes of the view and of all views inside it.
 */
public final class AutoUtils {

    /** Width in pixels of the design the layouts are drawn for. */
    public static final int DESIGN_WIDTH = 750;

    private AutoUtils() {
    }

    /** Screen pixels per design pixel. */
    public static float scale(View view) {
        return view.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
    }

    /** Scales a size in design pixels; 0 stays 0, anything else is at least one pixel. */
    public static int scaled(int px, float scale) {
        return px == 0 ? 0 : Math.max(1, Math.round(px * scale));
    }

    public static void auto(View view) {
        float s = scale(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = scaled(lp.width, s);
            }
            // Heights follow the width ratio here, while AutoLayout scales them by screen height.
            if (lp.height > 0) {
                lp.height = scaled(lp.height, s);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(scaled(mp.leftMargin, s), scaled(mp.topMargin, s),
                        scaled(mp.rightMargin, s), scaled(mp.bottomMargin, s));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scaled(view.getPaddingLeft(), s), scaled(view.getPaddingTop(), s),
                scaled(view.getPaddingRight(), s), scaled(view.getPaddingBottom(), s));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }
}
