/*
 * Stand-in for AdMob's banner AdView: an empty view. No ad server is reachable, so loadAd always
 * fails (see NoAdServer).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This can be set again here, whereas AdMob's AdView throws IllegalStateException on a second
     * call.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        NoAdServer.load(() -> {
            loading = false;
            return adListener;
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
