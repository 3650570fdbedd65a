/*
 * Static string helpers: password and debug-name checks, masking of ids and mobile numbers, a
 * birth year and age read from an id-card string, query-string parsing and rebuilding, ad URL
 * placeholder substitution, a colored span around the second word of a text, and timestamp
 * formatting. The methods share no state beyond the patch hook. checkPwd builds on checkBlankSpace
 * and cntVisitChar, and getAgeByIdCard and getAgeIsValidation both take the year from
 * getDataBirth. Several bodies call String methods before any null check, so those inputs must be
 * non-null.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.DigestUtils;
import com.q1.sdk.R;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.AdClickParams;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.usecase.ParamsValueForKeyUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Static string helpers. Each method first offers its arguments to PatchProxy and runs its
 * own body only when the patch does not handle the call.
 */
public class StringUtil {
    // Hot-patch hook: when a loaded patch handles a call, its result is returned instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false when the string is empty or made only of ' ' characters, and true when any
     * other character is present; tabs and other whitespace count as other characters. A null
     * argument throws at str.length().
     */
    private static boolean checkBlankSpace(String str) {
        boolean hasOtherChar = true;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2355, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        int length = str.length();
        int spaceCount = 0;
        for (int i = 0; i < length; i++) {
            // Each char is turned into a one-character string and compared with a single space, so
            // only U+0020 is counted.
            if (" ".equals(str.charAt(i) + "")) {
                spaceCount++;
            }
        }
        if (length == spaceCount) {
            hasOtherChar = false;
        }
        return hasOtherChar;
    }

    /**
     * A password passes when it is not all spaces and holds at least one printable non-space ASCII
     * character from '!' to '~'. For example "  a" passes, while "   ", an empty string and text
     * made only of non-ASCII characters fail.
     */
    public static boolean checkPwd(String password) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{password}, null, changeQuickRedirect, true, 2353, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        return checkBlankSpace(password) && cntVisitChar(password) >= 1;
    }

    /**
     * Debug mode needs a name longer than two characters whose first two are "##". So "##a"
     * returns true, while "##" alone and null return false. Both rejecting branches log before
     * returning.
     */
    public static boolean checkUserNameIsDebug(String userName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userName}, null, changeQuickRedirect, true, 2366, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(userName) || userName.length() <= 2) {
            Q1LogUtils.i(Q1Tag.Q1_UTILS, "username为空或者长度小于2");
            return false;
        } else if ("##".equals(userName.substring(0, 2))) {
            return true;
        } else {
            Q1LogUtils.i(Q1Tag.Q1_UTILS, "username 前两位不是##，不能进入debug模式");
            return false;
        }
    }

    /**
     * Counts characters from '!' to '~' (codes 33 to 126), which leaves out the space and every
     * non-ASCII character; "a b" gives 2.
     */
    private static int cntVisitChar(String str) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2354, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        char[] charArray = str.toCharArray();
        int count = 0;
        for (char c : charArray) {
            if (c >= '!' && c <= '~') {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins entries as key=value pairs separated by '&' in the map's own iteration order. Values
     * go through StringBuilder.append(Object), so a null value is written as "null". Nothing is
     * URL-encoded.
     */
    public static String convertMap2String(Map<String, Object> map) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 2350, new Class[]{Map.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> next = it.next();
            builder.append(next.getKey());
            builder.append("=");
            builder.append(next.getValue());
            builder.append("&");
        }
        // Drops the trailing '&'. With an empty map the end index is -1 and substring throws, so
        // the map must hold at least one entry.
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Masks the tail by length. Over 8 characters, the last 6 become six stars ("123456789" gives
     * "123******"). With 7 or 8 characters, the last 4 become six stars ("1234567" gives
     * "123******"). With 3 to 6 characters, only the first two stay ("abcd" gives "ab******"). One
     * or two characters come back unchanged, and null or empty gives "".
     */
    public static String desensitizeStr(String str) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2364, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder(str);
            int length = str.length();
            if (length > 8) {
                builder.replace(length - 6, length, "******");
            } else if (length > 6) {
                builder.replace(length - 4, length, "******");
            } else if (length > 2) {
                builder.replace(2, length, "******");
            }
            return builder.toString();
        }
    }

    /**
     * A null or empty value on either side makes the result false, so two empty strings are not
     * equal; otherwise this is case-sensitive String.equals.
     */
    public static boolean equals(String first, String second) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, 2363, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        } else if (TextUtils.isEmpty(first)) {
            Q1LogUtils.i(Q1Tag.Q1_UTILS, "StringUtil.equals() strFirst is null");
            return false;
        } else if (TextUtils.isEmpty(second)) {
            Q1LogUtils.i(Q1Tag.Q1_UTILS, "StringUtil.equals() strSecond is null");
            return false;
        } else {
            return first.equals(second);
        }
    }

    /**
     * Expands macro placeholders in an ad click URL with app, ad and device values, and blanks
     * __MAC__. Each replace swaps every occurrence of the literal. String.replace rejects a null
     * replacement, so every fetched value must be non-null or the call throws. The OAID is fetched
     * synchronously twice, once raw and once hashed with MD5.
     */
    public static String getAdUrl(String url, AdClickParams adClickParams) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url, adClickParams}, null, changeQuickRedirect, true, 2359, new Class[]{String.class, AdClickParams.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String replace = url.replace("__APPID__", Q1Utils.getAppId()).replace("__PID__", Q1Utils.getPid()).replace("__RADID__", adClickParams.getRadid()).replace("__ADID__", adClickParams.getAdid()).replace("__IMEI__", CacheFactory.obtainUseCase(DeviceUseCase.class).getImei()).replace("__ANDROIDID__", CacheFactory.obtainUseCase(DeviceUseCase.class).getAndroidId()).replace("__OS__", Q1Utils.getOs()).replace("__OAID__", CacheFactory.obtainUseCase(DeviceUseCase.class).getOaidSync()).replace("__OAID_MD5__", DigestUtils.getMD5(CacheFactory.obtainUseCase(DeviceUseCase.class).getOaidSync())).replace("__MAC__", "").replace("__MODEL__", Build.MODEL);
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "newUrl:" + replace);
        return replace;
    }

    /**
     * Age is the current year (field 1 is Calendar.YEAR) minus the birth year, ignoring month and
     * day, so someone whose birthday has not yet come this year counts one year older. An empty id
     * makes getDataBirth return -1, giving the current year plus one.
     */
    public static int getAgeByIdCard(String idCard) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{idCard}, null, changeQuickRedirect, true, 2357, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        Calendar instance = Calendar.getInstance();
        int dataBirth = getDataBirth(idCard);
        int age = instance.get(1) - dataBirth;
        Q1Tag q1Tag = Q1Tag.Q1_UTILS;
        Q1LogUtils.d(q1Tag, "get year:" + dataBirth);
        Q1LogUtils.d(q1Tag, "get Age:" + age);
        return age;
    }

    /**
     * Accepts any non-empty id whose parsed birth year is not after the current year. Length,
     * digits and the rest of the id are not checked beyond what getDataBirth reads.
     */
    public static boolean getAgeIsValidation(String idCard) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{idCard}, null, changeQuickRedirect, true, 2358, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        int currentYear = Calendar.getInstance().get(1);
        if (getDataBirth(idCard) > currentYear) {
            return false;
        }
        return true;
    }

    /**
     * Reads the birth year from fixed positions. A 15-character id supplies two digits at index 6
     * to 7, prefixed with "19"; any other length supplies four digits at index 6 to 9. Other
     * lengths under 10 make substring throw. The digits are parsed by ParseUtils.stringToInt with
     * 0 as its second argument, and empty or null returns -1.
     */
    private static int getDataBirth(String idCard) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{idCard}, null, changeQuickRedirect, true, 2356, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        } else if (TextUtils.isEmpty(idCard)) {
            return -1;
        } else {
            return ParseUtils.stringToInt(idCard.length() == 15 ? "19" + idCard.substring(6, 8) : idCard.substring(6, 10), 0);
        }
    }

    /**
     * With 11 or more characters, the first 3 stay, four stars follow, and the text from index 7
     * on is kept, so "12345678901" becomes "123****8901". Shorter input is returned as is, and
     * null or empty gives "".
     */
    public static String getStarMobile(String mobile) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{mobile}, null, changeQuickRedirect, true, 2352, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (TextUtils.isEmpty(mobile)) {
            return "";
        } else {
            if (mobile.length() >= 11) {
                return mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
            return mobile;
        }
    }

    /**
     * Parses a query string with no leading '?'. Only segments that split into exactly two parts
     * on '=' are kept, so in "a=1&b&c=2=3&d=" only a maps to "1". A repeated key keeps its last
     * value, nothing is URL-decoded, and null returns an empty map.
     */
    public static Map<String, Object> getUrlParams(String query) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{query}, null, changeQuickRedirect, true, 2360, new Class[]{String.class}, Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }
        HashMap hashMap = new HashMap(0);
        if (query == null) {
            return hashMap;
        }
        String[] split = query.split("&");
        for (int i = 0; i < split.length; i++) {
            String[] pair = split[i].split("=");
            if (pair.length == 2) {
                hashMap.put(pair[0], pair[1]);
            }
        }
        return hashMap;
    }

    /**
     * Colors the second space-separated word together with the space before it, using
     * color_privacy_tip. For "Read terms now", the first space is at 4 and the second word has
     * length 5, so the span covers 4 to 10, which is " terms". When the split yields one part, as
     * with "abc ", the text before the first space gets color_text_common instead. Text without a
     * space comes back uncolored.
     */
    public static SpannableStringBuilder setTextColor(Context context, String text) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, text}, null, changeQuickRedirect, true, 2365, new Class[]{Context.class, String.class}, SpannableStringBuilder.class);
        if (patchResult.isSupported) {
            return (SpannableStringBuilder) patchResult.result;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int indexOf = text.indexOf(" ");
        if (indexOf != -1) {
            int length = text.substring(0, text.indexOf(" ")).length();
            String[] split = text.split(" ");
            if (split != null) {
                if (split.length > 1) {
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at
                    // either edge of the span is not colored.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_privacy_tip)), length, split[1].length() + length + 1, 33);
                } else {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_text_common)), 0, indexOf, 33);
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Rebuilds a URL, keeping only query pairs with a non-empty key and value, in their original
     * order. For "h?a=1&b=[x]&c", the result is "h?a=1&b=" followed by the value looked up for key
     * b (by the key, not the bracket text), and "c" is dropped. A URL without '?' comes back
     * unchanged, and a null URL throws.
     */
    public static String splitParams(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2367, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (!url.contains("?")) {
            return url;
        } else {
            int indexOf = url.indexOf("?");
            // The query is taken after the '?', which is put back before the kept pairs. If every
            // pair is dropped, the result is the base URL without '?'.
            String query = url.substring(indexOf + 1);
            String baseUrl = url.substring(0, indexOf);
            StringBuffer stringBuffer = new StringBuffer();
            if (indexOf >= 0 && indexOf < url.length()) {
                String[] split = query.split("&");
                int length = split.length;
                int i = 0;
                while (i < length) {
                    String param = split[i];
                    if (!TextUtils.isEmpty(param)) {
                        String[] pair = param.split("=");
                        if (pair.length == 2) {
                            String key = pair[0];
                            String value = pair[1];
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                // Bracketed values are placeholders resolved from the SDK's own parameters
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    value = CacheFactory.obtainUseCase(ParamsValueForKeyUseCase.class).getParamValueForKey(key);
                                }
                                // Every kept pair gets a trailing '&'; the last one is deleted
                                // after the loop.
                                stringBuffer.append(key + "=" + value + "&");
                            }
                        }
                    }
                    i++;
                }
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
            }
            return baseUrl + (stringBuffer.length() > 0 ? "?" : "") + stringBuffer.toString();
        }
    }

    /**
     * Returns the text after the first occurrence of c. When c is absent, indexOf gives -1 and the
     * start becomes 0, so the whole string is returned. So substring('=', "abc") is "abc" and
     * substring('=', "k=v") is "v". A c in the last position, or an empty string, yields "".
     */
    public static String substring(char c, String str) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Character(c), str}, null, changeQuickRedirect, true, 2362, new Class[]{Character.TYPE, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        int indexOf = str.indexOf(c) + 1;
        if (indexOf < str.length() && indexOf >= 0) {
            return str.substring(indexOf);
        }
        return "";
    }

    /**
     * Returns str from index on. A negative index returns str unchanged, null or empty gives "",
     * an index equal to the length gives "", and a larger index throws from String.substring.
     */
    public static String substring(int index, String str) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(index), str}, null, changeQuickRedirect, true, 2361, new Class[]{Integer.TYPE, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            if (index < 0) {
                return str;
            }
            return str.substring(index);
        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone and locale, with
     * a new formatter on each call. DateFormat.format accepts the boxed Long as a Number.
     */
    public static String timeStampDate(long timeStamp) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(timeStamp)}, null, changeQuickRedirect, true, 2351, new Class[]{Long.TYPE}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(timeStamp));
    }
}
