/*
 * Holds one user's profile as plain values. Numeric fields cover the id, VIP level, sex, merchant
 * link and verification state; text fields cover names, contact handles and personal details. Each
 * getter returns exactly what the matching setter stored, with no parsing or checks.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 用户资料. sex 不是整数时为 -1.
 */
public class UserInfoEntity extends AbstractBaseEntity {

    private int id;
    private int vipLevel;
    /**
     * Like every int field, sex starts at 0 in a new entity. Only code that fills it can store -1,
     * so 0 alone does not show that a value was read.
     */
    private int sex;
    /**
     * merchantId is 0 until it is set, like every int field here. This class gives 0 no meaning of
     * its own.
     */
    private int merchantId;
    private int authStatus;
    private String name;
    private String avatarUrl;
    /**
     * phone, qq, weixin and sinaWeibo are plain strings with no defaults, so each stays null until
     * its setter is called.
     */
    private String phone;
    private String nickname;
    private String profession;
    /**
     * birthday is kept as the text it was given. Nothing here parses it as a date, so its format
     * is whatever the setter received.
     */
    private String birthday;
    private String qq;
    private String weixin;
    private String sinaWeibo;
    private String education;

    public UserInfoEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getSinaWeibo() {
        return sinaWeibo;
    }

    public void setSinaWeibo(String sinaWeibo) {
        this.sinaWeibo = sinaWeibo;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    @Override
    public String toString() {
        return null;
    }
}
