/*
 * Stand-in for AdMob's UnifiedNativeAd: the loaded native ad's headline. No ad server is
 * reachable here, so none is ever made.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
