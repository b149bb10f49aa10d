/*
 * Shows the splash screen, copies ad unit IDs, counters and the FullAdsTF flag from Firebase
 * Remote Config into static fields of CC, and after two seconds shows either an AdMob interstitial
 * or a custom full-screen dialog before opening MainActivity. Control leaves through
 * findNextActivity: from the dialog's callback, when the ad fails or closes, when there is no
 * network, or from onResume. The splashAd field is the shared state. onStop clears it, which stops
 * any later ad from showing and makes the next onResume move straight on.
 */
package com.meldaria.converter.unitconverter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.meldaria.converter.unitconverter.FullAdsCustom.FullCustomAdsDailog;
import com.meldaria.converter.unitconverter.ads.BannerAndFullAD;
import com.meldaria.converter.unitconverter.ads.CC;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created and loaded in startSplashAds; its listener reads it back to check isLoaded before
     * showing.
     */
    InterstitialAd interstitialAdForSplash;
    /**
     * Kept in a field so that the anonymous click listener can dismiss the same dialog it belongs
     * to.
     */
    FullCustomAdsDailog fullCustomAdsDailog;
    /**
     * Stays true until the first onStop. Once it is false, onResume goes straight to MainActivity,
     * the 2-second step does nothing and a late-loading interstitial is no longer shown.
     */
    boolean splashAd =true;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs before the delayed step, so CC already holds the synchronously read values when the
        // step checks CC.FullAdsTF. The asynchronous fetch may or may not have finished by then.
        LoadConfig();

        // A Handler built with no arguments posts to the current thread's looper, here the main
        // thread, so the step can touch views and fragments 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left before the 2 s were up: onResume moves on when the user comes back.
                if (!splashAd) return;
                // Without a network no ad of either kind is tried and the app goes straight on.
                if (BannerAndFullAD.isNetworkAvailable(SplashActivity.this)) {
                    // The remote flag picks the path: true loads an AdMob interstitial, false
                    // shows the custom dialog.
                    if (CC.FullAdsTF) {
                        startSplashAds();
                    } else {
                        // On this path the dialog's delete callback is the only way forward,
                        // because the dialog cannot be cancelled.
                        fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                            @Override
                            public void delete() {

                                fullCustomAdsDailog.dismiss();
                                findNextActivity();
                            }
                        });
                        // Stops Back or an outside touch from dismissing the dialog without
                        // findNextActivity being called.
                        fullCustomAdsDailog.setCancelable(false);
                        fullCustomAdsDailog.show(getSupportFragmentManager(), "");

                    }
                }else {
                    findNextActivity();
                }
            }
        }, 2000);
    }

    private void LoadConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A 1 s minimum fetch interval lets nearly every launch fetch fresh values, and a 5 s
        // timeout bounds how long a fetch may run.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .setFetchTimeoutInSeconds(5)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults are used for keys that no activated fetch has supplied.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // These first reads come from the values activated so far. A key with no value reads as an
        // empty string, and the isEmpty checks then leave the current CC field unchanged.
        if (!mFirebaseRemoteConfig.getString("Admob_Appid_Unit_Converter").isEmpty()) {
            CC.ADMOB_APP_ID = mFirebaseRemoteConfig.getString("Admob_Appid_Unit_Converter");
        }
        if (!mFirebaseRemoteConfig.getString("Admob_Native_Unit_Converter").isEmpty()) {
            CC.admobNative = mFirebaseRemoteConfig.getString("Admob_Native_Unit_Converter");
        }
        if (!mFirebaseRemoteConfig.getString("Admob_Interstitial_Splash_Unit_Converter").isEmpty()) {
            CC.admobInterstitialForSplash = mFirebaseRemoteConfig.getString("Admob_Interstitial_Splash_Unit_Converter");
        }
        if (!mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Unit_Converter").isEmpty()) {
            CC.admobInterstitialForMiddle = mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Unit_Converter");
        }
        if (!mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter").isEmpty()) {

            // counter and counter1 are both parsed from the same key, so they start with the same
            // value.
            CC.counter = Integer.parseInt(mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
        }
        if (!mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter").isEmpty()) {

            CC.counter1 = Integer.parseInt(mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
        }
        // Presence is checked on the string form, then getBoolean turns the value into the flag.
        if (!mFirebaseRemoteConfig.getString("FullAdsTF_Unit_Converter").isEmpty()) {
            CC.FullAdsTF = mFirebaseRemoteConfig.getBoolean("FullAdsTF_Unit_Converter");
        }

        // Logs the values in effect before the fetch, for comparison with the second set logged
        // after it.
        Log.e("id_appid", mFirebaseRemoteConfig.getString("Admob_Appid_Unit_Converter"));
        Log.e("id_native", mFirebaseRemoteConfig.getString("Admob_Native_Unit_Converter"));
        Log.e("id_splash", mFirebaseRemoteConfig.getString("Admob_Interstitial_Splash_Unit_Converter"));
        Log.e("id_middle", mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Unit_Converter"));
        Log.e("id_counter", mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
        Log.e("id_counter1", mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
        Log.e("id_tf", mFirebaseRemoteConfig.getString("FullAdsTF_Unit_Converter"));


        // The listener is scoped to this activity, so the Tasks API removes it at onStop. If the
        // splash stops before the fetch ends, CC keeps the first-pass values.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {

                        mFirebaseRemoteConfig.fetchAndActivate();
                        // Unlike the first pass, every field is overwritten, even with an empty
                        // value. The assignments run in order, so if a counter fails to parse, the
                        // fields before it are already updated while counter1 and FullAdsTF keep
                        // their old values.
                        try {
                        CC.ADMOB_APP_ID = mFirebaseRemoteConfig.getString("Admob_Appid_Unit_Converter");
                        CC.admobNative = mFirebaseRemoteConfig.getString("Admob_Native_Unit_Converter");
                        CC.admobInterstitialForSplash = mFirebaseRemoteConfig.getString("Admob_Interstitial_Splash_Unit_Converter");
                        CC.admobInterstitialForMiddle =  mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Unit_Converter");
                        CC.counter = Integer.parseInt(
                                mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
                        CC.counter1 = Integer.parseInt(
                                mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
                        CC.FullAdsTF = mFirebaseRemoteConfig.getBoolean("FullAdsTF_Unit_Converter");

                            Log.e("id_appid", mFirebaseRemoteConfig.getString("Admob_Appid_Unit_Converter"));
                            Log.e("id_native", mFirebaseRemoteConfig.getString("Admob_Native_Unit_Converter"));
                            Log.e("id_splash", mFirebaseRemoteConfig.getString("Admob_Interstitial_Splash_Unit_Converter"));
                            Log.e("id_middle", mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Unit_Converter"));
                            Log.e("id_counter", mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
                            Log.e("id_counter1", mFirebaseRemoteConfig.getString("Admob_Interstitial_Middle_Counter_Unit_Converter"));
                            Log.e("id_tf", mFirebaseRemoteConfig.getString("FullAdsTF_Unit_Converter"));
               } catch (Exception e) {
                    e.printStackTrace();
                }
                    }
        });
    }


    /**
     * Does nothing once the activity is finishing or has stopped. In that case onResume takes over
     * when the user returns.
     */
    private void startSplashAds() {

        if (!isFinishing()) {
            if (splashAd) {
                // Network is checked again because the state may have changed during the 2 s wait.
                if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
                    interstitialAdForSplash = new InterstitialAd(this);
                    interstitialAdForSplash.setAdUnitId(CC.admobInterstitialForSplash);
                    interstitialAdForSplash.loadAd(new AdRequest.Builder().build());
                    interstitialAdForSplash.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (interstitialAdForSplash.isLoaded()) {
                                // If the ad loads after the splash has stopped, it is never shown
                                // and the user moves on through onResume instead.
                                if (splashAd) {
                                    interstitialAdForSplash.show();
                                }
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // A failed load goes on to MainActivity rather than leaving the user
                            // on the splash.
                            findNextActivity();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing the ad is the normal exit on the interstitial path.
                            findNextActivity();
                        }
                    });
                } else {
                    findNextActivity();
                }
            }

        }
    }

    /**
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here. Once finishing, later calls (a closed ad and the resume after it) start nothing more.
     */
    public void findNextActivity() {
        if (isFinishing()) return;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onResume() {
        // Only true after an onStop, for example when the user switched away. On the first resume
        // splashAd is still true, so the 2 s step or the ad decides when to leave.
        if(!splashAd){
            findNextActivity();

        }
        super.onResume();
    }

    @Override
    public void onStop() {

        // Clears any keep-screen-on flag on the window while the splash is not visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From here on, onResume moves on, the delayed step returns early and a late-loading ad is
        // skipped.
        splashAd = false;
        super.onStop();

    }
}
