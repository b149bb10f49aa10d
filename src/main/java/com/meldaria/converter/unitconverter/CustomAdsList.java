/*
 * Gson target for the promoted-apps JSON; Gson maps by field name, so the fields sort_type and
 * list must match the JSON keys.
 */
package com.meldaria.converter.unitconverter;

import java.util.ArrayList;

public class CustomAdsList {
    public String sort_type;
    public ArrayList<CustomAds> list;

    public String getSort_type() {
        return sort_type;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public ArrayList<CustomAds> getCustomAdsList() {
        return list;
    }

    public void setCustomAdsList(ArrayList<CustomAds> list) {
        this.list = list;
    }
}
