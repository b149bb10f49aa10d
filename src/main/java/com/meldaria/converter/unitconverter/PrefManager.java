/*
 * Wraps the app's private SharedPreferences file, named after the package, to store plain strings
 * such as the cached promoted-apps JSON and a Gson-encoded list of clicked packages. Every write
 * calls commit, which blocks until the value is saved.
 */
package com.meldaria.converter.unitconverter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private Context context;
    public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";

    public PrefManager(Context context) {
        this.context = context;
        if (pref == null) {
            pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        editor = pref.edit();
    }

    /**
     * Read-modify-write of the whole list; a package already present is not added again, so saving
     * X twice leaves one X.
     */
    public void saveClickedApp(String appPackage) {
        ArrayList<String> clickedApps = getClickedAppsHistory();
        if (clickedApps != null && !clickedApps.contains(appPackage)) {
                    clickedApps.add(appPackage);
                }
        Gson gson = new Gson();
        String json = gson.toJson(clickedApps);
        editor.putString(KEY_CLICKED_APPS_FROM_STORE, json);
        editor.commit();
    }

    public ArrayList<String> getClickedAppsHistory() {
        Gson gson = new Gson();
        String json = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");
        ArrayList<String> arrayList = new ArrayList<>();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // When nothing is stored, Gson yields null, which is replaced below by an empty list, so
        // callers never receive null.
        arrayList = gson.fromJson(json, type);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public String getString(String key) {
        // Missing keys return an empty string, which CustomAdsActivity treats as no cache.
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
