/*
 * Forces a marquee on: a single line, marquee ellipsis, endless repeat and a view that always
 * reports focus.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView whose too-long text always scrolls (marquee), with or without focus.
 */
public class AlwaysMarqueeTV extends TextView {

    public AlwaysMarqueeTV(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only on a focused view, so reporting focus keeps the text
        // scrolling.
        return true;
    }
}
