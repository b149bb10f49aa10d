/*
 * Exercises CurrencyManager's rate loading under Robolectric in three ways: downloading the two
 * rate files from a local HTTP server, reusing copies cached in PreferencesManager, and falling
 * back to the bundled asset files when neither is available. Each test counts finished loads
 * through the callback installed in setUp. Every count includes the load the app starts at launch,
 * which fails because no server is listening yet. Results are then read back from UnitsManager and
 * checked through MainActivity's tile and ConverterActivity's fields, table and currency picker.
 */
package com.meldaria.converter.unitconverter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.MainActivity;
import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.activity.ConverterActivity;
import com.meldaria.converter.unitconverter.ads.CC;
import com.meldaria.converter.unitconverter.models.Measure;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Currency rates from the rates server's replacement, the cache and the bundled files.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesTest {
    private Application app;
    /** What the manager's callback was told at the end of each load, in order. */
    private static final List<Boolean> finishedLoads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The manager is a process-wide singleton; each test starts as a fresh app would.
        Field fails = CurrencyManager.class.getDeclaredField("parsingFails");
        fails.setAccessible(true);
        fails.setInt(CurrencyManager.getInstance(), 0);
        CurrencyManager.getInstance().setXmlParsedSuccessful(false);
        finishedLoads.clear();
        // awaitLoads counts the results this callback records, so it must be installed before any
        // load a test waits on.
        CurrencyManager.getInstance().listener = new CurrencyManager.ICurrencyManagerCallback() {
            @Override
            public void onStartLoading() {
            }

            @Override
            public void onFinishLoading(boolean success) {
                finishedLoads.add(success);
            }
        };
        CC.counter = 0;
        CC.counter1 = 100;
    }

    private static String asset(String name) throws Exception {
        // Paths are relative to the working directory, so the tests must run from the module
        // folder that holds src/main/assets.
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name + ".xml")), "UTF-8");
    }

    /** The rates server's replacement: the bundled files over HTTP on this machine. */
    private static HttpServer startServer(List<String> requests) throws Exception {
        // Integer.getInteger gives null when rates.port is unset, and unboxing that null throws.
        // The port must also match where the app sends its requests, or no request reaches this
        // server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("rates.port")), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // The request path is looked up under the assets folder, so /valueExchange.xml is
            // served from src/main/assets/valueExchange.xml with status 200.
            byte[] body = Files.readAllBytes(Paths.get("src/main/assets", exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the loads started so far have finished. */
    private static void awaitLoads(int count) throws Exception {
        // Waits at most ten seconds of wall time, idling the looper every 10 ms so that results
        // posted to it are delivered. count is the total since setUp, not the number of new loads.
        long end = System.currentTimeMillis() + 10000;
        while (finishedLoads.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(count, finishedLoads.size());
    }

    private static List<String> currencySymbols() {
        List<String> symbols = new ArrayList<>();
        for (Measure m : UnitsManager.getInstance().getUnits().get(UnitsManager.getInstance().getCurrencyPosition()).getMeasures()) {
            symbols.add(m.getSymbol());
        }
        return symbols;
    }

    private static void tapTile(MainActivity main, int position) {
        RecyclerView tiles = main.findViewById(R.id.common_recyclerview);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativeLayout).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadedRatesAreStoredSortedAndConvert() throws Exception {
        awaitLoads(1); // the load the app started, refused
        List<String> requests = new ArrayList<>();
        HttpServer server = startServer(requests);
        try {
            CurrencyManager.getInstance().loadAllXMLs(app);
            awaitLoads(2);
        } finally {
            server.stop(0);
        }
        // The country list must be requested before the exchange values, and each file only once.
        assertEquals(List.of("/countriesList.xml", "/valueExchange.xml"), requests);
        assertEquals(List.of(false, true), finishedLoads);
        PreferencesManager preferences = PreferencesManager.getInstance(app);
        assertEquals(asset("countriesList"), preferences.getStringValue("countriesList", ""));
        // The download time is stamped when the file is stored, so it lies within the last minute.
        assertTrue(System.currentTimeMillis() - preferences.getLongValue("valueExchangeTime", 0) < 60000);
        assertEquals("Acceleration", UnitsManager.getInstance().getUnits().get(0).getName());
        List<String> symbols = currencySymbols();
        assertEquals(32, symbols.size());
        assertEquals(List.of("USD", "EUR", "CHF", "CNY", "JPY", "AUD", "BRL"), symbols.subList(0, 7));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tile 4 opens the currency converter. Robolectric does not launch the started intent
        // itself, so it is used below to build ConverterActivity.
        tapTile(main, 4);
        Intent converter = shadowOf(main).getNextStartedActivity();
        assertEquals(ConverterActivity.class.getName(), converter.getComponent().getClassName());
        ConverterActivity activity = Robolectric.buildActivity(ConverterActivity.class, converter).setup().get();
        // Keys C, 1, 0, 0 clear the field and enter 100 US dollars.
        activity.findViewById(R.id.keyC).performClick();
        activity.findViewById(R.id.key1).performClick();
        activity.findViewById(R.id.key0).performClick();
        activity.findViewById(R.id.key0).performClick();
        assertEquals("United States Dollar (USD) ▾", ((TextView) activity.findViewById(R.id.unit1Type)).getText().toString());
        // 100 USD shown as 92.0 means the served file prices the euro, the second currency marked
        // in the picker below, at 0.92 per dollar.
        assertEquals("92.0", ((TextView) activity.findViewById(R.id.unit2ET)).getText().toString());
        RecyclerView table = activity.findViewById(R.id.unitTable);
        RecyclerView.ViewHolder row = table.getAdapter().createViewHolder(table, 0);
        // Row 4 is JPY, the fifth symbol, so 15,150.0 is 100 dollars at 151.5 yen each. Here
        // groups take a comma and decimals a dot.
        table.getAdapter().bindViewHolder(row, 4);
        assertEquals("15,150.0", ((TextView) row.itemView.findViewById(R.id.unitValue)).getText().toString());

        activity.findViewById(R.id.unit2Type).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        ImageView euroMark = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRadio);
        assertEquals(R.drawable.selected, shadowOf(euroMark.getDrawable()).getCreatedFromResId());
        RecyclerView.ViewHolder jpy = list.findViewHolderForAdapterPosition(4);
        assertEquals("(JPY)", ((TextView) jpy.itemView.findViewById(R.id.brackettext)).getText().toString());
        jpy.itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("JPY", PreferencesManager.getInstance(app).getStringValue("Currency2", ""));
        // Picking JPY stores it as Currency2 and shows the same 15,150.0 that table row 4 gave.
        assertEquals("15,150.0", ((TextView) activity.findViewById(R.id.unit2ET)).getText().toString());

        activity.findViewById(R.id.btnSwitch).performClick();
        assertEquals("Japanese Yen (JPY) ▾", ((TextView) activity.findViewById(R.id.unit1Type)).getText().toString());
        // Switching swaps the two currencies: the yen becomes the first, and Currency2 is stored
        // back as USD.
        assertEquals("USD", PreferencesManager.getInstance(app).getStringValue("Currency2", ""));
    }

    @Test
    public void withoutServerOrCacheTheWaitEndsInAToastThenTheBundledFilesAreUsed() throws Exception {
        awaitLoads(1); // the load the app started, refused
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTile(main, 4);
        // With no rates yet, tapping the tile shows a waiting dialog instead of opening the
        // converter, and another load finishes below.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitLoads(2);
        // Advances the main looper's clock by five seconds and runs whatever falls due in that
        // time, within which the dialog is expected to close.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.currencies_parsing_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The second tap opens the converter at once, with the 32 currencies read from the bundled
        // files.
        tapTile(main, 4);
        assertEquals(ConverterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(32, currencySymbols().size());
    }

    @Test
    public void aCopyUnderADayOldIsUsedWithoutDownloadAndOfflineAnyCopyIs() throws Exception {
        awaitLoads(1);
        PreferencesManager preferences = PreferencesManager.getInstance(app);
        for (String name : new String[]{"countriesList", "valueExchange"}) {
            // The quotes limit the change to the whole quoted name, so the cached copy differs
            // from the asset only by that one name.
            preferences.setStringValue(name, asset(name).replace("\"United States Dollar\"", "\"Cached Dollar\""));
            // 3600000 ms is one hour, inside the day within which a copy is used without
            // downloading. No server runs in this test, so a download could not succeed.
            preferences.setLongValue(name + "Time", System.currentTimeMillis() - 3600000);
        }
        CurrencyManager.getInstance().loadAllXMLs(app);
        awaitLoads(2);
        assertTrue(CurrencyManager.getInstance().isXmlParsedSuccessful());
        assertEquals("Cached Dollar", UnitsManager.getInstance().getUnits().get(2).getMeasures().get(0).getName());

        // A time of 1 ms after the epoch makes both copies far older than a day.
        preferences.setLongValue("countriesListTime", 1);
        preferences.setLongValue("valueExchangeTime", 1);
        // With no active network, the load is still expected to succeed from the stale copies.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CurrencyManager.getInstance().setXmlParsedSuccessful(false);
        CurrencyManager.getInstance().loadAllXMLs(app);
        // Three in total: the launch load and the two started in this test.
        awaitLoads(3);
        assertTrue(CurrencyManager.getInstance().isXmlParsedSuccessful());
    }
}
