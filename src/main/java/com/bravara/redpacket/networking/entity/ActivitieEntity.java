/*
 * Plain data holder for one home-page activity, filled through setters with a category id, a title
 * and an image URL.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 首页活动: "goods_category_id" 商品分类, "title" 标题, "image" 图片.
 */
public class ActivitieEntity extends AbstractBaseEntity {

    private int cateId;
    private String title;
    private String imageUrl;

    public ActivitieEntity() {
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Returns null instead of text, so string concatenation with this object yields the word
        // null.
        return null;
    }
}
