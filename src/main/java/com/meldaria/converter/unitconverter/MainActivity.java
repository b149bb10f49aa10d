/*
 * Hosts the converter's main screen: four category tabs tied to a ViewPager, an options menu that
 * opens display-setting popups, and a currency loader that waits for parsed rates before opening
 * ConverterActivity. An interstitial and a small native ad are loaded when the screen is created.
 * Back runs an exit flow that, depending on connectivity and the CC.FullAdsTF flag, shows an
 * interstitial or a custom full-screen ad dialog and then replaces the whole task with
 * CustomAdsActivity.
 */
package com.meldaria.converter.unitconverter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.meldaria.converter.unitconverter.FullAdsCustom.FullCustomAdsDailog;
import com.meldaria.converter.unitconverter.activity.ConverterActivity;
import com.meldaria.converter.unitconverter.adapter.PagerAdapter;
import com.meldaria.converter.unitconverter.ads.BannerAndFullAD;
import com.meldaria.converter.unitconverter.ads.CC;
import com.meldaria.converter.unitconverter.ads.SmallNativeAdvance;
import com.meldaria.converter.unitconverter.customComponents.PopupDialog;
import com.meldaria.converter.unitconverter.utils.CurrencyManager;
import com.meldaria.converter.unitconverter.utils.UnitsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {

    ProgressDialog mProgressDialog;
    FullCustomAdsDailog fullCustomAdsDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loaded on create with the application context, so an interstitial may be ready by the
        // time the user presses back.
        BannerAndFullAD.loadAdmobMiddleInterstitialAd(getApplicationContext());
        SmallNativeAdvance.mSmallNativeAds(this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.dialog_title));
        mProgressDialog.setMessage(getString(R.string.dialog_message));

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Common"));
        tabLayout.addTab(tabLayout.newTab().setText("Engineering"));
        tabLayout.addTab(tabLayout.newTab().setText("Electricity"));
        tabLayout.addTab(tabLayout.newTab().setText("Others"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        // The page count comes from the tab count, four here, so every tab has a page.
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes move the selected tab, and the listener below moves the pager when a tab is
        // tapped, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Each item opens its display-settings popup; PopupDialog picks the list by the current popup.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String popup;
        if (item.getItemId() == R.id.numberOfDecimal) popup = PopupDialog.NUMBER_OF_DECIMAL_POPUP;
        else if (item.getItemId() == R.id.groupSeparator) popup = PopupDialog.GROUP_SEPARATOR_POPUP;
        else if (item.getItemId() == R.id.decimalSeparator) popup = PopupDialog.DECIMAL_SEPARATOR_POPUP;
        else return super.onOptionsItemSelected(item);
        // This must run before the PopupDialog is built.
        UnitsManager.getInstance().setCurrentPopup(popup);
        new PopupDialog(this, 0, R.layout.dialogdemo).show();
        return true;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows a progress dialog and polls about once a second for up to five seconds. Example: rates
     * parse at 2.3 s, so the tick near 3 s dismisses the dialog, cancels the timer and opens
     * ConverterActivity; cancel keeps onFinish, with its error toast, from running.
     */
    public void showCurrencyDialog() {
        mProgressDialog.show();
        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (CurrencyManager.getInstance().isXmlParsedSuccessful()) {
                    mProgressDialog.dismiss();
                    cancel();
                    startActivity(new Intent(MainActivity.this, ConverterActivity.class));
                }
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
                if (!CurrencyManager.getInstance().isXmlParsedSuccessful()) {
                    Toast.makeText(MainActivity.this, getString(R.string.currencies_parsing_error), Toast.LENGTH_SHORT).show();
                }
            }
        };
        countDownTimer.start();
    }
    /**
     * Offline, the exit screen opens at once. Online, the CC.FullAdsTF flag chooses between the
     * interstitial and a custom ad dialog made non-cancelable, so back and outside taps do not
     * close it; its delete callback dismisses it and opens the exit screen.
     */
    @Override
    public void onBackPressed() {

        if (BannerAndFullAD.isNetworkAvailable(MainActivity.this)) {
            if (CC.FullAdsTF) {
                showAdmobMiddleInterstitialAdExit(MainActivity.this);
            } else {
                fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                    @Override
                    public void delete() {
                        fullCustomAdsDailog.dismiss();
                        getNextExitActivity();
                    }
                });
                fullCustomAdsDailog.setCancelable(false);
                fullCustomAdsDailog.show(getSupportFragmentManager(), "");
            }
        } else {
            getNextExitActivity();
        }
    }
    /**
     * A loaded ad is shown and the exit screen opens when that ad is closed; an ad that is not
     * loaded leads straight to the exit screen. The listener is set after show, which still
     * precedes the later close.
     */
    public void showAdmobMiddleInterstitialAdExit(Context mcontext) {
        try {
            if (BannerAndFullAD.isNetworkAvailable(MainActivity.this)) {
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();
                } else {
                    getNextExitActivity();
                }
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        getNextExitActivity();
                    }
                });
            } else {
                getNextExitActivity();
            }
        } catch (Exception e) {

        }
    }
    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task, so CustomAdsActivity becomes
     * the only screen left.
     */
    private void getNextExitActivity() {
        Intent intent = new Intent(this, CustomAdsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
