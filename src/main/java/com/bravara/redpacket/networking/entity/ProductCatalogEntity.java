/*
 * Holds one category's id and name, set through setters; until then they are 0 and null.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 商品分类 ("catalogs"), 也存在数据库的 product_catalog 表里.
 */
public class ProductCatalogEntity extends AbstractBaseEntity {

    private int catalogId;
    private String catalogName;

    public ProductCatalogEntity() {
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    @Override
    public String toString() {
        // Gives null instead of text, so concatenating this object yields the word null.
        return null;
    }
}
