/*
 * Mutable bean for a category. The stored image URL has a setter but no getter, and getMeasures
 * returns the stored list itself, so a caller that edits that list changes the unit.
 */
package com.meldaria.converter.unitconverter.models;

import java.util.ArrayList;

/**
 * A unit category such as Length, with its measures and the value its converter starts with.
 */
public class Unit {
    private String name;
    private String imageURL;
    private double value;
    /**
     * This stays null until setMeasures is called, so callers must check for null before
     * iterating.
     */
    private ArrayList<Measure> measures;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public ArrayList<Measure> getMeasures() {
        return measures;
    }

    public void setMeasures(ArrayList<Measure> measures) {
        this.measures = measures;
    }
}
