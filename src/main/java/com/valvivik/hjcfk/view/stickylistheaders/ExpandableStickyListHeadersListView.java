/*
 * Adds no behavior of its own: each of the three constructors passes its arguments unchanged to
 * the matching StickyListHeadersListView constructor, so this view places, pins and pushes section
 * headers exactly as that class does.
 */
package com.valvivik.hjcfk.view.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sticky-header list used by the label pages.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
