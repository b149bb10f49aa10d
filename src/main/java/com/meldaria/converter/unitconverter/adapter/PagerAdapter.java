/*
 * Builds the home screen's tab fragments by position, while the tab count passed by the caller
 * alone decides how many pages the pager shows.
 */
package com.meldaria.converter.unitconverter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meldaria.converter.unitconverter.fragment.CommonFragment;
import com.meldaria.converter.unitconverter.fragment.ElectricityFragment;
import com.meldaria.converter.unitconverter.fragment.EngineeringFragment;
import com.meldaria.converter.unitconverter.fragment.OthersFragment;

/**
 * The home screen's pages, in tab order: Common, Engineering, Electricity, Others.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private final int numOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        // With this behaviour only the page on screen reaches the resumed state, and neighbouring
        // pages that the pager keeps stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every call, since the state adapter itself keeps and
        // restores pages it has built. Every position from 3 up returns OthersFragment, so a tab
        // count above four would repeat that page.
        switch (position) {
            case 0:
                return new CommonFragment();
            case 1:
                return new EngineeringFragment();
            case 2:
                return new ElectricityFragment();
            default:
                return new OthersFragment();
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
