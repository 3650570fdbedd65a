/*
 * Mutable record for one running process: its pid and uid, its package names and process name, and
 * ranking values such as lru, importance, trim level, state and flags. Every member is a plain
 * getter or setter with no checks, so any int, including a negative one, is stored as given.
 */
package com.q1.sdk.entity;

import java.util.List;

import robust.ChangeQuickRedirect;

public class ProcessInfo {
     public static ChangeQuickRedirect changeQuickRedirect;
     private int pid;
     private int uid;
     /**
      * Kept by reference: setPkgList stores the caller's list and getPkgList returns that same
      * object, so edits on either side change this record.
      */
     private List<String> pkgList;
     private String processName;
     private int lru;
     private int importance;
     private int importanceReasonCode;
     /**
      * Paired with importanceReasonCode; the two are stored independently and nothing here ties
      * them together.
      */
     private int importanceReasonPid;
     private int lastTrimLevel;
     private int processState;
     private int flags;
     public int getFlags() {
          return flags;
     }
     public int getImportance() {
          return importance;
     }
     public int getImportanceReasonCode() {
          return importanceReasonCode;
     }
     public int getImportanceReasonPid() {
          return importanceReasonPid;
     }
     public int getLastTrimLevel() {
          return lastTrimLevel;
     }
     public int getLru() {
          return lru;
     }
     public int getPid() {
          return pid;
     }
     public List<String> getPkgList() {
          return pkgList;
     }
     public String getProcessName() {
          return processName;
     }
     public int getProcessState() {
          return processState;
     }
     public int getUid() {
          return uid;
     }
     public void setFlags(int flags) {
          this.flags = flags;
     }
     public void setImportance(int importance) {
          this.importance = importance;
     }
     public void setImportanceReasonCode(int importanceReasonCode) {
          this.importanceReasonCode = importanceReasonCode;
     }
     public void setImportanceReasonPid(int importanceReasonPid) {
          this.importanceReasonPid = importanceReasonPid;
     }
     public void setLastTrimLevel(int lastTrimLevel) {
          this.lastTrimLevel = lastTrimLevel;
     }
     public void setLru(int lru) {
          this.lru = lru;
     }
     public void setPid(int pid) {
          this.pid = pid;
     }
     public void setPkgList(List<String> pkgList) {
          this.pkgList = pkgList;
     }
     public void setProcessName(String processName) {
          this.processName = processName;
     }
     public void setProcessState(int processState) {
          this.processState = processState;
     }
     public void setUid(int uid) {
          this.uid = uid;
     }
}
