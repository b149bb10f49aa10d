/*
 * Reads and writes ad ids and two counters in one private preferences file, and turns a Drawable
 * into a Bitmap. Every accessor opens the file through getSharedPrefObj. Each setter stores one
 * value under a private key and saves it with apply, so the change is visible to the next read at
 * once and reaches disk later. Each getter returns its value, or a default of "" for ids and 1 for
 * counts when nothing has been stored.
 */
package com.meldaria.converter.unitconverter.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class Utils {
    /**
     * The name of the preferences file that getSharedPrefObj opens for every getter and setter
     * here.
     */
    public static final String SHARED_PREFS_FILE = "PosterMakerSP";

    public static final String ADMOB_APPID = "Admob_Appid_Unit_Converter";
    public static final String ADMOB_INTERSTITIAL_MIDDLE = "Admob_Interstitial_Middle_Unit_Converter";
    public static final String FULL_CUSTOM_ADS = "FullAdsTF_Unit_Converter";

    public static final String ADMOB_INTERSTITIAL_SPLASH = "Admob_Interstitial_Splash_Unit_Converter";
    public static final String ADMOB_INTERSTITIAL_COUNTER = "Admob_Interstitial_Middle_Counter_Unit_Converter";
    public static final String ADMOB_NATIVE = "Admob_Native_Unit_Converter";

    /**
     * Private keys inside SHARED_PREFS_FILE, distinct from the public constants above; a key may
     * contain spaces.
     */
    private static final String IS_ADS_REMOVED = "is ads removed";
    private static final String ADMOB_APP_ID = "admob app id";
    private static final String ADMOB_BANNER_ID = "admob banner";
    private static final String ADMOB_NATIVE_ID = "admob native";
    private static final String ADMOB_INTERTITIAL_SPLASH_ID = "admob interstitial splash";
    private static final String ADMOB_INTERTITIAL_MIDDLE_ID = "admob interstitial middle";
    private static final String SPLASH_LAUNCH_COUNT = "splash launch count";
    private static final String EXIT_COUNT = "exit count";

    public static void setAdmob_AppIdAds(Context context, String str){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_APP_ID, str);
        editor.apply();
    }
    public static String getAdmob_AppIdAds(Context context) {
        return getSharedPrefObj(context).getString(ADMOB_APP_ID, "");
    }

    public static void setAdmob_BannerAds(Context context, String str){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_BANNER_ID, str);
        editor.apply();
    }
     public static String getAdmob_BannerAds(Context context) {
        return getSharedPrefObj(context).getString(ADMOB_BANNER_ID, "");
    }


    public static void setAdmob_NativerAds(Context context, String str){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_NATIVE_ID, str);
        editor.apply();
    }
    public static String getAdmob_NativeAds(Context context) {
        return getSharedPrefObj(context).getString(ADMOB_NATIVE_ID, "");
    }

    public static void setSplashInterstitialAds(Context context, String str){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_INTERTITIAL_SPLASH_ID, str);
        editor.apply();
    }
    public static String getSplashInterstitialAd(Context context) {
        return getSharedPrefObj(context).getString(ADMOB_INTERTITIAL_SPLASH_ID, "");
    }

    public static void setExitInterstitialAds(Context context, String str){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putString(ADMOB_INTERTITIAL_MIDDLE_ID, str);
        editor.apply();
    }
    public static String getExitInterstitialAds(Context context) {
        return getSharedPrefObj(context).getString(ADMOB_INTERTITIAL_MIDDLE_ID, "");
    }

    /**
     * putInt takes an int, so the Integer is unboxed and a null value throws NullPointerException.
     */
    public static void setSplashLaunchCount(Context context, Integer value){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putInt(SPLASH_LAUNCH_COUNT, value);
        editor.apply();
    }

    public static int getSplashLaunchCount(Context context) {
        // Returns 1, not 0, before any count has been saved.
        return getSharedPrefObj(context).getInt(SPLASH_LAUNCH_COUNT, 1);
    }

    public static void setExitCount(Context context, Integer value){
        SharedPreferences.Editor editor = getSharedPrefObj(context).edit();
        editor.putInt(EXIT_COUNT, value);
        editor.apply();
    }

    public static int getExitCount(Context context) {
        return getSharedPrefObj(context).getInt(EXIT_COUNT, 1);
    }

    /**
     * Android caches the preferences object per file name within a process, so calling this in
     * every accessor does not reload the file each time.
     */
    public static SharedPreferences getSharedPrefObj(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * A BitmapDrawable that holds a bitmap returns that same bitmap rather than a copy, so drawing
     * onto the result also changes the drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables with no intrinsic size, such as a plain colour that reports -1, are drawn into
        // a 1x1 bitmap so createBitmap never gets a zero or negative size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The drawable must be told to fill the whole canvas before it draws; these bounds stay on
        // the drawable after the method returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    public static void log(String tag, String message) {
    }
}
