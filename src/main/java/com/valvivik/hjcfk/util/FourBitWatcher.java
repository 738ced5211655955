/*
 * A TextWatcher that regroups an EditText's text after each edit. It strips spaces, reformats the
 * digits through TextUtil.getFormatFourBitStr, then moves the cursor to the end.
 */
package com.valvivik.hjcfk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时每四位加一个空格(银行卡号、身份证号)
 */
public class FourBitWatcher implements TextWatcher {

    private EditText mEditText;
    private boolean isFormatting;

    public FourBitWatcher(EditText editText) {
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
        // The replace call below fires afterTextChanged again on this watcher. This flag makes
        // that nested call return at once instead of recursing.
        if (isFormatting) {
            return;
        }
        String formatted = TextUtil.getFormatFourBitStr(s.toString().replaceAll(" ", ""));
        // Skipping text that is already formatted avoids a needless replace and leaves the cursor
        // where the user put it.
        if (!formatted.equals(s.toString())) {
            isFormatting = true;
            s.replace(0, s.length(), formatted);
            mEditText.setSelection(s.length());
            isFormatting = false;
        }
    }
}
