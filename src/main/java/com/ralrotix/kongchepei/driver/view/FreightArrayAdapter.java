/*
 * Renders each row of the nearby-freight popup list as white 14-point text showing the departure
 * city, a dash, the destination city and, when positive, the price. Row data is read from the List
 * stored as the fragment's popupView tag rather than from the adapter's own items. Each row's
 * TextView is tagged with its JFFreight so FreightItemClickListener can recover the freight on
 * click.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.util.List;

class FreightArrayAdapter extends ArrayAdapter {
    FreightArrayAdapter(NearbyFreightFragment fragment, Context context, int resource)
    {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView = (TextView)super.getView(position, convertView, parent);
        // The popup tag must hold a List whose order matches the adapter positions, since the
        // freight for each row is fetched from it by position.
        List freights = (List)fragment.popupView.getTag();
        textView.setTextSize(14F);
        JFFreight freight = (JFFreight)freights.get(position);
        JFCityLocation departureCity = freight.getDepartureCity();
        String route = "" + AppStateHolder.formatCityName(CityQueryBuilder.create().setCity(departureCity).build());
        route = route + "-";
        JFCityLocation destinationCity = freight.getDestinationCity();
        route = route + AppStateHolder.formatCityName(CityQueryBuilder.create().setCity(destinationCity).build());
        // The price is appended after two spaces only when its int value is above zero; for
        // example, a price of zero leaves just the departure-destination route.
        textView.setText(freight.getPrice().intValue() > 0 ? route + "  " + freight.getPrice() + "" : route + "");
        textView.setTag(freight);
        textView.setTextColor(fragment.getActivity().getResources().getColor(android.R.color.white));
        return textView;
    }

    final NearbyFreightFragment fragment;
}
