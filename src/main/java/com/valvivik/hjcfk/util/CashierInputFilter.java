/*
 * Input filter for money amounts. It allows only digits and one decimal point, at most one digit
 * after the point, no leading point, nothing but a point after a lone 0, and values no larger than
 * Integer.MAX_VALUE. Returning "" rejects the typed text, returning the replaced part of dest
 * leaves the field unchanged, and returning source accepts it.
 */
package com.valvivik.hjcfk.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 1;
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion, and returning "" lets the removal go through.
            return "";
        }

        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            }

            if (POINTER.equals(source.toString())) {  //只能输入一个小数点
                return "";
            }
            //验证小数位精度是否正确
            int index = destText.indexOf(POINTER);
            // Allows one decimal digit. With dest "12." the point is at index 2, so typing at dend
            // 3 gives 1 and passes; with "12.5", dend 4 gives 2 and the input is refused.
            if (dend - index > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            //没有输入小数点的情况下，只能输入小数点和数字，但是首位不能输入小数点，0之后只能输入小数点
            if (!matcher.matches()) return "";
            else if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText))
                return "";
            else if (!POINTER.equals(source.toString()) && ZERO.equals(destText))
                return "";

        }

        try {
            // The typed text is appended to dest for this check, whatever the cursor position.
            // Text that fails to parse, such as a pasted "1..2", is refused.
            return  Double.parseDouble(destText + sourceText) > MAX_VALUE ?
                    dest.subSequence(dstart, dend) : sourceText ;
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
    }
}
