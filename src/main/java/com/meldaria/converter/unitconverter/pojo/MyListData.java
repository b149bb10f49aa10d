/*
 * Immutable in practice, because both fields are set once by the constructor and only read after
 * that. A tile's label and icon resource id therefore cannot change after it is built.
 */
package com.meldaria.converter.unitconverter.pojo;

/**
 * One category tile: its label, which is also the unit name, and its icon.
 */
public class MyListData {
    private String description;
    private int imgId;

    public MyListData(String description, int imgId) {
        this.description = description;
        this.imgId = imgId;
    }

    public String getDescription() {
        return description;
    }

    public int getImgId() {
        return imgId;
    }
}
