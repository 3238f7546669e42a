/*
 * Immutable id and name pair for one area entry; both are fixed at construction and read through
 * getters.
 */
package com.bravara.redpacket.component.wheel.model;

/**
 * 地区(省/市/区)的一项: 服务器的地区 id 和名称, 滚轮上显示名称.
 */
public class AreaModel {
    private int id;
    private String name;

    public AreaModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
