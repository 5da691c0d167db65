/*
 * Supplies a LocationListener whose four callbacks all do nothing, so it can be registered
 * wherever a listener object is required without reacting to location fixes or provider changes.
 */
package com.ralrotix.kongchepei.driver.view;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class EmptyLocationListener implements LocationListener {

    EmptyLocationListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    final NearbyFreightFragment fragment;
}
