/*
 * Starts the app from a launcher intent and walks it to the home screen, printing the tab names
 * and first-tab tile labels before asserting on them. Closing the splash's promoted-app dialog is
 * the step that lets the splash hand off to MainActivity. A second test checks the local currency
 * chosen for a locale with no region.
 */
package com.meldaria.converter.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.meldaria.converter.unitconverter.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher does and reports the home screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHomeScreenWithFourTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.meldaria.converter.unitconverter", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash acts only after a two-second delay, so the clock is advanced that far before
        // its dialog is looked up.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("");
        // Closing the dialog is what makes the splash start MainActivity. Without this click no
        // next activity would be recorded.
        dialog.getDialog().findViewById(R.id.mClose).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records started intents but does not launch them, so the home screen is
        // built from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder report = new StringBuilder("Home screen tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) report.append(' ').append(tabs.getTabAt(i).getText());
        RecyclerView tiles = main.findViewById(R.id.common_recyclerview);
        report.append("\nTiles of the first tab:");
        for (int i = 0; i < tiles.getChildCount(); i++) {
            report.append(' ').append(((TextView) tiles.getChildAt(i).findViewById(R.id.textView)).getText()).append(';');
        }
        // The report is printed before the assertions, so a failing run still shows which tabs and
        // tiles were reached.
        System.out.println(report);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Others", tabs.getTabAt(3).getText());
        assertNotNull(((ImageView) tiles.getChildAt(0).findViewById(R.id.imageView)).getDrawable());
        // The splash finishes itself once it hands off, so Back from home cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "en")
    public void aLocaleWithNoCountryStartsWithDollarsAsTheLocalCurrency() {
        // The "en" qualifier has no region, so the expected result is the dollar fallback.
        assertEquals("USD", Constant.getInstance().getLocalCurrency());
    }
}
