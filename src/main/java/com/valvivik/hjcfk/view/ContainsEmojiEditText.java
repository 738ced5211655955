/*
 * Keeps emoji out of the field by undoing any edit that brings one in. beforeTextChanged saves the
 * text ahead of each change and onTextChanged checks only the inserted characters. On a hit it
 * puts the saved text back, places the cursor where the insert began and shows a toast.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that refuses emoji: input containing an emoji is undone and a toast says so.
 */
public class ContainsEmojiEditText extends EditText {
    private String mBeforeText = "";
    /**
     * True only while the watcher writes the saved text back, so that setText is neither saved nor
     * checked again.
     */
    private boolean mResetting;

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!mResetting) {
                    mBeforeText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deletions (count 0) and inserts without emoji pass. Only the span from start to
                // start+count is checked, so emoji already in the text do not block later typing.
                if (mResetting || count == 0 || !containsEmoji(s.subSequence(start, start + count))) {
                    return;
                }
                mResetting = true;
                setText(mBeforeText);
                // For example, with text "ab" and an emoji pasted at 2, the text returns to "ab"
                // and the cursor goes to min(2, 2) = 2.
                setSelection(Math.min(start, mBeforeText.length()));
                mResetting = false;
                Toast.makeText(getContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** True if the text holds an emoji code point or an emoji joiner/selector */
    public static boolean containsEmoji(CharSequence text) {
        for (int i = 0; i < text.length(); ) {
            // Reads whole code points, so an emoji stored as a surrogate pair is tested as one
            // value above 0xFFFF.
            int cp = Character.codePointAt(text, i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    static boolean isEmoji(int cp) {
        // Besides the symbol ranges, it counts 0xFE0F, 0x200D and 0x20E3 as emoji, so sequences
        // that contain them are refused too.
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;
    }
}
