package com.valvivik.hjcfk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog whose content is the layout given by setLayoutID; the subclass sets up the inflated view in
 * initView when the dialog is first created.
 */
public abstract class CustomDialog extends Dialog {
    protected Context context;
    private int layoutID;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must be set before the dialog is first created. Left unset it stays 0, and inflating 0 fails
     * in onCreate.
     */
    public void setLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root element's layout_ attributes are ignored.
        View view = LayoutInflater.from(context).inflate(layoutID, null);
        setContentView(view);
        initView(view);
    }

    public abstract void initView(View view);
}
