/*
 * Shows a list dialog for picking either a formatting setting (decimal places, group separator,
 * decimal separator) or a measure of the current unit, depending on the popup kind UnitsManager
 * reports as current. onCreate chooses the layout from that kind and builds the row labels with
 * getStrings. It hands them to PopupRecyclerAdapter together with the preselected row and the
 * preference key the selection belongs to. UnitsManager must have its current popup, and for unit
 * popups its current unit, set before the dialog is created, because both are read only then.
 */
package com.meldaria.converter.unitconverter.customComponents;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.adapter.PopupRecyclerAdapter;
import com.meldaria.converter.unitconverter.models.Measure;
import com.meldaria.converter.unitconverter.models.Unit;
import com.meldaria.converter.unitconverter.utils.PreferencesManager;
import com.meldaria.converter.unitconverter.utils.SimpleDividerItemDecoration;
import com.meldaria.converter.unitconverter.utils.UnitsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;

public class PopupDialog extends BlurPopupDialog {
    /**
     * The four popup kinds; these strings are compared with UnitsManager.getCurrentPopup() and,
     * when unitNum is 0, also serve as the preference key the selected row is read from.
     */
    public static final String UNIT_POPUP = "Unit";
    public static final String NUMBER_OF_DECIMAL_POPUP = "NumberOfDecimal";
    public static final String GROUP_SEPARATOR_POPUP = "GroupSeparator";
    public static final String DECIMAL_SEPARATOR_POPUP = "DecimalSeparator";
    private static final String[] groupSeparatorDisplayStrings = {"None (no separator)", ", (comma)", " (space)", ". (dot)"};
    /**
     * Index i of groupSeparatorDisplayStrings labels index i here, so a picked row maps straight
     * to a separator; for example row 2, " (space)", maps to " ".
     */
    public static final String[] groupSeparatorStrings = {"None", ",", " ", "."};
    private static final String[] decimalSeparatorDisplayStrings = {", (comma)", ". (dot)"};
    public static final String[] decimalSeparatorStrings = {",", "."};
    /**
     * Entry i here is the label shown for entry i of numberOfDecimalStrings; each row needs a
     * bracket, so it shows an example.
     */
    private static final String[] numberOfDecimalDisplayStrings = {"0 (0)", "1 (0.0)", "2 (0.00)", "3 (0.000)", "4 (0.0000)", "5 (0.00000)", "6 (0.000000)", "7 (0.0000000)", "8 (0.00000000)", "9 (0.000000000)", "10 (0.0000000000)"};
    public static final String[] numberOfDecimalStrings = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};


    /**
     * 0 selects the settings path keyed by popup kind; any other value selects the unit path,
     * where it is appended to the unit name to form the key and, minus one, gives the default row.
     */
    int unitNum;
    /**
     * Set only in the UNIT_POPUP case of onCreate; getStrings and the unitNum != 0 branch read it,
     * so they depend on that case having run.
     */
    Unit currentUnit;
    ImageView btnCancel;
    RecyclerView recyclerView;
    PopupRecyclerAdapter recyclerAdapter;

    RelativeLayout mustViewR, mustViewLabelR;
    DisplayImageOptions options;
    RelativeLayout progressImageR;

    Activity parent;

    ConstraintLayout nativeAdCL;

    /**
     * Passes blurRadius on to BlurPopupDialog; the constructor below leaves it out.
     */
    public PopupDialog(Activity parent, int unitNum, int layoutResourceId, float blurRadius) {
        super(parent, layoutResourceId, blurRadius);
        this.parent = parent;
        this.unitNum = unitNum;
    }

    public PopupDialog(Activity parent, int unitNum, int layoutResourceId) {
        super(parent, layoutResourceId);
        this.parent = parent;
        this.unitNum = unitNum;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        switch (UnitsManager.getInstance().getCurrentPopup()) {
            case NUMBER_OF_DECIMAL_POPUP:
                // Decimal places and unit popups share dialogdemo; every layout chosen here must
                // contain recyclerView and btnCancel, which are looked up below.
                setContentView(R.layout.dialogdemo);
                break;
            case GROUP_SEPARATOR_POPUP:
                setContentView(R.layout.group_separator_popup);
                break;
            case DECIMAL_SEPARATOR_POPUP:
                setContentView(R.layout.decimal_separator_popup);
                break;
            case UNIT_POPUP:
                setContentView(R.layout.dialogdemo);
                currentUnit = UnitsManager.getInstance().getUnits().get(UnitsManager.getInstance().getCurrentUnit());
                break;
            default:
                dismiss();
                break;
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(parent));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(parent));

        if (unitNum == 0) {
            // The selected row is read under the popup kind, defaulting to 2 for decimal places
            // ("2 (0.00)") and to 1 otherwise, which is ", (comma)" for group separators and ".
            // (dot)" for decimal separators.
            recyclerAdapter = new PopupRecyclerAdapter(parent, getStrings(), PreferencesManager.getInstance(parent).getIntValue(UnitsManager.getInstance().getCurrentPopup(), UnitsManager.getInstance().getCurrentPopup().equalsIgnoreCase(NUMBER_OF_DECIMAL_POPUP) ? 2 : 1), UnitsManager.getInstance().getCurrentPopup());

        } else {
            // The match is case-insensitive and passes -1, so no row starts selected; the key
            // still joins name and side, e.g. a unit named Currency with unitNum 1 gives
            // Currency1.
            if (currentUnit.getName().equalsIgnoreCase("currency")) {

                recyclerAdapter = new PopupRecyclerAdapter(parent, getStrings(), -1, currentUnit.getName() + unitNum);
            } else {

                // Default row is unitNum - 1: for a unit named Length, unitNum 1 reads Length1
                // with default row 0, and unitNum 2 reads Length2 with default row 1.
                recyclerAdapter = new PopupRecyclerAdapter(parent, getStrings(), PreferencesManager.getInstance(parent).getIntValue(currentUnit.getName() + unitNum, unitNum - 1), currentUnit.getName() + unitNum);
            }
        }


        recyclerView.setAdapter(recyclerAdapter);

        mustViewR = findViewById(R.id.rlMustViewHolder);
        mustViewLabelR = findViewById(R.id.rlMustViewAdLabelHolder);
        progressImageR = findViewById(R.id.progressImage);
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .build();

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Builds a new list on each call, so the adapter never holds the static arrays; an unknown
     * popup kind yields an empty list.
     */
    private ArrayList<String> getStrings() {
        switch (UnitsManager.getInstance().getCurrentPopup()) {
            case NUMBER_OF_DECIMAL_POPUP:
                return new ArrayList<>(Arrays.asList(numberOfDecimalDisplayStrings));
            case GROUP_SEPARATOR_POPUP:
                return new ArrayList<>(Arrays.asList(groupSeparatorDisplayStrings));
            case DECIMAL_SEPARATOR_POPUP:
                return new ArrayList<>(Arrays.asList(decimalSeparatorDisplayStrings));
            case UNIT_POPUP:
                ArrayList<String> list = new ArrayList<>();
                ArrayList<Measure> measures = currentUnit.getMeasures();
                for (int i = 0; i < measures.size(); i++) {
                    // Each measure becomes "name (symbol)", e.g. a measure named Meter with symbol
                    // m gives "Meter (m)"; row order follows getMeasures().
                    list.add(measures.get(i).getName() + " (" + measures.get(i).getSymbol() + ")");
                }
                return list;
            default:
                return new ArrayList<>();

        }
    }
}
