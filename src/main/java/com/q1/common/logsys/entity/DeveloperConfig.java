package com.q1.common.logsys.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The developer (log) config from the server: the switches of the log system and the custom
 * params. It is filled by Gson from the SDK's DeveloperConfigEntity, or built locally with
 * setCustomParams. A new instance prints warnings and errors to logcat and reports every level.
 */
public class DeveloperConfig {

    public static final String KEY_Q1_TAGS = "q1Tags";
    public static final String KEY_SDK_EVENT_WHITE_LIST = "sdkEventWhiteList";
    public static final String KEY_GAME_EVENT_BLACK_LIST = "gameEventBlackList";
    public static final String KEY_REPORT_TIMEOUT = "reportTimeout";
    public static final String KEY_REPORT_PERCENT = "reportPercent";

    private boolean openLog = true;
    private int logcatLevel = 4;
    private int reportLevel;
    private int logLevel;
    /**
     * The server's list form: [{"Key":"...","Value":"..."}, ...].
     */
    private String customParams;
    /**
     * The map form, set by the SDK after it has completed the list (same field name as in
     * DeveloperConfigEntity, so the Gson copy keeps it).
     */
    private Map<String, Object> mCustomParamsMap;

    private transient Map<String, Object> parsedCustomParams;
    private transient HashMap<String, Integer> sdkEventWhiteListMap;
    private transient HashMap<String, Integer> gameEventBlackListMap;

    public boolean isOpenLog() {
        return openLog;
    }

    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public int getLogcatLevel() {
        return logcatLevel;
    }

    public void setLogcatLevel(int logcatLevel) {
        this.logcatLevel = logcatLevel;
    }

    public int getReportLevel() {
        return reportLevel;
    }

    public void setReportLevel(int reportLevel) {
        this.reportLevel = reportLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getCustomParams() {
        return customParams;
    }

    public synchronized void setCustomParams(String customParams) {
        this.customParams = customParams;
        this.mCustomParamsMap = null;
        this.parsedCustomParams = null;
        this.sdkEventWhiteListMap = null;
        this.gameEventBlackListMap = null;
    }

    /**
     * The custom params by key. The map form wins; otherwise the list form is parsed. Never null.
     */
    public synchronized Map<String, Object> getCustomParamsMap() {
        if (mCustomParamsMap != null) {
            return mCustomParamsMap;
        }
        if (parsedCustomParams == null) {
            parsedCustomParams = parseCustomParams(customParams);
        }
        return parsedCustomParams;
    }

    /**
     * SDK actions allowed to report, each with the bits of the targets it goes to (0 forbids it).
     */
    public synchronized HashMap<String, Integer> getSdkEventWhiteListMap() {
        if (sdkEventWhiteListMap == null) {
            sdkEventWhiteListMap = parseTargetMap(getCustomParamsMap().get(KEY_SDK_EVENT_WHITE_LIST));
        }
        return sdkEventWhiteListMap;
    }

    /**
     * Game actions with the bits of the targets they must not go to.
     */
    public synchronized HashMap<String, Integer> getGameEventBlackListMap() {
        if (gameEventBlackListMap == null) {
            gameEventBlackListMap = parseTargetMap(getCustomParamsMap().get(KEY_GAME_EVENT_BLACK_LIST));
        }
        return gameEventBlackListMap;
    }

    /**
     * The end of the log collection window in epoch seconds, from "reportTimeout" (seconds,
     * milliseconds or "yyyy-MM-dd HH:mm:ss"). 0 when it is missing or unreadable.
     */
    public long getParseReportTimeout() {
        Object value = getCustomParamsMap().get(KEY_REPORT_TIMEOUT);
        if (value == null) {
            return 0;
        }
        String text = value.toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            long number = (long) Double.parseDouble(text);
            // Values past the year 5138 in seconds are taken as milliseconds.
            return number > 100000000000L ? number / 1000 : number;
        } catch (NumberFormatException ignore) {
            // not a number, try a date below
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return format.parse(text).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> parseCustomParams(String customParams) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(customParams)) {
            return map;
        }
        try {
            JSONArray array = new JSONArray(customParams);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String key = item.optString("Key", null);
                if (key != null) {
                    map.put(key, item.opt("Value") == null ? null : item.opt("Value").toString());
                }
            }
        } catch (Exception e) {
            // an unreadable list gives no custom params
        }
        return map;
    }

    private static HashMap<String, Integer> parseTargetMap(Object value) {
        HashMap<String, Integer> map = new HashMap<>();
        if (value == null) {
            return map;
        }
        try {
            JSONObject json = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object target = json.opt(key);
                if (target instanceof Number) {
                    map.put(key, ((Number) target).intValue());
                } else if (target != null) {
                    map.put(key, Integer.parseInt(target.toString().trim()));
                }
            }
        } catch (Exception e) {
            // an unreadable list counts as empty
        }
        return map;
    }
}
