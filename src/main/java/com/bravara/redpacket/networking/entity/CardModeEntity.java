/*
 * Plain data holder for one greeting card template: id, name, image URL and description. Each
 * field stays null or 0 until its setter is called.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 贺卡模版 ("card_templates").
 */
public class CardModeEntity extends AbstractBaseEntity {

    private int id;
    private String name;
    private String url;
    private String description;

    public CardModeEntity() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Gives null rather than a description, so logging this object prints the word null.
        return null;
    }
}
