/*
 * Holds the detail-page data of a product on top of what ProductEntity already carries: images,
 * description, stock and purchase limit, delivery type, merchant contact data and postage. Every
 * member is a plain field with a getter and setter that store and return values as given. Any
 * parsing, checking or derived pricing happens in the code that fills or reads the entity.
 */
package com.bravara.redpacket.networking.entity;

public class ProductDetailEntity extends ProductEntity {

    /**
     * Checked by Java serialization when this class is serialized, so changing it stops instances
     * written with the old value from being read back.
     */
    private static final long serialVersionUID = 5L;
    /**
     * 详情图片URL
     */
    private String[] detailImageUrl;
    /**
     * 描述
     */
    private String description;
    /**
     * 剩余数量
     */
    private int leftCount;
    /**
     * 单次最大购买数量
     */
    private int maxBuyCount;
    /**
     * 快递类型
     */
    private String deliveryType;

    /**
     * 商家电话
     */
    private String merchantPhone;

    /**
     * Kept apart from merchantPhone: neither setter touches the other field, so code that fills
     * one does not fill the other.
     */
    private String[] merchantPhones;

    /**
     * 商家描述
     */
    private String merchantDesc;

    /**
     * 商家ICON
     */
    private String merchantIcon;

    /**
     * 商家名字
     */
    private String merchantName;

    /**
     * 首件包邮价格
     */
    private float postage;

    /**
     * 累计增加价格
     */
    private float postageGrow;

    /**
     * Nothing here relates maxBuyCount to leftCount, so callers that limit a purchase must compare
     * the two themselves.
     */
    public int getMaxBuyCount() {
        return maxBuyCount;
    }

    public void setMaxBuyCount(int maxBuyCount) {
        this.maxBuyCount = maxBuyCount;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    /**
     * The array itself is returned and stored, not a copy, so changing its elements changes this
     * entity.
     */
    public String[] getDetailImageUrl() {
        return detailImageUrl;
    }

    public void setDetailImageUrl(String[] detailImageUrl) {
        this.detailImageUrl = detailImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public String[] getMerchantPhones() {
        return merchantPhones;
    }

    public void setMerchantPhones(String[] merchantPhones) {
        this.merchantPhones = merchantPhones;
    }

    public String getMerchantDesc() {
        return merchantDesc;
    }

    public void setMerchantDesc(String merchantDesc) {
        this.merchantDesc = merchantDesc;
    }

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public float getPostage() {
        return postage;
    }

    public void setPostage(float postage) {
        this.postage = postage;
    }

    public float getPostageGrow() {
        return postageGrow;
    }

    public void setPostageGrow(float postageGrow) {
        this.postageGrow = postageGrow;
    }
}
