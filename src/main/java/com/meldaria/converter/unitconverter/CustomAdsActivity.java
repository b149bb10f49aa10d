/*
 * Shows an exit screen of promoted apps in two three-column grids, built from a JSON list held by
 * CustomAdsList. onCreate first shows the list cached through PrefManager, or the built-in default
 * when nothing is cached, and then asks Firebase Remote Config for a newer value. A successful
 * fetch writes that value into preferences and rebuilds both grids through the same getCustAdsList
 * and reserOtherData path. Tapping a tile opens its store page and records the package, which
 * hides that tile's badge. The No button returns to MainActivity, and Yes only closes this screen.
 */
package com.meldaria.converter.unitconverter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class CustomAdsActivity extends AppCompatActivity {
    /**
     * Used both as the Remote Config parameter name and as the preferences key for the cached
     * JSON, so the remote value and the cache stay paired.
     */
    public static final String STORE_ADS_KEY = "store_ads_update";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private HashMap<String, Object> firebaseDefaultMap;
    RecyclerView recyclerPopularApps, recyclerNewApps;
    public String customAppsString = "";
    /**
     * Every parsed entry minus installed apps; newAppsLists and popularAppsLists are rebuilt from
     * it, and these two lists are the objects the adapters hold.
     */
    public ArrayList<CustomAds> storeAppsLists = new ArrayList<>();
    public ArrayList<CustomAds> newAppsLists = new ArrayList<>();
    public ArrayList<CustomAds> popularAppsLists = new ArrayList<>();
    Button mNo, mYes;
    public PrefManager prefManager;
    private final ArrayList<String> alreadyClickedAppsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        setContentView(R.layout.activity_custom_ads);
        prefManager = new PrefManager(CustomAdsActivity.this);
        try
        {
            mNo   = findViewById(R.id.no);
            mYes   = findViewById(R.id.yes);
            recyclerNewApps = findViewById(R.id.recycler_newApps);
            recyclerPopularApps   = findViewById(R.id.recycler_popularApps);
            // The cached or default list is shown before the remote fetch starts, so the grids are
            // filled even when offline or when the fetch fails.
            getCustAdsList();
            setUpRemoteConfig();
            // The adapters read this list when rows are bound during layout, so filling it after
            // the grids are set still affects the badges.
            alreadyClickedAppsList.clear();
            ArrayList<String> clickedApps = prefManager.getClickedAppsHistory();
            alreadyClickedAppsList.addAll(clickedApps);
            mNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // MainActivity cleared the task before opening this screen, so it is
                        // started afresh here rather than resumed.
                        Intent i = new Intent(CustomAdsActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing sits below this screen in its task, so finishing it leaves the app.
                    finish();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Back is ignored, so the screen closes only through the No and Yes buttons.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Registers an empty default for the key, applies default fetch settings, then fetches. On
     * success, activation is started and checkForUpdate copies the active value into preferences
     * and rebuilds the lists; on failure, the current lists are only refiltered and rebound.
     */
    private void setUpRemoteConfig() {
        // specify the default
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put(STORE_ADS_KEY, "");
        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);

        // apply default config settings
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        customAppsString = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.fetchAndActivate();
                    checkForUpdate();
                } else {
                    reserOtherData();
                }
            }
        });
    }
    public void getCustAdsList() {
        String storedJson = prefManager.getString(STORE_ADS_KEY);
        // A null or blank cache falls back to the built-in JSON, so the first launch and a blank
        // remote value both show the default entries.
        if (storedJson == null || storedJson.trim().isEmpty()) {
            storedJson = getDefaultStoreAds();
        }
        Gson gson = new Gson();
        // Gson maps the JSON keys onto CustomAdsList fields; malformed JSON makes it throw, which
        // the try in onCreate catches on the first load. A parse with no list leaves the current
        // lists untouched.
        CustomAdsList allDatas = gson.fromJson(storedJson, CustomAdsList.class);
        if (allDatas != null && allDatas.getCustomAdsList() != null) {
            storeAppsLists.clear();
            storeAppsLists.addAll(allDatas.getCustomAdsList());
            reserOtherData();
        }
    }
    /**
     * Overwrites the cached JSON with the active Remote Config value, even when that value is
     * empty, then reloads so the grids follow the cache.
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
    /**
     * Drops entries whose package is already installed. The rest are split by trend, compared
     * case-insensitively: "new" goes to one grid, "hot" to the other, and any other trend, or none,
     * appears in neither. Each list is shuffled, then both grids are rebound.
     */
    private void reserOtherData() {
            for (int i = 0; i < storeAppsLists.size(); i++) {
                boolean is_package_installed = isPackageInstalled(CustomAdsActivity.this, storeAppsLists.get(i).getPkg());
                if (is_package_installed) {
                    storeAppsLists.remove(storeAppsLists.get(i));
                    // Removal shifts the next entry into index i; stepping back makes the loop
                    // test it. Example: with [A installed, B], A is removed, B moves to index 0, i
                    // goes to -1 and then 0, and B is checked.
                    i--;
                }
            }
            newAppsLists.clear();
            popularAppsLists.clear();
            for (int i = 0; i < storeAppsLists.size(); i++) {
                if ("new".equalsIgnoreCase(storeAppsLists.get(i).getTrend())) {
                    newAppsLists.add(storeAppsLists.get(i));
                } else if ("hot".equalsIgnoreCase(storeAppsLists.get(i).getTrend())) {
                    popularAppsLists.add(storeAppsLists.get(i));
                }
            }
            // A fresh Random for each list gives a different order on each rebuild.
            Collections.shuffle(newAppsLists, new Random());
            Collections.shuffle(popularAppsLists, new Random());
            setNewApps();
            setPopularApps();
    }
    /**
     * Returns true when PackageManager finds the package and false when it throws
     * NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context ctx, String packagename) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private void setPopularApps() {
        // Each call installs a fresh three-column layout manager and adapter, so a rebuild after a
        // refetch replaces the old adapter rather than notifying it.
        recyclerPopularApps.setLayoutManager(new GridLayoutManager(CustomAdsActivity.this, 3));
        AppsAdapter appsAdapter = new AppsAdapter(CustomAdsActivity.this,  popularAppsLists);
        recyclerPopularApps.setAdapter(appsAdapter);
    }

    private void setNewApps() {
        recyclerNewApps.setLayoutManager(new GridLayoutManager(CustomAdsActivity.this, 3));
        AppsAdapter appsAdapter = new AppsAdapter(CustomAdsActivity.this,  newAppsLists);
        recyclerNewApps.setAdapter(appsAdapter);
    }


    /**
     * Binds a list of CustomAds into tiles showing logo, name and trend badge; it keeps the list
     * reference it was given and reads the activity's clicked-package list at bind time.
     */
    public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
        Context mContext;
        ArrayList<CustomAds> appsList;

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lnr_main;
            RoundedImageView iv_logo;
            TextView tv_title;
            TextView tv_lblAd;

            public ViewHolder(View itemView) {
                super(itemView);
                lnr_main = itemView.findViewById(R.id.lnr_main);
                iv_logo = itemView.findViewById(R.id.iv_logo);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_lblAd = itemView.findViewById(R.id.tv_lblAd);
            }
        }

        public AppsAdapter(Context mContext, ArrayList<CustomAds> appsList) {
            this.mContext = mContext;
            this.appsList = appsList;
        }

        @Override
        public AppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the custom layout
            View view = inflater.inflate(R.layout.item_apps_layout, parent, false);
            // Return a new holder instance
            return new AppsAdapter.ViewHolder(view);
        }

        /**
         * Shared by all tiles of one adapter, so a second tap on any tile within a second is
         * ignored; elapsedRealtime is used because wall-clock changes do not move it.
         */
        private long mLastClickTime = 0;

        @Override
        public void onBindViewHolder(AppsAdapter.ViewHolder viewHolder, int position) {
            try {
                // Get the data model based on position
                final CustomAds model = appsList.get(position);
                if (model != null) {
                    // Concatenating with an empty string renders a null name as the text null.
                    viewHolder.tv_title.setText("" + model.getName());
                    // Glide shows the placeholder drawable until the remote logo loads.
                    Glide.with(mContext).load(model.getLogo_url()).apply(new RequestOptions()).placeholder(R.drawable.ic_logo_mp).into(viewHolder.iv_logo);
                    // The badge shows the trend text only when a trend is set and the package has
                    // not been clicked before; for example, trend Hot on an unclicked package
                    // shows Hot.
                    if (model.getTrend() == null || model.getTrend().trim().isEmpty()) {
                        viewHolder.tv_lblAd.setVisibility(View.GONE);
                    } else {
                        if(alreadyClickedAppsList != null && alreadyClickedAppsList.size()>0 && alreadyClickedAppsList.contains(model.getPkg())){
                            viewHolder.tv_lblAd.setVisibility(View.GONE);
                        }else {
                            viewHolder.tv_lblAd.setVisibility(View.VISIBLE);
                            viewHolder.tv_lblAd.setText("" + model.getTrend());
                        }
                    }
                    viewHolder.lnr_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: a tap at 5000 ms records 5000; a tap at 5600 ms gives 600 <
                            // 1000 and returns, while a tap at 6200 ms passes.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            openThis(CustomAdsActivity.this, model.getPkg());
                            if (prefManager != null) {
                                prefManager.saveClickedApp(model.getPkg());
                                // PrefManager skips packages it already has, but this in-memory
                                // list may gain a repeat, which contains still matches.
                                // notifyDataSetChanged rebinds every row of this grid, so the
                                // badge hides at once.
                                alreadyClickedAppsList.add(model.getPkg());
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return appsList.size();
        }
    }
    /**
     * Opens the store listing for a package, first through the market scheme and, when no app
     * handles that, through the web page; a null or blank package does nothing.
     */
    public static void openThis(Context context, String packageName) {
        try {
            if (packageName != null && !packageName.trim().isEmpty()) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once it is left, and
                // MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task entry.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // A failure of this fallback start is caught by the outer handler.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built-in fallback in the shape CustomAdsList expects: a sort_type and a list of entries with
     * id, name, pkg, logo_url and trend. Two entries have trend New and one has Hot, so each grid
     * starts non-empty unless those apps are installed.
     */
    public static String getDefaultStoreAds() {
        return "{\n" +
                "  \"sort_type\": \"desc\",\n" +
                "  \"list\": [\n" +
                "    {\n" +
                "      \"id\": 1,\n" +
                "      \"name\": \"Filmize™- 3D Photo Video Maker\",\n" +
                "      \"pkg\": \"com.filmize.threedvideoeditor\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/fZkPFjy59brxs7O2iqPFmJyru-Q_VJO8OLLC-eQwWntqo9laLZrTIgeByAP7FxbwM_8=s180-rw\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 2,\n" +
                "      \"name\": \"Learn to Draw\",\n" +
                "      \"pkg\": \"com.freekidspainting.glowcoloringapp\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/x4_JzJz8MbGi5FOoUkzBkjtjXlK719Md8lbpc-WoCp5JD9XselK7BCBtpQrTUpK69DU=s180-rw\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 3,\n" +
                "      \"name\": \"Brain Test\",\n" +
                "      \"pkg\": \"com.mindpuzzle.braintest.quiz\",\n" +
                "      \"logo_url\": \"https://lh3.googleusercontent.com/JZnV_YG8qET3S5AtegjXPmTh53KUOw5uMOGCZSUqv5R31eRUp8PwRKNFtMAyAP1aT6Y=s180-rw\",\n" +
                "      \"trend\": \"Hot\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }
}
