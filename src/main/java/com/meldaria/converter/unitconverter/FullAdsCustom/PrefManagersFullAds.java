/*
 * Keeps the promoted-app data in a private SharedPreferences file named after the app's package.
 * It holds plain strings by key, and the tapped package names as one JSON array under
 * KEY_CLICKED_APPS_FROM_STORE.
 */
package com.meldaria.converter.unitconverter.FullAdsCustom;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManagersFullAds {

    public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";

    private Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PrefManagersFullAds(Context context) {
        this.context = context;
        if (this.pref == null) {
            this.pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        // One editor is reused for every write; commit saves synchronously.
        this.editor = pref.edit();
    }

    /**
     * Read-modify-write: loads the history, appends appPkg only if it is absent so each package
     * appears once, and writes the whole array back.
     */
    public void saveClickedApp(String appPkg) {

        ArrayList<String> objectsList = getClickedAppsHistory();

        if (objectsList != null && !objectsList.contains(appPkg))
            objectsList.add(appPkg);

        String json = new Gson().toJson(objectsList);

        editor.putString(KEY_CLICKED_APPS_FROM_STORE, json);
        editor.commit();
    }

    public ArrayList<String> getClickedAppsHistory() {

        Gson gson = new Gson();

        ArrayList<String> objectsList = new ArrayList<>();

        String json = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        // Gson returns null for the empty default, which is replaced below by an empty list, so
        // callers never get null.
        objectsList = gson.fromJson(json, type);

        if (objectsList == null) {
            objectsList = new ArrayList<>();
        }

        return objectsList;
    }

    public String getString(String key) {
        // Missing keys read as "".
        return pref.getString(key, "");
    }

    public void setString(String key, String val) {
        editor.putString(key, val);
        editor.commit();
    }

}
