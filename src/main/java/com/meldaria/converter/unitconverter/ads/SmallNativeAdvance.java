/*
 * Requests one native ad for the home screen's nativeAdFrame and shows only its headline, as a
 * plain TextView. The frame is hidden first and only the load callback makes it visible. An
 * offline start, or a load that never succeeds, therefore leaves the frame GONE, which is what the
 * home-screen test expects.
 */
package com.meldaria.converter.unitconverter.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.meldaria.converter.unitconverter.R;

/**
 * Small native ad for the CC.admobNative unit in the home screen's ad frame. The frame stays
 * hidden until an ad has loaded.
 */
public class SmallNativeAdvance {

    public static void mSmallNativeAds(final Activity activity) {
        // The calling activity's layout must contain nativeAdFrame, otherwise the next line fails
        // on a null view.
        final FrameLayout frame = activity.findViewById(R.id.nativeAdFrame);
        // Hiding comes before the network check, so the offline early return also leaves the frame
        // hidden.
        frame.setVisibility(View.GONE);
        if (!BannerAndFullAD.isNetworkAvailable(activity)) return;
        AdLoader adLoader = new AdLoader.Builder(activity, CC.admobNative)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        TextView headline = new TextView(activity);
                        headline.setText(ad.getHeadline());
                        // Old children are removed first, so a second loaded ad replaces the
                        // earlier headline instead of stacking under it.
                        frame.removeAllViews();
                        frame.addView(headline);
                        frame.setVisibility(View.VISIBLE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
