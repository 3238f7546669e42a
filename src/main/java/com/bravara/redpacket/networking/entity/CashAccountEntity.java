/*
 * Holder for a cash account record: an int id, float amounts for total cash, lockCount, cash
 * received from cards and recharge cash, and an int enable status, each with a getter and setter.
 * No value here is computed from another, so totalCash is whatever setTotalCash last stored.
 */
package com.bravara.redpacket.networking.entity;

public class CashAccountEntity extends AbstractBaseEntity {
    private int id;
    private float totalCash;
    private float lockCount;
    private int enableStatus;
    private float receiveCardCash;
    private float rechargeCash;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(float totalCash) {
        this.totalCash = totalCash;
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

    public float getReceiveCardCash() {
        return receiveCardCash;
    }

    public void setReceiveCardCash(float receiveCardCash) {
        this.receiveCardCash = receiveCardCash;
    }

    public float getRechargeCash() {
        return rechargeCash;
    }

    public void setRechargeCash(float rechargeCash) {
        this.rechargeCash = rechargeCash;
    }

    /**
     * Returns null, so string concatenation shows the text null.
     */
    @Override
    public String toString() {
        return null;
    }
}
