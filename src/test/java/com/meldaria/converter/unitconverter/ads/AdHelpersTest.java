/*
 * Calls the ads helpers and the application's setting readers directly under Robolectric and
 * checks what they leave behind: the banner frame's child and visibility, the full-ad counter,
 * colours and yes flags read from Constant, and ad unit IDs stored through Utils. The banner test
 * depends on the AdView stub, which posts its failed load to the main looper, so the looper is
 * idled before the frame is checked.
 */
package com.meldaria.converter.unitconverter.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.meldaria.converter.unitconverter.UIApplication;
import com.meldaria.converter.unitconverter.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Helpers that nothing in the app calls yet, called as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {

    @Test
    public void aBannerFrameStaysHiddenWhenNoBannerLoads() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        frame.setVisibility(View.GONE);
        BannerAndFullAD.loadBannerAdfull(frame, RuntimeEnvironment.getApplication());
        // Delivers the no-fill failure that the AdView stub posted. Without this, the visibility
        // check would run before the listener had been told anything.
        ShadowLooper.idleMainLooper();
        assertTrue(frame.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void theFullAdCounterFiresByMaxBigAndStartsAgain() {
        CC.startAd = 0;
        int calls = 0;
        boolean fired = false;
        while (!fired) {
            fired = BannerAndFullAD.loadFullADByCounter(RuntimeEnvironment.getApplication());
            calls++;
        }
        // The ad must fire within CC.maxBig calls counted from 0: if maxBig were 3, the third call
        // at the latest must return true.
        assertTrue(calls <= CC.maxBig);
        assertEquals(0, CC.startAd);
        // The count restarts at 0 when the ad fires, so the very next call is expected not to
        // fire.
        assertFalse(BannerAndFullAD.loadFullADByCounter(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void storedSettingsReadAsColoursAndYesFlags() {
        assertEquals(Color.WHITE, UIApplication.getColor("missingColour"));
        Constant.getInstance().putValue("measureValueInListTextColor", "FF0000");
        // Six hex digits with no '#' are expected to read with full alpha, so FF0000 gives
        // 0xFFFF0000, which is Color.RED.
        assertEquals(Color.RED, UIApplication.getColor("measureValueInListTextColor"));
        assertTrue(UIApplication.checkIfYES("missingFlag"));
        Constant.getInstance().putValue("flag", "yes");
        assertFalse(UIApplication.checkIfYES("flag"));
        // Clears the colour key again so that a later reader finds it unset and gets the white
        // default.
        Constant.getInstance().putValue("measureValueInListTextColor", null);
    }

    @Test
    public void eachAdIdIsReadBackAsSetAndTheNativeIdKeepsItsOwnKey() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.setAdmob_AppIdAds(context, "app");
        Utils.setAdmob_BannerAds(context, "banner");
        Utils.setAdmob_NativerAds(context, "native");
        Utils.setSplashInterstitialAds(context, "splash");
        Utils.setExitInterstitialAds(context, "exit");
        // All five values differ and are read only after every write, so two setters that shared a
        // storage key would make one of these reads fail.
        assertEquals("app", Utils.getAdmob_AppIdAds(context));
        assertEquals("banner", Utils.getAdmob_BannerAds(context));
        assertEquals("native", Utils.getAdmob_NativeAds(context));
        assertEquals("splash", Utils.getSplashInterstitialAd(context));
        assertEquals("exit", Utils.getExitInterstitialAds(context));
    }
}
