/*
 * Forwards every fix from the provider it is registered with straight to MapWidget.updateLocation,
 * keeping no state of its own.
 */
package com.ralrotix.kongchepei.widget;

import android.location.Location;
import android.location.LocationListener;

/**
 * Moves the map to each network fix.
 */
class LocationUpdateListener implements LocationListener {
	final MapWidget widget;

	LocationUpdateListener(MapWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onLocationChanged(Location location) {
		widget.updateLocation(location);
	}
}
