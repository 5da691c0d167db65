package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

/**
 * Finds the city a screen starts from when the user has chosen none.
 */
public class CityLocator {

	/** The city nearest the device's last known place; unknown (全国) when there is none. */
	public static JFCityLocation getDefaultCity(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null) {
				return CityQueryBuilder.getInstance().getNearestCity(fix.getLatitude(), fix.getLongitude());
			}
		}
		return new JFCityLocation(-1, -1);
	}
}
