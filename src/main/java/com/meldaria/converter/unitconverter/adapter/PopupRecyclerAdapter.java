/*
 * Fills a choice popup of the converter whose entries are labels of the form "Name (CODE)". Each
 * row shows the first character, the bracketed part, the name before the last "(" and a radio
 * image marking the current choice. A tap stores the choice under the preference key held in
 * location and closes the ConverterActivity dialog. The stored value is a currency code for the
 * "Unit" popup of the currency category, and the row position in every other case.
 */
package com.meldaria.converter.unitconverter.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.activity.ConverterActivity;
import com.meldaria.converter.unitconverter.customComponents.AutoScaleTextView;
import com.meldaria.converter.unitconverter.utils.Constant;
import com.meldaria.converter.unitconverter.utils.PreferencesManager;
import com.meldaria.converter.unitconverter.utils.UnitsManager;

import java.util.ArrayList;

public class PopupRecyclerAdapter extends RecyclerView.Adapter<PopupRecyclerAdapter.ItemHolder> {
    public Activity activity;
    public String location;
    private ArrayList<String> objectArrayList;
    /**
     * Position drawn as selected in the position-based popups; the code-based currency popup does
     * not use it.
     */
    private int selected;


    public PopupRecyclerAdapter(Activity activity, ArrayList<String> objectArrayList, int selected, String location) {
        this.activity = activity;
        this.objectArrayList = objectArrayList;
        this.selected = selected;
        this.location = location;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.popup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Requires a non-empty entry.
        holder.CapsL.setText(objectArrayList.get(position).substring(0, 1));


        String brackettext = objectArrayList.get(position);
        // Example: "US Dollar (USD)" gives CapsL "U", bracket "(USD)" and text "US Dollar " with
        // its trailing space. Each entry needs a "(" followed by a ")"; without them indexOf
        // returns -1 and substring throws.
        holder.brackettext.setText("(" + brackettext.substring(brackettext.indexOf('(') + 1, brackettext.indexOf(')')) + ")");
        holder.text.setText(objectArrayList.get(position).substring(0, objectArrayList.get(position).lastIndexOf("(")));

        // Looks up the current category through UnitsManager's current unit and checks whether its
        // name is "currency".
        if (UnitsManager.getInstance().getUnits().get(UnitsManager.getInstance().getCurrentUnit()).getName().equalsIgnoreCase("currency")) {
            if (UnitsManager.getInstance().getCurrentPopup().equalsIgnoreCase("Unit")) {
                String currencyCode = objectArrayList.get(position).substring(objectArrayList.get(position).indexOf("(") + 1, objectArrayList.get(position).indexOf(")"));
                Log.d("SURU", "onBindViewHolder: " + currencyCode);
                // The match is by code, not by position. With nothing saved under location, the
                // local currency counts as selected.
                if (PreferencesManager.getInstance(activity).getStringValue(location, Constant.getInstance().getLocalCurrency()).equalsIgnoreCase(currencyCode)) {
                    holder.radio.setImageDrawable(activity.getResources().getDrawable(R.drawable.selected));
                } else {
                    holder.radio.setImageDrawable(activity.getResources().getDrawable(R.drawable.unselected));
                }
                // The code is carried in the tag, so the click handler reads it from the clicked
                // view.
                holder.root.setTag(currencyCode);
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferencesManager.getInstance(activity).setStringValue(location, (String) v.getTag());
                        if (activity instanceof ConverterActivity) {
                            ((ConverterActivity) activity).dismissDialog();
                        }
                    }
                });
            } else {
                // Other currency popups select by position, the same way as the non-currency
                // categories below.
                if (position == selected) {
                    holder.radio.setImageDrawable(activity.getResources().getDrawable(R.drawable.selected));
                } else {
                    holder.radio.setImageDrawable(activity.getResources().getDrawable(R.drawable.unselected));
                }
                // The tag holds a boxed Integer, unboxed by the (int) cast in the handler.
                holder.root.setTag(position);
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferencesManager.getInstance(activity).setIntValue(location, (int) v.getTag());
                        if (activity instanceof ConverterActivity) {
                            ((ConverterActivity) activity).dismissDialog();
                        }
                    }
                });
            }

        } else {
            if (position == selected) {
                holder.radio.setImageDrawable(activity.getResources().getDrawable(R.drawable.selected));
            } else {
                holder.radio.setImageDrawable(activity.getResources().getDrawable(R.drawable.unselected));
            }
            holder.root.setTag(position);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesManager.getInstance(activity).setIntValue(location, (int) v.getTag());
                    if (activity instanceof ConverterActivity) {
                        ((ConverterActivity) activity).dismissDialog();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return objectArrayList.size();
    }

    /**
     * Views of one popup row, looked up once for each created holder.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        AutoScaleTextView text;
        ImageView radio;
        private final TextView CapsL;
        private final TextView brackettext;

        public ItemHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.popupItemRoot);
            text = itemView.findViewById(R.id.text);
            radio = itemView.findViewById(R.id.btnRadio);
            CapsL = itemView.findViewById(R.id.CapsL);
            brackettext = itemView.findViewById(R.id.brackettext);


        }
    }
}
