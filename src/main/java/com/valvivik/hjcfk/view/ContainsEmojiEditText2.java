/*
 * Strips emoji from each insert with an InputFilter placed after the view's existing filters,
 * reusing the code point tests of ContainsEmojiEditText. Input with no emoji passes unchanged.
 * Otherwise only its non-emoji code points are kept, and the rest of the input stays.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that silently drops emoji from what is typed or pasted, keeping the rest of the input.
 */
public class ContainsEmojiEditText2 extends EditText {

    public ContainsEmojiEditText2(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Added after the filters set from the layout (such as maxLength)
    private void init() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence input = source.subSequence(start, end);
                if (!ContainsEmojiEditText.containsEmoji(input)) {
                    // A null result tells the framework to accept the source as it is, spans
                    // included.
                    return null;
                }
                StringBuilder kept = new StringBuilder();
                for (int i = 0; i < input.length(); ) {
                    int cp = Character.codePointAt(input, i);
                    if (!ContainsEmojiEditText.isEmoji(cp)) {
                        kept.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                // For example, "a😀b" is replaced by "ab". The replacement is a plain
                // StringBuilder, so any spans of the source are not carried over.
                return kept;
            }
        };
        setFilters(filters);
    }
}
