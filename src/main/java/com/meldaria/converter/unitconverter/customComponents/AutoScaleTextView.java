/*
 * Shrinks a single-line text view's font in 1 px steps until the text's measured width fits the
 * space inside its padding. Both a text change and a size change run the same fit, starting again
 * from the size given in the layout, so a shorter text can grow back to full size. The fit stops
 * at a floor of a third of that size even if the text still overflows.
 */
package com.meldaria.converter.unitconverter.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line TextView whose text shrinks, down to a third of its size, until it fits the
 * view's width. The size set in the layout is the largest it takes.
 */
public class AutoScaleTextView extends AppCompatTextView {
    private final float maxTextSize;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so the layout's textSize attribute has already been applied and
        // becomes the upper bound for every later fit.
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout getWidth is 0, so scaleToFit returns at once and the first real
        // fit comes from onSizeChanged.
        scaleToFit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scaleToFit(w);
    }

    private void scaleToFit(int width) {
        // maxTextSize is 0 while the super constructor sets the first text.
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || maxTextSize == 0) return;
        float size = maxTextSize;
        // The paint is resized directly while measuring, and the view size is set once at the end,
        // so the loop triggers no relayouts.
        getPaint().setTextSize(size);
        // Example: with a layout size of 48 px, the loop runs while size is above 16. A text that
        // never fits ends at 16 px after 32 one-pixel steps.
        while (size > maxTextSize / 3 && getPaint().measureText(getText().toString()) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
