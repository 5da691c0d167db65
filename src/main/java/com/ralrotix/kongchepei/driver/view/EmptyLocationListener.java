package com.ralrotix.kongchepei.driver.view;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class EmptyLocationListener implements LocationListener {

    EmptyLocationListener(NearbyFreightFragment nearbyfreightfragment)
    {
        super();
        fragment = nearbyfreightfragment;
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onProviderDisabled(String s)
    {
    }

    @Override
    public void onProviderEnabled(String s)
    {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    final NearbyFreightFragment fragment;
}
