package com.ralrotix.kongchepei.driver.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrotix.kongchepei.city.CityQueryBuilder;

/**
 * Lists the province names read once from CityQueryBuilder when the adapter is built. The item
 * id is the array index.
 */
class CityListAdapter extends BaseAdapter {
	final DriverConfigurationCityActivity activity;
	private String[] provinceNames = CityQueryBuilder.getInstance().getStateNames();
	
	public CityListAdapter(DriverConfigurationCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return provinceNames.length;
	}

	@Override
	public Object getItem(int index) {
		return provinceNames[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// A new TextView is built on every call, and the recycled view argument is ignored.
		TextView textView = new TextView(activity);
		textView.setTextSize(15);
		textView.setText(provinceNames[index]);		
		return textView;		
	}
}
