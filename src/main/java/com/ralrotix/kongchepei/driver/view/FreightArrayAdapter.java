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
    FreightArrayAdapter(NearbyFreightFragment nearbyfreightfragment, Context context, int i)
    {
        super(context, i);
        fragment = nearbyfreightfragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView view1 = (TextView)super.getView(i, view, viewgroup);
        List freights = (List)fragment.popupView.getTag();
        view1.setTextSize(14F);
        JFFreight freight = (JFFreight)freights.get(i);
        JFCityLocation departureCity = freight.getDepartureCity();
        String route = "" + AppStateHolder.formatCityName(CityQueryBuilder.create().setCity(departureCity).build());
        route = route + "-";
        JFCityLocation destinationCity = freight.getDestinationCity();
        route = route + AppStateHolder.formatCityName(CityQueryBuilder.create().setCity(destinationCity).build());
        view1.setText(freight.getPrice().intValue() > 0 ? route + "  " + freight.getPrice() + "" : route + "");
        view1.setTag(freight);
        view1.setTextColor(fragment.getActivity().getResources().getColor(android.R.color.white));
        return view1;
    }

    final NearbyFreightFragment fragment;
}
