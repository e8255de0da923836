/*
 * Subclass of DeletableEditText that only forwards the three standard view constructors, so it can
 * be created in code or inflated from layouts with or without a default style attribute; it adds
 * no behaviour.
 */
package com.lorbetia.android.complaints.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbetia.android.complaints.DeletableEditText;

/** The search box of the sorted lists: the project's EditText with a clear button. */
public class ClearEditText extends DeletableEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
