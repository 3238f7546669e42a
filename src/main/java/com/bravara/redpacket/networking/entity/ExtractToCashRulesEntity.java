/*
 * Has the same five fields, types and accessors as ExtractToCashEntity, but the two types are
 * separate and share no code. Nothing is computed here; each value is whatever its setter last
 * stored.
 */
package com.bravara.redpacket.networking.entity;

public class ExtractToCashRulesEntity extends AbstractBaseEntity {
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
