/*
 * Runs a unit converter screen with two linked number fields, an in-app keypad and a table that
 * shows the entered value in every measure of the current unit. Keypad clicks edit whichever field
 * has focus. Each edit fires that field's text watcher, which calls fillUnitTable. It converts
 * through a base value, rewrites the other field and saves the value. The chosen measures, the
 * selected field and the last value are kept in PreferencesManager under keys built from the
 * unit's name. onResume and displayTypes read them back, and the system keyboard is kept hidden
 * throughout.
 */
package com.meldaria.converter.unitconverter.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.autofit.et.lib.AutoFitEditText;
import com.meldaria.converter.unitconverter.R;
import com.meldaria.converter.unitconverter.adapter.TableRecyclerAdapter;
import com.meldaria.converter.unitconverter.customComponents.AutoScaleTextView;
import com.meldaria.converter.unitconverter.customComponents.BlurPopupDialog;
import com.meldaria.converter.unitconverter.customComponents.PopupDialog;
import com.meldaria.converter.unitconverter.models.Measure;
import com.meldaria.converter.unitconverter.models.Unit;
import com.meldaria.converter.unitconverter.utils.Constant;
import com.meldaria.converter.unitconverter.utils.PreferencesManager;
import com.meldaria.converter.unitconverter.utils.UnitsManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ConverterActivity extends AppCompatActivity implements View.OnClickListener, BlurPopupDialog.IBlurDialogAction {


    AutoFitEditText unit1ET, unit2ET;
    /**
     * The field that keypad input goes to, set by the focus listener and by onResume. The text
     * watchers compare against it so that only edits to this field refill the table.
     */
    AutoFitEditText currentEditSelected;
    AutoScaleTextView unit1TV, unit2TV,categoryTV;
    Unit currentUnit;
    Measure measure1, measure2;
    View.OnFocusChangeListener onFocusChangeListener;
    ActionMode.Callback callback;
    View.OnTouchListener onTouchListener;
    TextWatcher textWatcher1, textWatcher2;
    /**
     * Last converted value for each field. A value of 0 makes a field show empty text when it is
     * selected or tapped.
     */
    private double currentValue1, currentValue2;

    /**
     * Currency symbols for the two fields, used only when the current unit is named "currency".
     */
    private String currency1, currency2;
    /**
     * Indexes of the two chosen measures in currentUnit's measure list. fillUnitTable uses them to
     * find which table rows belong to the fields.
     */
    private int measure1Num, measure2Num;
    PopupDialog popupDialog;

    ConstraintLayout keyboardCL;
    ImageView keyHideKeyboard,keyDelete,keyClear;
    TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, keyDot,keyPlusMinus;


    RecyclerView.LayoutManager layoutManager;
    /**
     * Rows shown by the table, each built as the formatted value, an underscore, then the measure
     * symbol.
     */
    ArrayList<String> tableList;
    TableRecyclerAdapter tableRecyclerAdapter;


    // to copy for clip board text
    private ClipData myClip;
    private ClipboardManager myClipboard;

    private ImageView keyshare;
    private ImageView keycopy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        unit1ET = findViewById(R.id.unit1ET);
        unit2ET = findViewById(R.id.unit2ET);
        unit1TV = findViewById(R.id.unit1Type);
        unit2TV = findViewById(R.id.unit2Type);
        categoryTV = findViewById(R.id.categoryText);

        // Shared by both fields: the gaining field gets the only visible caret, is reformatted for
        // editing and has its caret moved to the end. The field's number (1 or 2) is stored under
        // the unit name plus "EditSelected" so onResume can reselect it.
        onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoFitEditText editText = (AutoFitEditText) v;
                hideCursors();
                if (hasFocus) {
                    currentEditSelected = editText;
                    currentEditSelected.setCursorVisible(true);
                    formatEditTextNumber();
                    currentEditSelected.setSelection(currentEditSelected.getText().length());
                    if (currentEditSelected == unit1ET)
                        PreferencesManager.getInstance(ConverterActivity.this).setIntValue(currentUnit.getName() + "EditSelected", 1);
                    else
                        PreferencesManager.getInstance(ConverterActivity.this).setIntValue(currentUnit.getName() + "EditSelected", 2);
                } else {
                    // A field left empty shows "0" again once another field takes focus.
                    if (editText.getText().toString().isEmpty()) editText.setText("0");
                }
            }
        };

        // The text-selection action mode shows no menu items from this activity and handles no
        // clicks itself.
        callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu mode) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        };
        // Returning true consumes the touch, so the view's own onTouchEvent is called by hand
        // first to keep focus and caret placement working.
        onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.onTouchEvent(motionEvent);
                // keep the system keyboard hidden, the in-app keypad is used instead
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager == null)
                    return true;

                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return true;
            }
        };

        textWatcher1 = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Setting the other field's text inside fillUnitTable also fires this watcher; the
                // check stops that from recomputing the table again.
                if (currentEditSelected == unit1ET)
                    fillUnitTable();
            }
        };


        textWatcher2 = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (currentEditSelected == unit2ET)
                    fillUnitTable();
            }
        };


        unit1ET.setOnFocusChangeListener(onFocusChangeListener);
        unit2ET.setOnFocusChangeListener(onFocusChangeListener);
        unit1ET.setLongClickable(false);
        unit2ET.setLongClickable(false);

        unit1ET.setCustomSelectionActionModeCallback(callback);
        unit2ET.setCustomSelectionActionModeCallback(callback);

        unit1ET.setOnClickListener(this);
        unit2ET.setOnClickListener(this);

        // Keeps the fields focusable and selectable for the caret, while text only arrives through
        // the keypad buttons.
        disableSoftInputFromAppearing(unit1ET);
        disableSoftInputFromAppearing(unit2ET);
        unit1ET.setOnTouchListener(onTouchListener);
        unit2ET.setOnTouchListener(onTouchListener);
        unit1ET.addTextChangedListener(textWatcher1);
        unit2ET.addTextChangedListener(textWatcher2);


        UnitsManager unitsManager = UnitsManager.getInstance();
        // The unit shown is the one UnitsManager marks as current; its name prefixes every
        // preference key used here.
        currentUnit = unitsManager.getUnits().get(unitsManager.getCurrentUnit());

        categoryTV.setText(currentUnit.getName());

        ImageView back = findViewById(R.id.btnBack);
        TextView delete = findViewById(R.id.btnDelete);
        ImageView switchunit = findViewById(R.id.btnSwitch);


        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        switchunit.setOnClickListener(this);

        unit1ET.setOnClickListener(this);
        unit2ET.setOnClickListener(this);
        unit1TV.setOnClickListener(this);
        unit2TV.setOnClickListener(this);

        keyboardCL = findViewById(R.id.keyboardLayout);
        keyHideKeyboard = findViewById(R.id.keyHideKeyboard);
        key0 = findViewById(R.id.key0);
        key1 = findViewById(R.id.key1);
        key2 = findViewById(R.id.key2);
        key3 = findViewById(R.id.key3);
        key4 = findViewById(R.id.key4);
        key5 = findViewById(R.id.key5);
        key6 = findViewById(R.id.key6);
        key7 = findViewById(R.id.key7);
        key8 = findViewById(R.id.key8);
        key9 = findViewById(R.id.key9);
        keyDot = findViewById(R.id.keyDot);
        keycopy = findViewById(R.id.keycopy);
        keyDelete = findViewById(R.id.keyDelete);
        keyshare = findViewById(R.id.keyshare);
        keyPlusMinus = findViewById(R.id.keyPlusMinus);
        keyClear = findViewById(R.id.keyC);


        keyHideKeyboard.setOnClickListener(this);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        keyDot.setOnClickListener(this);
        keycopy.setOnClickListener(this);
        keyshare.setOnClickListener(this);
        keyDelete.setOnClickListener(this);
        keyPlusMinus.setOnClickListener(this);
        keyClear.setOnClickListener(this);


        layoutManager = new LinearLayoutManager(this);
        tableList = new ArrayList<>();
        tableRecyclerAdapter = new TableRecyclerAdapter(this, tableList);
        RecyclerView table = findViewById(R.id.unitTable);
        table.setLayoutManager(layoutManager);
        table.setAdapter(tableRecyclerAdapter);

    }


    public void onClick(View view) {
        switch (view.getId()) {

            //close this screen
            case R.id.btnBack:
                finish();
                break;

            //clear a zero value when the field is tapped, and bring back a hidden keypad
            case R.id.unit1ET:
                // Tapping a field whose value is 0 clears it so the first keypad digit starts a
                // fresh number. A keypad with alpha 0 counts as hidden and is slid back in.
                if (currentValue1 == 0) unit1ET.setText("");
                if (keyboardCL.getAlpha() == 0) toggleKeyboard(true);
                break;
            case R.id.unit2ET:
                if (currentValue2 == 0) unit2ET.setText("");
                if (keyboardCL.getAlpha() == 0) toggleKeyboard(true);
                break;


            //plus minus sign
            case R.id.keyPlusMinus:
                addMinus();
                break;


            // Records the popup kind before the showing check. The int passed is 1 for the first
            // unit label and 2 for the second. Only one popup may be open at a time.
            case R.id.unit1Type:
                UnitsManager.getInstance().setCurrentPopup("Unit");
                if (popupDialog != null && popupDialog.isShowing()) return;
                popupDialog = new PopupDialog(ConverterActivity.this, 1, R.layout.dialogdemo, 0.9f);
                popupDialog.setOnBlurDialogDismissedEvent(ConverterActivity.this);
                popupDialog.show();
                break;
            // Resets both values. The focused field is emptied so typing starts fresh, and the
            // other shows "0". The focused field's text change fires its watcher, which recomputes
            // the table from an empty string, read as 0.
            case R.id.btnDelete:
                currentValue1 = currentValue2 = 0;
                if (!unit1ET.isFocused()) unit1ET.setText("0");
                else unit1ET.setText("");
                if (!unit2ET.isFocused()) unit2ET.setText("0");
                else unit2ET.setText("");
                break;
            case R.id.keyDelete:
                delete();
                break;


            //keyboard and keyboard inputs
            case R.id.keyHideKeyboard:
                toggleKeyboard(false);
                break;
            case R.id.key1:
                addInput("1");
                break;
            case R.id.key2:
                addInput("2");
                break;
            case R.id.key3:
                addInput("3");
                break;
            case R.id.key4:
                addInput("4");
                break;
            case R.id.key5:
                addInput("5");
                break;
            case R.id.key6:
                addInput("6");
                break;
            case R.id.key7:
                addInput("7");
                break;
            case R.id.key8:
                addInput("8");
                break;
            case R.id.key9:
                addInput("9");
                break;
            case R.id.key0:
                addInput("0");
                break;
            case R.id.keyDot:
                addDot();
                break;
            case R.id.keyC:
                clear();
                break;
            case R.id.unit2Type:
                UnitsManager.getInstance().setCurrentPopup("Unit");
                if (popupDialog != null && popupDialog.isShowing()) return;
                popupDialog = new PopupDialog(ConverterActivity.this, 2, R.layout.dialogdemo, 0.9f);
                popupDialog.setOnBlurDialogDismissedEvent(ConverterActivity.this);
                popupDialog.show();
                break;

            case R.id.keycopy:
                copy();
                break;
            case R.id.keyshare:
                share();
                break;


            //reverse
            case R.id.btnSwitch:
                // Swaps the stored choices: currencies by symbol, other units by measure index.
                // displayTypes then reads them back into the fields, and fillUnitTable reconverts
                // the selected field's current text into the new measure.
                if (currentUnit.getName().equalsIgnoreCase("currency")) {
                    PreferencesManager.getInstance(this).setStringValue("Currency1", currency2);
                    PreferencesManager.getInstance(this).setStringValue("Currency2", currency1);
                } else {
                    PreferencesManager.getInstance(this).setIntValue(currentUnit.getName() + "1", measure2Num);
                    PreferencesManager.getInstance(this).setIntValue(currentUnit.getName() + "2", measure1Num);
                }
                displayTypes();
                fillUnitTable();

                break;

        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes an open unit popup so it is not left showing while the activity is paused.
        if (popupDialog != null && popupDialog.isShowing()) popupDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measures must be loaded before formatting, because formatEditTextNumber and the focus
        // change it triggers rely on measure1 and measure2. The saved value is stored as raw
        // double bits in a long preference. The unit's own value is the default when nothing was
        // saved.
        displayTypes();
        if (PreferencesManager.getInstance(this).getIntValue(currentUnit.getName() + "EditSelected", 1) == 1) {
            currentValue1 = Double.longBitsToDouble(PreferencesManager.getInstance(this).getLongValue(currentUnit.getName() + "SavedValue", Double.doubleToRawLongBits(currentUnit.getValue())));
            currentEditSelected = unit1ET;
            formatEditTextNumber();
            // requestFocus fires the focus listener, which stores the selection again and puts the
            // caret at the end.
            unit1ET.requestFocus();
        } else {
            currentValue2 = Double.longBitsToDouble(PreferencesManager.getInstance(this).getLongValue(currentUnit.getName() + "SavedValue", Double.doubleToRawLongBits(currentUnit.getValue())));
            currentEditSelected = unit2ET;
            formatEditTextNumber();
            unit2ET.requestFocus();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Converts the selected field's text to every measure through a base value: the text is
     * divided by the source measure's factor (value times 10 to its exponent), then multiplied by
     * each measure's factor. For example, a source factor of 1000 and input 5000 gives base 5, and
     * a measure with factor 10 gets 50. Fahrenheit and Kelvin also shift by 32 and 273.15 before
     * dividing and after multiplying. Text such as "-" or "." throws NumberFormatException, so the
     * rest is skipped and nothing is saved.
     */
    public void fillUnitTable() {
        tableList.clear();
        ArrayList<Measure> measures = currentUnit.getMeasures();
        // Empty text counts as 0, which the clear and delete keys rely on.
        String valueString = currentEditSelected.getText().toString();
        try {
            double byValue = 0.0, value = valueString.isEmpty() ? 0 : Double.parseDouble(valueString);
            if (currentEditSelected == unit1ET) {
                if (measure1.getName().equalsIgnoreCase("Fahrenheit"))
                    value -= 32;
                else if (measure1.getName().equalsIgnoreCase("Kelvin"))
                    value -= 273.15;
                byValue = value / (measure1.getValue() * Math.pow(10, measure1.getExponent()));
            } else {
                if (measure2.getName().equalsIgnoreCase("Fahrenheit"))
                    value -= 32;
                else if (measure2.getName().equalsIgnoreCase("Kelvin"))
                    value -= 273.15;
                byValue = value / (measure2.getValue() * Math.pow(10, measure2.getExponent()));
            }
            ///convert by value to other measure types

            for (int i = 0; i < measures.size(); i++) {
                Measure measure = measures.get(i);
                double tableValue = byValue * (measure.getValue() * Math.pow(10, measure.getExponent()));

                if (measure.getName().equalsIgnoreCase("Fahrenheit"))
                    tableValue += 32;
                else if (measure.getName().equalsIgnoreCase("Kelvin"))
                    tableValue += 273.15;

                String tableString = formatTableNumber(tableValue);
                tableString += "_" + measure.getSymbol();
                // Rows are ordered so the first field's measure comes first, then the second, then
                // the rest in list order. If measure1Num is 2 and measure2Num is 5, row 2 goes to
                // index 0 and row 5 to index 1. If measure1Num is 5 and measure2Num is 2, row 2
                // goes to index 0, then row 5 is inserted before it. When both fields use the same
                // measure there is one top row, and the unselected field is rewritten.
                if (measure1Num == i && measure1Num == measure2Num) {
                    currentValue1 = currentValue2 = tableValue;
                    tableList.add(0, tableString);
                    if (currentEditSelected != unit1ET)
                        unit1ET.setText(formatTableNumber(tableValue));
                    else
                        unit2ET.setText(formatTableNumber(tableValue));

                } else if (i == measure1Num) {
                    tableList.add(0, tableString);
                    if (currentEditSelected != unit1ET)
                        unit1ET.setText(formatTableNumber(tableValue));
                    currentValue1 = tableValue;

                } else if (i == measure2Num) {
                    if (currentEditSelected != unit2ET)
                        unit2ET.setText(formatTableNumber(tableValue));
                    currentValue2 = tableValue;

                    // Inserting at 0 when measure2 is reached first lets the later measure1 insert
                    // push it to index 1.
                    if (measure1Num > measure2Num)
                        tableList.add(0, tableString);
                    else
                        tableList.add(1, tableString);
                } else
                    tableList.add(tableString);

            }
            tableRecyclerAdapter.notifyDataSetChanged();
            // Stores only the value of the field being edited, which onResume puts back into that
            // same field.
            if (currentEditSelected == unit1ET)
                PreferencesManager.getInstance(this).setLongValue(currentUnit.getName() + "SavedValue", Double.doubleToRawLongBits(currentValue1));
            else
                PreferencesManager.getInstance(this).setLongValue(currentUnit.getName() + "SavedValue", Double.doubleToRawLongBits(currentValue2));
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Writes the selected field in a plain form that Double.parseDouble can read: '.' as
     * separator, no grouping, and at most the stored number of decimals. The other field gets the
     * display form from formatTableNumber. With 2 decimals, 3.14159 becomes "3.14", and 5 becomes
     * "5.0" because the pattern keeps one fraction digit.
     */
    public void formatEditTextNumber() {
        // The stored preference is an index into PopupDialog's option strings (default 2), and the
        // chosen string is parsed as the decimal count.
        int numberOfDecimal = Integer.parseInt(PopupDialog.numberOfDecimalStrings[PreferencesManager.getInstance(this).getIntValue("NumberOfDecimal", 2)]);

        DecimalFormat df;
        String pattern = "#0.0";
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        df = new DecimalFormat(pattern, symbols);
        df.setMaximumFractionDigits(numberOfDecimal);
        if (currentEditSelected == unit1ET) {

            if (currentValue1 == 0) currentEditSelected.setText("");
            else currentEditSelected.setText(df.format(currentValue1));

            unit2ET.setText(formatTableNumber(currentValue2));
        } else {
            if (currentValue2 == 0) currentEditSelected.setText("");
            else
                currentEditSelected.setText(df.format(currentValue2));
            unit1ET.setText(formatTableNumber(currentValue1));

        }
    }


    /**
     * Formats a value for display using the stored decimal count, decimal separator and grouping
     * separator, each kept as an index into PopupDialog's option arrays. Values that
     * String.valueOf writes in scientific notation are built by hand instead. For 1.23456789E8
     * with 2 decimals the result is "1" + separator + "23", then a space, the locale's exponent
     * separator and "8". The fraction is cut, not rounded.
     */
    private String formatTableNumber(double value) {
        int numberOfDecimal = Integer.parseInt(PopupDialog.numberOfDecimalStrings[PreferencesManager.getInstance(this).getIntValue("NumberOfDecimal", 2)]);
        String decimalSeparator = PopupDialog.decimalSeparatorStrings[PreferencesManager.getInstance(this).getIntValue("DecimalSeparator", 1)];
        String groupingSeparator = PopupDialog.groupSeparatorStrings[PreferencesManager.getInstance(this).getIntValue("GroupSeparator", 1)];
        String valueString = String.valueOf(value);
        String minusSign = "";
        String pattern;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator(decimalSeparator.charAt(0));
        DecimalFormat df;

        // The option string "none" turns grouping off; otherwise its first character is used, with
        // groups of three digits. For example, 1234567.891 with "," and 2 decimals gives
        // "1,234,567.89".
        if (!groupingSeparator.equalsIgnoreCase("none")) {
            symbols.setGroupingSeparator(groupingSeparator.charAt(0));
            pattern = "#,###,###,##0.0";
            df = new DecimalFormat(pattern, symbols);
        } else {
            pattern = "#0.0";
            df = new DecimalFormat(pattern, symbols);
        }

        df.setMaximumFractionDigits(numberOfDecimal);

        // The sign is taken off first so that splitting on "E" and "." sees only digits. It is put
        // back in front only for the scientific form.
        if (valueString.charAt(0) == '-') {  //negative number
            minusSign = valueString.substring(0, 1);
            valueString = valueString.substring(1);
        }
        String numberString = valueString;
        String decimalNumbers = "";
        String exponent = "";
        String[] valueArray = valueString.split("E");
        String[] decimalArray = valueArray[0].split("\\.");

        if (valueArray.length == 2) {
            exponent = " " + symbols.getExponentSeparator() + valueArray[1];
            numberString = decimalArray[0];
            if (decimalArray.length == 2) {
                if (decimalArray[1].length() > numberOfDecimal)
                    decimalArray[1] = decimalArray[1].substring(0, numberOfDecimal);
                decimalNumbers = decimalSeparator + decimalArray[1];
            }
        } else {
            // the formatter already writes the sign
            minusSign = "";
            numberString = df.format(value);
        }
        return minusSign + numberString + decimalNumbers + exponent;
    }


    /**
     * Reads the two measure indexes saved for this unit, defaulting to the first and second
     * measures, and shows each measure's name and symbol on its label.
     */
    private void displayMeasureTypes() {
        measure1Num = PreferencesManager.getInstance(this).getIntValue(currentUnit.getName() + "1", 0);
        measure2Num = PreferencesManager.getInstance(this).getIntValue(currentUnit.getName() + "2", 1);
        measure1 = currentUnit.getMeasures().get(measure1Num);
        measure2 = currentUnit.getMeasures().get(measure2Num);

        unit1TV.setText(measure1.getName() + " (" + measure1.getSymbol() + ")");
        unit2TV.setText(measure2.getName() + " (" + measure2.getSymbol() + ")");


    }

    /**
     * Currencies are saved by symbol rather than index. The defaults are the local currency and
     * the second measure of the currency unit. They are written back at once so a later switch
     * swaps real values.
     */
    private void displayCurrencyTypes() {
        currency1 = PreferencesManager.getInstance(this).getStringValue("Currency1", Constant.getInstance().getLocalCurrency());
        currency2 = PreferencesManager.getInstance(this).getStringValue("Currency2", UnitsManager.getInstance().getUnits().get(UnitsManager.getInstance().getCurrencyPosition()).getMeasures().get(1).getSymbol());
        PreferencesManager.getInstance(this).setStringValue("Currency1", currency1);
        PreferencesManager.getInstance(this).setStringValue("Currency2", currency2);
        ArrayList<Measure> measures = currentUnit.getMeasures();
        // Looks up each symbol case-insensitively to recover the measure and its index, which
        // fillUnitTable needs for row placement.
        for (int i = 0; i < measures.size(); i++) {
            if (measures.get(i).getSymbol().equalsIgnoreCase(currency1)) {
                measure1 = measures.get(i);
                measure1Num = i;
            }
            if (measures.get(i).getSymbol().equalsIgnoreCase(currency2)) {
                measure2 = measures.get(i);
                measure2Num = i;
            }
        }

        unit1TV.setText(measure1.getName() + " (" + measure1.getSymbol() + ") ▾");
        unit2TV.setText(measure2.getName() + " (" + measure2.getSymbol() + ") ▾");
    }

    /**
     * Chooses how the two measures are loaded, based on whether the current unit is named
     * "currency".
     */
    private void displayTypes() {
        if (currentUnit.getName().equalsIgnoreCase("currency"))
            displayCurrencyTypes();
        else
            displayMeasureTypes();
    }

    @Override
    public void onBlurDialogDismissed(BlurPopupDialog blurDialog) {

    }

    /**
     * Closes the open popup, then reloads the measure choices and recomputes the table.
     * popupDialog must be non-null when this is called.
     */
    public void dismissDialog() {
        popupDialog.dismiss();
        displayTypes();
        fillUnitTable();
    }


    /**
     * A lone "0" is replaced instead of being prefixed, so typing 7 gives "7" rather than "07".
     * Otherwise the digit goes in at the caret and the caret moves past it. Setting the text fires
     * the field's watcher, which refills the table.
     */
    private void addInput(String string) {
        int index = currentEditSelected.getSelectionStart();
        if (currentEditSelected.getText().toString().equalsIgnoreCase("0")) {
            currentEditSelected.setText(string);
            currentEditSelected.setSelection(index);
        } else {
            currentEditSelected.setText(currentEditSelected.getText().insert(index, string));
            currentEditSelected.setSelection(index + 1);
        }
    }

    private void addDot() {
        int index = currentEditSelected.getSelectionStart();
        // At most one dot is allowed anywhere in the field.
        if (!currentEditSelected.getText().toString().contains(".")) {
            currentEditSelected.setText(currentEditSelected.getText().insert(index, "."));
            currentEditSelected.setSelection(index + 1);
        }
    }

    private void addMinus() {
        int index = currentEditSelected.getSelectionStart();
        // Toggles a leading minus. The caret shifts by one in the same direction so it stays next
        // to the same digit, and it never goes below 0.
        if (!currentEditSelected.getText().toString().contains("-")) {
            currentEditSelected.setText("-" + currentEditSelected.getText());
            currentEditSelected.setSelection(index + 1);
        } else {
            currentEditSelected.setText(currentEditSelected.getText().toString().subSequence(1, currentEditSelected.getText().length()));
            currentEditSelected.setSelection(index == 0 ? 0 : index - 1);
        }
    }

    private void clear() {
        currentEditSelected.setText("");
    }

    /**
     * Acts like backspace: it removes the character before the caret and puts the caret where that
     * character was. With the caret at 0 nothing happens, and a single-character field becomes
     * empty.
     */
    private void delete() {
        int pos = currentEditSelected.getSelectionStart();
        String s = currentEditSelected.getText().toString();
        StringBuilder textBuilder = new StringBuilder(s);
        int i = 0;
        if (pos != 0) {
            if (s.length() > 1) {
                i = pos - 1;
                currentEditSelected.setText(textBuilder.deleteCharAt(i));
            } else {
                currentEditSelected.setText("");
                i = 0;
            }
            currentEditSelected.setSelection(i);
        }
    }


    /**
     * Copies the second field's text, which is the converted value, as plain text and shows a
     * toast.
     */
    public void copy() {
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String text = unit2ET.getText().toString();
        myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(getApplicationContext(), "Conversion Value Copied Successfully.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Shares a sentence pairing each field's value with its unit label, sent as subject and as
     * body with a source line added, through the system chooser. Any exception from starting the
     * chooser is ignored.
     */
    public void share() {

        String shareText = unit1ET.getText().toString()+" "+unit1TV.getText().toString()+" = "+unit2ET.getText().toString()+unit2TV.getText().toString();

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            String shareBody = shareText + "\n\n----- Source -----\n\n";
            shareBody += "https://play.google.com/store/apps/details?id=com.appy.unitconverter" + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {

        }
    }




    /**
     * A keypad with height 0 has not been laid out yet. Posting the animation runs it after
     * layout, when the slide distance is known.
     */
    public void toggleKeyboard(final boolean isShow) {
        if (keyboardCL.getHeight() == 0) {
            keyboardCL.post(new Runnable() {
                @Override
                public void run() {
                    animateKeyboard(isShow);
                }
            });
        } else {
            animateKeyboard(isShow);
        }
    }


    /**
     * Slides the keypad by its own height and fades it over 500 ms. Showing starts from below and
     * transparent, and hiding ends at alpha 0, which onClick reads as hidden.
     */
    public void animateKeyboard(boolean isShow) {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        keyboardCL.setAlpha(isShow ? 0.0f : 1.0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(keyboardCL, View.TRANSLATION_Y, isShow ? keyboardCL.getHeight() : 0.0f, isShow ? 0.0f : keyboardCL.getHeight());
        translationY.setDuration(500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(keyboardCL, View.ALPHA, isShow ? 0.0f : 1.0f, isShow ? 1.0f : 0.0f);
        alpha.setDuration(500);
        mAnimatorSet.playTogether(translationY, alpha);
        mAnimatorSet.start();
    }

    /**
     * From Honeycomb on, the fields stay text-typed and selectable so the caret and selection
     * still work. Older versions use a null input type instead.
     */
    public void disableSoftInputFromAppearing(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setFocusable(true);
        }
    }

    /**
     * Called before the focused field turns its own caret back on, so at most one caret shows.
     */
    public void hideCursors(){
        unit1ET.setCursorVisible(false);
        unit2ET.setCursorVisible(false);
    }
}
