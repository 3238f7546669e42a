/*
 * Holds one rotating home-page ad: its id, the caption text, the image path and a link. All four
 * are set and read back unchanged through plain accessors.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 首页轮播广告 ("ads"). adname 来自 "des", path 来自 "imgurl".
 */
public class RotationAdEntity extends AbstractBaseEntity {

    private int id;
    private String adname;
    private String path;
    /**
     * The link is stored exactly as given; this class neither checks nor completes it.
     */
    private String link;

    public RotationAdEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return null;
    }
}
