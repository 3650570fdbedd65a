/*
 * Holds a flat set of app, account, role, device and configuration values as text. Callers fill
 * the values through setters and read them back through matching getters. Nothing is computed or
 * checked: every field is a String that starts as null and keeps whatever was last set. Callers
 * therefore parse numbers, flags and times themselves. Objects share no state apart from the
 * static hot-patch hook, and setters may be called in any order.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

public class SdkKeyInfo {
    /**
     * Static hook slot for the robust hot-patch library, one per class rather than one per object;
     * it stays null until something assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Dates and times such as this one are held as plain text. No format is parsed or validated
     * here, so the setter accepts any string, including an empty one or null.
     */
    private String appUpdateDate;
    private String appbuild;
    private String apponlinetime;
    private String appversion;
    /**
     * Kept under the short name ua as given; like every field here, it is null until setUa is
     * called.
     */
    private String ua;
    private String bundlename;
    private String endTime;
    private String gameonlinetime;
    private String id;
    private String installtime;
    /**
     * isbind and isnewuser start with "is" yet are Strings, so a check must compare text and
     * handle null instead of testing a boolean. The same holds for isSimulator and the two isOpen
     * fields below.
     */
    private String isbind;
    private String isnewuser;
    private String name;
    private String netconnName;
    private String packagename;
    /**
     * The two q1helper paths and servicefeedbackPath are stored as given; nothing here checks that
     * they exist or are well formed.
     */
    private String q1helperAccessPath;
    private String q1helperSdkConfigPath;
    /**
     * ram, freeRam, cpuCore, cpuUsage and batteryLevel are Strings, so any unit or format the
     * caller sets passes through unchanged. Arithmetic on them needs an explicit parse, which can
     * fail on null or non-numeric text.
     */
    private String ram;
    private String realNameStatus;
    private String roleid;
    private String rolelevel;
    private String rolename;
    private String sdkversion;
    /**
     * This field is reached through getServerId and setServerId, whose capitalisation differs from
     * the field name. A tool that maps by field name sees serverid, while one that maps by
     * accessor name sees serverId.
     */
    private String serverid;
    /**
     * Held as text like the rest, so a value such as "3" must be parsed before it can be compared
     * or incremented as a number.
     */
    private String startNum;
    private String startTime;
    private String updateTime;
    private String userid;
    private String username;
    private String uuid;
    private String freeRam;
    /**
     * Bar heights, orientation and resolution are strings too, so a resolution is one piece of
     * text rather than separate width and height numbers.
     */
    private String navigationBarHeight;
    private String statusBarHeight;
    private String screenOrientation;
    private String screenResolution;
    private String cpuCore;
    private String cpuUsage;
    private String batteryLevel;
    private String deviceModel;
    private String isSimulator;
    private String gyroscopeMotion;
    private String isOpenCustomKeyboard;
    private String isOpenServiceFeedback;
    private String servicefeedbackPath;

    /**
     * Leaves all 44 fields null. Callers fill only the ones they need, and an unset field reads
     * back as null rather than as an empty string.
     */
    public SdkKeyInfo() {
    }

    /**
     * Each getter returns the stored reference as it is, which is null if the matching setter was
     * never called.
     */
    public String getAppUpdateDate() {
        return this.appUpdateDate;
    }

    public String getAppbuild() {
        return this.appbuild;
    }

    public String getApponlinetime() {
        return this.apponlinetime;
    }

    public String getAppversion() {
        return this.appversion;
    }

    public String getBatteryLevel() {
        return this.batteryLevel;
    }

    public String getBundlename() {
        return this.bundlename;
    }

    public String getCpuCore() {
        return this.cpuCore;
    }

    public String getCpuUsage() {
        return this.cpuUsage;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getFreeRam() {
        return this.freeRam;
    }

    public String getGameonlinetime() {
        return this.gameonlinetime;
    }

    public String getGyroscopeMotion() {
        return this.gyroscopeMotion;
    }

    public String getId() {
        return this.id;
    }

    public String getInstalltime() {
        return this.installtime;
    }

    public String getIsOpenCustomKeyboard() {
        return this.isOpenCustomKeyboard;
    }

    public String getIsOpenServiceFeedback() {
        return this.isOpenServiceFeedback;
    }

    public String getIsSimulator() {
        return this.isSimulator;
    }

    public String getIsbind() {
        return this.isbind;
    }

    public String getIsnewuser() {
        return this.isnewuser;
    }

    public String getName() {
        return this.name;
    }

    public String getNavigationBarHeight() {
        return this.navigationBarHeight;
    }

    public String getNetconnName() {
        return this.netconnName;
    }

    public String getPackagename() {
        return this.packagename;
    }

    public String getQ1helperAccessPath() {
        return this.q1helperAccessPath;
    }

    public String getQ1helperSdkConfigPath() {
        return this.q1helperSdkConfigPath;
    }

    public String getRam() {
        return this.ram;
    }

    public String getRealNameStatus() {
        return this.realNameStatus;
    }

    public String getRoleid() {
        return this.roleid;
    }

    public String getRolelevel() {
        return this.rolelevel;
    }

    public String getRolename() {
        return this.rolename;
    }

    public String getScreenOrientation() {
        return this.screenOrientation;
    }

    public String getScreenResolution() {
        return this.screenResolution;
    }

    public String getSdkversion() {
        return this.sdkversion;
    }

    public String getServerId() {
        return this.serverid;
    }

    public String getServicefeedbackPath() {
        return this.servicefeedbackPath;
    }

    public String getStartNum() {
        return this.startNum;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getStatusBarHeight() {
        return this.statusBarHeight;
    }

    public String getUa() {
        return this.ua;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Each setter overwrites its field without any check, so passing null clears it and only the
     * last of repeated calls is kept. Strings are immutable, so the caller cannot alter a stored
     * value afterwards.
     */
    public void setAppUpdateDate(String appUpdateDate) {
        this.appUpdateDate = appUpdateDate;
    }

    public void setAppbuild(String appbuild) {
        this.appbuild = appbuild;
    }

    public void setApponlinetime(String apponlinetime) {
        this.apponlinetime = apponlinetime;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBundlename(String bundlename) {
        this.bundlename = bundlename;
    }

    public void setCpuCore(String cpuCore) {
        this.cpuCore = cpuCore;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFreeRam(String freeRam) {
        this.freeRam = freeRam;
    }

    public void setGameonlinetime(String gameonlinetime) {
        this.gameonlinetime = gameonlinetime;
    }

    public void setGyroscopeMotion(String gyroscopeMotion) {
        this.gyroscopeMotion = gyroscopeMotion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstalltime(String installtime) {
        this.installtime = installtime;
    }

    public void setIsOpenCustomKeyboard(String isOpenCustomKeyboard) {
        this.isOpenCustomKeyboard = isOpenCustomKeyboard;
    }

    public void setIsOpenServiceFeedback(String isOpenServiceFeedback) {
        this.isOpenServiceFeedback = isOpenServiceFeedback;
    }

    /**
     * The text is stored exactly as given, so "true", "1" and "" stay distinct values; readers
     * must agree on which text they expect.
     */
    public void setIsSimulator(String isSimulator) {
        this.isSimulator = isSimulator;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public void setIsnewuser(String isnewuser) {
        this.isnewuser = isnewuser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationBarHeight(String navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    public void setNetconnName(String netconnName) {
        this.netconnName = netconnName;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setQ1helperAccessPath(String q1helperAccessPath) {
        this.q1helperAccessPath = q1helperAccessPath;
    }

    public void setQ1helperSdkConfigPath(String q1helperSdkConfigPath) {
        this.q1helperSdkConfigPath = q1helperSdkConfigPath;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public void setServerId(String serverid) {
        this.serverid = serverid;
    }

    public void setServicefeedbackPath(String servicefeedbackPath) {
        this.servicefeedbackPath = servicefeedbackPath;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatusBarHeight(String statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
