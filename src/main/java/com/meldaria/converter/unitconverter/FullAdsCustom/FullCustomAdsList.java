/*
 * Gson target for the promoted-app JSON: the fields sort_type and list match its keys, and
 * getCustomAdsList returns null when the JSON has no "list".
 */
package com.meldaria.converter.unitconverter.FullAdsCustom;

import java.util.ArrayList;

public class FullCustomAdsList {

    public String sort_type;
    public ArrayList<FullCustomAds> list;

    public String getSort_type() {
        return sort_type;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public ArrayList<FullCustomAds> getCustomAdsList() {
        return list;
    }

    public void setCustomAdsList(ArrayList<FullCustomAds> customAdsList) {
        this.list = customAdsList;
    }
}
