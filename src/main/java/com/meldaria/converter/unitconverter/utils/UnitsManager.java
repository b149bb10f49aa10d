/*
 * Holds the parsed units in display order, the index of the selected unit and the name of the
 * current popup, in an eagerly created singleton. setUnits puts the units named in unitOrder first
 * and keeps the rest in their parsed order. getCurrencyPosition returns the fixed slot that
 * CurrencyParser and sortCurrencies use to reach the currency unit. sortCurrencies rebuilds that
 * unit's measures: the local currency first, then the currencyOrder symbols, then the rest by
 * name.
 */
package com.meldaria.converter.unitconverter.utils;

import com.meldaria.converter.unitconverter.models.Measure;
import com.meldaria.converter.unitconverter.models.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UnitsManager {

    /**
     * Names are matched case-insensitively against the unit names in units.xml.
     */
    private static final String[] unitOrder = {"acceleration", "weight", "currency", "cooking", "surface"};
    /**
     * Symbols placed right after the local currency, in this order, when present.
     */
    private static final String[] currencyOrder = {"USD", "EUR", "CHF", "CNY", "JPY"};

    private ArrayList<Unit> units;
    /**
     * Index into units, updated only when setCurrentUnit finds a match.
     */
    private int currentUnit;
    private String currentPopup;

    public static UnitsManager getInstance() {
        return ourInstance;
    }

    private static final UnitsManager ourInstance = new UnitsManager();

    private UnitsManager() {
    }

    public ArrayList<Unit> getUnits() {
        return units;
    }

    /**
     * Example: parsed [surface, length, weight] becomes [weight, surface] from the unitOrder pass,
     * then length is appended, giving [weight, surface, length]. Only the first unit matching each
     * unitOrder name is taken in the first pass.
     */
    public void setUnits(ArrayList<Unit> units) {
        this.units = new ArrayList<>();
        for (int i = 0; i < unitOrder.length; i++) {
            for (int j = 0; j < units.size(); j++) {
                if (units.get(j).getName().equalsIgnoreCase(unitOrder[i])) {
                    this.units.add(units.get(j));
                    break;
                }
            }
        }

        for (int i = 0; i < units.size(); i++) {
            if (!this.units.contains(units.get(i)))
                this.units.add(units.get(i));
        }
    }

    /**
     * Matching is case-insensitive. An unknown name leaves currentUnit at its previous value.
     */
    public void setCurrentUnit(String name) {
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).getName().equalsIgnoreCase(name)) {
                currentUnit = i;
                return;
            }
        }
    }

    public int getCurrentUnit() {
        return currentUnit;
    }

    public String getCurrentPopup() {
        return currentPopup;
    }

    public void setCurrentPopup(String currentPopup) {
        this.currentPopup = currentPopup;
    }

    /**
     * Returns the index in unitOrder (2), which callers use as an index into units. The two match
     * only when acceleration and weight were both found by setUnits.
     */
    public int getCurrencyPosition() {
        for (int i = 0; i < unitOrder.length; i++) {
            if (unitOrder[i].equalsIgnoreCase("currency"))
                return i;
        }
        return -1;
    }

    /**
     * Example: local currency CHF and symbols USD, CHF, GBP, SEK give CHF first, then USD (CHF is
     * already placed), then GBP and SEK in name order.
     */
    public void sortCurrencies() {
        ArrayList<Measure> sortedMeasures = new ArrayList<>();
        ArrayList<Measure> measures = units.get(getCurrencyPosition()).getMeasures();
        for (int i = 0; i < measures.size(); i++) {
            // A null local currency matches nothing, since equalsIgnoreCase(null) is false, and
            // the list then starts with the currencyOrder symbols.
            if (measures.get(i).getSymbol().equalsIgnoreCase(Constant.getInstance().getLocalCurrency())) {
                sortedMeasures.add(measures.get(i));
                break;
            }
        }

        for (int i = 0; i < currencyOrder.length; i++) {
            for (int j = 0; j < measures.size(); j++) {
                if (measures.get(j).getSymbol().equalsIgnoreCase(currencyOrder[i])
                        && !sortedMeasures.contains(measures.get(j))) {
                    sortedMeasures.add(measures.get(j));
                    break;
                }
            }
        }

        // Sorts the existing list in place before it is replaced. String.compareTo is
        // case-sensitive, so capitalised names come before lowercase ones.
        Collections.sort(measures, new Comparator<Measure>() {
            @Override
            public int compare(Measure o1, Measure o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        // Appends, in name order, only the measures not already placed by the two passes above.
        for (int i = 0; i < measures.size(); i++) {
            if (!sortedMeasures.contains(measures.get(i)))
                sortedMeasures.add(measures.get(i));
        }

        // Installs a new list object, so earlier references to the currency measures keep the old
        // list.
        units.get(getCurrencyPosition()).setMeasures(sortedMeasures);

    }
}
