/*
 * Shows two unit tiles plus two grids of promoted apps, one for trend "new" and one for "hot".
 * When the view is created, getCustAdsList parses the cached app list from PrefManager, or a
 * built-in JSON list when nothing is cached, and reserOtherData drops installed packages, splits
 * the rest by trend, shuffles and binds both grids. setUpRemoteConfig then fetches Remote Config;
 * on success checkForUpdate caches the fetched string and reloads, on failure the current list is
 * rebound. Tapping an app opens its store page, records the package and hides its label.
 */
package com.meldaria.converter.unitconverter.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldaria.converter.unitconverter.CustomAds;
import com.meldaria.converter.unitconverter.CustomAdsList;
import com.meldaria.converter.unitconverter.PrefManager;
import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.adapter.MyListAdapter;
import com.meldaria.converter.unitconverter.pojo.MyListData;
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

public class OthersFragment extends Fragment {


    private RecyclerView others_recyclerview;

    MyListData[] myListData = new MyListData[]{
            new MyListData("Frequency", R.drawable.ic_frequency),
            new MyListData("Glucometer", R.drawable.ic_glucometer),
    };

    /**
     * Obtained at field initialisation, so every instance of this fragment uses the default Remote
     * Config instance.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


    /**
     * Used both as the Remote Config parameter name and as the PrefManager key, so a fetched value
     * overwrites the cached one under the same name.
     */
    public static final String STORE_ADS_KEY = "store_ads_update";
    public String customAppsString = "";
    /**
     * Master list parsed from JSON; reserOtherData removes installed apps from it in place, and
     * getCustAdsList refills it.
     */
    public ArrayList<CustomAds> storeAppsLists = new ArrayList<>();
    /**
     * Both subsets are cleared and refilled from storeAppsLists on every reserOtherData call.
     */
    public ArrayList<CustomAds> newAppsLists = new ArrayList<>();
    public ArrayList<CustomAds> popularAppsLists = new ArrayList<>();


    RecyclerView recyclerPopularApps, recyclerNewApps;
    private HashMap<String, Object> firebaseDefaultMap;
    public PrefManager prefManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_others, container, false);
        // Must exist before getCustAdsList, which reads the cached JSON through it.
        prefManager = new PrefManager(getContext());
        // Both grids must be found before getCustAdsList, because it ends by binding adapters to
        // them.
        recyclerNewApps = root.findViewById(R.id.recycler_newApps);
        recyclerPopularApps = root.findViewById(R.id.recycler_popularApps);

        // Shows the cached or built-in list at once; the remote fetch started next may replace it
        // later.
        getCustAdsList();
        setUpRemoteConfig();


        others_recyclerview = root.findViewById(R.id.common_recyclerview);
        MyListAdapter adapter = new MyListAdapter(getActivity(), myListData);
        others_recyclerview.setHasFixedSize(true);
        others_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        others_recyclerview.setAdapter(adapter);

        return root;
    }

    private void setUpRemoteConfig() {
        firebaseDefaultMap = new HashMap<>();
        // An empty default makes getString return "" when nothing was fetched; once cached, that
        // blank value sends getCustAdsList to the built-in list.
        firebaseDefaultMap.put(STORE_ADS_KEY, "");
        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        customAppsString = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);


        // fetch() completes asynchronously, so the callback runs after onCreateView has returned.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The tab may have left its activity while the fetch was under way.
                if (!isAdded()) return;
                if (task.isSuccessful()) {
                    mFirebaseRemoteConfig.fetchAndActivate();
                    // Caches the remote value and reloads both grids from it.
                    checkForUpdate();
                } else {
                    // On failure the grids are rebuilt from the list already loaded.
                    reserOtherData();
                }
            }
        });
    }

    /**
     * A null or whitespace-only cache falls back to getDefaultStoreAds(); if Gson yields no object
     * or no inner list, it returns early and the current lists and grids stay as they were.
     */
    public void getCustAdsList() {

        String storedJson = prefManager.getString(STORE_ADS_KEY);
        if (storedJson == null || storedJson.trim().isEmpty()) {
            storedJson = getDefaultStoreAds();
        }
        Gson gson = new Gson();
        CustomAdsList myCustomAdsList = gson.fromJson(storedJson, CustomAdsList.class);
        if (myCustomAdsList == null || myCustomAdsList.getCustomAdsList() == null) {
            return;
        }

        // Clearing first makes a reload replace the list rather than append duplicates.
        storeAppsLists.clear();
        storeAppsLists.addAll(myCustomAdsList.getCustomAdsList());

        reserOtherData();
    }

    /**
     * Writes the fetched string into preferences before reloading, so later views also start from
     * it; an empty remote value ends up as the built-in list.
     */
    private void checkForUpdate() {
        String custAds = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        Log.e("===", "latestAppsStr: " + custAds);
        if (prefManager != null) {
            Log.e("=11==", "latestAppsStr: " + custAds);
            prefManager.setString(STORE_ADS_KEY, custAds);
        }
        getCustAdsList();
    }

    /**
     * i-- after a removal makes the loop recheck the slot the next element shifted into: for [A,
     * B, C] with A installed, A is removed at i = 0, B moves to 0, and i goes -1 then 0, so B is
     * checked.
     */
    private void reserOtherData() {
        for (int i = 0; i < storeAppsLists.size(); i++) {
            if (isPackageInstalled(getContext(), storeAppsLists.get(i).getPkg())) {
                storeAppsLists.remove(storeAppsLists.get(i));
                i--;
            }
        }


        // Only trend "new" or "hot", in any case, reaches a list; other trends, or none, are left
        // out. Both lists are reshuffled on every rebuild.
        newAppsLists.clear();
        popularAppsLists.clear();
        for (int i = 0; i < storeAppsLists.size(); i++) {
            if ("new".equalsIgnoreCase(storeAppsLists.get(i).getTrend())) {
                newAppsLists.add(storeAppsLists.get(i));
            } else if ("hot".equalsIgnoreCase(storeAppsLists.get(i).getTrend())) {
                popularAppsLists.add(storeAppsLists.get(i));
            }
        }
        Collections.shuffle(newAppsLists, new Random());
        Collections.shuffle(popularAppsLists, new Random());

        // New adapters are created on every rebuild, replacing those bound before.
        setNewApps();
        setPopularApps();
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package not installed, which maps to
     * false; any other outcome counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setPopularApps() {
        recyclerPopularApps.setLayoutManager(new GridLayoutManager(getContext(), 3));

        AppsAdapter adapter = new AppsAdapter(getContext(), popularAppsLists);
        recyclerPopularApps.setAdapter(adapter);
    }

    private void setNewApps() {
        recyclerNewApps.setLayoutManager(new GridLayoutManager(getContext(), 3));

        AppsAdapter adapter = new AppsAdapter(getContext(), newAppsLists);
        recyclerNewApps.setAdapter(adapter);
    }


    /**
     * Inner, not static, so it can reach the fragment's prefManager, alreadyClickedAppsList and
     * getContext(); it keeps the list it is given rather than a copy.
     */
    public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
        /**
         * One timestamp per adapter, so it covers all its rows: taps at 5000 ms and 5600 ms
         * elapsed differ by 600 < 1000, and the second is ignored even on another app.
         */
        private long mLastClickTime = 0;

        Context mContext;

        ArrayList<CustomAds> appsList;

        public AppsAdapter(Context mContext, ArrayList<CustomAds> appsList) {
            this.mContext = mContext;
            this.appsList = appsList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_apps_layout_others, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Any exception while binding is printed and the row keeps whatever it showed before.
            try {
                CustomAds model = appsList.get(position);
                if (model != null) {


                    // Concatenating with "" turns a null name into the text "null".
                    holder.tv_title.setText("" + model.getName());
                    Glide.with(mContext)
                            .load(model.getLogo_url())
                            .apply(new RequestOptions())
                            .placeholder(R.drawable.ic_logo_mp)
                            .into(holder.iv_logo);

                    // The label shows the trend text only when it isn't blank and the package
                    // hasn't been tapped; alreadyClickedAppsList starts empty for each fragment
                    // instance, so hidden labels reappear when the fragment is recreated.
                    if (model.getTrend() != null && !model.getTrend().trim().isEmpty()) {
                        if (alreadyClickedAppsList == null || alreadyClickedAppsList.size() <= 0 || !alreadyClickedAppsList.contains(model.getPkg())) {
                            holder.tv_lblAd.setVisibility(View.VISIBLE);
                            holder.tv_lblAd.setText("" + model.getTrend());
                        } else {
                            holder.tv_lblAd.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_lblAd.setVisibility(View.GONE);
                    }


                    holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Prevent rapid multiple clicks
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();

                            // Uses the fragment's context, not mContext, to start the store
                            // activity.
                            openThis(getContext(), model.getPkg());

                            if (prefManager != null) {
                                prefManager.saveClickedApp(model.getPkg());

                                // Remove the ad label from the button (if block condition is true)
                                alreadyClickedAppsList.add(model.getPkg());

                                // Rebinds every row so the tapped row's label turns GONE; this
                                // happens only inside the prefManager check.
                                notifyDataSetChanged();
                            }
                        }
                    });


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return appsList.size();
        }

        /**
         * Caches the row views; item_apps_layout_others must contain all four ids.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title, tv_lblAd;
            RoundedImageView iv_logo;
            LinearLayout lnr_main;

            public ViewHolder(View itemView) {
                super(itemView);
                lnr_main = itemView.findViewById(R.id.lnr_main);
                iv_logo = itemView.findViewById(R.id.iv_logo);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_lblAd = itemView.findViewById(R.id.tv_lblAd);
            }
        }
    }

    /**
     * Opens the store page of packageName. The store app is tried through the market scheme, and
     * the web store page is the fallback when no activity handles it. A null or blank value opens
     * nothing.
     */
    public static void openThis(Context context, String packageName) {
        try {
            if (packageName != null && !packageName.trim().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task on each tap.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // If this fallback also throws, the outer catch prints it and nothing opens.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private final ArrayList<String> alreadyClickedAppsList = new ArrayList<>();

    /**
     * Built-in JSON used whenever the cache is blank: a top-level "list" of entries with id, name,
     * pkg, logo_url and trend, where two entries carry "New" and one "Hot", matched
     * case-insensitively into the two grids.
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
