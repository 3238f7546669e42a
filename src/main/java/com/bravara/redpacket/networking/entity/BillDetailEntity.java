/*
 * Plain data holder for one bill's detail view. It holds the time, type, amount and subtitle plus
 * the serial number, payment channel and name, account and progress level. Every field is set
 * through a setter, and none is derived from another.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 账单详情. payChannel: 0 钱包, 1 支付宝, 2 微信, 3 银联; currPro 是进度图片的 level.
 */
public class BillDetailEntity extends AbstractBaseEntity {

    private int flag;
    private String datetime;
    private int type;
    /**
     * The amount is a double, so sums can pick up binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004 until it is formatted.
     */
    private double money;
    private String subTitle;
    /**
     * As an int, the serial number can hold at most 2147483647.
     */
    private int serialNumber;
    private int payChannel;
    private String payName;
    private String account;
    private int currPro;

    public BillDetailEntity() {
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCurrPro() {
        return currPro;
    }

    public void setCurrPro(int currPro) {
        this.currPro = currPro;
    }

    @Override
    public String toString() {
        return null;
    }
}
