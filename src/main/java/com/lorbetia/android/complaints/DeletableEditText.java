/*
 * An EditText that uses its right-hand compound drawable as a clear button. init saves that
 * drawable once, and a text watcher shows it whenever the field holds text. Lifting a finger
 * inside the drawable's horizontal band empties the field. Input made only of whitespace is wiped
 * while the view shakes. Showing or hiding the button swaps only the right slot of the compound
 * drawables and leaves the other three as they were.
 */
package com.lorbetia.android.complaints;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class DeletableEditText extends EditText {

    /**
     * The right drawable as declared on the view, kept here so it can be put back after the right
     * slot has been cleared.
     */
    public Drawable clearDrawable;

    public boolean clearPending;

    public DeletableEditText(Context context) {
        super(context, null);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 抖动动画，count 为往返次数
    public Animation createShakeAnimation(int count) {
        // Moves the view by up to 10 pixels right and down. CycleInterpolator repeats the movement
        // count times within the 1000 ms duration, so count 5 gives five swings of 200 ms each.
        Animation animation = new TranslateAnimation(0, 10, 0, 10);
        animation.setInterpolator(new CycleInterpolator(count));
        animation.setDuration(1000);
        return animation;
    }

    public final void init() {
        // Index 2 is the right drawable (order left, top, right, bottom). It must be read before
        // setClearDrawableVisible(false) empties that slot, or the button would be lost.
        clearDrawable = getCompoundDrawables()[2];
        setOnFocusChangeListener(new FocusChangeListener());
        addTextChangedListener(new TextChangeListener());
        setClearDrawableVisible(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The clear area lies between the total right padding, which includes the drawable,
            // and the plain right padding. For example, with width 300, total right padding 60 and
            // padding 10, a release at x between 240 and 290 clears the text.
            boolean inClearDrawable =
                    event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight();
            if (inClearDrawable) {
                setText("");
            }
        }
        // The event still goes on to EditText, so normal cursor and focus handling happen even
        // after clearing.
        return super.onTouchEvent(event);
    }

    private class FocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // clearPending is set to false just before it is tested, so every focus change hides
            // the clear icon until the next text change shows it again.
            clearPending = false;
            if (clearPending) {
                setClearDrawableVisible(getText().toString().length() >= 1);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = getText().toString();

            setClearDrawableVisible(content.length() >= 1);

            // Text that is not empty but trims to nothing, such as three spaces, starts the shake
            // and is erased. setText("") runs this watcher again with empty text.
            if (content.length() >= 1 && content.trim().length() <= 0) {
                startAnimation(createShakeAnimation(5));
                setText("");
                // content still holds the whitespace text, which trims to empty, so this call
                // hides the icon.
                setClearDrawableVisible(content.trim().length() >= 1);
            }
        }
    }

    public void setClearDrawableVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
