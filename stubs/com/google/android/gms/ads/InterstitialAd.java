/*
 * Stand-in for AdMob's InterstitialAd: no ad server is reachable, so loadAd always fails (see
 * NoAdServer) and the ad is never loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no check here, whereas AdMob's version throws IllegalStateException when no ad unit
     * ID was set first.
     */
    public void loadAd(AdRequest request) {
        NoAdServer.load(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
