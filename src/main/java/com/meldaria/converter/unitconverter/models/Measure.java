/*
 * Mutable bean with no checks: name and symbol default to null, and exponent and value to 0.
 * Example of the class rule: value 2.5 with exponent -3 means 0.0025 of this measure per base
 * unit.
 */
package com.meldaria.converter.unitconverter.models;

/**
 * One measure of a unit category. value × 10^exponent is how many of this measure make one base
 * unit of the category.
 */
public class Measure {
    private String name;
    private String symbol;
    private int exponent;
    private double value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
