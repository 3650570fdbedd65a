/*
 * Pairs a process name with an integer state; both are set by the constructor and can be changed
 * through setters. There is no no-argument constructor, so every instance starts with both values
 * given.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

public class ProcessEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String processName;
    private int process_state;

    public ProcessEntity(String processName, int process_state) {
        this.processName = processName;
        this.process_state = process_state;
    }

    public String getProcessName() {
        return processName;
    }

    public int getProcess_state() {
        return process_state;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcess_state(int process_state) {
        this.process_state = process_state;
    }
}
