/*
 * Arranges children exactly as FlowLayout does; it adds nothing beyond constructors that pass
 * straight through to the parent.
 */
package com.valvivik.hjcfk.view.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签、图片等使用的流式布局，排列方式同 FlowLayout。
 */
public class FlowLayout1 extends FlowLayout {

    public FlowLayout1(Context context) {
        super(context);
    }

    public FlowLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
