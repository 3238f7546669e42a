/*
 * Plain data holder for one merchant's detail page. It holds the id, logo, name, trait, business
 * text, two phone fields, address, a type code and two description texts, each set and read only
 * through its accessors.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 商家详情. simple_desc 和 description 可能没有 (null).
 */
public class MerchantDetailEntity extends AbstractBaseEntity {

    private int id;
    private String logo;
    private String name;
    private String trait;
    private String business;
    /**
     * The two phone fields are separate: nothing here copies one into the other, so each is filled
     * only by its own setter.
     */
    private String phone;
    private String phone_number;
    private String address;
    /**
     * The type is an int code that defaults to 0 when unset; this class gives its values no
     * meaning.
     */
    private int type;
    /**
     * Because these fields may be null, test for null or use "x".equals(field) before calling
     * methods on them.
     */
    private String simple_desc;
    private String description;

    public MerchantDetailEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrait() {
        return trait;
    }

    public void setTrait(String trait) {
        this.trait = trait;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSimple_desc() {
        return simple_desc;
    }

    public void setSimple_desc(String simple_desc) {
        this.simple_desc = simple_desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Yields null instead of text, so printing or concatenating this object shows the word
        // null.
        return null;
    }
}
