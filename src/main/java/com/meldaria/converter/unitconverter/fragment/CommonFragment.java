/*
 * Shows the common conversion categories as a three-column grid of tiles: onCreateView inflates
 * fragment_common and gives its list a MyListAdapter, which turns each label and icon pair of
 * myListData into a tile.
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

public class CommonFragment extends Fragment {

    private RecyclerView common_recyclerview;

    /**
     * Nine entries shown in array order, so they fill three full rows of three; each label goes
     * with the drawable on the same line.
     */
    MyListData[] myListData = new MyListData[]{
            new MyListData("Weight", R.drawable.ic_weight),
            new MyListData("Length", R.drawable.ic_lenght),
            new MyListData("Speed", R.drawable.ic_speed),
            new MyListData("Fuel", R.drawable.ic_fuel),
            new MyListData("Currency", R.drawable.ic_currency),
            new MyListData("Cooking", R.drawable.ic_cooking),
            new MyListData("Surface", R.drawable.ic_area),
            new MyListData("Volume", R.drawable.ic_volume),
            new MyListData("Time", R.drawable.ic_time)
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_common, container, false);

        common_recyclerview = view.findViewById(R.id.common_recyclerview);
        MyListAdapter adapter = new MyListAdapter(getActivity(), myListData);
        // Tells RecyclerView that adapter changes don't alter its own size, so they don't force a
        // relayout of the parent.
        common_recyclerview.setHasFixedSize(true);
        // Span 3; changing it reflows the same nine tiles into a different number of rows.
        common_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        common_recyclerview.setAdapter(adapter);

        return view;
    }

}
