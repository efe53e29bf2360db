/*
 * Overrides two AutoCompleteTextView hooks so filtering runs at any text length and the dropdown
 * opens whenever the field gains focus.
 */
package com.zenveza.meridamovil2.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView que ofrece su lista sin esperar texto y la muestra al recibir el foco.
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true ignores the completion threshold, so filtering runs even with zero
        // characters typed.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // showDropDown needs an adapter, so focusing the field before setAdapter does nothing.
        if (focused && getAdapter() != null) {
            showDropDown();
        }
    }
}
