/*
 * Turns the ad library's banner-loaded callback into a message on the caller's handler, so the
 * code that reveals the frame runs on the handler's thread and not inside the callback.
 */
package com.meldaria.converter.unitconverter.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener that sends message 121 to the handler when the banner has loaded, which shows
 * the banner's frame.
 */
public class BannerAdListner extends AdListener {
    public static final int BANNER_LOADED = 121;
    private final Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        // An empty message carries only its what code, so the handler has to switch on
        // BANNER_LOADED to react.
        handler.sendEmptyMessage(BANNER_LOADED);
    }
}
