package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

/**
 * Posted to change the fragment's route: nearby mode is left and progress shown before the new
 * cities are set.
 */
class RefreshRouteRunnable implements Runnable {
	final DriverFreightFragment fragment; // parent object
	final JFCityLocation fromLocation;
	final JFCityLocation toLocation;
	RefreshRouteRunnable(DriverFreightFragment fragment, JFCityLocation fromLocation, JFCityLocation toLocation) {
		this.fragment = fragment;
		this.fromLocation = fromLocation;
		this.toLocation = toLocation;
	}
	@Override
	public void run() {
		this.fragment.exitNearbyMode();
		this.fragment.showProgress();
		this.fragment.setCities(this.fromLocation, this.toLocation);
	}
}
