/*
 * Stand-in for the AutoFitEditText library class, which no package registry serves: a plain
 * EditText, so layouts and casts in the app work. Its text does not resize.
 */
package com.autofit.et.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AutoFitEditText extends EditText {

    public AutoFitEditText(Context context) {
        super(context);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
