/*
 * Plain data holder for one leaderboard row: the user id, icon, username, phone number, a float
 * totalCash, an int totalMb and a VIP level.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 排行榜的一行 ("chart"). uid 来自 "id", viplevel 来自 "vipLevel".
 */
public class ChartEntity extends AbstractBaseEntity {

    private int uid;
    private String icon;
    private String username;
    private String phoneNO;
    /**
     * A float keeps about seven significant digits, so a total such as 123456.78 reads back as
     * 123456.78125.
     */
    private float totalCash;
    /**
     * Unlike totalCash, this total is an int and has no fractional part.
     */
    private int totalMb;
    private int viplevel;

    public ChartEntity() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoneNO() {
        return phoneNO;
    }

    public void setPhoneNO(String phoneNO) {
        this.phoneNO = phoneNO;
    }

    public float getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(float totalCash) {
        this.totalCash = totalCash;
    }

    public int getTotalMb() {
        return totalMb;
    }

    public void setTotalMb(int totalMb) {
        this.totalMb = totalMb;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    @Override
    public String toString() {
        return null;
    }
}
