/*
 * Supplies city names to a list widget from a plain string array, building a fresh 15-size
 * TextView for each row without reusing convertView. setNames only swaps the array, so callers
 * must notify the adapter themselves for the list to redraw.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class CityNameAdapter extends BaseAdapter {
    final DriverConfigurationCityActivity activity;
    private String[] names;

    /**
     * Any array of names works, and setNames can swap it later.
     */
    public CityNameAdapter(DriverConfigurationCityActivity activity, String[] cityNames) {
        this.activity = activity;
        this.names = cityNames;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null array would throw here, so the constructor and setNames need a real array; an
        // empty one simply gives no rows.
        return this.names.length;
    }

    @Override
    public Object getItem(int position) {
        return this.names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(this.activity);
        textView.setTextSize(15);
        textView.setText(this.names[position]);
        return textView;
    }
}
