/*
 * District-level area entry that holds the same id and name as AreaModel and differs only in type.
 */
package com.bravara.redpacket.component.wheel.model;

/**
 * 区/县
 */
public class DistrictModel extends AreaModel {

    public DistrictModel(int id, String name) {
        super(id, name);
    }
}
