/*
 * Bridges a province spinner to its CitySelector: each selection hands the picked row's position
 * on, and losing the selection does nothing.
 */
package com.ralrotix.kongchepei.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * Shows the cities of the province picked in a CitySelector.
 */
class ProvinceSelectedListener implements OnItemSelectedListener {
	final CitySelector selector;

	ProvinceSelectedListener(CitySelector selector) {
		this.selector = selector;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position is passed as is, with no id lookup in between.
		selector.showCities(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
