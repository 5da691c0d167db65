package com.ralrotix.kongchepei.widget;

import android.view.View;

/**
 * The destination city of a route (see CitySelector).
 */
public class DestCitySelector extends CitySelector {

	public DestCitySelector(View root, int count, int provinceId, int cityId, boolean flag) {
		super(root, count, provinceId, cityId, flag);
	}
}
