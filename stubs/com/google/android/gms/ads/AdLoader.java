/*
 * Stand-in for AdMob's AdLoader for native ads: no ad server is reachable, so no native ad ever
 * loads and the listener given to forUnifiedNativeAd is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    /**
     * This is empty here, whereas AdMob's version requests an ad and calls the listener.
     */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
