package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch. Only a tap by the user tells the OnToggleListener; setChecked from code does
 * not.
 */
public class SlidCheckBox extends CheckBox {

	private OnToggleListener toggleListener;

	public SlidCheckBox(Context context) {
		super(context);
	}

	public SlidCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnToggleListener(OnToggleListener listener) {
		toggleListener = listener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (toggleListener != null) {
			toggleListener.onChanged(isChecked());
		}
		return handled;
	}
}
