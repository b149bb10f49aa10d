package com.meldaria.converter.unitconverter.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Static helpers that load and show banners and interstitials. Every loader catches and drops
 * exceptions, so ad failures never reach the caller.
 */
public class BannerAndFullAD extends AdListener {
    public static InterstitialAd interstitialAd;
     public static InterstitialAd  interstitialAdForExit;

    static AdView adView;
    static Handler bannerHandler;


    /**
     * Adds a smart banner to frame and starts a request. The handler makes frame visible when it
     * receives BannerAdListner.BANNER_LOADED.
     */
    public static void loadBannerAd (final FrameLayout frame, Context activity) {
        try {
                bannerHandler = new Handler(new Handler.Callback() {

                    public boolean handleMessage(@NonNull Message message) {
                        if (message.what == BannerAdListner.BANNER_LOADED) {
                            frame.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });
                adView = new AdView(activity);
                adView.setAdUnitId(CC.admobBanner);


                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdListener(new BannerAdListner(activity, bannerHandler));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                        (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                frame.addView(adView, layoutParams);
                // An AdView holds a single listener, so this one replaces the BannerAdListner set
                // above and extends it, so a loaded banner still shows its frame.
                adView.setAdListener(new BannerAdListner(activity, bannerHandler) {

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                        Log.e("Admob---banner","onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // Code to be executed when an ad request fails.
                        Log.e("Admob---banner","onAdFailedToLoad");

                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());

                // Read right after loadAd, so this reports the request just started, not a
                // finished load.
                Log.e("Admob--banner", String.valueOf(adView.isLoading()));

        } catch (Exception e) {
        }
    }

    /**
     * Same as loadBannerAd but with a medium rectangle, and BannerAdListner stays the only
     * listener. Both methods overwrite the static adView and bannerHandler, so only the latest
     * banner is held here.
     */
    public static void loadBannerAdfull (final FrameLayout frame, Context activity) {
        try {

                bannerHandler = new Handler(new Handler.Callback() {

                    public boolean handleMessage(@NonNull Message message) {
                        if (message.what == BannerAdListner.BANNER_LOADED) {
                            frame.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });

                adView = new AdView(activity);
                adView.setAdUnitId(CC.admobBanner);

                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                adView.setAdListener(new BannerAdListner(activity, bannerHandler));

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                        (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                frame.addView(adView, layoutParams);

                adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }


    /**
     * Only true when an active network exists and reports connected. A null active network counts
     * as offline.
     */
    public static  boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else
            return false;
    }


    public static void loadAdmobMiddleInterstitialAd(Context context) {
        try {
            // Builds a new ad only when online and no loaded one is waiting, so a ready ad is
            // never thrown away.
            if (BannerAndFullAD.isNetworkAvailable(context) && (BannerAndFullAD.interstitialAd == null || !BannerAndFullAD.interstitialAd.isLoaded())) {

                BannerAndFullAD.interstitialAd = new InterstitialAd(context);

                BannerAndFullAD.interstitialAd.setAdUnitId(CC.admobInterstitialForMiddle);

                BannerAndFullAD.interstitialAd.loadAd(new AdRequest.Builder().build());
                // Logged immediately after loadAd, so this normally prints false.
                Log.e("Admob--full", String.valueOf(BannerAndFullAD.interstitialAd.isLoaded()));

            }
        } catch (Exception e) {
        }
    }


    /**
     * Shows the middle interstitial if it is loaded. The listener reloads the same object after it
     * closes, so it is ready for the next show. If interstitialAd is null, setAdListener throws
     * and the catch swallows it.
     */
    public static void showAdmobMiddleInterstitialAdMob(final Context context) {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();

            }

            // Reload the ad once it has been closed
            interstitialAd.setAdListener(new AdListener() {

                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());

                }

            });
        } catch (Exception e) {
        }
    }




    public static void loadAdmobExitInterstitialAd(Context context) {
        try {
            // Same guard as the middle loader, applied to the exit interstitial.
            if (BannerAndFullAD.isNetworkAvailable(context) && (BannerAndFullAD.interstitialAdForExit == null || !BannerAndFullAD.interstitialAdForExit.isLoaded())) {

                interstitialAdForExit = new InterstitialAd(context);

                interstitialAdForExit.setAdUnitId(CC.admobInterstitialForExit);

                interstitialAdForExit.loadAd(new AdRequest.Builder().build());

            }
        } catch (Exception e) {
        }
    }


    /**
     * Counts calls and returns true when the count equals maxBig or a fresh random draw in
     * [minBig, maxBig], then resets to 0. With 5 and 7, true comes on call 5, 6 or 7 after a
     * reset, never later than 7.
     */
    public static  boolean loadFullADByCounter( Context context) {

        CC.startAd++;
        {

            if(CC.startAd == CC.maxBig || CC.startAd == CC.randInt(CC.minBig,CC.maxBig)) {
                CC.startAd = 0;
                return true;

            }
        }
        return false;
    }

    /**
     * Empty callbacks, so an instance of this class listens without reacting.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
