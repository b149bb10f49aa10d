/*
 * Part of the AdMob stand-in: there is no ad server here, so every load fails. The failure is
 * posted to the main looper, so it arrives after loadAd has returned, as a network answer would.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class NoAdServer {
    static final int ERROR_CODE_NO_FILL = 3;

    private NoAdServer() {
    }

    /** Reports the failed load to whichever listener is set when the answer arrives. */
    static void load(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener adListener = listener.get();
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad server"));
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
