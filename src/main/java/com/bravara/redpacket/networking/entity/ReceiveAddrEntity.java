/*
 * Plain data holder for one delivery address: an id, the receiver name, phone, province, city,
 * county, street address and the default flag, each with a getter and a setter.
 */
package com.bravara.redpacket.networking.entity;

import java.io.Serializable;

/**
 * 收货地址. flag 为 1 是默认地址. Serializable: 选择地址后放在 Intent 里返回.
 */
public class ReceiveAddrEntity extends AbstractBaseEntity implements Serializable {

    /**
     * With the version fixed, a serialized copy still deserializes after a compatible change such
     * as an added field; that field then reads as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String receiverName;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * Any value other than 1 means not default, so the unset value 0 marks a non-default address.
     */
    private int flag;

    public ReceiveAddrEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Returns null instead of an address summary, so concatenating this object yields the word
        // null.
        return null;
    }
}
