package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * Finds the city a screen starts from when the user has chosen none.
 */
public class CityLocator {

	/**
	 * The city nearest the app's last fix, else the device's last known place; unknown (全国)
	 * when there is neither.
	 */
	public static JFCityLocation getDefaultCity(Context context) {
		CityQueryBuilder cities = CityQueryBuilder.getInstance();
		JFGeoLocation last = LastLocationProvider.getInstance().getLastLocation();
		if (!last.isDummyLocation()) {
			return cities.getNearestCity(last.getLatitude(), last.getLongitude());
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null) {
				return cities.getNearestCity(fix.getLatitude(), fix.getLongitude());
			}
		}
		return new JFCityLocation(-1, -1);
	}
}
