/*
 * Plain data holder for a real-name authentication check: the status, a type code, and the
 * submitted name, ID number and phone.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 实名认证状态. authStatus: -1 未提交, 0 审核中, 1 已认证, 2 失败.
 */
public class CheckAuthEntity extends AbstractBaseEntity {

    /**
     * An entity whose status was never set reads 0, which is the under-review value and not the
     * not-submitted value -1.
     */
    private int authStatus;
    private int type;
    private String name;
    private String IDNumber;
    private String phone;

    public CheckAuthEntity() {
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return null;
    }
}
