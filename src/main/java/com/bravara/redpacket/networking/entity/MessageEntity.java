/*
 * Plain data holder for one notification: an id, a type code, a title, the body text and the
 * creation time, each read and written through accessors.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 系统通知 ("messages").
 */
public class MessageEntity extends AbstractBaseEntity {

    private int id;
    private int type;
    private String title;
    private String content;
    /**
     * The creation time stays a string and is not parsed here, so its format is whatever the
     * setter was given.
     */
    private String createTime;

    public MessageEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Returns null rather than a summary, so string concatenation shows the word null.
        return null;
    }
}
