/*
 * Holder for three doubles (money, extractRate, extractMoney) and two int codes (nameAuth,
 * payPwd), each with a getter and setter. No field is derived here: extractMoney is whatever was
 * last set, not money times extractRate.
 */
package com.bravara.redpacket.networking.entity;

public class ExtractToCashEntity extends AbstractBaseEntity {

    private double money;
    private double extractRate;
    private double extractMoney;
    private int nameAuth;
    private int payPwd;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getExtractRate() {
        return extractRate;
    }

    public void setExtractRate(double extractRate) {
        this.extractRate = extractRate;
    }

    public double getExtractMoney() {
        return extractMoney;
    }

    public void setExtractMoney(double extractMoney) {
        this.extractMoney = extractMoney;
    }

    public int getNameAuth() {
        return nameAuth;
    }

    public void setNameAuth(int nameAuth) {
        this.nameAuth = nameAuth;
    }

    public int getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(int payPwd) {
        this.payPwd = payPwd;
    }

    /**
     * Returns null, so string concatenation shows the text null.
     */
    @Override
    public String toString() {
        return null;
    }
}
