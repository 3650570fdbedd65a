package com.q1.sdk.apm.crash;

import com.q1.sdk.apm.bean.CrashInfo;

import java.util.UUID;

/** A recorded crash still to be reported and uploaded; kept across restarts until both are done. */
public class CrashTask {
    public String id;
    public CrashInfo crash_info;
    public boolean crash_bc_report_sus;
    public boolean crash_shu_report_sus;
    public boolean crash_file_upload_suc;

    public static CrashTask buildDefaultTask(CrashInfo crashInfo) {
        CrashTask task = new CrashTask();
        task.id = UUID.randomUUID().toString();
        task.crash_info = crashInfo;
        return task;
    }
}
