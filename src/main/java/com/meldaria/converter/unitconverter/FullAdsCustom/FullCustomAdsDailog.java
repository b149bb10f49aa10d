/*
 * Shows one randomly chosen app from a JSON list of promoted apps in a full-screen dialog, and
 * opens its store page when the logo or the install button is tapped. onCreateDialog binds the
 * views, then getCustAdsList parses the list saved in preferences (or the built-in default), drops
 * apps already installed and fills the views through setNewApps. setUpRemoteConfig then fetches
 * the list asynchronously; on success checkForUpdate saves the fetched string to preferences and
 * runs the same parse, filter and show path again, so the shown app can change once the fetch
 * ends. Taps are recorded through PrefManagersFullAds, and closing is delegated to
 * OnClickListener.
 */
package com.meldaria.converter.unitconverter.FullAdsCustom;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldaria.converter.unitconverter.R;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Full-screen dialog that shows one promoted app picked from a JSON list. The list comes from
 * preferences, Remote Config or the built-in default. The close button is reported through
 * OnClickListener.delete(); a restored dialog, which has no listener, just closes.
 */
public class FullCustomAdsDailog extends DialogFragment {

    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * The same key names both the Remote Config parameter and the preference entry that caches its
     * last fetched value.
     */
    public static final String STORE_ADS_KEY = "store_full_ads";
    public String customAppsString = "";
    ImageView mImage, mClose;
    MaterialCardView btnInstall;
    TextView mTxtColor;
    /**
     * Candidate apps; getCustAdsList refills it and reserOtherData then removes the installed
     * ones.
     */
    public ArrayList<FullCustomAds> storeAppsLists = new ArrayList<>();
    private HashMap<String, Object> firebaseDefaultMap;
    Dialog dialog;
    /**
     * Package names tapped so far, loaded from preferences in onCreateDialog and appended on each
     * tap.
     */
    private final ArrayList<String> alreadyClickedAppsList = new ArrayList<>();
    public PrefManagersFullAds prefManager;
    /**
     * Null for a dialog restored through the no-argument constructor.
     */
    OnClickListener m_clickListener;

    public FullCustomAdsDailog(OnClickListener m_clickListener) {
        this.m_clickListener = m_clickListener;
    }

    /**
     * Used by the framework to restore the dialog, for example after a rotation. A restored
     * dialog has no listener.
     */
    public FullCustomAdsDailog() {
    }

    /**
     * prefManager and the views must be set before getCustAdsList, because it reads preferences
     * and setNewApps writes to the views. Any exception during setup is printed and the dialog is
     * still returned, possibly unfilled.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.daliog_custom_ads);
        prefManager = new PrefManagersFullAds(getContext());
        try {

            mImage = dialog.findViewById(R.id.mImage);
            btnInstall = dialog.findViewById(R.id.btnInstall);
            mTxtColor = dialog.findViewById(R.id.mTxtColor);
            mClose = dialog.findViewById(R.id.mClose);


            getCustAdsList();
            setUpRemoteConfig();

            // Cleared first so the list mirrors the stored history instead of adding to earlier
            // content.
            alreadyClickedAppsList.clear();

            ArrayList<String> clickedApps = prefManager.getClickedAppsHistory();
            alreadyClickedAppsList.addAll(clickedApps);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    private void setUpRemoteConfig() {

        firebaseDefaultMap = new HashMap<>();

        // With "" as the default, an unfetched value reads as empty, which makes getCustAdsList
        // fall back to getDefaultStoreAds.
        firebaseDefaultMap.put(FullCustomAdsDailog.STORE_ADS_KEY, "");

        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());

        customAppsString = mFirebaseRemoteConfig.getString(FullCustomAdsDailog.STORE_ADS_KEY);

        // The listener runs later, after a first app has already been shown from preferences or
        // the default list.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(task -> {
            // The dialog may have been dismissed while the fetch was under way.
            if (!isAdded()) return;
            if (task.isSuccessful()) {
                // After config data is successfully fetched, it must be activated before newly fetched
                // values are returned.
                mFirebaseRemoteConfig.fetchAndActivate();
                checkForUpdate();
            } else {
                // A failed fetch keeps the current list and only filters and redraws it.
                reserOtherData();
            }

        });

    }

    /**
     * A blank cached value means the built-in default. When the parsed JSON has a "list" array,
     * that array replaces storeAppsLists before filtering and showing. JSON without that array
     * leaves the list and views as they were, and malformed JSON makes Gson throw.
     */
    public void getCustAdsList() {
        String latestCustomApps = prefManager.getString(STORE_ADS_KEY);
        Log.e("custAds-**--", "===" + latestCustomApps);

        if (latestCustomApps == null || latestCustomApps.trim().isEmpty()) {
            latestCustomApps = getDefaultStoreAds();
        }

        Gson gson = new Gson();
        FullCustomAdsList appsList = gson.fromJson(latestCustomApps, FullCustomAdsList.class);

        if (appsList != null && appsList.getCustomAdsList() != null) {
            storeAppsLists.clear();
            storeAppsLists.addAll(appsList.getCustomAdsList());
            reserOtherData();
        }
    }


    /**
     * The fetched string is stored even when empty, and getCustAdsList then shows the default list
     * for it. A non-empty value is also what the next dialog starts from before its own fetch
     * ends.
     */
    private void checkForUpdate() {

        String latestAppsStr = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        Log.e("===", "latestAppsStr: " + latestAppsStr);
        if (prefManager != null) {
            Log.e("=11==", "latestAppsStr: " + latestAppsStr);
            prefManager.setString(STORE_ADS_KEY, latestAppsStr);
        }
        getCustAdsList();
    }

    private void reserOtherData() {
        for (int i = 0; i < storeAppsLists.size(); i++) {
            if (isPackageInstalled(getContext(), storeAppsLists.get(i).getPkg())) {
                // Example: for [A, B, C] with A installed, A is removed at i = 0, i drops to -1,
                // and the loop's i++ returns to slot 0, which now holds B.
                storeAppsLists.remove(storeAppsLists.get(i));
                // Step back so the entry shifted into slot i is checked too.
                i--;
            }
        }
        setNewApps();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device; that
     * exception becomes false.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private void setNewApps() {
        // Closing is left to the listener; only a restored dialog, which has none, dismisses
        // itself. It is set first, so the dialog closes even when no app is left to show.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_clickListener == null) dismiss();
                else m_clickListener.delete();

            }
        });
        // If every listed app is installed, nothing is drawn and only the close button responds.
        if (storeAppsLists.isEmpty()) return;

        Random r = new Random();
        int max = storeAppsLists.size(), min = 0;
        Log.e("max", String.valueOf(max));
        // the random range includes max, which falls back to the first entry
        int index = r.nextInt((max - min) + 1) + min;
        Log.e("index", String.valueOf(index));
        int index_color;
        if (index < storeAppsLists.size()) {
            index_color = index;
        }else {
            index_color = 0;
        }
        FullCustomAds model = storeAppsLists.get(index_color);

        Log.e("index_color", "====" + model.getBg_color());
        Log.e("index_colortext", "====" + model.getText_color());

        // Color.parseColor takes strings such as "#1dbbf7" from the JSON and throws
        // IllegalArgumentException on a value it cannot parse.
        mTxtColor.setTextColor(Color.parseColor(model.getText_color()));
        btnInstall.setCardBackgroundColor(Color.parseColor(model.getBg_color()));

        Glide.with(getContext())
                .load(model.getLogo_url())
                .apply(new RequestOptions())
                .placeholder(-1)
                .into(mImage);

        // The logo and the install button do the same thing for the model captured here. A later
        // setNewApps call replaces both listeners with ones for the newly chosen app.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThis(getContext(), model.getPkg());

                if (prefManager != null) {
                    prefManager.saveClickedApp(model.getPkg());
                    alreadyClickedAppsList.add(model.getPkg());
                }
            }
        });

        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThis(getContext(), model.getPkg());

                if (prefManager != null) {
                    prefManager.saveClickedApp(model.getPkg());
                    alreadyClickedAppsList.add(model.getPkg());
                }
            }
        });
    }

    /**
     * Tries the market: scheme first and falls back to the web URL when no activity handles it. A
     * blank name does nothing, and other failures are only printed.
     */
    public static void openThis(Context mContext, String pkgName) {

        try {
            if (pkgName == null || pkgName.trim().isEmpty()) return;
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_DOCUMENT with MULTIPLE_TASK starts the store in its own task, and NO_HISTORY
            // keeps it off the back stack once left.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mContext.startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
            }catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback list in the shape FullCustomAdsList expects: a "sort_type" string and a "list"
     * array whose entries carry the pkg, bg_color, text_color and logo_url read by setNewApps.
     */
    public static String getDefaultStoreAds() {
        return "{\n" +
                "  \"sort_type\": \"desc\",\n" +
                "  \"list\": [\n" +
                "    {\n" +
                "      \"id\": 1,\n" +
                "      \"name\": \"Bit.Me Music Particle.ly Video Status Maker\",\n" +
                "      \"pkg\": \"com.bit.me.particlely.statusmaker\",\n" +
                "      \"bg_color\": \"#1dbbf7\",\n" +
                "      \"text_color\": \"#070260\",\n" +
                "      \"logo_url\": \"https://cdn.example/logos/logo_1.png\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 2,\n" +
                "      \"name\": \"PicsLab - Photo background changer & Video Status\",\n" +
                "      \"pkg\": \"com.picslab.neon.drips.bgchanger\",\n" +
                "      \"bg_color\": \"#ff2453\",\n" +
                "      \"text_color\": \"#ffffff\",\n" +
                "      \"logo_url\": \"https://cdn.example/logos/logo_2.png\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 3,\n" +
                "      \"name\": \"Status Saver - whatsapp status saver app chat lock\",\n" +
                "      \"pkg\": \"com.daily.statussaver.downloaderapp\",\n" +
                "      \"bg_color\": \"#ffbb33\",\n" +
                "      \"text_color\": \"#ffffff\",\n" +
                "      \"logo_url\": \"https://cdn.example/logos/logo_3.png\",\n" +
                "      \"trend\": \"Hot\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Called when the close button is tapped on a dialog that has a listener; the implementer must
     * dismiss the dialog itself.
     */
    public interface OnClickListener {
        void delete();
    }
}
