/*
 * Stand-in for AdMob's AdListener: callbacks with empty defaults. A failed load is reported
 * through both onAdFailedToLoad forms, since the app overrides one in some places and the
 * other elsewhere.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
