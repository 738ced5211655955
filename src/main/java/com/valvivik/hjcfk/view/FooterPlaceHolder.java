package com.valvivik.hjcfk.view;

import android.content.Context;
import android.view.View;

/**
 * Blank list footer that only takes up the height given by its layout params.
 */
public class FooterPlaceHolder extends View {

    /**
     * There is no AttributeSet constructor, so this view can be created in code but not inflated
     * from XML.
     */
    public FooterPlaceHolder(Context context) {
        super(context);
    }
}
