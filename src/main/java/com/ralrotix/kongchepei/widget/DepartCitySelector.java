package com.ralrotix.kongchepei.widget;

import android.view.View;

/**
 * The departure city of a route (see CitySelector).
 */
public class DepartCitySelector extends CitySelector {

	public DepartCitySelector(View root, int count, int provinceId, int cityId, boolean flag) {
		super(root, count, provinceId, cityId, flag);
	}
}
