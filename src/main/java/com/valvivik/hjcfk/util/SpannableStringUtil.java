package com.valvivik.hjcfk.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * @类名: SpannableStringUtil
 * @描述: 局部字符串设置颜色和大小的工具类
 */
public class SpannableStringUtil {

    /**
     * 设置字体居前的，SpannableString类型
     *
     * @param frontStr   字体的前段没有设置的
     * @param settingStr 要设置的部分
     * @param behindStr  字体居后的
     * @param color      SpannableString的颜色
     * @param size       字体的大小
     * @return SpannableString类型
     */
    public SpannableString getSpannableString(String frontStr, String settingStr, String behindStr, int color, int size) {
        // An empty or null frontStr is left out, so a null never becomes the text "null" in front.
        if (TextUtils.isEmpty(frontStr)) {
            //拼接设置好的字符串，并返回该SpannableString
            return setSpannableString(settingStr + behindStr, settingStr, color, size);
        } else {
            //拼接设置好的字符串，并返回该SpannableString
            return setSpannableString(frontStr + settingStr + behindStr, settingStr, color, size);
        }
    }

    /**
     * 该方法设置好颜色和大小后，返回该SpannableString
     *
     * @param textStr    拼接好的字符串
     * @param settingStr 抽取拼接部分
     * @param color      设置颜色
     * @param size       设置字体大小
     * @return SpannableString类型
     */
    private SpannableString setSpannableString(String textStr, String settingStr, int color, int size) {
        //再设置SpannableString
        SpannableString spannableString = new SpannableString(textStr);
        // Only the first match is styled; if the same text also occurs in frontStr, the span lands
        // there instead of on settingStr.
        int indexHighlight1 = textStr.indexOf(settingStr);
        if (indexHighlight1 != -1) {
            spannableString.setSpan(new ForegroundColorSpan(color), indexHighlight1, indexHighlight1 + settingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Size is in dip because of the true flag; zero or a negative size changes only the
            // colour.
            if (size > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(size, true), indexHighlight1, indexHighlight1
                        + settingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
