package com.valvivik.hjcfk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose cursor always stays after the last character.
 */
public class LastInputEditText extends EditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A tap inside the text still puts the cursor at the end, so text can only be added at the
     * end.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A selected range is left alone; a bare cursor moves to the end
        if (selStart == selEnd && getText() != null && selStart != getText().length()) {
            // This call runs onSelectionChanged again with the cursor at the end. The length check
            // then skips it, so it does not loop.
            setSelection(getText().length());
        }
    }
}
