/*
 * Holder for the counts reported after a packet is opened: Mb and cash received, the account's Mb
 * and cash totals, and a packet total, each with a getter and setter. It is the only entity here
 * whose toString returns real content.
 */
package com.bravara.redpacket.networking.entity;

public class OpenPacketEntity extends AbstractBaseEntity {
    private int receiveMbCount;
    private float receiveCashCount;
    private int accountMbTotal;
    private float accountCashTotal;
    private int receivePacketTotal;

    public int getReceiveMbCount() {
        return receiveMbCount;
    }

    public void setReceiveMbCount(int receiveMbCount) {
        this.receiveMbCount = receiveMbCount;
    }

    public float getReceiveCashCount() {
        return receiveCashCount;
    }

    public void setReceiveCashCount(float receiveCashCount) {
        this.receiveCashCount = receiveCashCount;
    }

    public int getAccountMbTotal() {
        return accountMbTotal;
    }

    public void setAccountMbTotal(int accountMbTotal) {
        this.accountMbTotal = accountMbTotal;
    }

    public float getAccountCashTotal() {
        return accountCashTotal;
    }

    public void setAccountCashTotal(float accountCashTotal) {
        this.accountCashTotal = accountCashTotal;
    }

    public int getReceivePacketTotal() {
        return receivePacketTotal;
    }

    public void setReceivePacketTotal(int receivePacketTotal) {
        this.receivePacketTotal = receivePacketTotal;
    }

    @Override
    public String toString() {
        // Joins the five values through the getters with " - " separators. For example, 5, 1.5f,
        // 20, 8.25f and 3 give "[OpenPacketEntity : 5 - 1.5 - 20 - 8.25 - 3]"; unset fields print
        // as 0 or 0.0.
        return "[OpenPacketEntity : " + getReceiveMbCount() + " - " + getReceiveCashCount() + " - " + getAccountMbTotal() + " - " + getAccountCashTotal() + " - " + getReceivePacketTotal() + "]";
    }
}
