/*
 * Converts between epoch times, Date objects and formatted strings, and offers small time checks:
 * relative "ago" text, same-day and expiry tests, day differences, time zone offsets and two
 * 2-second throttles. Static state is the shared sFormat, used by currentTime, format(Date),
 * isToday and transformDate, plus the two throttle timestamps. conversionTime and isTimeExpend
 * take seconds, while convertTime, format(long) and getRejectPermissionTime take milliseconds.
 * isWeek also reads, and may reset, a value stored through SpUtils. Each method first asks
 * PatchProxy with a numeric id and, when it reports isSupported, returns its result instead of
 * running its body.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class TimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Minimum gap in milliseconds between two true results from each throttle method.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Time of the last accepted isLastPackageInfo call; it starts at 0, so the first call passes.
     */
    private static long lastClickTime = 0;

    /**
     * A separate timestamp for isLastApplicationInfo, so the two throttles never block each other.
     */
    private static long lastApplicationInfo = 0;

    /**
     * Strings parsed by isToday and transformDate must match this pattern; the locale is fixed and
     * the time zone is the default.
     */
    public static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 秒-->时间
     */
    public static String conversionTime(long time) {
        // Input is in seconds and is multiplied by 1000 before the Date is built, e.g. 90 becomes
        // 90000 ms; default locale and time zone apply.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 3322, new Class[]{long.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000));
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String conversionTimestamp(long milSecond) {
        // Input is in milliseconds, and the output keeps the millisecond fraction; a new formatter
        // is built on each call.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(milSecond)}, null, changeQuickRedirect, true, 3321, new Class[]{long.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new java.util.Date(milSecond));
    }

    public static Date convertDate(String date, String format) {
        // Unparsable text prints a stack trace and returns null, so callers must handle null; an
        // invalid pattern throws from the SimpleDateFormat constructor.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{date, format}, null, changeQuickRedirect, true, 3325, new Class[]{String.class, String.class}, Date.class);
        if (patch.isSupported) {
            return (Date) patch.result;
        }
        DateFormat sdf = new SimpleDateFormat(format);
        Date parsed = null;
        try {
            parsed = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    public static String convertTime(long time) {
        // Same pattern as conversionTime, but the input is already milliseconds, so
        // convertTime(90000) and conversionTime(90) print the same text.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 3323, new Class[]{long.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String convertTime(long time, String format) {
        // The pattern is supplied by the caller, and a new formatter is built on each call.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(time), format}, null, changeQuickRedirect, true, 3324, new Class[]{long.class, String.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * 当前时间
     */
    public static String currentTime() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3311, new Class[0], String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Formats the current instant with the shared sFormat.
        return sFormat.format(new Date());
    }

    /**
     * 将Date转化为long型
     */
    public static long dateToLong(Date source) {
        // Returns epoch milliseconds; a null source throws NullPointerException.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 3319, new Class[]{Date.class}, long.class);
        if (patch.isSupported) {
            return ((Long) patch.result).longValue();
        }
        return source.getTime();
    }

    /**
     * 将long型数据转化为字符窜的时间
     */
    public static String format(long time) {
        // Produces relative text through formatTime rather than sFormat output.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 3315, new Class[]{long.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        return formatTime(new Date(time));
    }

    /**
     * 将字符串时间，类型date to string 类型
     */
    public static String format(Date date) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 3310, new Class[]{Date.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Absolute text with the shared sFormat; compare format(long), which gives relative text.
        return sFormat.format(date);
    }

    /**
     * 转换时间
     */
    private static String formatTime(Date date) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 3316, new Class[]{Date.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Compares calendar fields, not elapsed milliseconds, in order year, day of year, hour and
        // minute, and the first stage with a positive difference decides. The same Calendar is
        // reused for date below, so the current fields must be read first.
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowDay = now.get(Calendar.DAY_OF_YEAR);
        int nowHour = now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);
        int nowSecond = now.get(Calendar.SECOND);

        now.setTime(date);
        int year = now.get(Calendar.YEAR);
        int day = now.get(Calendar.DAY_OF_YEAR);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        // Any change of year, even across a single midnight, gives the full date.
        if (nowYear != year) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date);
        }

        // More than 7 days earlier shows month and day. 1 to 7 days counts calendar days, so a
        // time late yesterday viewed just after midnight gives 1天前.
        if ((nowDay - day) > 7) {
            return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date);
        }

        if ((nowDay - day) > 0) {
            return (nowDay - day) + "天前";
        }

        // Same day: if the current minute is below the date's minute, the last hour is incomplete.
        // Date 10:50 and now 11:20 give 60-50+20 = 30分钟前; date 10:50 and now 13:20 give 2小时前.
        int hourDifference = nowHour - hour;
        if (hourDifference > 0) {
            if (nowMinute < minute) {
                if (hourDifference == 1) {
                    return 60 - minute + nowMinute + "分钟前";
                } else {
                    return (hourDifference - 1) + "小时前";
                }
            } else {
                return hourDifference + "小时前";
            }
        }

        // Same rule one level down using seconds: 10:05:40 to 10:07:10 gives 1分钟前, and crossing
        // one minute boundary in under 60 seconds gives 刚刚.
        int minuteDifference = nowMinute - minute;
        if (minuteDifference > 0) {
            if (nowSecond < second) {
                if (minuteDifference == 1) {
                    return "刚刚";
                } else {
                    return (minuteDifference - 1) + "分钟前";
                }
            } else {
                return (minuteDifference) + "分钟前";
            }
        }

        // Reached when no stage finds a positive difference, including identical times.
        return "刚刚";
    }

    /**
     * 获取当前系统时间的时间戳
     */
    public static String getNowTimeStamp() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3312, new Class[0], String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Whole seconds, truncated from milliseconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 计算时间差，转化为天
     */
    public static long getRejectPermissionTime(long first, long date) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(first), new Long(date)}, null, changeQuickRedirect, true, 3314, new Class[]{long.class, long.class}, long.class);
        if (patch.isSupported) {
            return ((Long) patch.result).longValue();
        }
        // A first time of zero or less is treated as unset and yields 0 days.
        if (first <= 0) {
            return 0L;
        }
        // Whole days between two millisecond times, truncated toward zero. A diff of 90,000,000 is
        // 1 day plus 1 hour and returns 1; hours and minutes are only logged.
        long diff = date - first;
        try {
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "time:" + days + "-days" + hours + "-hours" + minutes + "-minutes");
            return days;
        } catch (Exception e) {
            e.getStackTrace();
            return 0L;
        }
    }

    /**
     * 判断两次点击间隔时间
     */
    public static boolean isLastApplicationInfo() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3331, new Class[0], boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        // Returns true only when at least 2000 ms have passed since the last true result, and the
        // timestamp moves only on true. Calls at t, t+1500 and t+2100 give true, false, true.
        if ((currentTime - lastApplicationInfo) >= MIN_CLICK_DELAY_TIME) {
            lastApplicationInfo = currentTime;
            flag = true;
        }
        return flag;
    }

    /**
     * 判断两次点击间隔时间
     */
    public static boolean isLastPackageInfo() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3330, new Class[0], boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        // Same throttle as isLastApplicationInfo, but tracked with lastClickTime.
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            flag = true;
        }
        return flag;
    }

    /**
     * 剩余时间是否不超过1小时
     *
     * @param longExpendTime 到期时间戳（秒）
     */
    public static boolean isTimeExpend(long longExpendTime) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(longExpendTime)}, null, changeQuickRedirect, true, 3326, new Class[]{long.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        // Seconds left until expiry. It returns true at 3600 or fewer, including already expired
        // negative values: 3000 left gives true, 4000 gives false.
        long longExpend = longExpendTime - System.currentTimeMillis() / 1000;
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "3600,longExpend:" + longExpend);
        return longExpend <= 3600;
    }

    /**
     * 是否是同一天
     */
    public static boolean isToday(String times) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{times}, null, changeQuickRedirect, true, 3328, new Class[]{String.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        Date date = null;
        // Null or empty input returns false before any parsing.
        if (TextUtils.isEmpty(times)) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "解析日期错误，str为空");
            return false;
        }

        try {
            // The text must match the sFormat pattern; a date-only string fails to parse, leaves
            // date null and yields false.
            date = sFormat.parse(times);
        } catch (ParseException e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "解析日期错误");
        }
        if (date == null) {
            return false;
        }

        // Year, month and day are compared in the default time zone, and any mismatch clears the
        // flag, so true means all three match.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date);
        int sYear = currentDate.get(Calendar.YEAR);
        int sMonth = currentDate.get(Calendar.MONTH) + 1;
        int sDay = currentDate.get(Calendar.DAY_OF_MONTH);

        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(new Date());
        int nowYear = nowDate.get(Calendar.YEAR);
        int nowMonth = nowDate.get(Calendar.MONTH) + 1;
        int nowDay = nowDate.get(Calendar.DAY_OF_MONTH);

        boolean isToday = true;
        if (sYear != nowYear) {
            isToday = false;
        }
        if (sMonth != nowMonth) {
            isToday = false;
        }
        if (sDay != nowDay) {
            isToday = false;
        }

        return isToday;
    }

    /**
     * 保存的点击时间是否晚于给定时间，否则清除保存的点击时间
     */
    public static boolean isWeek(long time) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 3327, new Class[]{long.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        // If the stored click time is not later than time, the key is reset to 0 and false is
        // returned, so later calls see 0.
        long param = SpUtils.getLong("q1_fzp_click_time");
        if (param <= time) {
            SpUtils.putLong("q1_fzp_click_time", 0);
            return false;
        }
        return true;
    }

    /**
     * 将string 转化为date 类型
     */
    public static Date stringToDate(String source, String format) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{source, format}, null, changeQuickRedirect, true, 3318, new Class[]{String.class, String.class}, Date.class);
        if (patch.isSupported) {
            return (Date) patch.result;
        }
        // This local formatter shadows the static sFormat; any exception, such as an invalid
        // pattern or a null source, yields null.
        SimpleDateFormat sFormat = new SimpleDateFormat(format);
        try {
            return sFormat.parse(source);
        } catch (Exception e) {
        }
        return (null);
    }

    /**
     * 将字符串转化为long型
     */
    public static long stringToLong(String source, String format) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{source, format}, null, changeQuickRedirect, true, 3317, new Class[]{String.class, String.class}, long.class);
        if (patch.isSupported) {
            return ((Long) patch.result).longValue();
        }
        // Returns 0 on any failure, which cannot be told apart from text that parses to the epoch
        // instant itself.
        long time = 0;
        try {
            Date date = stringToDate(source, format);
            if (date == null) {
                return (time);
            }
            time = dateToLong(date);
        } catch (Exception e) {

        }
        return (time);
    }

    /**
     * 转换成GMT的时区
     */
    public static long timeZoneOffset() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3320, new Class[0], long.class);
        if (patch.isSupported) {
            return ((Long) patch.result).longValue();
        }
        // getOffset includes daylight saving at the current instant, and the integer division
        // truncates toward zero: +5:30 gives 5 and -3:30 gives -3.
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
    }

    /**
     * 获取当前系统时区 东八区：Calendar.getInstance().getTimeZone() 可以返回当前的时区， 比如，中国时区：sun.util.calendar.ZoneInfo[id="GMT+08:00",offset=28800000,
     * ..........
     * 格林尼式(GMT)时间：
     * offset是和GMT时间的毫秒差，中国的毫秒差就是8*3600*1000=28800000
     * <p>
     * 例：
     * 东八区：timezone() = +8（北京、上海、台湾、香港）
     * 西四区：timezone() = -4（华盛顿、纽约、温斯顿-萨勒姆，蒙特利尔、渥太华 、哈瓦那、圣多明戈）
     */
    public static String timezone() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3313, new Class[0], String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        Calendar firstDate = Calendar.getInstance();
        TimeZone zone = firstDate.getTimeZone();
        //获取本地时区和GMT时区的秒差
        int rawOffset = zone.getRawOffset() / 1000;

        // The raw offset ignores daylight saving, unlike timeZoneOffset, and half-hour zones
        // truncate, so +5:30 gives 5.
        int hour = rawOffset / 3600;

        // Positive hours get an explicit "+"; zero gives "0", and negatives carry their own "-".
        return hour > 0 ? "+" + hour : String.valueOf(hour);
    }

    /**
     * 日期格式转换字符串转换
     */
    public static String transformDate(String time) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 3329, new Class[]{String.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Null or empty input returns "", as does text that fails to parse with sFormat.
        Date date = null;
        if (TextUtils.isEmpty(time)) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "解析日期错误，time为空");
            return "";
        }
        try {
            date = sFormat.parse(time);
        } catch (ParseException e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "解析日期错误");
        }
        if (date != null) {
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(date);
            int sYear = currentDate.get(Calendar.YEAR);
            int sMonth = currentDate.get(Calendar.MONTH) + 1;
            int sDay = currentDate.get(Calendar.DAY_OF_MONTH);
            // Parts are not zero-padded, so month 3 and day 5 appear as 3 and 5 rather than 03 and
            // 05.
            return sYear + "." + sMonth + "." + sDay;
        } else {
            return "";
        }
    }
}
