/*
 * Reacts to each location fix by storing it on the fragment as lastLocation. When the fragment's
 * autoQuery flag is set, it also queries nearby freights for the logged-in driver. Results go to
 * the JFQueryResultListener supplied at construction. The provider and status callbacks do
 * nothing.
 */
package com.ralrotix.kongchepei.driver.view;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

class NearbyFreightLocationListener implements LocationListener
{
    NearbyFreightLocationListener(NearbyFreightFragment fragment, JFQueryResultListener resultListener)
    {
        this.fragment = fragment;
        this.resultListener = resultListener;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // lastLocation is updated before the autoQuery check, so it stays current whether or not a
        // query runs.
        fragment.lastLocation = new JFGeoLocation(location.getLatitude(), location.getLongitude());
        if(fragment.autoQuery)
        {
            // The current user is cast to JFUserDriver, so this path requires a driver to be
            // logged in. 1500000D is passed as the distance limit together with the freshly stored
            // location.
            JFFreightFilter filter = new JFFreightFilter();
            filter.setNumberOfResults(50);
            // At most 50 results are requested, sorted first by distance and then by update time.
            filter.setOrderBy(new OrderBy[] {
                JFFreightFilter.ORDER_BY_DISTANCE, JFFreightFilter.ORDER_BY_UPDATED_TIME
            });
            ((JFUserDriver)JFUserFactory.getInstance().getCurrentLoginUser()).queryNearbyFreightsWithinDisatnceByLoc(filter, resultListener, 1500000D, fragment.lastLocation, false);
        }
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
    final JFQueryResultListener resultListener;

}
