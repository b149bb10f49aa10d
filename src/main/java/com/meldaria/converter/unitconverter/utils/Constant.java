/*
 * Holds app-wide configuration in a singleton that is created lazily on the first getInstance
 * call. It keeps the currency XML location constants, two item type ids, string and string-list
 * settings in hash maps, the two loaded typefaces and the local currency code. Static helpers
 * start activities and open the privacy policy link read from the settings. listRaw uses
 * reflection over R.drawable to gather drawable resources whose names share a prefix.
 */
package com.meldaria.converter.unitconverter.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import com.meldaria.converter.unitconverter.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class Constant {

    /**
     * In CurrencyManager each name below gets ".xml" appended to this prefix, and the same names
     * serve as asset file names and preference keys. The system property converter.xml.prefix
     * points it at another rates server.
     */
    public static final String XML_PREFIX = System.getProperty("converter.xml.prefix", "https://converter-data.example/NEWCMS/");
    public static final String XML_CURRENCIES_URL = "valueExchange";
    public static final String XML_COUNTRIES_URL = "countriesList";

    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_NATIVEAD = 2;

    private static Constant ourInstance;
    private Typeface fontBold;
    private Typeface fontLight;
    private String localCurrency;

    /**
     * String settings, read by getValue. onPrivacyPolicyClicked reads the "privacyPolicyUrl" key
     * from here.
     */
    HashMap<String, String> settings = new HashMap<>();
    HashMap<String, ArrayList<String>> settingsArrays = new HashMap<>();
    /**
     * Filled by listRaw with the matching drawable field names, in the same order as the ids it
     * adds to target.
     */
    public ArrayList<String> names;

    public static Constant getInstance() {
        if (ourInstance == null) {
            ourInstance = new Constant();
        }
        return ourInstance;
    }

    private Constant() {
    }

    /**
     * Returns true unless put throws. Failures are printed, not rethrown. A duplicate key
     * overwrites the earlier value.
     */
    public boolean putValue(String key, String value) {
        try {
            settings.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean putArrayValue(String key, ArrayList<String> value) {
        try {
            settingsArrays.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getValue(String key) {
        return settings.get(key);
    }

    public ArrayList<String> getListValue(String key) {
        return settingsArrays.get(key);
    }

    /**
     * Scans the public fields of R.drawable and keeps each field whose name starts with key. Each
     * kept name goes into names, and its resource id into target. target is emptied first and may
     * be null, in which case only names are collected. The old names list is cleared before being
     * replaced, so any holder of the old reference sees it empty.
     */
    public void listRaw(String key, Context context, ArrayList<Integer> target) {
        Field fields[] = R.drawable.class.getFields();

        if (target != null)
            target.clear();
        if (names != null) {
            names.clear();
        }
        names = new ArrayList<>();

        for (Field field : fields) {
            if (field.getName().startsWith(key)) {
                // getIdentifier looks the resource up by its field name in this package's
                // drawables.
                int resid = context.getResources().getIdentifier(field.getName(), "drawable", context.getPackageName());
                names.add(field.getName());
                if (target != null)
                    target.add(resid);
            }
        }
    }

    public static void onPrivacyPolicyClicked(Context context) {
        String urlStr = getInstance().getValue("privacyPolicyUrl");
        // A missing or empty URL does nothing. Failure to start the viewer, for example when no
        // app handles the link, is swallowed.
        if (urlStr != null && urlStr.length() > 0) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
            } catch (Exception e) {

            }
        }
    }

    public Typeface getFontBold() {
        return fontBold;
    }

    public Typeface getFontLight() {
        return fontLight;
    }


    /**
     * Must run before getFontBold or getFontLight, which return null until then. A missing font
     * asset makes createFromAsset throw.
     */
    public void loadFonts(Context context) {
        this.fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf");
        this.fontLight = Typeface.createFromAsset(context.getAssets(), "fonts/font2.ttf");
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    public void setLocalCurrency(String value) {
        localCurrency = value;
    }

    /**
     * Starts activityClass from the given context, with no extras and no flags.
     */
    public static void callIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }
}
