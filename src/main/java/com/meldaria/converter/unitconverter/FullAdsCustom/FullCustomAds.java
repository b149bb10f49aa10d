/*
 * Adds the full-screen dialog's two colour strings to a catalogue entry. The fields stay public so
 * JSON binding can write them under the same key names.
 */
package com.meldaria.converter.unitconverter.FullAdsCustom;

import com.meldaria.converter.unitconverter.CustomAds;

/**
 * One promoted app of the full-screen catalogue JSON: a catalogue entry with its colours. Gson
 * fills the fields by their key names.
 */
public class FullCustomAds extends CustomAds {
    public String bg_color;
    public String text_color;

    public String getBg_color() {
        return bg_color;
    }

    public String getText_color() {
        return text_color;
    }
}
