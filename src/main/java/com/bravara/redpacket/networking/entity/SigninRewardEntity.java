/*
 * Holds two int values from a sign-in reward reply, mib and isSign, each with a plain getter and
 * setter.
 */
package com.bravara.redpacket.networking.entity;

public class SigninRewardEntity {
    private int mib;
    private int isSign;

    public int getMib() {
        return mib;
    }

    public void setMib(int mib) {
        this.mib = mib;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
