/*
 * Regroups the digits typed into an EditText as 3-4-4 separated by spaces after every edit, then
 * puts the cursor at the end.
 */
package com.valvivik.hjcfk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入时按 3 4 4 位用空格分隔
 */
public class PhoneNumInputWatcher implements TextWatcher {

    private EditText mEditText;
    private boolean isFormatting;

    public PhoneNumInputWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace call below re-enters this callback; the flag makes the nested call return
        // immediately.
        if (isFormatting) {
            return;
        }
        // All spaces are removed first, so regrouping always starts from the raw digits, wherever
        // the user typed or deleted.
        StringBuilder sb = new StringBuilder(s.toString().replaceAll(" ", ""));
        if (sb.length() > 3) {
            sb.insert(3, ' ');
        }
        if (sb.length() > 8) {
            // Index 8 accounts for the space already inserted at 3, so 13812345678 becomes 138
            // 1234 5678. Four characters give 138 1, and input beyond 11 characters just extends
            // the last group.
            sb.insert(8, ' ');
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            isFormatting = true;
            s.replace(0, s.length(), formatted);
            mEditText.setSelection(s.length());
            isFormatting = false;
        }
    }
}
