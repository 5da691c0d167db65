package com.ralrotix.kongchepei.driver.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class CityNameAdapter extends BaseAdapter {
    final DriverConfigurationCityActivity activity;
    private String[] names;

    /**
     * Despite the parameter name, any array of names works, and setNames can swap it later.
     */
    public CityNameAdapter(DriverConfigurationCityActivity activity, String[] provinceNames) {
        this.activity = activity;
        this.names = provinceNames;
    }

    /**
     * The list redraws only after notifyDataSetChanged, which this method does not call.
     */
    public void setNames(String[] names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        return this.names.length;
    }

    @Override
    public Object getItem(int i) {
        return this.names[i];
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new TextView is built on every call, and the recycled view is always ignored.
        TextView textView = new TextView(this.activity);
        textView.setTextSize(15);
        textView.setText(this.names[i]);
        return textView;
    }
}
