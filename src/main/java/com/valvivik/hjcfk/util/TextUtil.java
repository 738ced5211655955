/*
 * Static text helpers used across the app: regex checks for mobile numbers, landline numbers and
 * passwords; a Luhn check-digit calculation behind checkBankCard; character filters; dash, mask
 * and four-digit grouping formatters; lenient number parsers that mostly fall back to -1; UTF-8
 * URL encoding and decoding; parsing of a jump link into a JumpAppBean; distance conversions; and
 * clipboard copying from TextViews. No state is shared between calls apart from the log tag, and
 * the pattern-based methods compile their regex on each call. Some methods chain together:
 * checkBankCard relies on getBankCardCheckCode, parseJumpUrl decodes values with getUrlDecodeStr,
 * and getIntFromString(String) delegates to the two-argument form with a -1 default.
 */
package com.valvivik.hjcfk.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvivik.hjcfk.other.model.JumpAppBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextUtil {
    private static final String TAG = "TextUtil";

    /**
     * 验证手机号码
     */
    public static boolean isMobile(String mobiles) {
        // Accepts exactly 11 digits starting with 1 whose second character is in the class, so
        // "13812345678" matches while "12812345678" or a 12-digit string does not; a null argument
        // throws NullPointerException from matcher.
        Pattern p = Pattern
                .compile("^[1][3,4,5,7,8][0-9]{9}$"); //验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证电话号码
     */
    public static boolean isPhone(String str) {
        // 验证带区号的
        Pattern p1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");
        // 验证没有区号的
        Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
        boolean b;
        // Strings longer than 9 characters are checked against the area-code form, e.g.
        // "0755-1234567" (0, then 755, a dash and 7 digits); shorter ones are checked against the
        // 6–9 digit local form such as "2345678", which cannot start with 0.
        if (str.length() > 9) {
            b = p1.matcher(str).matches();
        } else {
            b = p2.matcher(str).matches();
        }
        return b;
    }

    /**
     * 验证密码长度
     */
    public static boolean isPasswordLengthLegal(String str) {
        // Matches 6 to 20 characters that are neither whitespace nor CJK ideographs in the
        // U+4E00–U+9FA5 range, optionally padded by whitespace, so " abc123 " passes and "abc12"
        // fails.
        Pattern p1 = Pattern.compile("^\\s*[^\\s\u4e00-\u9fa5]{6,20}\\s*$");
        boolean b = p1.matcher(str).matches();
        return b;
    }

    /**
     * 验证密码是否为纯数字或纯字母
     */
    public static boolean isPasswordStrength(String str) {
        Pattern p1 = Pattern.compile("\\d+");
        Pattern p2 = Pattern.compile("[a-zA-Z]+");
        Matcher m1 = p1.matcher(str);
        Matcher m2 = p2.matcher(str);
        boolean b1 = m1.matches();
        boolean b2 = m2.matches();
        // True means the password is weak: it is entirely digits ("123456") or entirely ASCII
        // letters ("abcdef"); a mix such as "abc123", or an empty string, gives false.
        return b1 || b2;
    }

    /**
     * 校验银行卡卡号
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || TextUtils.isEmpty(cardId)) {
            return false;
        }

        // Spaces are removed first so grouped input like "6222 0202 ..." can be checked; the last
        // digit is the check digit and the rest goes to getBankCardCheckCode, whose 'N' for
        // non-digit input makes the card invalid.
        String tem = cardId.replaceAll(" ", "");
        char bit = getBankCardCheckCode(tem.substring(0, tem.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return tem.charAt(tem.length() - 1) == bit;
    }

    /**
     * 按Luhn算法计算银行卡号的校验位
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        String tem = nonCheckCodeCardId.replaceAll(" ", "");

        // Returns 'N' for empty, blank or non-digit input such as "6222a1", which checkBankCard
        // treats as a failed check.
        if (tem == null || tem.trim().length() == 0
                || !tem.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = tem.trim().toCharArray();
        int luhmSum = 0;
        // Walks the digits from the right with j counting positions from 0, so the rightmost
        // payload digit and every second digit after it are doubled; a two-digit product is
        // reduced to its digit sum (16 → 1+6 = 7).
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit lifts the total to a multiple of 10. For "7992739871" the sum is 67, so
        // the result is '3' (10 − 7), giving 79927398713; a sum already ending in 0 yields '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    /**
     * 过滤字符串中的特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String finalStr;
        // Null and empty input both give an empty string rather than null, as in the other filters
        // below.
        if (str == null || TextUtils.isEmpty(str)) {
            finalStr = "";
        } else {
            // Every character in this class is removed, covering ASCII and full-width punctuation
            // and symbols, including both ASCII and full-width parentheses; the result is then
            // trimmed, so "a!b（c）" becomes "abc".
            String regEx = "[`~!@#$%^&*|{}':;',//[//].√×←→_<>《》‖/?~！@#¥……&*——|{}【】‘；：”“’。，、？♂♀※☆★○●◎◇◆□■△▲№§￣【】『』「」()（）｛｝≈≡≠≤≥≮≯∷±÷∫∮∝∞∧∨∑∏∪∩∈∵∴⊥∠⌒⊙≌∽％]";
            Pattern p = Pattern.compile(regEx);
            finalStr = p.matcher(str).replaceAll("").trim();
        }
        return finalStr;
    }

    /**
     * 过滤字符串中的数字
     */
    public static String stringFilterNum(String str) throws PatternSyntaxException {
        String finalStr;
        if (str == null || TextUtils.isEmpty(str)) {
            finalStr = "";
        } else {
            // Removes every ASCII digit and then trims, so "a1 b2 " becomes "a b".
            String regEx = "[0-9]";
            Pattern p = Pattern.compile(regEx);
            finalStr = p.matcher(str).replaceAll("").trim();
        }
        return finalStr;
    }

    /**
     * 过滤字符串中的特殊字符
     * retainpoint 是否保留小数点
     * true 保留小数点 false 不保留小数点
     */
    public static String stringFilter(String str, boolean retainpoint) throws PatternSyntaxException {
        String finalStr;
        if (str == null || TextUtils.isEmpty(str)) {
            finalStr = "";
        } else {
            // Unlike the one-argument version, neither set here contains parentheses, so "(" and
            // "（" are kept.
            String regEx = "[`~!@#$%^&*|{}':;',//[//].√×←→_<>《》‖/?~！@#¥……&*——|{}【】‘；：”“’。，、？♂♀※☆★○●◎◇◆□■△▲№§￣【】『』「」｛｝≈≡≠≤≥≮≯∷±÷∫∮∝∞∧∨∑∏∪∩∈∵∴⊥∠⌒⊙≌∽％]";
            if (retainpoint) {
                // The retaining set leaves out the period and other sentence punctuation (commas,
                // colons, semicolons, quotes, ! and ?) in both ASCII and full-width forms, so
                // "12.5元!" stays "12.5元!", whereas the other set gives "125元".
                regEx = "[`~@#$%^&*|{}//[//]√×←→_<>《》‖/~@#¥……&*——|{}【】♂♀※☆★○●◎◇◆□■△▲№§￣【】『』「」｛｝≈≡≠≤≥≮≯∷±÷∫∮∝∞∧∨∑∏∪∩∈∵∴⊥∠⌒⊙≌∽％]";
            }
            Pattern p = Pattern.compile(regEx);
            finalStr = p.matcher(str).replaceAll("").trim();
        }
        return finalStr;
    }

    /**
     * 过滤字符串首位的0
     */
    public static String firstZeroFilter(String str) throws PatternSyntaxException {
        String finalStr;
        if (str == null || TextUtils.isEmpty(str)) {
            finalStr = "";
        } else {
            // The anchored pattern removes only a single leading zero, so "007" becomes "07"; a
            // zero after leading whitespace stays because trimming happens only afterwards.
            String regEx = "^0";
            Pattern p = Pattern.compile(regEx);
            finalStr = p.matcher(str).replaceAll("").trim();
        }
        return finalStr;
    }

    /**
     * 为手机号添加“-”
     */
    public static String getFormatPhoneNum(String phonenum) {
        String formatPhoneNum = "";
        if (phonenum == null || TextUtils.isEmpty(phonenum)) {
            return formatPhoneNum;
        } else {
            // The second offset counts the dash already inserted: "13812345678" becomes
            // "138-12345678" and then "138-1234-5678". Input needs at least 7 characters, or
            // insert throws StringIndexOutOfBoundsException. The result is wrapped in <u> tags for
            // HTML rendering.
            StringBuilder phonenumsb = new StringBuilder(phonenum);
            phonenumsb.insert(3, "-");
            phonenumsb.insert(8, "-");
            formatPhoneNum = "<u>" + phonenumsb.toString() + "</u>";
            return formatPhoneNum;
        }
    }

    /**
     * 为手机号添加“-”
     */
    public static String getFormatPhoneNum2(String phonenum) {
        String formatPhoneNum = "";
        if (phonenum == null || TextUtils.isEmpty(phonenum)) {
            return formatPhoneNum;
        } else {
            // Same dash placement as getFormatPhoneNum but without the underline tags;
            // copyTextViewText removes these dashes again when copying.
            StringBuilder phonenumsb = new StringBuilder(phonenum);
            phonenumsb.insert(3, "-");
            phonenumsb.insert(8, "-");
            formatPhoneNum = phonenumsb.toString();
            return formatPhoneNum;
        }
    }

    /**
     * 为手机号隐藏四位
     */
    public static String getPartHidePhoneNum(String phonenum) {
        String phonenum1 = "";
        if (phonenum == null || TextUtils.isEmpty(phonenum)) {
            return phonenum1;
        } else {
            phonenum1 = phonenum.replaceAll(" ", "");
            // Only input of 11 or more characters after removing spaces is masked: indexes 3 to 6
            // become "****", so "138 1234 5678" gives "138****5678". Shorter input comes back with
            // its spaces removed but unmasked.
            if (phonenum1.length() >= 11) {
                StringBuilder phonenumsb = new StringBuilder(phonenum1);
                phonenumsb.replace(3, 7, "****");
                phonenum1 = phonenumsb.toString();
            }
            return phonenum1;
        }
    }

    /**
     * 为银行卡号添加空格 每四位一个空格
     */
    public static String getFormatFourBitStr(String text) {
        String finaltext = "";
        if (text == null || TextUtils.isEmpty(text)) {
            return finaltext;
        } else {
            int len = text.length();
            StringBuilder phonenumsb = new StringBuilder(text);
            // len is the original length, while each insert index adds one for every space already
            // placed (4, 9, 14, …). So "6222020200112233445" (19 digits) becomes "6222 0202 0011
            // 2233 445". Strict > avoids a trailing space when the length is a multiple of 4, and
            // characters past the 28th get no further spaces.
            if (len > 4) {
                phonenumsb.insert(4, " ");
            }
            if (len > 8) {
                phonenumsb.insert(9, " ");
            }
            if (len > 12) {
                phonenumsb.insert(14, " ");
            }
            if (len > 16) {
                phonenumsb.insert(19, " ");
            }
            if (len > 20) {
                phonenumsb.insert(24, " ");
            }
            if (len > 24) {
                phonenumsb.insert(29, " ");
            }
            finaltext = phonenumsb.toString();
            return finaltext;
        }
    }

    /**
     * Html文本解析
     *
     * @param str
     * @return
     */
    public static Spanned getSpanned(String str) {
        // Interprets the string as HTML, so tags such as the <u> from getFormatPhoneNum become
        // underline spans.
        Spanned sp = Html.fromHtml(str);
        return sp;
    }

    /**
     * 提取字符串中的手机号，多个以“,”分开
     *
     * @param param
     * @return
     */
    public static String getTelphone(String param) {
        String result = "";

        if (TextUtils.isEmpty(param)) {
            return result;
        }
        // find() walks the text and collects every embedded number in order.
        Pattern pattern = Pattern.compile("[1][345789][0-9]{9}");
        Matcher matcher = pattern.matcher(param);
        StringBuffer bf = new StringBuffer();
        while (matcher.find()) {
            bf.append(matcher.group()).append(",");
        }
        int len = bf.length();
        if (len > 0) {
            // 去掉最后一个","
            bf.deleteCharAt(len - 1);
        }
        result = bf.toString();
        return result;

    }

    /**
     * 获取一个字符在另外一个字符串中首次出现的位置索引
     *
     * @param origin
     * @param target
     * @return index
     */
    public static int getStringIndex(String origin, String target) {
        // Returns the indexOf position, which is -1 when target is absent; when either string is
        // null or empty, the method returns 0 without searching.
        int index = 0;
        if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(target)) {
            index = origin.indexOf(target);
        }
        return index;
    }

    /**
     * 根据两个字符串的length和循环元素来判断两变量是否相等
     *
     * @param oldstr
     * @param currentstr
     * @return
     */
    public static boolean isImgUrlsChange(@Nullable String oldstr, @Nullable String currentstr) {
        boolean urlischanged = false;
        // Returns true when the comma-separated URL lists differ. The same reference, including
        // both null, counts as unchanged, and so does null versus empty, since both fail the
        // emptiness check; equal strings are unchanged, while one null or different total lengths
        // mean changed.
        if (oldstr == currentstr) {
            return urlischanged;
        } else if (!TextUtils.isEmpty(oldstr) || !TextUtils.isEmpty(currentstr)) {
            if (oldstr != null && oldstr.equals(currentstr)) {
                return urlischanged;
            } else if (oldstr == null
                    || currentstr == null
                    || oldstr.length() != currentstr.length()) {
                urlischanged = true;
                return urlischanged;
            } else {
                // Equal-length strings are split on commas; with equal counts, each old entry is
                // searched for anywhere in the new list, so order is ignored. "a,b" vs "b,a" finds
                // 2 of 2 and is unchanged, while "a,b" vs "a,c" finds 1 of 2 and is changed.
                String[] oldstrArr = oldstr.split(",");
                String[] currentstrArr = currentstr.split(",");
                // 当前集合的图片URL数量
                int oldstrlen = oldstrArr.length;
                int currentstrlen = currentstrArr.length;
                if (oldstrlen == currentstrlen) {
                    if (oldstrArr.equals(currentstrArr)) {
                        urlischanged = false;
                        return urlischanged;
                    } else {
                        int i = 0;
                        for (int j = 0; j < oldstrlen; j++) {
                            for (int k = 0; k < currentstrArr.length; k++) {
                                if (oldstrArr[j].equals(currentstrArr[k])) {
                                    i++;
                                    break;
                                }
                            }
                        }
                        if (i != oldstrlen) {
                            urlischanged = true;
                        }
                    }
                } else {
                    urlischanged = true;
                }
                return urlischanged;
            }
        } else {
            return urlischanged;
        }
    }

    /**
     * 将数字字符串转化为整型
     * 默认为-1
     *
     * @param str
     * @return
     */
    public static int getIntFromString(String str) {
        return getIntFromString(str, -1);
    }

    /**
     * Null or empty input returns defaultValue unchanged.
     */
    public static int getIntFromString(String str, int defaultValue) {
        if (!TextUtils.isEmpty(str) && str.contains(".")) {
            // A value with a decimal point is truncated toward zero, e.g. "3.9" gives 3; a
            // malformed decimal keeps the default value.
            try {
                defaultValue = (int) Float.parseFloat(str);
            } catch (NumberFormatException e) {
            }
        } else if (!TextUtils.isEmpty(str)
                && (str.contains("-") || TextUtils.isDigitsOnly(str))) {
            // Text without a dot is parsed only if it contains a dash or is all digits, so "12a"
            // returns defaultValue without parsing. "-12" gives -12, while a dash string parseInt
            // rejects (such as "1-2") or a value beyond the int range (such as "99999999999")
            // keeps defaultValue.
            try {
                defaultValue = Integer.parseInt(str);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 将数字字符串转化为浮点型
     *
     * @param str
     * @return
     */
    public static float getFloatFromString(String str) {
        float defaultValue = -1;
        if (str != null) {
            // Thousands separators are stripped first, so "1,234.5" parses as 1234.5.
            str = str.replaceAll(",", "");
        }
        if (!TextUtils.isEmpty(str)
                && (TextUtils.isDigitsOnly(str) || NumberValidationUtils.isDecimal(str))) {
            // Once the input passes the numeric check, the fallback becomes 0 instead of -1, so a
            // string accepted by the check but rejected by parseFloat returns 0; input failing the
            // check, including null or empty, returns -1.
            defaultValue = 0.00f;
            try {
                defaultValue = Float.parseFloat(str);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 将数字字符串转化为长整型
     *
     * @param str
     * @return
     */
    public static long getLongFromString(String str) {
        long defaultValue = -1;
        if (!TextUtils.isEmpty(str) && str.contains(".")) {
            // Decimals go through Float.parseFloat outside any try block, so a malformed one like
            // "1.2.3" throws NumberFormatException to the caller; valid ones are truncated toward
            // zero, "3.9" giving 3. Negative whole numbers such as "-5" fail isDigitsOnly and
            // return -1.
            defaultValue = (long) Float.parseFloat(str);
        } else if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
            try {
                defaultValue = Long.parseLong(str);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 将数字字符串转化成Double型
     *
     * @param str
     * @return
     */
    public static double getDoubleFromString(String str) {
        double defaultValue = -1;
        if (!TextUtils.isEmpty(str)
                && (TextUtils.isDigitsOnly(str) || NumberValidationUtils.isDecimal(str))) {
            // Commas are not stripped here as they are in getFloatFromString; input that passes
            // the check but fails parseDouble returns 0 rather than -1.
            defaultValue = 0.00f;
            try {
                defaultValue = Double.parseDouble(str);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 将字符串按UTF-8进行URL编码
     *
     * @param str
     * @return
     */
    public static String getUrlEncodeStr(String str) {
        String encodestr = "";
        if (TextUtils.isEmpty(str)) {
            return encodestr;
        }
        try {
            // Form encoding: spaces become "+" and reserved characters become percent escapes, so
            // "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java platform must support, so
            // the logged empty-string fallback is not expected to run.
            encodestr = URLEncoder.encode(str, "utf-8");
            return encodestr;
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, e.getMessage());
            return encodestr;
        }

    }

    /**
     * 将UTF-8 URL编码的字符串解码为正常字符串
     *
     * @param str
     * @return
     */
    public static String getUrlDecodeStr(String str) {
        String encodestr = "";
        if (TextUtils.isEmpty(str)) {
            return encodestr;
        }
        try {
            // Reverses getUrlEncodeStr: "+" becomes a space and %XX sequences are decoded as
            // UTF-8. A malformed escape such as "%zz" throws IllegalArgumentException, which is
            // not caught here.
            encodestr = URLDecoder.decode(str, "utf-8");
            return encodestr;
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, e.getMessage());
            return encodestr;
        }

    }

    /**
     * 解析跳转链接
     * 目前只解析一级参数
     *
     * @param jumpurlstr
     * @return
     */
    public static JumpAppBean parseJumpUrl(String jumpurlstr) {
        JumpAppBean jumpAppBean;
        if (TextUtils.isEmpty(jumpurlstr)) {
            jumpAppBean = null;
        } else {
            jumpAppBean = new JumpAppBean();
            // Returns null for empty input, or for a link that does not contain the scheme marker
            // anywhere.
            if (jumpurlstr.contains("khomecook")) {
                // For a link such as "<scheme>://detail/id=5&name=a%20b", the text before the
                // first colon is the scheme. The text between the first and second colon loses its
                // leading "//" and splits on "/" into ["detail", "id=5&name=a%20b"]; anything
                // after a second colon is ignored.
                String scheme = jumpurlstr.split(":")[0]; // 协议头
                String[] tempArr = jumpurlstr.split(":")[1].substring(2).split("\\/"); // 过滤掉//，按“/”分割
                String pagename = tempArr[0]; // 页面名字

                // 设置Scheme和页面名字
                jumpAppBean.setScheme(scheme);
                jumpAppBean.setPagename(pagename);

                Map<String, String> params = new HashMap<>();
                // Only the second path segment is read as key=value pairs joined by "&"; further
                // segments are ignored, and with no second segment setParams is never called.
                // Pairs without a value ("k" or "k=") are skipped, values are URL-decoded (name →
                // "a b"), and a later duplicate key overwrites an earlier one. In a value
                // containing "=", only the text up to that sign is kept.
                if (tempArr.length > 1) {
                    String[] paramsArr = tempArr[1].split("&");

                    for (String s : paramsArr) {
                        String[] paramKeyValue = s.split("=");
                        if (paramKeyValue.length > 1) {
                            params.put(paramKeyValue[0], TextUtil.getUrlDecodeStr(paramKeyValue[1]));
                        }
                    }
                    jumpAppBean.setParams(params);
                }
            } else {
                jumpAppBean = null;
            }
        }
        return jumpAppBean;
    }

    /**
     * 将千米转为米，去掉小数部分
     */
    public static String getKm2M(String km) {
        String m = "";
        if (TextUtils.isEmpty(km)) {
            return m;
        }
        // Multiplies the kilometre value by 1000 and keeps the text before the decimal point of
        // the float's string form, so "0.75" gives 750.0 and then "750"; non-numeric input throws
        // NumberFormatException.
        float f_km = Float.parseFloat(km) * 1000;
        m = String.valueOf(f_km).split("\\.")[0];
        return m;
    }

    /**
     * 将米转为千米
     *
     * @param km
     * @return
     */
    public static String getM2KM(String km) {
        String s_km = "";
        if (TextUtils.isEmpty(km)) {
            return s_km;
        }
        float f_km = Float.parseFloat(km) / 1000;
        // Divides by 1000 and rounds to one decimal with String.format. The decimal is kept only
        // when it is .5; otherwise the integer text before the point is returned: "1500" gives
        // "1.5", "2300" gives "2.3" and then "2", and "2960" gives "3.0" and then "3".
        s_km = String.format("%.1f", f_km);
        if (s_km.contains(".5")) {
            return s_km;
        }
        return s_km.split("\\.")[0];
    }

    /**
     * 保留一位小数，仅当小数位为5时保留，否则取整数部分
     */
    public static String getOnePointString(String str) {
        // Same rounding rule as getM2KM but without the division or the empty check, so null or
        // non-numeric text throws: "3.46" gives "3.5" and is kept, while "3.44" gives "3.4" and
        // then "3".
        float f_km = Float.parseFloat(str);
        String s_km = String.format("%.1f", f_km);
        if (s_km.contains(".5")) {
            return s_km;
        }
        return s_km.split("\\.")[0];
    }

    /**
     * TextView 复制到剪切板
     * 替换掉“-”
     */
    public static void copyTextViewText(Context context,
                                        TextView textView,
                                        String copyStr) {
        if (context == null || textView == null) {
            return;
        }
        String text = textView.getText().toString();
        // Every dash is removed before trimming, so "138-1234-5678" from getFormatPhoneNum2 is
        // copied as "13812345678"; empty text copies nothing and shows no toast.
        if (!TextUtils.isEmpty(text)) {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (text.contains("-")) {
                cmb.setText(text.replace("-", "").trim());
            } else {
                cmb.setText(text.trim());
            }
            UiUtil.toast(copyStr);
        }
    }

    /**
     * TextView 复制到剪切板
     * 替换掉"-"
     */
    public static void copyTextViewText(Context context,
                                        TextView textView1,
                                        TextView textView2,
                                        String copyStr) {
        if (context == null) {
            return;
        }
        // The first view's text always gets a trailing newline, which the final trim removes when
        // the second view is null. Unlike the single-view version, the clipboard is written and
        // the toast shown even when both views are null or empty.
        StringBuffer text = new StringBuffer();
        if (textView1 != null) {
            text.append(textView1.getText().toString() + "\n");
        }
        if (textView2 != null) {
            text.append(textView2.getText().toString());
        }
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (text.toString().contains("-")) {
            cmb.setText(text.toString().replace("-", "").trim());
        } else {
            cmb.setText(text.toString().trim());
        }
        UiUtil.toast(copyStr);
    }

    /**
     * 取URL最后两段非空路径（倒序拼接）作为请求名
     */
    public static String getRequestName(String url) {
        String requestName = "";
        if (TextUtils.isEmpty(url)) {
            return requestName;
        } else {
            String[] tempArr = url.split("/");
            int tmpi = 0;
            for (int i = tempArr.length - 1; i >= 0; i--) {
                if (tmpi >= 2) {
                    break;
                }
                if (tempArr[i].length() > 0) {
                    requestName = requestName + "/" + tempArr[i];
                    tmpi++;
                }
            }
            Logger.e("requestName", "requestName : " + requestName);
        }
        return requestName;
    }

    /**
     * 为文本添加下划线标签
     */
    public static String getUnderLineString(String content) {
        // Content is inserted as-is with no escaping, and a null content becomes "<u>null</u>".
        String html = "<u>" + content + "</u>";
        return html;
    }

}
