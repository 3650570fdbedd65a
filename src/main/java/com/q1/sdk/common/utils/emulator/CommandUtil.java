/*
 * Runs a command as a separate process and returns its standard output as text; getProperty builds
 * on exec to read one system property. The single instance holds no state, so all callers share
 * it.
 */
package com.q1.sdk.common.utils.emulator;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.CloseUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs shell commands for the emulator checks.
 */
public class CommandUtil {

    private static final CommandUtil INSTANCE = new CommandUtil();

    private CommandUtil() {
    }

    public static CommandUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * Output of command (lines joined with '\n'), or null when it cannot run.
     */
    public String exec(String command) {
        Process process = null;
        BufferedReader reader = null;
        try {
            // Runtime.exec(String) splits the command on whitespace and starts it directly without
            // a shell, so quoting and pipes are not interpreted.
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            // readLine drops the line endings, so output "a\nb\n" comes back as "a\nb". Stdout is
            // drained before waitFor, so the child does not stall on a full pipe.
            while ((line = reader.readLine()) != null) {
                if (output.length() > 0) {
                    output.append('\n');
                }
                output.append(line);
            }
            process.waitFor();
            return output.toString();
        } catch (Exception e) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "CommandUtil exec " + command + " failed: " + e.getMessage());
            // Any failure to start, read or wait ends in null after a warning; the finally block
            // still closes the reader and destroys the process.
            return null;
        } finally {
            CloseUtils.closeIO(reader);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * A system property (getprop), or null when it is not set.
     */
    public String getProperty(String key) {
        String value = exec("getprop " + key);
        // A property that is not set prints an empty line, which reads back as "" and is turned
        // into null here.
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value.trim();
    }
}
