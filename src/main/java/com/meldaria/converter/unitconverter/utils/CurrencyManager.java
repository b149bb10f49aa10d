/*
 * Loads the currency data into UnitsManager through one shared CurrencyParser. loadAllXMLs starts
 * a background task that handles countriesList and then valueExchange, in that order, since the
 * parser pairs rates with countries by position. For each name it uses the stored copy when online
 * and saved within the last day. If online but stale, it downloads and stores first. If offline,
 * it uses any stored copy, and otherwise falls back to the bundled asset. The overall result is
 * stored in xmlParsedSuccessful, failures are counted, and the listener hears of the start and
 * end. parseLocalXMLs parses only the assets, synchronously.
 */
package com.meldaria.converter.unitconverter.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import com.meldaria.converter.unitconverter.MainActivity;
import com.meldaria.converter.unitconverter.parsers.CurrencyParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import org.xml.sax.InputSource;

public class CurrencyManager {

    /**
     * Shared by both load paths. Its running index carries over between the two documents, so
     * countries must be parsed before exchange values.
     */
    public CurrencyParser parser = new CurrencyParser();
    /**
     * Optional; every call checks for null before notifying.
     */
    ICurrencyManagerCallback listener;
    /**
     * Holds the most recently started task. A new loadAllXMLs call replaces the reference without
     * cancelling an earlier task.
     */
    DownloadFilesAsyncTask task;
    private int parsingFails = 0;
    private boolean xmlParsedSuccessful = false;

    private static final CurrencyManager ourInstance = new CurrencyManager();

    public static CurrencyManager getInstance() {
        return ourInstance;
    }

    private CurrencyManager() {
    }

    public boolean isXmlParsedSuccessful() {
        return xmlParsedSuccessful;
    }

    public void setXmlParsedSuccessful(boolean xmlParsedSuccessful) {
        this.xmlParsedSuccessful = xmlParsedSuccessful;
    }

    public int getParsingFails() {
        return parsingFails;
    }

    public void loadAllXMLs(Context context) {
        task = new DownloadFilesAsyncTask(context);
        // The argument order fixes the parse order: the countries list first, then the exchange
        // values.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constant.XML_COUNTRIES_URL, Constant.XML_CURRENCIES_URL);
    }

    /**
     * Runs on the calling thread. If the first parse throws, the second is skipped, and the error
     * is only logged.
     */
    public void parseLocalXMLs(Context context) {
        try {
            parser.parseXML(new InputSource(context.getResources().getAssets().open("countriesList.xml")));
            parser.parseXML(new InputSource(context.getResources().getAssets().open("valueExchange.xml")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("SURU", "parseLocalXMLs: " + e.getMessage());
        }
    }

    private class DownloadFilesAsyncTask extends AsyncTask<String, Void, Boolean> {
        Context context;
        long startTime;

        public DownloadFilesAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener != null)
                listener.onStartLoading();
            startTime = System.currentTimeMillis();
        }

        @Override
        public Boolean doInBackground(String... args) {
            // This local shadows the outer field. The field is updated only in onPostExecute, on
            // the main thread.
            boolean xmlParsedSuccessful = true;
            for (String arg : args) {
                try {
                    InputSource input;

                    // Example: online with a copy saved 3 hours ago uses the stored string, while
                    // a copy saved 2 days ago is downloaded again.
                    if (MainActivity.isOnline(context)) {
                        if (hasLastVersion(arg + "Time")) {
                            input = new InputSource(new StringReader(PreferencesManager.getInstance(context).getStringValue(arg, "")));
                        } else {
                            // If the download throws, no timestamp is written, this document is
                            // not parsed, and the overall result becomes false.
                            saveXMLFromServer(Constant.XML_PREFIX + arg + ".xml", arg);
                            PreferencesManager.getInstance(context).setLongValue(arg + "Time", System.currentTimeMillis());
                            input = new InputSource(new StringReader(PreferencesManager.getInstance(context).getStringValue(arg, "")));
                        }
                    } else if (hasTimestamp(arg + "Time")) {
                        input = new InputSource(new StringReader(PreferencesManager.getInstance(context).getStringValue(arg, "")));
                    } else {
                        // Reached only when offline and nothing was ever saved, so the bundled
                        // asset is parsed.
                        input = new InputSource(context.getResources().getAssets().open(arg + ".xml"));
                    }

                    // A failed parse marks the result false, but the loop still moves on to the
                    // next document.
                    parser.parseXML(input);
                } catch (Exception e) {
                    e.printStackTrace();
                    xmlParsedSuccessful = false;
                }

                // Cancellation is checked between documents, not during a download or parse.
                if (isCancelled()) return false;
            }
            return xmlParsedSuccessful;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            getInstance().setXmlParsedSuccessful(result);
            // parsingFails counts failed loads over the lifetime of the singleton; nothing here
            // resets it.
            if (!result)
                parsingFails++;
            Log.d("CurrencyManager", "Loading finished in " + (System.currentTimeMillis() - startTime) + " ms");
            if (listener != null)
                listener.onFinishLoading(result);
        }

        // Cached copy is considered fresh for one day
        private boolean hasLastVersion(String key) {
            // A missing key gives 0, so the difference is huge and the copy counts as stale. Saved
            // at time t, it is fresh at t+23h and stale at t+25h.
            long savedTime = PreferencesManager.getInstance(context).getLongValue(key, 0);
            return System.currentTimeMillis() - savedTime < DateUtils.DAY_IN_MILLIS;
        }

        private boolean hasTimestamp(String key) {
            long savedTime = PreferencesManager.getInstance(context).getLongValue(key, 0);
            // Any saved time counts, however old, so an offline device keeps using its last
            // download.
            return savedTime != 0;
        }

        /**
         * Reads the whole stream as UTF-8 in chunks of 4096 chars. The stream is closed by the
         * caller's try-with-resources.
         */
        private String getStringFromInputStream(InputStream stream) throws IOException {
            int n = 0;
            char[] buffer = new char[1024 * 4];
            InputStreamReader reader = new InputStreamReader(stream, "UTF8");
            StringWriter writer = new StringWriter();
            while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
            return writer.toString();
        }

        /**
         * Holds the whole document in memory and stores it as a string preference under key,
         * replacing the previous copy.
         */
        private void saveXMLFromServer(String path, String key) throws Exception {
            URL aURL = new URL(path);
            try (InputStream inStream = aURL.openStream()) {
                String result = getStringFromInputStream(inStream);

                PreferencesManager.getInstance(context).setStringValue(key, result);
            }
        }
    }

    /**
     * onStartLoading is called from onPreExecute. onFinishLoading is called from onPostExecute
     * with the overall result.
     */
    public interface ICurrencyManagerCallback {
        void onStartLoading();

        void onFinishLoading(boolean success);
    }
}
