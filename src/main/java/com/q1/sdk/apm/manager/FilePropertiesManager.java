/*
 * Holds settings loaded from a properties file in the app's external cache directory and answers
 * two queries from them: whether debug logging is on, and the numeric log level. One instance is
 * shared through the holder class. initProperties must run before the queries give file-based
 * answers; until then they return false and 1024.
 */
package com.q1.sdk.apm.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class FilePropertiesManager {

    //日志等级
    public static final String PROPERTIES_LOG_LEVEL = "q1sdk_log_level";

    //日志文件是否打开 1打开 0关闭
    public static final String PROPERTIES_LOG_DEBUG = "debug_log";

    /**
     * 文件名
     * */
    public static final String FILE_NAME_PROPERTIES = "q1sdk.properties";

    private Properties mProperties;

    public static class SingleHolder {
        public static FilePropertiesManager instance = new FilePropertiesManager();

        private SingleHolder() {}
    }

    public static FilePropertiesManager getInstance() {
        return SingleHolder.instance;
    }

    /**判断debug log 是否打开
     * 1 打开  0 关闭  默认关闭
     * */
    public boolean debugLogOpen() {
        if (mProperties != null) {
            return "1".equals(mProperties.getProperty(PROPERTIES_LOG_DEBUG, "0"));
        }
        return false;
    }

    /**
     * 获取日志等级
     * 默认1，未读取配置时返回1024
     */
    public int getLogLevel() {
        if (mProperties != null) {
            // A non-numeric value makes parseInt throw NumberFormatException.
            return Integer.parseInt(mProperties.getProperty(PROPERTIES_LOG_LEVEL, "1"));
        }
        return 1024;
    }

    /**
     * 读取配置文件
     */
    public void initProperties(Context context) {
        mProperties = new Properties();
        try {
            File file;
            file = new File(context.getExternalCacheDir(), FILE_NAME_PROPERTIES);
            FileInputStream fis = new FileInputStream(file);
            try {
                mProperties.load(fis);
            } finally {
                // The stream is closed even when load throws; the exception then reaches the catch
                // below.
                fis.close();
            }
            // This is set only after a successful load, so debugLogOpen returns true whenever the
            // file was read, whatever it contains.
            mProperties.put(PROPERTIES_LOG_DEBUG,"1");
        } catch (Exception e) {
            // Any failure, such as a missing file, leaves an empty set. debugLogOpen then returns
            // false and getLogLevel returns 1.
            mProperties = new Properties();
        }
    }
}
