/*
 * Plain data holder for one bill list row: an id, the flag, a time string, a type, the amount and
 * a subtitle, each with its own getter and setter.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 账单列表的一行 ("billList"). flag: 0 红包, 1 米币, 2 现金.
 */
public class BillEntity extends AbstractBaseEntity {

    private int id;
    private int flag;
    /**
     * The time is kept as text and is not parsed into a date here, so any sorting on it is plain
     * string ordering.
     */
    private String datetime;
    private int type;
    private double money;
    private String subTitle;

    public BillEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    @Override
    public String toString() {
        return null;
    }
}
