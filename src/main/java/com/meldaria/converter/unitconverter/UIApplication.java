/*
 * Prepares process-wide state when the app starts: it measures the screen into static fields,
 * configures Universal Image Loader, loads fonts, unit definitions and currency XML files, and
 * stores the local currency code in Constant. Its static helpers read values from Constant (colors
 * and YES flags), check connectivity and read the app's label. The screen fields hold 0 until
 * onCreate has called getScreenSizeInInches.
 */
package com.meldaria.converter.unitconverter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.meldaria.converter.unitconverter.parsers.UnitsParser;
import com.meldaria.converter.unitconverter.utils.Constant;
import com.meldaria.converter.unitconverter.utils.CurrencyManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Currency;
import java.util.Locale;

public class UIApplication extends MultiDexApplication
{
    /**
     * WIDTH and HEIGHT hold the raw pixel size of the default display, set in
     * getScreenSizeInInches.
     */
    public static float WIDTH;
    public static float HEIGHT;
    public static double inches;
    public static float scale;
    public static double screenInches;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Runs first, so the screen fields are filled before any later step in the process reads
        // them.
        screenInches = getScreenSizeInInches(getApplicationContext());

        initImageLoader();

        loadFonts();

        loadUnits();

        CurrencyManager.getInstance().loadAllXMLs(getApplicationContext());

        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // country, such as a plain language locale, and gives null for a country with no currency.
        // Both fall back to US dollars, the first currency after the local one.
        Currency localCurrency = null;
        try {
            localCurrency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Constant.getInstance().setLocalCurrency(localCurrency == null ? "USD" : localCurrency.getCurrencyCode());
    }

    public void loadFonts()
    {
        Constant.getInstance().loadFonts(getApplicationContext());
    }

    /**
     * Any exception from the parser is caught and printed, so a unit-loading failure does not stop
     * the app from starting.
     */
    public void loadUnits()
    {
        try
        {
            UnitsParser unitsParser = new UnitsParser(getApplicationContext());
            unitsParser.loadUnits();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initImageLoader()
    {
        // Images are cached on disc and in a weak memory cache that the garbage collector may
        // clear. They are decoded as RGB_565 (two bytes per pixel, no alpha) and scaled exactly to
        // their target size.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build()).memoryCache(new WeakMemoryCache()).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the screen size in inches; also sets inches, scale, WIDTH and HEIGHT.
     */
    public static double getScreenSizeInInches(Context context)
    {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        double densityDpi = displayMetrics.densityDpi;
        // Width and height are turned into inches and squared for Pythagoras. For example,
        // 1080×1920 at 480 dpi gives 2.25 and 4.0 inches, so the diagonal is √21.0625 ≈ 4.59.
        double widthDpiSquared = Math.pow(widthPixels / densityDpi, 2.0);
        double heightDpiSquared = Math.pow(heightPixels / densityDpi, 2.0);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Computes the same diagonal again from the resources' metrics and keeps it in inches for
        // the scale choice below.
        inches = Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels) / dm.densityDpi;

        scale = dm.density;

        // Larger screens get a bigger scale. A 10-inch screen at density 2.0 gets scale 4.0, an
        // 8-inch one 3.0, and a 5-inch one stays at 2.0.
        if(inches > 9.0)
        {
            scale = dm.density * 2;
        }
        else if(inches > 6.0)
        {
            scale = (float) (dm.density * 1.5);
        }

        Display display = windowManager.getDefaultDisplay();

        WIDTH = display.getWidth();
        HEIGHT = display.getHeight();

        return Math.sqrt(widthDpiSquared + heightDpiSquared);
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }

    /**
     * Constant values are hex digits without '#'; for example "FF0000" becomes red. A missing key
     * or a value Color.parseColor rejects gives white.
     */
    public static int getColor(String id)
    {
        try
        {
            if (Constant.getInstance().getValue(id) != null)
            {
                return Color.parseColor("#" + Constant.getInstance().getValue(id));
            }
        }
        catch (Exception e)
        {

        }

        return Color.WHITE;
    }

    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns true only when there is an active network and it is connected.
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    public static String getApplicationName(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }

    /**
     * A key with no value counts as YES. Otherwise the match is exact and case-sensitive, so "yes"
     * gives false.
     */
    public static boolean checkIfYES(String key)
    {
        if (Constant.getInstance().getValue(key) == null)
        {
            return true;
        }

        return Constant.getInstance().getValue(key).equals("YES");
    }

}
