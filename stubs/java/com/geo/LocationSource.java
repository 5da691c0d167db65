// Stand-in for com.geo.LocationSource: a point in degrees; distanceTo gives the great-circle
// (haversine) distance in kilometres, the unit of MapWidget.distanceThreshold.
package com.geo;

public class LocationSource {
	private static final double EARTH_RADIUS_KM = 6371.0088;

	private final double latitude;
	private final double longitude;

	public LocationSource(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double distanceTo(LocationSource other) {
		double dLat = Math.toRadians(other.latitude - latitude);
		double dLng = Math.toRadians(other.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
