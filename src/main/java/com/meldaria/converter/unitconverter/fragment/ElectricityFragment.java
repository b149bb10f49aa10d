/*
 * Shows the electricity categories as a three-column grid, built like the other category tabs: the
 * shared fragment_common layout is inflated and MyListAdapter renders myListData as label and icon
 * tiles.
 */
package com.meldaria.converter.unitconverter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.adapter.MyListAdapter;
import com.meldaria.converter.unitconverter.pojo.MyListData;

public class ElectricityFragment extends Fragment {

    private RecyclerView electricity_recyclerview;

    /**
     * Seven entries in array order, so the grid has rows of 3, 3 and 1; the trailing comma adds no
     * element.
     */
    MyListData[] myListData = new MyListData[]{
            new MyListData("Power", R.drawable.ic_power),
            new MyListData("Current", R.drawable.ic_current),
            new MyListData("Energy", R.drawable.ic_energy),
            new MyListData("Light", R.drawable.ic_light),
            new MyListData("Voltage", R.drawable.ic_voltage),
            new MyListData("Radio Activity", R.drawable.ic_radioactivity),
            new MyListData("Volumetric Flow Rate", R.drawable.ic_vfr),
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_common, container, false);

        // The id is common_recyclerview because this tab reuses the shared fragment_common layout;
        // only the field name differs.
        electricity_recyclerview = view.findViewById(R.id.common_recyclerview);
        MyListAdapter adapter = new MyListAdapter(getActivity(), myListData);
        electricity_recyclerview.setHasFixedSize(true);
        electricity_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        electricity_recyclerview.setAdapter(adapter);

        return view;
    }
}
