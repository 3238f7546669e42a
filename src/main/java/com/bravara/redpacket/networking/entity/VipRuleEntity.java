/*
 * Holds one VIP level rule: the level number, its price and the income text. income is kept as a
 * String, so this class does no arithmetic on it.
 */
package com.bravara.redpacket.networking.entity;

/**
 * VIP 等级规则 ("rules").
 */
public class VipRuleEntity extends AbstractBaseEntity {

    private int level;
    /**
     * price is a double, so amounts such as 19.9 are held only approximately.
     */
    private double price;
    private String income;

    public VipRuleEntity() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    @Override
    public String toString() {
        return null;
    }
}
