package com.ralrotix.kongchepei.widget;

/**
 * Told when the user flips a SlidCheckBox.
 */
public interface OnToggleListener {
	void onChanged(boolean checked);
}
