/*
 * Streams the device logcat output, in time format, line by line into the given file, and shows
 * each line as a toast.
 */
package com.q1.sdk.apm.log.utils;

import android.os.Build;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.apm.utils.FileIOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogExtractor {

    /**
     * 输入log文件的路径，抽取日志并记录到文件
     */
    public static void captureLogcatToFile(String filename) {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            int permissionCheck = Q1ContextWrapper.getContext()
                    .checkSelfPermission("android.permission.READ_LOGS");

            // Without a dump flag, logcat keeps producing output, so the read loop below ends only
            // when the process stream closes.
            Process process = Runtime.getRuntime().exec("logcat -v time");
            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    FileIOUtils.writeFileFromString(filename, line);
                    ToastUtils.makeText(line);
                }
            }
        } catch (IOException e) {
            // IO failures, including failure to start logcat, are only printed, and the method
            // returns normally.
            e.printStackTrace();
        }
    }
}
