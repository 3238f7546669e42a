/*
 * Plain holder for a city's name and its pinyin spelling; both start null and are filled through
 * the setters.
 */
package com.galvono.location.entity;

/**
 * 城市: 名称和拼音 (城市列表按拼音索引).
 */
public class City {

    private String name;

    private String pinyin;

    public City() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
