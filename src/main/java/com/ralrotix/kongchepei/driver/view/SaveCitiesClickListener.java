/*
 * Saves the route chosen in the DriverRouteFragment's start and end city widgets. When both cities
 * are concrete it subscribes to the push topic for that route. It then stores the cities on the
 * driver, saves the driver if authenticated, and tells the main activity to switch route.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.pushservice.PushManager;

class SaveCitiesClickListener implements View.OnClickListener {
	
	final DriverRouteFragment fragment;
	final JFUserDriver driver;

	SaveCitiesClickListener(DriverRouteFragment fragment,
			JFUserDriver driver) {
		this.fragment = fragment;
		this.driver = driver;
	}
	
	public void onClick(View v) {
		DriverMainActivity mainActivity = ((DriverMainActivity)fragment.getActivity());
		
		
		JFCityLocation startCity = fragment.startCityWidget
					.getCity();
		JFCityLocation endCity = fragment.endCityWidget
					.getCity();
		
		// A missing, unknown or wildcard city means no topic subscription, but the cities are
		// still stored and passed on below.
		if (startCity != null && endCity != null
				&& !(startCity.isUnknown())
				&& !(startCity
						.isWildCardCity())
				&& !(endCity.isUnknown()) 
				 && !(endCity
						.isWildCardCity())) {
			String cachedRoute = AppStateHolder.getRouteString(startCity, endCity);
			
			PushManager.getInstance().getTopicManager().subscribe(cachedRoute);
		}

		driver.setStartCity(startCity);
		driver.setEndCity(endCity);

		if (driver.isAuthenticated())
			driver.saveInBackground(null);

		mainActivity.changeRoute(startCity, endCity);
	}
}
