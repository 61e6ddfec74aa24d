/*
 * Each time the text or the size changes, the text shrinks one pixel at a time from its starting
 * size until it fits the button's inner width or reaches 8 px.
 */
package com.oh.no.maths.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A button whose text is made smaller, down to a floor, until it fits the button's width.
 */
public class AutoResizeButtonText extends Button {
	private static final float MIN_TEXT_SIZE = 8;

	private float maxTextSize;

	public AutoResizeButtonText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getTextSize is in pixels. Every fit starts again from this size, so shorter text can
		// grow back.
		maxTextSize = getTextSize();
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

	private void fitText(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// A zero width means the button has not been laid out yet. maxTextSize is still 0 if the
		// superclass constructor sets text before this constructor's body runs.
		if (maxTextSize == 0 || available <= 0) {
			return;
		}
		// A copy, so that measuring does not change the paint the button draws with.
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > MIN_TEXT_SIZE && paint.measureText(getText().toString()) > available) {
			size--;
			paint.setTextSize(size);
		}
		// Pixels, because size came from the paint; the default unit would scale it a second time.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
