/*
 * Location listener that hands each fix to its service's onFix, which keeps only the first and
 * then removes this listener; status and provider callbacks do nothing.
 */
package com.ralrotix.kongchepei.location.services;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class PlaceFixListener implements LocationListener {
	final JFBaiduPlaceUpdateService service;

	PlaceFixListener(JFBaiduPlaceUpdateService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		service.onFix(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
