/*
 * Drives the splash, home screen, Others tab and exit screen through Robolectric to check when the
 * promoted-app dialog appears, what it opens and records, and how installed or clicked apps change
 * the catalogue grids. The shared inputs are the static ad flags in CC, the installed packages and
 * the network state. The CC flags are reset before each test, packages are added through the
 * shadow package manager, and goOffline removes the active network. Started activities are read
 * back from the shadow's intent queue rather than run. Most tests advance the clock two seconds,
 * because the splash acts only after that delay.
 */
package com.meldaria.converter.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldaria.converter.unitconverter.FullAdsCustom.FullCustomAdsDailog;
import com.meldaria.converter.unitconverter.FullAdsCustom.PrefManagersFullAds;
import com.meldaria.converter.unitconverter.activity.ConverterActivity;
import com.meldaria.converter.unitconverter.ads.CC;
import com.meldaria.converter.unitconverter.fragment.OthersFragment;
import com.meldaria.converter.unitconverter.utils.UnitsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The promoted-app dialog, the ad paths of the splash, tiles and Back, the Others tab and the
 * exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    /**
     * These are the package names of two catalogue entries. One is installed to hide it, and the
     * other is matched against the store link and the clicked-app history.
     */
    private static final String FILMIZE = "com.filmize.threedvideoeditor";
    private static final String DRAW = "com.freekidspainting.glowcoloringapp";

    /**
     * CC's fields are static and outlive a test. Resetting them makes every tap counter start at
     * zero with the interstitial flag off.
     */
    @Before
    public void setUp() {
        CC.counter = 0;
        CC.counter1 = 0;
        CC.FullAdsTF = false;
    }

    private static void goOffline() throws InterruptedException {
        // The rates load the app started online must not see the change halfway through.
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) Thread.sleep(5);
        // With no active network info, the app's connectivity checks report offline from this
        // point on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Each package is registered with the shadow package manager, so the app's installed checks
     * see it as present.
     */
    private static void install(String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Returns null when no dialog is shown, which the offline and early-leave tests rely on.
     */
    private static FullCustomAdsDailog promotedApp(FragmentActivity activity) {
        return (FullCustomAdsDailog) activity.getSupportFragmentManager().findFragmentByTag("");
    }

    private static void close(FragmentActivity activity) {
        promotedApp(activity).getDialog().findViewById(R.id.mClose).performClick();
        // Idling after the click lets the dismissal's follow-up, such as starting the next screen,
        // run before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each call removes one intent from the queue, so a second call returning null proves
        // nothing else was started. Explicit screens come back as class names, and store links as
        // their URI.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds covers the splash delay, so on return the dialog, or the direct start of
        // home, has already happened.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    /** The grid's app names, sorted, with each one's label or "-" when the label is hidden. */
    private static List<String> grid(RecyclerView grid) {
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // This assumes every item is laid out. An item off screen would give a null holder and
            // throw here.
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView label = item.findViewById(R.id.tv_lblAd);
            apps.add(((TextView) item.findViewById(R.id.tv_title)).getText() + " " + (label.getVisibility() == View.VISIBLE ? label.getText() : "-"));
        }
        // The list is sorted, so assertions do not depend on the catalogue's order.
        Collections.sort(apps);
        return apps;
    }

    private static View gridItem(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.tv_title)).getText().toString().equals(name)) return item;
        }
        throw new AssertionError(name + " is not shown");
    }

    private static View othersTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OthersFragment) return fragment.getView();
        }
        throw new AssertionError("no Others tab");
    }

    @Test
    public void splashTakesRemoteConfigDefaultsIntoCC() {
        // Every preset differs from the defaults the splash applies, so each assertion proves that
        // a value was overwritten and not merely left as it was.
        CC.counter = 99;
        CC.counter1 = 99;
        CC.FullAdsTF = true;
        CC.admobNative = "stale";
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(3, CC.counter);
        assertEquals(3, CC.counter1);
        assertFalse(CC.FullAdsTF);
        assertEquals("", CC.admobNative);
    }

    @Test
    public void promotedAppDialogOpensTheStoreAndRecordsThePackage() {
        SplashActivity splash = splash();
        FullCustomAdsDailog dialog = promotedApp(splash);
        int textColor = ((TextView) dialog.getDialog().findViewById(R.id.mTxtColor)).getCurrentTextColor();
        // The dialog's text takes one of two colours, depending on which catalogue entry was
        // picked.
        assertTrue(textColor == Color.parseColor("#070260") || textColor == Color.WHITE);
        dialog.getDialog().findViewById(R.id.btnInstall).performClick();
        String store = started(splash);
        assertTrue(store, store.startsWith("market://details?id=com."));
        String pkg = store.substring("market://details?id=".length());
        assertEquals(List.of(pkg), new PrefManagersFullAds(splash).getClickedAppsHistory());
        close(splash);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void installedAppsAreNeverPromotedEvenTwoInARow() {
        // Two of the three catalogue packages are installed, so the one left must be the only
        // entry the dialog keeps.
        install("com.bit.me.particlely.statusmaker", "com.picslab.neon.drips.bgchanger");
        FullCustomAdsDailog dialog = promotedApp(splash());
        dialog.getCustAdsList(); // one pass over the catalogue, as after a fetched update
        assertEquals(1, dialog.storeAppsLists.size());
        assertEquals("com.daily.statussaver.downloaderapp", dialog.storeAppsLists.get(0).getPkg());
    }

    @Test
    public void whenEveryPromotedAppIsInstalledTheDialogStillCloses() {
        // All three catalogue packages are installed, yet the test still expects a dialog to close
        // and home to follow.
        install("com.bit.me.particlely.statusmaker", "com.picslab.neon.drips.bgchanger", "com.daily.statussaver.downloaderapp");
        SplashActivity splash = splash();
        close(splash);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void theDialogSurvivesTheSplashBeingRecreated() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // The fragment manager restores the dialog into the new activity. Closing it through that
        // activity must remove the restored fragment too.
        FullCustomAdsDailog restored = promotedApp(controller.get());
        close(controller.get());
        assertFalse(restored.isAdded());
    }

    @Test
    public void aSplashLeftWithinTwoSecondsGoesHomeOnceOnReturn() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is stopped before its delay ends, so while it is stopped neither the dialog
        // nor a start of home may happen.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(promotedApp(controller.get()));
        assertNull(started(controller.get()));
        // On return the splash goes home after the delay without showing the dialog. The two
        // started calls prove exactly one start.
        controller.restart().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), started(controller.get()));
        assertNull(started(controller.get()));
    }

    /**
     * This test has no assertions and passes if tearing the activity down while catalogue fetches
     * are still in flight throws nothing.
     */
    @Test
    public void leavingHomeBeforeTheCatalogueFetchAnswers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(3); // the Others tab asks
        controller.get().onBackPressed(); // and so does the promoted-app dialog
        // This makes the dialog fragment actually added before teardown, so its fetch has started.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        // Idling after destroy delivers any late callbacks to the destroyed screens.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashInterstitialFailsOnTheStandInAndHomeFollows() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling without advancing the clock applies the splash's config defaults first. Those
        // defaults would overwrite FullAdsTF, so the flag is set after them and before the
        // two-second step reads it.
        ShadowLooper.idleMainLooper();
        CC.FullAdsTF = true; // as a fetched config may say
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With the flag on, the interstitial path is taken. Its load fails here, and home follows
        // with no promoted-app dialog.
        assertNull(promotedApp(splash));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void offlineTheSplashGoesStraightHome() throws InterruptedException {
        goOffline();
        SplashActivity splash = splash();
        assertNull(promotedApp(splash));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void aTileTapShowsThePromotedAppWhenTheCounterComesRound() throws InterruptedException {
        // With both counters at 2, the first tap shows the dialog. The next two taps open the
        // converter directly and the third shows the dialog again, so the dialog comes every third
        // tap.
        CC.counter = 2;
        CC.counter1 = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.common_recyclerview);
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick(); // Length
        ShadowLooper.idleMainLooper();
        assertNull(started(main));
        close(main);
        assertEquals(ConverterActivity.class.getName(), started(main));
        // The tapped tile's unit becomes the current unit before the converter starts, so the
        // converter opens on Length.
        assertEquals("Length", UnitsManager.getInstance().getUnits().get(UnitsManager.getInstance().getCurrentUnit()).getName());

        for (int tap = 1; tap <= 2; tap++) {
            tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(ConverterActivity.class.getName(), started(main));
        }
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(started(main));

        // Offline, the tap opens the converter at once without any idling. The dialog from the
        // third tap is still open at this point.
        goOffline();
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ConverterActivity.class.getName(), started(main));
    }

    @Test
    public void othersTabShowsItsTilesAndTheCatalogueLessInstalledApps() {
        // Installing one new-app entry removes it from the grid, leaving one new app and one
        // popular app.
        install(FILMIZE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View others = othersTab(main);
        RecyclerView tiles = others.findViewById(R.id.common_recyclerview);
        assertEquals("Frequency", ((TextView) tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView)).getText());
        assertEquals("Glucometer", ((TextView) tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView)).getText());
        RecyclerView newApps = others.findViewById(R.id.recycler_newApps);
        assertEquals(List.of("Learn to Draw New"), grid(newApps));
        assertEquals(List.of("Brain Test Hot"), grid(others.findViewById(R.id.recycler_popularApps)));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps within a second of the last are ignored
        gridItem(newApps, "Learn to Draw").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + DRAW, started(main));
        // The clicked app stays in the grid, but its label is hidden once it is in the clicked-app
        // history.
        assertEquals(List.of("Learn to Draw -"), grid(newApps));
    }

    @Test
    public void theCatalogueComesFromTheCacheUnlessItIsBlank() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // Of the four cached entries, only the one whose trend is "NEW" reaches the new grid and
        // only the "hot" one reaches the popular grid. The "Top" entry and the one without a trend
        // appear in neither. Labels show the trend as stored.
        prefs.setString(OthersFragment.STORE_ADS_KEY, "{\"list\":[{\"name\":\"A\",\"pkg\":\"a.a\",\"trend\":\"NEW\"},"
                + "{\"name\":\"B\",\"pkg\":\"b.b\",\"trend\":\"hot\"},{\"name\":\"C\",\"pkg\":\"c.c\",\"trend\":\"Top\"},"
                + "{\"name\":\"D\",\"pkg\":\"d.d\"}]}");
        View others = othersTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(List.of("A NEW"), grid(others.findViewById(R.id.recycler_newApps)));
        assertEquals(List.of("B hot"), grid(others.findViewById(R.id.recycler_popularApps)));
        // The exit screen reads the same cache, so it shows the same two grids.
        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("A NEW"), grid(exit.findViewById(R.id.recycler_newApps)));
        assertEquals(List.of("B hot"), grid(exit.findViewById(R.id.recycler_popularApps)));
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());

        // A cache holding only spaces counts as blank, so the tab falls back to the built-in
        // catalogue, where both new apps show because nothing is installed here.
        prefs.setString(OthersFragment.STORE_ADS_KEY, "  ");
        others = othersTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(List.of("Filmize™- 3D Photo Video Maker New", "Learn to Draw New"), grid(others.findViewById(R.id.recycler_newApps)));
    }

    @Test
    public void backPassesThePromotedAppToTheExitScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No native ad loads in the test, so the frame stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.nativeAdFrame).getVisibility());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        close(main);
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomAdsActivity.class.getName(), exitIntent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The app is recorded as clicked before the exit screen is built, so that screen shows it
        // with its label hidden.
        new PrefManager(main).saveClickedApp(DRAW);
        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class, exitIntent).setup().get();
        assertEquals(List.of("Filmize™- 3D Photo Video Maker New", "Learn to Draw -"), grid(exit.findViewById(R.id.recycler_newApps)));
        assertEquals(List.of("Brain Test Hot"), grid(exit.findViewById(R.id.recycler_popularApps)));
        // Back on the exit screen does nothing. Only its two buttons leave it: "no" returns home
        // and "yes" finishes without starting anything.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.no).performClick();
        assertEquals(MainActivity.class.getName(), started(exit));
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(CustomAdsActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(started(exit));
    }

    @Test
    public void offlineBackGoesStraightToTheExitScreen() throws InterruptedException {
        // With the network gone, Back skips the dialog and opens the exit screen directly.
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(CustomAdsActivity.class.getName(), started(main));
    }
}
