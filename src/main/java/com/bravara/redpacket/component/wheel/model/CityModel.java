/*
 * City-level area entry that adds nothing beyond AreaModel's id and name.
 */
package com.bravara.redpacket.component.wheel.model;

/**
 * 市
 */
public class CityModel extends AreaModel {

    public CityModel(int id, String name) {
        super(id, name);
    }
}
