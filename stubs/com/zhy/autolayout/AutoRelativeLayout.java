package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Replacement for AutoLayout (outside code not served here): a RelativeLayout whose children's
 * layout width, height and margins, where the layout gives them in px, are pixels of the
 * 750-px-wide design (AutoUtils) and are scaled to the screen's width.
 */
public class AutoRelativeLayout extends RelativeLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        float s = AutoUtils.scale(this);
        if (px(attrs, "layout_width")) {
            lp.width = AutoUtils.scaled(lp.width, s);
        }
        if (px(attrs, "layout_height")) {
            // Height is scaled by screen width here, while AutoLayout scales heights by screen
            // height over the design height.
            lp.height = AutoUtils.scaled(lp.height, s);
        }
        boolean all = px(attrs, "layout_margin");
        if (all || px(attrs, "layout_marginLeft")) {
            lp.leftMargin = AutoUtils.scaled(lp.leftMargin, s);
        }
        if (all || px(attrs, "layout_marginTop")) {
            lp.topMargin = AutoUtils.scaled(lp.topMargin, s);
        }
        if (all || px(attrs, "layout_marginRight")) {
            lp.rightMargin = AutoUtils.scaled(lp.rightMargin, s);
        }
        if (all || px(attrs, "layout_marginBottom")) {
            lp.bottomMargin = AutoUtils.scaled(lp.bottomMargin, s);
        }
        return lp;
    }

    private static boolean px(AttributeSet attrs, String name) {
        String value = attrs.getAttributeValue(ANDROID, name);
        return value != null && value.endsWith("px");
    }
}
