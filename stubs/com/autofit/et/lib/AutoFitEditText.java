/*
 * Stand-in for the AutoFitEditText library class, which no package registry serves: a single-line
 * EditText whose text shrinks, as it grows wider than the field's room, until the whole of it
 * fits, down to a lower limit of 8sp. As the text gets shorter it grows back, never past the size
 * the layout gives.
 */
package com.autofit.et.lib;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class AutoFitEditText extends EditText {
    private static final float MIN_TEXT_SIZE_SP = 8;

    private final TextPaint measurePaint = new TextPaint();
    private final float layoutTextSize;
    private final float minTextSize;

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutTextSize = getTextSize();
        minTextSize = Math.min(layoutTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics()));
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    /** Sets the largest size, from the layout's down to the lower limit, at which the text fits. */
    private void fitText(int width) {
        int room = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // layoutTextSize is 0 while the super constructor sets the first text.
        if (room <= 0 || layoutTextSize == 0) return;
        String text = getText().toString();
        measurePaint.set(getPaint());
        float fits = minTextSize;
        float tooBig = layoutTextSize;
        measurePaint.setTextSize(tooBig);
        if (measurePaint.measureText(text) <= room) {
            fits = tooBig;
        } else {
            while (tooBig - fits > 0.5f) {
                float middle = (fits + tooBig) / 2;
                measurePaint.setTextSize(middle);
                if (measurePaint.measureText(text) <= room) fits = middle;
                else tooBig = middle;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fits);
    }
}
