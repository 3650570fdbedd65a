package com.q1.sdk.apm.bean;

/** One detected main-thread block (jank): when, how long, the stacks and the device state. */
public class BlockInfo {
    public String blockTime;
    public String stackTraceInfo;
    /** Free memory in MB. */
    public long mem_free;
    public long cpu_free;
    public String cpu_arc;
    public String osVersion;
    public String apm_version;
    /** The scan period in ms. */
    public long period;
    public int frame_count;
    /** How long the blocked frames took, in ms. */
    public long frame_cost;
    public String frame_data;
}
