/*
 * Holds the signed-in user as a mutable Serializable bean. Setters that take boxed types turn a
 * null argument into 0 or false, so every numeric and flag getter returns a primitive default
 * instead of throwing; String setters store what they get, null included. openInfo, realName and
 * channelUserID have setters but no getter, and channelUserID is read only by isChannel.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

/**
 * The signed-in user: filled from the session token's claims (LoginTokenParser) and from the login
 * response (LoginUseCase), handed to the game in LoginResult.
 */
public class UserInfo implements Serializable {
    /**
     * With a fixed serialVersionUID, Java serialization reads a stream from a class whose fields
     * differ without throwing InvalidClassException, leaving missing fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String session;
    private String mobile;
    /**
     * Separate from mobile; no setter copies one field into the other.
     */
    private String mobileNumber;
    private String openId;
    private String openInfo;
    private String realName;
    private String channelUserID;
    private String idCardLockedMsg;
    private long exp;
    private int noneKid;
    private int readNameStatus;
    private int idCardLockedStatus;
    private boolean visitor;
    private boolean bindMobile;
    private boolean passWord;
    private boolean newUser;
    private boolean register;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setChannelUserID(String channelUserID) {
        this.channelUserID = channelUserID;
    }

    public String getIdCardLockedMsg() {
        return idCardLockedMsg;
    }

    public void setIdCardLockedMsg(String idCardLockedMsg) {
        this.idCardLockedMsg = idCardLockedMsg;
    }

    public long getExp() {
        return exp;
    }

    /** Token claims may be absent: a null claim leaves the value at its default. */
    public void setExp(Long exp) {
        // The null check must run before unboxing, or a null Long throws NullPointerException;
        // setExp(null) makes getExp() return 0.
        this.exp = exp == null ? 0 : exp;
    }

    public int getNoneKid() {
        return noneKid;
    }

    public void setNoneKid(Integer noneKid) {
        // A null claim and an explicit 0 both end as 0, so getNoneKid cannot tell them apart.
        this.noneKid = noneKid == null ? 0 : noneKid;
    }

    public int getReadNameStatus() {
        return readNameStatus;
    }

    public void setReadNameStatus(Integer readNameStatus) {
        this.readNameStatus = readNameStatus == null ? 0 : readNameStatus;
    }

    public int getIdCardLockedStatus() {
        return idCardLockedStatus;
    }

    public void setIdCardLockedStatus(Integer idCardLockedStatus) {
        this.idCardLockedStatus = idCardLockedStatus == null ? 0 : idCardLockedStatus;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(Boolean visitor) {
        // The && stops before unboxing: null and Boolean.FALSE both give false, only TRUE gives
        // true.
        this.visitor = visitor != null && visitor;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setIsBindMobile(Boolean bindMobile) {
        // Same null-as-false rule as setVisitor; the setter is named setIsBindMobile while the
        // getter is isBindMobile.
        this.bindMobile = bindMobile != null && bindMobile;
    }

    public boolean isPassWord() {
        return passWord;
    }

    public void setIsPassWord(Boolean passWord) {
        this.passWord = passWord != null && passWord;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Takes a primitive, so unlike the claim setters above it never receives null.
     */
    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    /** Signed in through a channel: the session token names the channel's user id. */
    public boolean isChannel() {
        // Null and an empty id both give false; e.g. "" gives false, while any non-empty id such
        // as "0" gives true.
        return channelUserID != null && !channelUserID.isEmpty();
    }
}
