/*
 * Static validators for account and identity input: password and username length and charset
 * checks, resident ID numbers (layout plus an 18-character checksum), names made of CJK
 * ideographs, mobile numbers, short digit codes, all-whitespace runs and a $key:value$ token.
 * Every method first offers its call to PatchProxy and returns that boxed Boolean when the result
 * is marked handled; otherwise it runs a regex over its argument. isIDNumber also uses
 * ParseUtils.stringToInt to turn each digit character into its value. The methods share no state
 * beyond the static redirect field.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 正则验证类
 * 
 */
public class MatcherUtils {
    /**
     * Passed to every PatchProxy.proxy call below; when the returned result is marked
     * handled, its value is returned and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accepts any 6 to 16 characters; "." does not match line terminators, so a password
     * containing a newline fails. The pattern is compiled again on every call.
     */
    public static boolean matchPass(String pass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pass}, null, changeQuickRedirect, true, 3195, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Pattern p = Pattern.compile("^.{6,16}$");
        Matcher m = p.matcher(pass);
        return m.matches();
    }

    /**
     * Same check as matchPass with a range of 4 to 31 characters, so "abc" fails and "abcd"
     * passes.
     */
    public static boolean matchPass31(String pass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pass}, null, changeQuickRedirect, true, 3196, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Pattern p = Pattern.compile("^.{4,31}$");
        Matcher m = p.matcher(pass);
        return m.matches();
    }

    /**
     * Allows 4 to 32 characters drawn only from ASCII letters, digits, underscore, hyphen, dot and
     * @, so "a.b@c" passes while a name with a space or any CJK character fails.
     */
    public static boolean matchUserName(String userName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userName}, null, changeQuickRedirect, true, 3197, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Pattern p = Pattern.compile("^[a-zA-Z0-9_\\-\\.@]{4,32}$");
        Matcher m = p.matcher(userName);
        return m.matches();

    }

    /**
     * Returns false for null or empty input, then requires the 18- or 15-character layout from the
     * regex; only 18-character matches go on to the checksum, so a 15-digit match returns true on
     * format alone.
     */
    public static boolean isIDNumber(String IDNumber)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{IDNumber}, null, changeQuickRedirect, true, 3199, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported)
        {
            return ((Boolean) result.result).booleanValue();
        }
        if (IDNumber == null || "".equals(IDNumber))
        {
            return false;
        }
        // 定义判别用户身份证号的正则表达式（15位或者18位，最后一位可以为字母）
        String regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
                +

                "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

        // 假设18位身份证号码:41000119910101123X  410001 19910101 123X
        // ^开头
        // [1-9] 第一位1-9中的一个      4
        // \\d{5} 五位数字           10001（前六位省市县地区）
        // (18|19|20)                19（现阶段可能取值范围18xx-20xx年）
        // \\d{2}                    91（年份）
        // ((0[1-9])|(10|11|12))     01（月份）
        // (([0-2][1-9])|10|20|30|31)01（日期）
        // \\d{3} 三位数字            123（第十七位奇数代表男，偶数代表女）
        // [0-9Xx] 0123456789Xx其中的一个 X（第十八位为校验值）
        // $结尾

        // 假设15位身份证号码:410001910101123  410001 910101 123
        // ^开头
        // [1-9] 第一位1-9中的一个      4
        // \\d{5} 五位数字           10001（前六位省市县地区）
        // \\d{2}                    91（年份）
        // ((0[1-9])|(10|11|12))     01（月份）
        // (([0-2][1-9])|10|20|30|31)01（日期）
        // \\d{3} 三位数字            123（第十五位奇数代表男，偶数代表女），15位身份证不含X
        // $结尾

        boolean matches = IDNumber.matches(regularExpression);

        // 判断第18位校验值
        if (matches)
        {

            if (IDNumber.length() == 18)
            {

                try
                {
                    // The regex has already made the first 17 characters digits, so stringToInt's
                    // fallback of 0 is not expected to apply; each digit is multiplied by its
                    // weight and the products are summed.
                    char[] charArray = IDNumber.toCharArray();
                    // 前十七位加权因子               7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2
                    int[] IDCardWi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    // 这是除以11后，可能产生的11位余数对应的验证码
                    String[] IDCardY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                    int sum = 0;
                    for (int i = 0; i < IDCardWi.length; i++)
                    {
                        int current = ParseUtils.stringToInt(String.valueOf(charArray[i]), 0);
                        int count = current * IDCardWi[i];
                        sum += count;
                    }
                    char idCardLast = charArray[17];
                    // The sum is never negative, so the remainder is always a valid index 0 to 10
                    // into IDCardY. Example with 41000119910101123X: the weighted sum is 145, 145
                    // % 11 = 2, IDCardY[2] is "X", which equals the last character, so the method
                    // returns true.
                    int idCardMod = sum % 11;// 取模
                    // Upper-casing both sides lets a lowercase x pass as X.
                    if (IDCardY[idCardMod].toUpperCase().equals(String.valueOf(idCardLast).toUpperCase()))
                    {
                        return true;
                    } else
                    {
                        Q1LogUtils.w(Q1Tag.Q1_UTILS,"身份证最后一位:" + String.valueOf(idCardLast).toUpperCase() +
                                "错误,正确的应该是:" + IDCardY[idCardMod].toUpperCase());
                        return false;
                    }
                }
                catch (Exception e)
                {
                    // Any exception during the checksum is logged together with the input and
                    // treated as invalid.
                    e.printStackTrace();
                    Q1LogUtils.e(Q1Tag.Q1_UTILS,"异常:" + IDNumber);
                    return false;
                }

            }
        }
        // Reached for regex failures (false) and for 15-character matches (true).
        return matches;
    }

    /**
     * 验证姓名
     */
    public static boolean isVaildationName(String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 3200, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        boolean result = false;
        if (name.contains("·") || name.contains("•")) {
            String mycontent = "^[\\u4e00-\\u9fa5]+[\u00b7•][\\u4e00-\\u9fa5]+$";
            if (name.matches(mycontent)) {
                result = true;
            }
        } else {
            String mycontent = "^[\\u4e00-\\u9fa5]+$";
            if (name.matches(mycontent)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 验证身份证号
     */
    public static boolean personIdValidation(String id) {
        // Format-only check with no date or checksum validation: 15 digits, or 17 digits followed
        // by a digit or X; upper-casing first lets a trailing lowercase x pass.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 3198, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean matches2 = id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
        if (matches2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证手机号
     */

    public static boolean isNumber11(String number) {
        // Null or empty input returns false; otherwise the number must be 11 digits starting with
        // 1 and a second digit from 3 to 9, so 13800000000 passes and 12800000000 fails.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{number}, null, changeQuickRedirect, true, 3201, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean flag = false;
        if (!TextUtils.isEmpty(number)) {
            String Reg = "(^1[3|4|5|6|7|8|9][0-9]{9}$)";
            String upperCase = number.toUpperCase();
            flag = upperCase.matches(Reg);
        }
        return flag;
    }

    /**
     * 验证4-10位纯数字
     */
    public static boolean isNumber4(String number) {
        // Requires 4 to 10 digits and nothing else, so "1234" passes while "123" and "12a4" fail.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{number}, null, changeQuickRedirect, true, 3202, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        String mycontent="^\\d{4,10}$";
        Pattern p = Pattern.compile(mycontent);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    // 检测字符串是否为5个以上空格
    public static boolean matchNull(String str) {
        // Because matches() must consume the whole string, this is true only when the input is
        // entirely whitespace and at least 5 characters long; five spaces followed by a letter
        // fail.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 3204, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        String mycontent="^\\s{5,}";
        Pattern p = Pattern.compile(mycontent);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    // 检测字符串是否为rid或者rsid
    public static boolean matchRadidAndRsid(String str) {
        // The whole string must be wrapped in $ signs and hold a key of 1 to 32 letters, digits or
        // listed punctuation, then a colon, then a value of up to 64 such characters or
        // ideographs; the value may be empty, so "$abc:$" passes.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 3203, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String mycontent="^\\$[a-zA-Z0-9-_\\.]{1,32}:[a-zA-Z0-9-_\\.\\u4e00-\\u9fa5]{0,64}\\$$";
        Pattern p = Pattern.compile(mycontent);
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
