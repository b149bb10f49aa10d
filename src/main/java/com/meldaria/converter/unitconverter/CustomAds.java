/*
 * The public fields hold one promoted app's catalogue entry and are written directly by JSON
 * binding, and the getters let other code read them back; id has no getter.
 */
package com.meldaria.converter.unitconverter;

/**
 * One promoted app of the catalogue JSON; Gson fills the fields by their key names.
 */
public class CustomAds {
    public int id;
    public String name;
    public String pkg;
    public String logo_url;
    public String trend;

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTrend() {
        return trend;
    }
}
