/*
 * Turns item indexes into TextViews for a wheel. The subclass supplies only getItemText, and
 * getItem and getEmptyItem make or reuse a view, find its TextView and set the text and size.
 * Views are built in code unless setItemResource names a layout, whose root must itself be a
 * TextView. Observers are kept in a list created on first registration.
 */
package com.valvivik.hjcfk.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter that shows each item as text, either in a plain TextView or in the TextView root of
 * the layout set with setItemResource.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item resource id for a TextView made in code */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * Default color and size (in sp); the color is applied only to TextViews made in code.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    private int textSize = DEFAULT_TEXT_SIZE;
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Returns the text of the item at index */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /** Text size in sp */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null rather than a view, so callers must handle a null
        // result.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView);
        CharSequence text = getItemText(index);
        // A null text is shown as an empty string.
        textView.setText(text == null ? "" : text);
        // Text size is applied on every bind, so a reused view always takes the current
        // setTextSize value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Color, centering, single line and bold sans-serif are set only for views made in code;
        // an inflated layout keeps its own styling apart from text and size.
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            textView.setTextColor(DEFAULT_TEXT_COLOR);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(1);
            textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        // Same size as a real item, with no text
        TextView textView = getTextView(convertView);
        textView.setText("");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return convertView;
    }

    private TextView getTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        // An inflated layout whose root is not a TextView fails here on the first getItem or
        // getEmptyItem call.
        throw new IllegalStateException("AbstractWheelTextAdapter requires the item resource to be a TextView");
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        // Inflated with the parent for its layout params but not attached; attaching is left to
        // the caller.
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created lazily; unregistering before any registration does nothing.
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
