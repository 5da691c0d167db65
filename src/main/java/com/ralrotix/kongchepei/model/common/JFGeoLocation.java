package com.ralrotix.kongchepei.model.common;

import android.location.Location;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.city.CityQueryBuilder;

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

	/** The map's point of this place, in 1E6 degrees. */
	public GeoPoint getGeoPoint() {
		return new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
	}

	/** The city of the city table nearest to this place; null for the dummy location. */
	public JFCityLocation getNearestCity() {
		return dummy ? null : CityQueryBuilder.getInstance().getNearestCity(latitude, longitude);
	}
}
