/*
 * Drives the home screen's display-setting popups from the options menu, then checks that a
 * converter opened afterwards formats a value by the picked settings. Each pick is stored in
 * PreferencesManager under its key as soon as a row is clicked, before the popup is cancelled. The
 * converter built later reads those stored values, and Length is made the current unit first so
 * the converter opens on it.
 */
package com.meldaria.converter.unitconverter.customComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.MainActivity;
import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.activity.ConverterActivity;
import com.meldaria.converter.unitconverter.utils.PreferencesManager;
import com.meldaria.converter.unitconverter.utils.UnitsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen's display settings and the converter's display that follows them.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    /** Opens a settings popup from the menu, checks the marked row, picks a row and cancels. */
    private static void pick(MainActivity main, int menuItem, int marked, int picked, String key) {
        shadowOf(main).clickMenuItem(menuItem);
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView list = popup.findViewById(R.id.recyclerView);
        // The marked row must be drawn with R.drawable.selected, which shows the value that was
        // stored before this pick.
        ImageView mark = list.findViewHolderForAdapterPosition(marked).itemView.findViewById(R.id.btnRadio);
        assertEquals(R.drawable.selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        list.findViewHolderForAdapterPosition(picked).itemView.performClick();
        // This is read before Cancel is pressed, so the choice must be saved on click, not on
        // closing.
        assertEquals(picked, PreferencesManager.getInstance(main).getIntValue(key, -1));
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnCancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void settingsPickedFromTheMenuFormatTheConverter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The marked defaults are rows 2, 1 and 1. The picks are 4 decimal places, group separator
        // row 2 and decimal separator row 0.
        pick(main, R.id.numberOfDecimal, 2, 4, "NumberOfDecimal");
        pick(main, R.id.groupSeparator, 1, 2, "GroupSeparator");
        pick(main, R.id.decimalSeparator, 1, 0, "DecimalSeparator");

        UnitsManager.getInstance().setCurrentUnit("Length");
        ConverterActivity converter = Robolectric.buildActivity(ConverterActivity.class).setup().get();
        int[] keys = {R.id.keyC, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.keyDot, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};
        for (int key : keys) converter.findViewById(key).performClick();
        RecyclerView table = converter.findViewById(R.id.unitTable);
        // Creates and binds row 0 by hand, so the check does not wait on the table being laid out.
        RecyclerView.ViewHolder row = table.getAdapter().createViewHolder(table, 0);
        table.getAdapter().bindViewHolder(row, 0);
        // After C, the keys type 1234.56789. The expected text is that value rounded to four
        // places, grouped with a space and split with a comma, and shown unscaled in row 0.
        assertEquals("1 234,5679", ((TextView) row.itemView.findViewById(R.id.unitValue)).getText().toString());
    }
}
