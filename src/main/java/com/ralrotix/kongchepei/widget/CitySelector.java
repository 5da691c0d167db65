package com.ralrotix.kongchepei.widget;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

/**
 * A city of the city table picked with two spinners: the province, where entry 0 is 全国 (no city)
 * and entry i + 1 is province i, and the cities of that province in table order.
 */
abstract class CitySelector {
	final Spinner provinceSpinner;
	final Spinner citySpinner;
	private int shownProvince = -1;

	/**
	 * The count and the flag that the callers pass (5, and true or false) have no use for a
	 * spinner.
	 */
	CitySelector(View root, int count, int provinceId, int cityId, boolean flag) {
		provinceSpinner = (Spinner) root.findViewById(provinceId);
		citySpinner = (Spinner) root.findViewById(cityId);
	}

	/**
	 * Fills the province spinner and selects 全国.
	 */
	public void init() {
		String[] states = CityQueryBuilder.getInstance().getStateNames();
		String[] entries = new String[states.length + 1];
		entries[0] = provinceSpinner.getContext().getString(R.string.widget_city_whole_country);
		System.arraycopy(states, 0, entries, 1, states.length);
		provinceSpinner.setAdapter(newAdapter(entries));
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
		shownProvince = -1;
		showCities(0);
	}

	/**
	 * province is a province spinner entry (0 for 全国, else the province's index + 1); city is the
	 * city's index in that province.
	 */
	public void select(int province, int city) {
		provinceSpinner.setSelection(province);
		showCities(province);
		citySpinner.setSelection(city);
	}

	/**
	 * The selected city; an unknown city while 全国 is selected.
	 */
	public JFCityLocation getCity() {
		int province = provinceSpinner.getSelectedItemPosition();
		if (province <= 0) {
			return new JFCityLocation(-1, -1);
		}
		return new JFCityLocation(province - 1, citySpinner.getSelectedItemPosition());
	}

	// The city spinner is refilled only when the province changes, so a selected city stays
	void showCities(int province) {
		if (province == shownProvince) {
			return;
		}
		shownProvince = province;
		String[] cities = province > 0
				? CityQueryBuilder.getInstance().getCityNames(province - 1) : new String[0];
		citySpinner.setAdapter(newAdapter(cities));
	}

	private ArrayAdapter<String> newAdapter(String[] names) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(provinceSpinner.getContext(),
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
