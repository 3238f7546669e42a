/*
 * Plain data holder for one product: an id, a name, an image URL, and two prices, an int priceMibi
 * and a float priceCash.
 */
package com.bravara.redpacket.networking.entity;

import java.io.Serializable;

/**
 * 商品 ("goods"). Serializable: 子类 ProductDetailEntity 放在 Intent 里传给提交订单页.
 */
public class ProductEntity extends AbstractBaseEntity implements Serializable {

    /**
     * Because the version is fixed, serialized copies stay readable after compatible field
     * changes. Changing this value makes older serialized data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int productId;
    private String productName;
    private String imageUrl;
    private int priceMibi;
    /**
     * A float price keeps about seven significant digits, so a value such as 0.1 is stored only
     * approximately.
     */
    private float priceCash;

    public ProductEntity() {
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPriceMibi() {
        return priceMibi;
    }

    public void setPriceMibi(int priceMibi) {
        this.priceMibi = priceMibi;
    }

    public float getPriceCash() {
        return priceCash;
    }

    public void setPriceCash(float priceCash) {
        this.priceCash = priceCash;
    }

    @Override
    public String toString() {
        return null;
    }
}
