/*
 * Plain data holder for one row of the merchant list: an id, a logo URL, a name, a description and
 * two packet counts.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 商家列表的一项 ("merchants"). imgurl 来自 "logo".
 */
public class MerchantEntity extends AbstractBaseEntity {

    private int id;
    private String imgurl;
    private String name;
    private String des;
    /**
     * packetCount and packetTotal are independent ints. Nothing here keeps packetCount at or below
     * packetTotal, so a ratio such as 3 of 10 is only as consistent as the values passed to the
     * setters.
     */
    private int packetCount;
    private int packetTotal;

    public MerchantEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public int getPacketTotal() {
        return packetTotal;
    }

    public void setPacketTotal(int packetTotal) {
        this.packetTotal = packetTotal;
    }

    @Override
    public String toString() {
        return null;
    }
}
