package com.ralrotix.kongchepei.model.common;

import android.location.Location;

/**
 * A place by latitude and longitude; the dummy location stands for an unknown place.
 */
public class JFGeoLocation {
	private final double latitude;
	private final double longitude;
	private final boolean dummy;

	/** The dummy location. */
	public JFGeoLocation() {
		this.latitude = 0;
		this.longitude = 0;
		this.dummy = true;
	}

	public JFGeoLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.dummy = false;
	}

	public static JFGeoLocation convertBaiduGeoPoint(Location location) {
		return new JFGeoLocation(location.getLatitude(), location.getLongitude());
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isDummyLocation() {
		return dummy;
	}
}
