package com.ralrotix.kongchepei.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one list cell by their ids; the adapter fills the ids that are keyed here.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();

	public SparseArray<View> getViews() {
		return views;
	}
}
