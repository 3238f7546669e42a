/*
 * Plain data holder for one card template category, with an id, a display name and an image URL.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 贺卡模版分类 ("catalogs"). url 为 "" 或 "null" 时没有图片.
 */
public class CardModeCatalogEntity extends AbstractBaseEntity {

    private int id;
    private String name;
    /**
     * The URL can also be null when it was never set, so a check for no image must test null as
     * well as the two values noted above.
     */
    private String url;

    public CardModeCatalogEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return null;
    }
}
