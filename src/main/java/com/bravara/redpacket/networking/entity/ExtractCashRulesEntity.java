/*
 * Plain data holder for cash withdrawal rules: the two status flags, the maximum and minimum
 * amounts, the user's name and the amount of the current withdrawal.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 提现规则. nameAuth / payPwd 为 1 表示已实名 / 已设置支付密码.
 */
public class ExtractCashRulesEntity extends AbstractBaseEntity {

    private int nameAuth;
    private int payPwd;
    /**
     * Nothing here checks that minMoney is at most maxMoney, or that currExtractMoney falls
     * between them. For example, a min of 10 and a max of 5 would be stored exactly as given.
     */
    private double maxMoney;
    private double minMoney;
    private String userName;
    private double currExtractMoney;

    public ExtractCashRulesEntity() {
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

    public double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getCurrExtractMoney() {
        return currExtractMoney;
    }

    public void setCurrExtractMoney(double currExtractMoney) {
        this.currExtractMoney = currExtractMoney;
    }

    @Override
    public String toString() {
        return null;
    }
}
