/*
 * Shows a list of strings as RecyclerView rows, each split into a value and a symbol that get
 * their own colour and font. onCreateViewHolder inflates convert_unit_item and ItemHolder looks up
 * its three views once, so onBindViewHolder only sets text, colour, typeface and background on
 * each reuse. The constructor keeps the caller's list itself, so the caller must notify the
 * adapter after changing that list.
 */
package com.meldaria.converter.unitconverter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.UIApplication;
import com.meldaria.converter.unitconverter.customComponents.AutoScaleTextView;
import com.meldaria.converter.unitconverter.utils.Constant;

import java.util.ArrayList;

public class TableRecyclerAdapter extends RecyclerView.Adapter<TableRecyclerAdapter.ItemHolder> {

    private Activity activity;
    private ArrayList<String> list;

    public TableRecyclerAdapter(Activity activity, ArrayList<String> list) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only so the layout's own parameters are applied.
            return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.convert_unit_item, parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // Each entry is "value_symbol"
            String[] valueAndSymbol=list.get(position).split("_");
            // Every entry must contain an underscore. Without one, split gives a single element
            // and valueAndSymbol[1] throws ArrayIndexOutOfBoundsException.
            holder.txtValue.setText(valueAndSymbol[0]);
            // With more than one underscore, e.g. "1_5_km", only "1" and "5" are shown and "km" is
            // dropped.
            holder.txtSymbol.setText(valueAndSymbol[1]);
            holder.txtValue.setTextColor(UIApplication.getColor("measureValueInListTextColor"));
            holder.txtSymbol.setTextColor(UIApplication.getColor("measureShortInListTextColor"));
            holder.txtValue.setTypeface(Constant.getInstance().getFontBold());
            holder.txtSymbol.setTypeface(Constant.getInstance().getFontLight());
            // Even positions (0, 2, 4, ...) get the striped background; the else branch clears it,
            // because a recycled holder may still carry the drawable from an earlier even row.
            if(position%2==0)
                holder.root.setBackground(activity.getResources().getDrawable(R.drawable.units_bg));
            else
                holder.root.setBackgroundResource(0);
        }

        @Override
        public int getItemCount() {
            // The row count follows the list size, so an empty list shows no rows.
            return list.size();
        }



    public class ItemHolder extends RecyclerView.ViewHolder{

        LinearLayout root;
        AutoScaleTextView txtValue;
        AutoScaleTextView txtSymbol;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder here so that binding does no view searches.
            root=itemView.findViewById(R.id.root);
            txtValue = itemView.findViewById(R.id.unitValue);
            txtSymbol = itemView.findViewById(R.id.unitType);

        }
    }
}
