/*
 * Holds one user's account, profile, VIP and ride-total data as public fields with matching
 * getters and setters. The only derived value is getSexStr, which turns the sex code into a
 * display label.
 */
package com.dalranor.cycling.pojo;

import java.util.Date;

public class User {

    public int userId;

    public String pwd;

    public String deviceId;

    public String loginAccount;

    public String username;

    /**
     * getSexStr labels only -1 and 1; the default 0 and any other value read as not filled in.
     */
    public int sex;

    /*
     * 头像路径
     */
    public String avatar;

    public String mobile;

    public String sessionKey;

    /*
     * 最后登录时间
     */
    public Date lastLoginTime;

    public int vipLevel;

    /**
     * Starts true, so a new instance counts as expired until something sets it false.
     */
    public boolean vipExpired = true;

    /**
     * vip失效时间
     */
    public long vipExpireTime;

    public int power;

    public int consumeAmount;

    public float totalMileage;

    public double totalTime;

    public String getAvatar() {
        return avatar;
    }

    public int getConsumeAmount() {
        return consumeAmount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the stored Date itself, so changes made through the returned object affect this
     * User.
     */
    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getMobile() {
        return mobile;
    }

    public int getPower() {
        return power;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Maps -1 to 男 (male), 1 to 女 (female) and every other code to 未填写 (not filled in), so an
     * unset field of 0 shows as not filled in.
     */
    public String getSexStr() {
        switch (sex) {
            case -1:
                return "男";

            case 1:
                return "女";

            default:
                return "未填写";
        }
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Returns only the stored flag; it does not compare vipExpireTime with the current time.
     */
    public boolean isVipExpired() {
        return vipExpired;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConsumeAmount(int consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores the given Date reference as is, so later changes to that object show up here.
     */
    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Accepts any int; values other than -1 and 1 render as not filled in.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipExpireTime(long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setVipExpired(boolean vipExpired) {
        this.vipExpired = vipExpired;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
