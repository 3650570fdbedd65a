/*
 * Keeps the most recent log lines in a fixed-size circular array, overwriting the oldest once
 * full. It can dump them oldest-first to a file in the app cache directory. Every method is
 * synchronized on the instance, so a put never interleaves with a read or a dump.
 */
package com.q1.sdk.apm.logcat;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.utils.FileIOUtils;

import java.io.File;

public class RingBuffer {
    private String[] logBuffer;
    private int capacity;
    private int writePosition = 0;
    // The size should not exceed capacity
    private int size = 0;

    /**
     * cap must be at least 1; with zero, put fails on the array write.
     */
    public RingBuffer(int cap) {
        this.capacity = cap;
        logBuffer = new String[capacity];
    }

    public synchronized StringBuffer getLogsInOrderAsStringBuffer() {
        StringBuffer logsInOrderSB = new StringBuffer();
        for (int i = 0; i < size; ++i) {
            // The oldest entry sits size slots behind writePosition, and adding capacity keeps the
            // index non-negative. For example, capacity 4, size 4 and writePosition 1 give indices
            // 1, 2, 3, 0.
            int indexInBuffer = (writePosition - size + i + capacity) % capacity;
            logsInOrderSB.append(logBuffer[indexInBuffer]);
            logsInOrderSB.append('\n');
        }
        return logsInOrderSB;
    }

    // put line at writePosition, then advance writePosition
    public synchronized void put(String line) {
        logBuffer[writePosition] = line;
        writePosition = (writePosition + 1) % capacity;
        // Once size reaches capacity it stays there, and each put overwrites the oldest line.
        if (size < capacity) size++;
    }

    public synchronized String writeToFile(){
        String filePath = Q1ContextWrapper.getContext().getCacheDir() + File.separator + "system_log" + File.separator + "system_log.txt";
        FileIOUtils.writeFileFromString(filePath, getLogsInOrderAsStringBuffer().toString());
        return filePath;
    }

}
