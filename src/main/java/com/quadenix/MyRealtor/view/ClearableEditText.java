/*
 * An EditText that shows a clear icon at its right end while it holds text. It listens to its own
 * changes to toggle the icon, and a touch released over the icon empties the field.
 */
package com.quadenix.MyRealtor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear icon at its right end while it holds text; a tap on the icon
 * empties it.
 */
public class ClearableEditText extends EditText implements TextWatcher {

	private Drawable clearIcon;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(this);
		// Sets the icon for text already set from layout attributes; the listener was added after
		// that text was set, so it never saw it.
		afterTextChanged(getText());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon sits inside the right padding, so a touch right of the text area is on it.
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			// Clearing triggers afterTextChanged, which removes the icon. Returning true keeps
			// this release from reaching the EditText.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void afterTextChanged(Editable s) {
		// Slot 2 holds the right-hand drawable. onTouchEvent checks that slot to know whether the
		// icon is showing.
		setCompoundDrawables(null, null, s.length() > 0 ? clearIcon : null, null);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
