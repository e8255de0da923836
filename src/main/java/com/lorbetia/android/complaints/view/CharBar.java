/*
 * Draws a vertical index strip of "#" and A to Z and turns touches on it into letters for a
 * listener. onDraw splits the view height into equal rows and stores the row height that
 * onTouchEvent divides the touch Y by. A down touch reports its letter only when the row differs
 * from the last one reported. An up touch reports the last letter again with the up event.
 */
package com.lorbetia.android.complaints.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CharBar extends View {

	/**
	 * 27 characters at indices 0 to 26. The clamp in onTouchEvent depends on this length.
	 */
	public String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public Paint paint;
	public int itemHeight;
	/**
	 * -1 means no row has been reported yet.
	 */
	public int lastIndex = -1;
	public OnTouchSortKeyListener touchListener;

	public CharBar(Context context) {
		this(context, null);
	}

	public CharBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CharBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		// 16sp is converted to pixels, so the letters follow the device's font scale.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				16, getResources().getDisplayMetrics()));
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int length = letters.length();
		// Integer division, for example 540 / 27 = 20 px per row. Any remainder is left empty
		// below the last row.
		itemHeight = getHeight() / length;
		int width = getWidth();
		for (int i = 0; i < length; i++) {
			String letter = String.valueOf(letters.charAt(i));
			float measureTxt = paint.measureText(letter);
			// The baseline sits at the bottom of row i, so row 0 with 20 px rows draws at y = 20.
			// The x value centres each letter by its measured width.
			float baseY = (i + 1) * itemHeight;
			float baseX = (width - measureTxt) / 2;
			canvas.drawText(letter, baseX, baseY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != touchListener) {
			int action = event.getAction();
			if (MotionEvent.ACTION_DOWN == action) {
				// For example, y = 95 with 20 px rows gives index 4, "D".
				int index = (int) (event.getY() / itemHeight);
				// A touch in the leftover strip below the last row yields 27 or more, which is
				// pulled back to 26 ("Z").
				if (index >= 27) {
					index = 26;
				}
				// Another down on the same row is not reported again.
				if (index != lastIndex) {
					String letter = String.valueOf(letters.charAt(index));
					touchListener.onSortKeyTouched(event, letter);
					lastIndex = index;
					Log.d("LASTINDEX", "" + lastIndex);
				}
			} else if (MotionEvent.ACTION_UP == action) {
				String letter = String.valueOf(letters.charAt(lastIndex));
				touchListener.onSortKeyTouched(event, letter);
			}
		}
		// Every event is consumed, even without a listener, so the view keeps receiving the rest
		// of the gesture.
		return true;
	}

	public void setOnTouchSortKeyListener(
			OnTouchSortKeyListener touchListener) {
		this.touchListener = touchListener;
	}

	/**
	 * The listener gets the raw event along with the letter, so it can tell a down from an up.
	 */
	public interface OnTouchSortKeyListener {
		public void onSortKeyTouched(MotionEvent e, String key);
	}

}
