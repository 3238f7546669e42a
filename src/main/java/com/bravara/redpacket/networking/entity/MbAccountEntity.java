/*
 * Holder for an account record of int counts: id, totalMb, used, expended, system-presented,
 * earned by ad, earned by fans, total presented, locked count and an enable status, each with a
 * getter and setter. No value is derived from the others here; for example, totalMb is not
 * recomputed from earnByAd plus earnByFans, so each field must be set on its own.
 */
package com.bravara.redpacket.networking.entity;

public class MbAccountEntity extends AbstractBaseEntity {
    /**
     * Every int field here starts at 0 until its setter is called.
     */
    private int id;
    private int totalMb;
    private int totalUsed;
    private int totalExpend;
    private int sysPresented;
    private int earnByAd;
    private int earnByFans;
    private int totalPresent;
    private int lockCount;
    /**
     * Stored as an int code; this class gives the code no meaning.
     */
    private int enableStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalMb() {
        return totalMb;
    }

    public void setTotalMb(int totalMb) {
        this.totalMb = totalMb;
    }

    public int getTotalUsed() {
        return totalUsed;
    }

    public void setTotalUsed(int totalUsed) {
        this.totalUsed = totalUsed;
    }

    public int getTotalExpend() {
        return totalExpend;
    }

    public void setTotalExpend(int totalExpend) {
        this.totalExpend = totalExpend;
    }

    public int getSysPresented() {
        return sysPresented;
    }

    public void setSysPresented(int sysPresented) {
        this.sysPresented = sysPresented;
    }

    public int getEarnByAd() {
        return earnByAd;
    }

    public void setEarnByAd(int earnByAd) {
        this.earnByAd = earnByAd;
    }

    public int getEarnByFans() {
        return earnByFans;
    }

    public void setEarnByFans(int earnByFans) {
        this.earnByFans = earnByFans;
    }

    public int getTotalPresent() {
        return totalPresent;
    }

    public void setTotalPresent(int totalPresent) {
        this.totalPresent = totalPresent;
    }

    public int getLockCount() {
        return lockCount;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    /**
     * Returns null, so string concatenation shows the text null.
     */
    @Override
    public String toString() {
        return null;
    }
}
