/*
 * Holds ad unit ids, counters and interval bounds as static fields shared across the process, plus
 * a random-number helper and one boolean stored in private preferences.
 */
package com.meldaria.converter.unitconverter.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class CC {
    private static final String ADSPREF="AdChangesGallery";
    public static int counter=0;
    public static int counter1=0;
    public static int startAd=0;

    public static int maxBig = 7;
    public static int minBig = 5;
    public static String admobBanner = "";
    public static String admobNative = "";
    public static String admobInterstitialForMiddle = "";
    public static String admobInterstitialForExit = "";
    public static String admobInterstitialForSplash = "";

    public static boolean FullAdsTF = false;
    public static String ADMOB_APP_ID = "";

    public static int randInt(int min, int max) {

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        Random rand = new Random();
        // Example: min 5, max 7 gives nextInt(3), which is 0 to 2, plus 5, so 5 to 7. If max is
        // less than min, nextInt gets a bound of zero or less and throws IllegalArgumentException.
        return rand.nextInt((max - min) + 1) + min;
    }

    public static void setAdPrefData(Context context, Boolean Value){
        SharedPreferences adspref = context.getSharedPreferences(
                ADSPREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor adsprefedit=adspref.edit();
        adsprefedit.putBoolean("fulladspriority",Value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        adsprefedit.apply();

    }
    public static boolean getAdPrefData(Context context){
        SharedPreferences adspref = context.getSharedPreferences(
                ADSPREF, Context.MODE_PRIVATE);
        // Returns true until a value has been saved.
        return adspref.getBoolean("fulladspriority",true);
    }
}
