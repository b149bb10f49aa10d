/*
 * Shows the engineering categories as a three-column grid: onCreateView inflates the shared
 * fragment_common layout, finds its common_recyclerview and gives it a MyListAdapter over
 * myListData.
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

public class EngineeringFragment extends Fragment {

    private RecyclerView engineering_recyclerview;

    /**
     * Nine entries in array order, filling three rows of three; the trailing comma after the last
     * entry is allowed in Java array initialisers and adds no element.
     */
    MyListData[] myListData = new MyListData[]{
            new MyListData("Temperature", R.drawable.ic_temperature),
            new MyListData("Angle", R.drawable.ic_angle),
            new MyListData("Pressure", R.drawable.ic_pressure),
            new MyListData("Sound", R.drawable.ic_sound),
            new MyListData("Density", R.drawable.ic_density),
            new MyListData("Acceleration", R.drawable.ic_acceleration),
            new MyListData("Memory", R.drawable.ic_memory),
            new MyListData("Memory Stream", R.drawable.ic_memory_stream),
            new MyListData("Astronomical", R.drawable.ic_astronomical),
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_common, container, false);

        engineering_recyclerview = view.findViewById(R.id.common_recyclerview);
        MyListAdapter adapter = new MyListAdapter(getActivity(), myListData);
        engineering_recyclerview.setHasFixedSize(true);
        // Span 3 matches the other category tabs, so tiles line up the same when switching tabs.
        engineering_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        engineering_recyclerview.setAdapter(adapter);

        return view;
    }
}
