/*
 * Binds the conversion category list and sends each tap to ConverterActivity, sometimes showing a
 * full-screen ad first. The shared counters in CC pace the ads. A tap while CC.counter equals
 * CC.counter1 shows either an AdMob interstitial or FullCustomAdsDailog, chosen by CC.FullAdsTF,
 * and resets the counter; any other tap increments it and navigates at once. Each navigation goes
 * through getNextActivity, which reads the tapped row from the Position field.
 */
package com.meldaria.converter.unitconverter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.FullAdsCustom.FullCustomAdsDailog;
import com.meldaria.converter.unitconverter.MainActivity;
import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.activity.ConverterActivity;
import com.meldaria.converter.unitconverter.ads.BannerAndFullAD;
import com.meldaria.converter.unitconverter.ads.CC;
import com.meldaria.converter.unitconverter.pojo.MyListData;
import com.meldaria.converter.unitconverter.utils.Constant;
import com.meldaria.converter.unitconverter.utils.CurrencyManager;
import com.meldaria.converter.unitconverter.utils.UnitsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.card.MaterialCardView;

public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {

    private MyListData[] listdata;
    private final Activity mActivity;
    String categoryName;
    /**
     * Row of the last tap. getNextActivity reads it later, possibly from an ad callback after the
     * tap.
     */
    int Position;
    FullCustomAdsDailog fullCustomAdsDailog;

    public MyListAdapter(Activity mActivity, MyListData[] listdata) {
        this.mActivity = mActivity;
        this.listdata = listdata;
    }

    @Override
    public MyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.list_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(MyListAdapter.ViewHolder holder, final int position) {
        final MyListData myListData = listdata[position];
        holder.textView.setText(listdata[position].getDescription());
        holder.imageView.setImageResource(listdata[position].getImgId());

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Position = position;
                if (BannerAndFullAD.isNetworkAvailable(mActivity)) {
                    // Example: if CC.counter1 is 2, taps with the counter at 0 and 1 raise it and
                    // navigate directly, and the third tap shows an ad and resets it to 0. Without
                    // a network no ad is shown and the counter is left unchanged.
                    if (CC.counter == CC.counter1) {
                        if (CC.FullAdsTF) {
                            showAdmobMiddleInterstitialAd(mActivity);
                        } else {
                            // Navigation waits for the dialog's close button: the listener
                            // dismisses the dialog and then opens the category.
                            fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                @Override
                                public void delete() {
                                    fullCustomAdsDailog.dismiss();
                                    getNextActivity();
                                }
                            });
                            // Not cancelable, so back and outside touches do nothing; the dialog
                            // closes only through its close button, which also navigates.
                            fullCustomAdsDailog.setCancelable(false);
                            // The cast requires the adapter's activity to be a FragmentActivity.
                            fullCustomAdsDailog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
                        }
                        CC.counter = 0;
                    } else {
                        CC.counter++;
                        getNextActivity();
                    }
                } else {
                    getNextActivity();

                }

            }
        });
    }

    /**
     * If the interstitial is not loaded, this navigates at once. After an ad is shown, navigation
     * waits for onAdClosed, which also requests the next ad so one can be ready for the following
     * turn. Any exception here is swallowed.
     */
    public void showAdmobMiddleInterstitialAd(Context context) {

        try {
            if (BannerAndFullAD.isNetworkAvailable(mActivity)) {
                if (BannerAndFullAD.interstitialAd != null && BannerAndFullAD.interstitialAd.isLoaded()) {
                    BannerAndFullAD.interstitialAd.show();

                } else {

                    getNextActivity();
                }
                BannerAndFullAD.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        BannerAndFullAD.interstitialAd.loadAd(new AdRequest.Builder().build());
                        getNextActivity();
                    }
                });
            } else {
                getNextActivity();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the tapped category as the current unit and opens ConverterActivity. The "currency"
     * category is handled differently when its XML has not been parsed. With fewer than two parse
     * failures, a reload starts and MainActivity's currency dialog opens instead, so the activity
     * must be a MainActivity there. From the second failure on, the local XMLs are parsed and the
     * converter opens directly.
     */
    private void getNextActivity() {
        categoryName = listdata[Position].getDescription();
        UnitsManager.getInstance().setCurrentUnit(categoryName);
        if (categoryName.equalsIgnoreCase("currency") && !CurrencyManager.getInstance().isXmlParsedSuccessful()) {
            if (CurrencyManager.getInstance().getParsingFails() < 2) {
                CurrencyManager.getInstance().loadAllXMLs(mActivity);
                ((MainActivity) mActivity).showCurrencyDialog();

            } else {
                CurrencyManager.getInstance().parseLocalXMLs(mActivity);
                Constant.callIntent(mActivity, ConverterActivity.class);
            }
        } else {
            Constant.callIntent(mActivity, ConverterActivity.class);
        }

    }

    @Override
    public int getItemCount() {
        return listdata.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public MaterialCardView relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.textView = itemView.findViewById(R.id.textView);
            this.relativeLayout = itemView.findViewById(R.id.relativeLayout);

        }
    }
}
