/*
 * Pairs the image shown for one carousel product with the productId that identifies it. Both
 * values are stored and returned as given, with no checks.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 商城轮播商品 ("goods").
 */
public class RotationProductEntity extends AbstractBaseEntity {

    private String imageUrl;
    private int productId;

    public RotationProductEntity() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return null;
    }
}
