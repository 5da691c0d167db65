package com.ralrotix.kongchepei.view;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one list row, looked up once by the ids the list names.
 */
public class RowViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();

	RowViewHolder(View row, Integer[] viewIds) {
		for (Integer id : viewIds) {
			views.put(id, row.findViewById(id));
		}
	}

	public SparseArray<View> getViews() {
		return views;
	}
}
