package com.meldaria.converter.unitconverter.FullAdsCustom;

/**
 * One promoted app of the full-screen catalogue JSON, with its colours; Gson fills the fields by
 * their key names.
 */
public class FullCustomAds {
    public int id;
    public String name;
    public String pkg;
    public String bg_color;
    public String text_color;
    public String logo_url;
    public String trend;

    public String getPkg() {
        return pkg;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getText_color() {
        return text_color;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
