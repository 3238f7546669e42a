/*
 * Plain holder of a red packet account's id, status and balance figures, with one getter and
 * setter per field.
 */
package com.bravara.redpacket.networking.entity;

public class RedPacketAccountEntity extends AbstractBaseEntity {
    /**
     * dayTotal, totalPacket, totalUsed and lockCount are floats, so fractional values are
     * approximate and sums of them can pick up rounding.
     */
    private float dayTotal;
    private int id;
    private float totalPacket;
    private float totalUsed;
    private float lockCount;
    /**
     * Only stored here; what each enableStatus value means is decided by the code that sets and
     * reads it.
     */
    private int enableStatus;

    public float getDayTotal() {
        return dayTotal;
    }

    public void setDayTotal(float dayTotal) {
        this.dayTotal = dayTotal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTotalPacket() {
        return totalPacket;
    }

    public void setTotalPacket(float totalPacket) {
        this.totalPacket = totalPacket;
    }

    public float getTotalUsed() {
        return totalUsed;
    }

    public void setTotalUsed(float totalUsed) {
        this.totalUsed = totalUsed;
    }

    public float getLockCount() {
        return lockCount;
    }

    public void setLockCount(float lockCount) {
        this.lockCount = lockCount;
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    @Override
    public String toString() {
        return null;
    }
}
