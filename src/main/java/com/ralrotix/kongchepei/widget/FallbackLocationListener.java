package com.ralrotix.kongchepei.widget;

import android.location.Location;
import android.location.LocationListener;

/**
 * Moves the map to the fixes of the best provider when it had no last known fix.
 */
class FallbackLocationListener implements LocationListener {
	final MapWidget widget;

	FallbackLocationListener(MapWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onLocationChanged(Location location) {
		widget.updateLocation(location);
	}
}
