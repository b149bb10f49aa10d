/*
 * Opens the converter for one category and presses its keypad keys, unit labels and buttons by
 * view id, then reads the two fields and the measure table. Stored preferences are the inputs the
 * screen reads when it is created: the decimal count, each category's selected measure indexes,
 * and its last value and field. They must therefore be set before open. The table is read by
 * binding fresh view holders, so rows outside the screen can be checked too.
 */
package com.meldaria.converter.unitconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.utils.PreferencesManager;
import com.meldaria.converter.unitconverter.utils.UnitsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The converter screen driven through its own keypad, labels and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ConverterActivityTest {
    private ActivityController<ConverterActivity> controller;
    private ConverterActivity activity;

    private void open(String unit) {
        // The activity reads the current unit when it is created, so the unit must be set before
        // the activity is built.
        UnitsManager.getInstance().setCurrentUnit(unit);
        controller = Robolectric.buildActivity(ConverterActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private void press(int... ids) {
        for (int id : ids) activity.findViewById(id).performClick();
        // Idling after the presses lets the conversion and table refresh posted by the clicks run.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The table's rows as "value symbol". */
    private String row(int position) {
        RecyclerView table = activity.findViewById(R.id.unitTable);
        // Binding a new holder works for any position, including rows not laid out, unlike
        // findViewHolderForAdapterPosition.
        RecyclerView.ViewHolder holder = table.getAdapter().createViewHolder(table, 0);
        table.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.unitValue)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.unitType)).getText();
    }

    private static void setPreference(String key, int value) {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setIntValue(key, value);
    }

    @Test
    public void typingMetresShowsKilometresAndEveryLengthInTheTable() {
        // With three decimals, 5 m shows as 0.005 km; the second field defaults to kilometres.
        setPreference("NumberOfDecimal", 3);
        open("Length");
        press(R.id.keyC, R.id.key5);
        assertEquals("Metre (m)", text(R.id.unit1Type));
        assertEquals("0.005", text(R.id.unit2ET));
        RecyclerView table = activity.findViewById(R.id.unitTable);
        assertEquals(11, table.getAdapter().getItemCount());
        assertEquals("5.0 m", row(0));
        assertEquals("0.005 km", row(1));
        assertEquals("500.0 cm", row(2));
    }

    @Test
    public void fahrenheitConvertsWithTheOffsets() {
        // These are indexes into the temperature measures: 1 is Fahrenheit and 0 is Celsius.
        // Example: (212 − 32) × 5/9 = 100 °C, and adding 273.15 gives 373.15 K.
        setPreference("Temperature1", 1);
        setPreference("Temperature2", 0);
        open("Temperature");
        press(R.id.keyC, R.id.key2, R.id.key1, R.id.key2);
        assertEquals("100.0", text(R.id.unit2ET));
        assertEquals("212.0 °F", row(0));
        assertEquals("100.0 °C", row(1));
        assertEquals("373.15 K", row(2));
    }

    @Test
    public void keypadEditsTheSelectedFieldAndDeleteZeroesBoth() {
        open("Weight");
        press(R.id.keyC, R.id.key1, R.id.key2, R.id.keyDot, R.id.key5);
        assertEquals("12.5", text(R.id.unit1ET));
        // A second dot is ignored, so a field can hold only one decimal point.
        press(R.id.keyDot);
        assertEquals("12.5", text(R.id.unit1ET));
        press(R.id.keyPlusMinus);
        assertEquals("-12.5", text(R.id.unit1ET));
        // keyDelete removes only the last character, while btnDelete clears the first field and
        // resets the second to 0.
        press(R.id.keyDelete);
        assertEquals("-12.", text(R.id.unit1ET));
        press(R.id.keyPlusMinus);
        assertEquals("12.", text(R.id.unit1ET));
        press(R.id.keyC);
        assertEquals("", text(R.id.unit1ET));
        // A leading zero is dropped, so typing 0 then 7 gives "7".
        press(R.id.key0, R.id.key7);
        assertEquals("7", text(R.id.unit1ET));
        press(R.id.btnDelete);
        assertEquals("", text(R.id.unit1ET));
        assertEquals("0", text(R.id.unit2ET));
    }

    @Test
    public void pickingAUnitIsSavedPerCategoryAndSwapExchangesThem() {
        open("Length");
        press(R.id.keyC, R.id.key2);
        press(R.id.unit2Type);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertEquals(11, list.getAdapter().getItemCount());
        // Position 2 of the eleven length measures is centimetres, so 2 m becomes 200.0 cm.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!picker.isShowing());
        assertEquals("Centimetre (cm)", text(R.id.unit2Type));
        assertEquals("200.0", text(R.id.unit2ET));
        assertEquals(2, PreferencesManager.getInstance(activity).getIntValue("Length2", 1));
        // Picking a Length measure must not write 2 under another category's key.
        assertEquals(1, PreferencesManager.getInstance(activity).getIntValue("Weight2", 1));

        // Swap exchanges the two measures but keeps the typed 2 in the first field: 2 cm is 0.02
        // m.
        press(R.id.btnSwitch);
        assertEquals("Centimetre (cm)", text(R.id.unit1Type));
        assertEquals("Metre (m)", text(R.id.unit2Type));
        assertEquals("0.02", text(R.id.unit2ET));
    }

    @Test
    public void copyTakesTheSecondValueAndShareSendsTheConversion() {
        setPreference("NumberOfDecimal", 3);
        open("Length");
        press(R.id.keyC, R.id.key5, R.id.keycopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy takes the second field's value, not the typed one.
        assertEquals("0.005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        press(R.id.keyshare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject has no space before the second measure's name, and the text starts with the
        // same line.
        assertEquals("5 Metre (m) = 0.005Kilometre (km)", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("5 Metre (m) = 0.005Kilometre (km)"));
    }

    @Test
    public void hideKeyHidesTheKeypadAndTappingAFieldBringsItBack() {
        open("Length");
        press(R.id.keyHideKeyboard);
        // The keypad fades out over an animation, so the clock is advanced 600 ms before the alpha
        // is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0f, activity.findViewById(R.id.keyboardLayout).getAlpha(), 0f);
        press(R.id.unit2ET);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1f, activity.findViewById(R.id.keyboardLayout).getAlpha(), 0f);
    }

    @Test
    public void reopeningACategoryRestoresItsValueAndSelectedField() {
        setPreference("NumberOfDecimal", 3);
        open("Length");
        // Focusing the second field makes the typed 3 mean 3 km, which shows 3,000.0 m in the
        // first field.
        activity.findViewById(R.id.unit2ET).requestFocus();
        press(R.id.keyC, R.id.key3);
        controller.pause().stop().destroy();

        open("Length");
        assertTrue(activity.findViewById(R.id.unit2ET).isFocused());
        assertEquals("3", text(R.id.unit2ET).replace(".0", ""));
        assertEquals("3,000.0", text(R.id.unit1ET));
        // Typing 5 gives 3.05, which shows the restored text is "3.0" with the cursor at its end.
        press(R.id.key5); // the cursor waits at the end of the restored value
        assertEquals("3.05", text(R.id.unit2ET));
    }

    @Test
    public void tableNumbersFollowTheDisplayRules() {
        open("Length");
        // grouping and rounding to two decimals
        press(R.id.keyC, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.keyDot, R.id.key5, R.id.key6, R.id.key7);
        // Example: 1234.567 m groups the thousands and rounds to 1,234.57.
        assertEquals("1,234.57 m", row(0));
        // from 1e7 up the mantissa is cut, not rounded, and the exponent follows
        assertEquals("1.23 E12 nm", row(5));
        press(R.id.keyPlusMinus);
        // Plus-minus flips the sign of every row, including the exponent form.
        assertEquals("-1,234.57 m", row(0));
        assertEquals("-1.23 E12 nm", row(5));
    }
}
