package com.q1.sdk.apm.bean;

import org.json.JSONObject;

/** One recorded crash: its trace, key line, device state and the files that hold it. */
public class CrashInfo {
    public String crash_task_id;
    public String stack_trace;
    public String stack_trace_file;
    public String exception;
    public String exception_type;
    public String crash_type;
    public String apm_version;
    public long mem_free;
    public long cpu_free;
    public String cpu_arc;
    public String crash_file_path;
    public String system_log_file_path;

    public CrashInfo() {
    }

    /** Reads a crash's JSON; text that is not JSON is kept as the stack trace. */
    public CrashInfo(String crashJson) {
        try {
            JSONObject json = new JSONObject(crashJson);
            crash_task_id = json.optString("crash_task_id", null);
            stack_trace = json.optString("stack_trace", null);
            stack_trace_file = json.optString("stack_trace_file", null);
            exception = json.optString("exception", null);
            exception_type = json.optString("exception_type", null);
            crash_type = json.optString("crash_type", null);
            apm_version = json.optString("apm_version", null);
            mem_free = json.optLong("mem_free");
            cpu_free = json.optLong("cpu_free");
            cpu_arc = json.optString("cpu_arc", null);
            crash_file_path = json.optString("crash_file_path", null);
            system_log_file_path = json.optString("system_log_file_path", null);
        } catch (Exception e) {
            stack_trace = crashJson;
        }
    }
}
